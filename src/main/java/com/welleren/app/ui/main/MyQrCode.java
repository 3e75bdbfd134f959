/*
 * Shows the signed-in member's code as a QR image and closes on a tap on the image or a touch
 * landing outside the window. initData reads the code from LoginManager, renders it through
 * QrCodeUtils and sends image clicks to onClickEvent; onTouchEvent checks each down event with
 * isTouchOutside.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.QrCodeUtils;

public class MyQrCode extends BaseActivity {
	private String qrCodeContent;
	private ImageView qrCodeImage;

	@Override
	public void initLayout() {
		setContentView(R.layout.my_qr_code);
	}

	@Override
	public void initData() {
		qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);

		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			// Drops the first two characters of the member code before encoding, so a 10-character
			// code becomes 8.
			qrCodeContent = loginInfo.getMember().getCode().substring(2);
		}

		try {
			// A rendering exception is only printed, and the image view keeps whatever the layout
			// gave it.
			Bitmap imageWithBorder = QrCodeUtils.createQrCode(qrCodeContent, 394);
			qrCodeImage.setImageBitmap(imageWithBorder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		qrCodeImage.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutside(this, event)) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isTouchOutside(Activity act, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The slop widens the bounds, so a touch just past the edge still counts as inside: with a
		// 720-wide decor view and slop 16, x = 740 is outside and x = 730 is not.
		int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
		View rootView = act.getWindow().getDecorView();
		if ((x < -slop) || (y < -slop) || (x > (rootView.getWidth() + slop)) || (y > (rootView.getHeight() + slop))) {
			return true;
		}
		return false;
	}
}
