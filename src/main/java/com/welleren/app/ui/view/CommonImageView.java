/*
 * ImageView that receives downloaded bitmaps through GetImageResponse and shows one only when the
 * tag sent with it equals the view's current tag, optionally cut to a round bitmap first. A reply
 * for an earlier request is thus dropped once the view's tag has changed.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welleren.app.command.GetImageResponse;
import com.welleren.app.model.ImageType;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.LogUtil;

/**
 * 图片下载后直接显示的ImageView
 *
 */
public class CommonImageView extends ImageView implements GetImageResponse{
	/**
	 * When true, incoming bitmaps pass through ImageUtil.toRoundBitmap before display.
	 */
	private boolean isRound;

	public void setRound(boolean isRound) {
		this.isRound = isRound;
	}

	public CommonImageView(Context context)
	{
		super(context);
	}

	public CommonImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CommonImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onImageRecvOK(ImageType iType, Object tag, Bitmap bm, String url) {
		Object thisTag = getTag();
		switch(iType)
		{
		case SMALL_IMAGE:
			//前后的tag相同;才可正常显示图片
			LogUtil.i("appdebug", "thisTag: " + thisTag + "-tag:" + tag);
			// Small and PNG images pass the same test: a view without a tag, or a mismatched tag,
			// keeps its current image.
			if(null != thisTag && thisTag.equals(tag)) {
				LogUtil.i("appdebug", "getLotteryImage 444444");
				if(isRound) {
					bm = ImageUtil.toRoundBitmap(bm);
				}
				setImageBitmap(bm);
			}
			break;
		case PNG_IMAGE:
			if(thisTag != null)
			{
				if(tag != null && thisTag.equals(tag))
				{
					if(isRound) {
						bm = ImageUtil.toRoundBitmap(bm);
					}
					setImageBitmap(bm);
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onImageRecvError(ImageType iType, Object tag, int id) {

	}
}
