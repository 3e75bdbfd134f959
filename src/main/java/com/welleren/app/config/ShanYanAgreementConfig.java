/*
 * Builds the look of the ShanYan one-click phone login page in two forms, a full-screen page and a
 * dialog-style window, each returned as a finished ShanYanUIConfig. Each builder method creates
 * its extra Android views, loads its drawables through the given Context, feeds them into a
 * ShanYanUIConfig.Builder chain and returns the built result. The two helpers at the end convert
 * sizes: getScreenWidth reads the display width in pixels or dp, and dp2px turns dp into pixels
 * for view margins. The class keeps no state, so each call makes new views bound to the Context
 * passed in.
 */
package com.welleren.app.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanAgreementConfig {

    /**
     * 全屏授权页
     */
    public static ShanYanUIConfig getFullScreenConfig(final Context context) {
        TextView tvOtherLoginWay = new TextView(context);
        tvOtherLoginWay.setText("其他方式登录111");
        tvOtherLoginWay.setTextColor(0XFF3A404C);
        tvOtherLoginWay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams params_tv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_tv.setMargins(0, dp2px(context, 420), 0, 0);
        params_tv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLoginWay.setLayoutParams(params_tv);

        // Inflating with a null root drops the layout's own root layout attributes, which is why
        // new LayoutParams are set on the view below; the cast needs the root of
        // relative_item_view to be a RelativeLayout, or a ClassCastException is thrown.
        RelativeLayout contentView =
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.relative_item_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Converting 410 dp at density 3.0 gives (int)(1230 + 0.5) = 1230 px, so the icon row sits
        // 410 dp below the top of the RelativeLayout that receives it, centred by the rule on the
        // next line.
        layoutParams.setMargins(0, dp2px(context, 410), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.setLayoutParams(layoutParams);
        // Both ids must exist inside relative_item_view, since a missing one makes findViewById
        // return null and the setOnClickListener call below then throws a NullPointerException.
        ImageView btnWechat = contentView.findViewById(R.id.weixin);
        ImageView btnQQ = contentView.findViewById(R.id.qq);
        // The icons only show a short toast; the context parameter is final so these anonymous
        // listeners can capture it, and it stays referenced for as long as the views live.
        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "微信登录", Toast.LENGTH_SHORT).show();
            }
        });

        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "qq登录", Toast.LENGTH_SHORT).show();
            }
        });

        // A resource id absent from the app makes getDrawable throw Resources.NotFoundException,
        // so every drawable named here must exist in the build.
        Drawable authPageBgImg = context.getResources().getDrawable(R.drawable.non_payment_order_bg);
        Drawable logoImg = context.getResources().getDrawable(R.drawable.ic_launcher);
        Drawable logBtnImg = context.getResources().getDrawable(R.drawable.selector_red_corners_bg);
        Drawable uncheckedImg = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable checkedImg = context.getResources().getDrawable(R.drawable.umcsdk_check_image);
        Drawable backBtnImg = context.getResources().getDrawable(R.drawable.selector_back_bg);

        //自定义授权页UI
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))                               //设置导航栏颜色
                .setNavText("注册登录")                                            //设置标题栏名称
                .setNavTextColor(0XFF080808)                                    //设置导航栏标题颜色
                .setNavReturnImgPath(backBtnImg)                                 //设置导航栏返回键图片
                .setNavReturnBtnWidth(50)                                       //设置导航栏返回键宽度
                .setNavReturnBtnHeight(35)                                      //设置导航栏返回键高度
                .setNavReturnBtnOffsetX(30)                                      //设置导航栏返回键距离左侧边距
                .setAuthBGImgPath(authPageBgImg)                                 //设置授权页背景图
                .setLogoImgPath(logoImg)                                         //设置logo图片
                .setLogoWidth(140)                                                //设置logo宽度
                .setLogoHeight(70)                                                //设置logo高度
                .setLogoOffsetY(60)                                               //设置logo距离页面顶部的距离
                .setLogoHidden(false)                                             //是否隐藏logo
                .setNumberColor(0XFF333333)                                        //设置手机号码字体颜色
                .setNumFieldOffsetY(140)                                            //设置掩码框距离页面顶部的距离
                .setNumberSize(18)                                                 //设置号码字体大小
                .setLogBtnText("本机号码一键登录")                                      //设置登录按钮文字
                .setLogBtnTextColor(Color.WHITE)                                //设置登录按钮文字颜色
                .setLogBtnImgPath(logBtnImg)                                     //设置登录按钮图片
                .setLogBtnOffsetY(190)                                            //设置登录按钮距离页面顶部位置
                .setLogBtnTextSize(15)                                             //设置登录按钮字体号
                .setLogBtnWidth(getScreenWidth(context, true) - 40)              //设置登录按钮宽度
                .setLogBtnHeight(45)                                             //设置登录按钮高度
                .setAppPrivacyOne("用户协议", "https://agreement.example/agreement/registagreement.htm")        //设置开发者隐私条款1名称和URL
                .setAppPrivacyColor(0xFF333333, 0xFF0085D0)                //设置隐私条款文字普通颜色和运营商HTML颜色
                .setPrivacyOffsetBottomY(25)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setPrivacyTextSize(12)
                .setPrivacySmhHidden(true)
                .setSloganTextColor(0XFF999999)
                .setSloganOffsetY(295)
                .setSloganTextSize(9)
                .setSloganHidden(true)
                .addCustomView(contentView, false, false, new ShanYanCustomInterface() {
                    // This callback is empty; taps on the two icons inside contentView are handled
                    // by the listeners set on them above, not through this interface.
                    @Override
                    public void onClick(Context content, View view) {
                    }
                })
                .build();
        // The login button width passed above is the screen width in dp minus 40, so a 360 dp wide
        // screen gives 320; each call returns a new config built around new views.
        return uiConfig;
    }

    /**
     * 窗体授权页
     */
    public static ShanYanUIConfig getCJSConfig(final Context context) {
        // Here the text view is handed to the builder through addCustomView with a null callback,
        // so it is shown on the page with no click callback of its own.
        TextView tvOtherLoginWay = new TextView(context);
        tvOtherLoginWay.setText("未注册过的手机号将自动创建账号");
        tvOtherLoginWay.setTextColor(0XFFD9D9D9);
        tvOtherLoginWay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams params_tv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // At density 2.75, 105 dp becomes (int)(288.75 + 0.5) = 289 px of top margin.
        params_tv.setMargins(0, dp2px(context, 105), 0, 0);
        params_tv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLoginWay.setLayoutParams(params_tv);


        // This drawable becomes the page background through setAuthBGImgPath, while the
        // dialog_close image held in cjsProAuth serves as the return button.
        Drawable navGoBackDrawable = context.getResources().getDrawable(R.drawable.non_payment_order_bg);
        Drawable cjsProAuth = context.getResources().getDrawable(R.drawable.dialog_close);
        Drawable logoImg = context.getResources().getDrawable(R.drawable.ic_launcher);
        Drawable logBtnImg = context.getResources().getDrawable(R.drawable.selector_red_corners_bg);
        Drawable uncheckedImg = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable checkedImg = context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        //自定义授权页UI
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, getScreenWidth(context, true) - 66, 400, 0, 0, false)
                .setNavColor(Color.parseColor("#ffffff"))                               //设置导航栏颜色
                .setNavText("")                                            //设置标题栏文字
                .setNavTextColor(0XFF080808)                                    //设置导航栏标题颜色
                .setNavReturnImgPath(cjsProAuth)                                 //设置导航栏返回键图片
                .setNavReturnBtnWidth(20)                                       //设置导航栏返回键宽度
                .setNavReturnBtnHeight(20)                                      //设置导航栏返回键高度
                .setNavReturnBtnOffsetX(15)                                      //设置导航栏返回键距离左侧边距
                .setAuthBGImgPath(navGoBackDrawable)                                 //设置授权页背景图
                .setLogoImgPath(logoImg)                                         //设置logo图片
                .setLogoWidth(118)                                                //设置logo宽度
                .setLogoHeight(55)                                                //设置logo高度
                .setLogoOffsetY(15)                                               //设置logo距离页面顶部的距离
                .setLogoHidden(false)                                             //是否隐藏logo
                .setNumberColor(0XFF397BF9)                                        //设置手机号码字体颜色
                .setNumFieldOffsetY(75)                                            //设置掩码框距离页面顶部的距离
                .setNumberSize(19)                                                 //设置号码字体大小
                .setLogBtnText("本机号码一键登录")                                      //设置登录按钮文字
                .setLogBtnTextColor(Color.WHITE)                                //设置登录按钮文字颜色
                .setLogBtnImgPath(logBtnImg)                                     //设置登录按钮图片
                .setLogBtnOffsetY(150)                                            //设置登录按钮距离页面顶部位置
                .setLogBtnTextSize(15)                                             //设置登录按钮字体号
                .setLogBtnWidth(250)                                             //设置登录按钮宽度
                .setLogBtnHeight(40)                                             //设置登录按钮高度
                .setAppPrivacyOne("用户协议", WelleRenGas.REGISTER_PROTOCAL_URL)        //设置开发者隐私条款1名称和URL
                .setPrivacyOffsetBottomY(20)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setPrivacyTextSize(12)
                .setPrivacySmhHidden(false)
                .setSloganTextColor(0XFF999999)
                .setSloganOffsetY(295)
                .setPrivacyOffsetX(10)
                .setSloganTextSize(9)
                .setSloganHidden(true)
                .addCustomView(tvOtherLoginWay, false, false, null)
                .build();

        // The dialog theme takes the screen width in dp minus 66 and a height of 400, so a 360 dp
        // wide screen yields a 294 by 400 window; the other setDialogTheme arguments are fixed
        // values.
        return uiConfig;
    }


    /**
     * 获取屏幕宽度
     *
     * @param context
     * @param dp      为true时返回dp值，否则返回px值
     */
    public static int getScreenWidth(Context context, boolean dp) {
        // The width comes from the default display of the window service; getMetrics fills the
        // DisplayMetrics object in place rather than returning one.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;

        if (dp == true) {
            // Dividing by density and casting truncates toward zero: 1080 px at density 2.625 is
            // 411.43, returned as 411 dp.
            return (int) (widthPixels / displayMetrics.density);
        } else {
            // With dp false the raw pixel width is returned unchanged.
            return widthPixels;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up, e.g. 410 dp at density
        // 2.625 is 1076.25 and becomes 1076 px; for negative input the cast still truncates toward
        // zero, so -1 dp at density 2.0 gives -2 + 0.5 = -1.5, returned as -1.
        return (int) (dpValue * scale + 0.5f);
    }
}
