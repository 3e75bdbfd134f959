/*
 * A TextView that colours the first occurrence of a keyword, can enlarge it 1.2 times, and makes
 * it tappable. setClickText builds the spans. MyClickSpan draws the colour with no underline and
 * passes taps to the ClickHyperLinkListener.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义超链接点击textview，用于实现点击高亮和放大
 */
public class HyperLinkTextView extends TextView {
	private ClickHyperLinkListener mClickHyperLinkListener;

	public ClickHyperLinkListener getClickHyperLinkListener() {
		return mClickHyperLinkListener;
	}

	public void setClickHyperLinkListener(ClickHyperLinkListener clickHyperLinkListener) {
		mClickHyperLinkListener = clickHyperLinkListener;
	}

	public HyperLinkTextView(Context context) {
		super(context);
	}

	public HyperLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param textTips
	 *            文本内容
	 * @param keywords
	 *            点击的关键字
	 * @param color
	 *            点击的颜色
	 * @param bold
	 *            超链接是否放大显示
	 */
	public void setClickText(String textTips, String keywords, int color, boolean bold) {

		SpannableString spanStr = new SpannableString(textTips);
		// Only the first match is linked. For example, with "阅读并同意《协议》" and the keyword "《协议》",
		// start is 5 and end is 9. An empty keyword matches at 0 with zero length.
		int start = textTips.indexOf(keywords);
		if (start == -1) {
			// Without a match the plain text is set and the movement method is left unchanged, so
			// nothing is tappable.
			setText(textTips);
			return;
		}
		int end = start + keywords.length();
		spanStr.setSpan(new MyClickSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if (bold) {
			// 超链接放大显示
			spanStr.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spanStr);
		// Without LinkMovementMethod, the ClickableSpan would never receive taps.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * As an inner class, it reads mClickHyperLinkListener when the tap happens, so the listener
	 * can be set before or after setClickText.
	 */
	class MyClickSpan extends ClickableSpan {

		private int clickColor;

		public MyClickSpan(int color) {
			this.clickColor = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Uses the given colour in place of the theme's link colour.
			ds.setColor(clickColor);
			ds.setUnderlineText(false); // 去掉下划线
		};

		@Override
		public void onClick(View widget) {
			if (mClickHyperLinkListener != null) {
				mClickHyperLinkListener.onClickHyperLink();
			}
		}
	}

	public interface ClickHyperLinkListener {
		public void onClickHyperLink();
	}
}
