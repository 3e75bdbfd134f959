/*
 * Shows a QR code built from the device IMEI and the user's recommendation code, and closes on a
 * tap on the image or a touch outside the window. initView reads the code from the stored user,
 * puts both values into a JSON object, passes its text through Des3.encode, strips spaces, and
 * renders a bitmap sized by MobileUtil.dpToPx(133). Any exception while building the image is
 * printed and uploaded through CommonMethodReqUtil, and no bitmap is set.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.Des3;
import com.welleren.app.utils.EncodingHandler;
import com.welleren.app.utils.MobileUtil;

import org.json.JSONObject;

public class MineQrCode extends BaseActivity {
    private ImageView mIvQRCode;
    /**
     * Holds the stored code with its first two characters removed.
     */
    private String mCode;//用户推荐码

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_qr_code);
	}

	@Override
	public void initView() {
		 mIvQRCode= (ImageView)findViewById(R.id.iv_qr_code);
		 //从数据库获取用户的推荐码
		 UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
	        if (userInfo !=null) {
	        	// substring(2) drops the first two characters, for example "AB1234" becomes
	        	// "1234".
	        	mCode = userInfo.getMember().getCode().substring(2);
			}
	        //获取手机的imei串码
	        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        String imei = tManager.getDeviceId();
	        try {
	        //将手机的imei串码 和 用户的推荐码 拼接并加密生成二维码
	            JSONObject obj = new JSONObject();
	            obj.put("imei", imei);
	            obj.put("code",mCode);
	            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(Des3
	                    .encode(obj.toString()).replaceAll(" ", ""), MobileUtil.dpToPx(133));
	            //显示二维码
	            mIvQRCode.setImageBitmap(qrCodeBitmap);
	        } catch (Exception e) {
	            e.printStackTrace();
	            CommonMethodReqUtil.getInstance().uploadErrLog(e);
	        }
	        
	        mIvQRCode.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
	   finish();
	}
	
	  @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            // Only ACTION_DOWN is checked, so a touch that starts outside the window closes
	            // the screen at once.
	            if (isOutOfBounds(this, event)) {
	                finish();
	                return true;
	            }
	        }
	        return super.onTouchEvent(event);
	    }
    /**
     * 判断触摸点是否在view外
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Out of bounds means past the decor view edges by more than the window touch slop; with
        // slop 10 and width 500, x=515 is outside and x=505 is not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
	
}
