// Stand-in for the ShanYan one-key login SDK: the look of the auth page, built with the app's
// settings. The stand-in never shows the page; it keeps the settings and custom views as given.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    private final Map<String, Object> settings;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new HashMap<String, Object>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<View>(builder.customViews));
    }

    /** A setting by its setter's name without "set" (e.g. "navText"), null when not set. */
    public Object get(String name) {
        // One map lookup serves every setting, so callers cast the result themselves; the SDK's
        // config has a typed getter for each setting instead.
        return settings.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<String, Object>();
        private final List<View> customViews = new ArrayList<View>();

        public Builder setNavColor(int value) {
            settings.put("navColor", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("navText", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            settings.put("navTextColor", value);
            return this;
        }

        public Builder setNavReturnImgPath(Drawable value) {
            settings.put("navReturnImgPath", value);
            return this;
        }

        public Builder setNavReturnBtnWidth(int value) {
            settings.put("navReturnBtnWidth", value);
            return this;
        }

        public Builder setNavReturnBtnHeight(int value) {
            settings.put("navReturnBtnHeight", value);
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int value) {
            settings.put("navReturnBtnOffsetX", value);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable value) {
            settings.put("authBGImgPath", value);
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            settings.put("logoImgPath", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.put("logoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.put("logoHeight", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            settings.put("logoOffsetY", value);
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            settings.put("logoHidden", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.put("numberColor", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.put("numFieldOffsetY", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            settings.put("numberSize", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.put("logBtnText", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.put("logBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            settings.put("logBtnImgPath", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            settings.put("logBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            settings.put("logBtnTextSize", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            settings.put("logBtnWidth", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            settings.put("logBtnHeight", value);
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            settings.put("privacyOffsetBottomY", value);
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            settings.put("privacyOffsetX", value);
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            settings.put("uncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            settings.put("checkedImgPath", value);
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            settings.put("privacyTextSize", value);
            return this;
        }

        public Builder setPrivacySmhHidden(boolean value) {
            settings.put("privacySmhHidden", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            settings.put("sloganTextColor", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("sloganOffsetY", value);
            return this;
        }

        public Builder setSloganTextSize(int value) {
            settings.put("sloganTextSize", value);
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            settings.put("sloganHidden", value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            settings.put("appPrivacyOneName", name);
            settings.put("appPrivacyOneUrl", url);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            settings.put("appPrivacyBaseColor", baseColor);
            settings.put("appPrivacyColor", privacyColor);
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY,
                boolean isBottom) {
            settings.put("dialogTheme", isDialog);
            settings.put("dialogWidth", width);
            settings.put("dialogHeight", height);
            settings.put("dialogOffsetX", offsetX);
            settings.put("dialogOffsetY", offsetY);
            settings.put("dialogBottom", isBottom);
            return this;
        }

        /**
         * Only the view is kept: finishOnClick, onNavBar and the listener are dropped, so a click
         * never reaches the app, while the SDK calls the listener when the view is clicked on the
         * auth page.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean onNavBar,
                ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
