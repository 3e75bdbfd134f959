/*
 * Rounded image view that also serves as an image-loader callback, applying a delivered bitmap
 * only when the request tag matches its own view tag.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.welleren.app.command.GetImageResponse;
import com.welleren.app.model.ImageType;
import com.welleren.app.utils.LogUtil;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * @description 带有圆角回调的Imageview
 */
public class RoundedIv extends RoundedImageView implements GetImageResponse {

    private boolean isRound;

    public void setRound(boolean isRound) {
        this.isRound = isRound;
    }

    public RoundedIv(Context context) {
        super(context);
    }

    public RoundedIv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedIv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onImageRecvOK(ImageType imageType, Object tag, Bitmap bitmap, String url) {
        // The view's current tag is compared with the response tag, so a bitmap arriving for a tag
        // the view no longer carries is dropped.
        Object thisTag = getTag();

        // SMALL_IMAGE and PNG_IMAGE are applied the same way, the first with extra logging; every
        // other image type is ignored.
        switch (imageType) {
            case SMALL_IMAGE:
                LogUtil.i("devtag", "thisTag: "+thisTag+"-tag:"+tag);
                if (thisTag != null && thisTag.equals(tag)) {
                    LogUtil.i("devtag", "getLotteryImage 444444");
                    setImageBitmap(bitmap);
                }
                break;
            case PNG_IMAGE:
                if (thisTag != null && thisTag.equals(tag)) {
                    setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageRecvError(ImageType imageType, Object tag, int errorCode) {

    }
}
