/*
 * Shows a bottom popup that shares a page through WeChat chat, WeChat Moments or SMS, using text
 * taken from a string map keyed by the constants below. The constructor inflates the layout,
 * slides it in, and registers the given id with the WeChat SDK so that later share requests can be
 * sent. A tap on an icon dismisses the popup first and then sends the matching share. A touch that
 * is released above the title view also dismisses it.
 */
package com.ixremex.hfaxsdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixremex.hfaxsdk.tools.HfaxResIDFinder;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class HfaxShareWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * Keys expected in the shareMap passed to the constructor; a missing key gives null for that
	 * field.
	 */
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String URL = "url";
	public static final String SMSCONTENT = "smscontent";
	/**
	 * Optional Moments title; when it is empty or missing, both WeChat targets use TITLE.
	 */
	public static final String FRIEND = "friend";


	private IWXAPI wxApi;
	


	private Context context;



	private HashMap<String, String> shareMap;
	public HfaxShareWindow(Context context,HashMap<String, String> shareMap,String wxSecret) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(HfaxResIDFinder.getResLayoutID("hfax_layout_share"), null);
		
		this.context = context;
		this.shareMap = shareMap;
		

		ImageView iv_hfax_sdk_share_friend_circle =  (ImageView) contentView.findViewById(HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_friend_circle"));
		ImageView iv_hfax_sdk_share_sms = (ImageView) contentView.findViewById(HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_sms"));
		ImageView iv_hfax_sdk_share_weixin = (ImageView) contentView.findViewById(HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_weixin"));
		final View vTitle = contentView.findViewById(HfaxResIDFinder.getResIdID("tv_hfax_sdk_share_title"));
		iv_hfax_sdk_share_friend_circle.setOnClickListener(this);
		iv_hfax_sdk_share_sms.setOnClickListener(this);
		iv_hfax_sdk_share_weixin.setOnClickListener(this);
		
		this.setContentView(contentView);

		this.setWidth(LayoutParams.MATCH_PARENT);

		this.setHeight(LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xDDD9D8D8);

		this.setBackgroundDrawable(dw);

		// The animation slides the content up from one full height of its own below to its resting
		// place in 100 ms; fill-after keeps it in that final position.
		TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		ctrlAnimation.setDuration(100);
		ctrlAnimation.setFillAfter(true); 
		contentView.startAnimation(ctrlAnimation);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns true for every touch, so the content view consumes all
				// events. Only a release whose y, relative to the content view, lies above the
				// title's top dismisses the popup.
				final int action = event.getAction();

                if (action == MotionEvent.ACTION_UP) {
                	int y = (int)event.getY();
                	if (y < vTitle.getTop()) {
                		dismiss();
                	}
                }
				return true;
			}
		});

	    // 通过WXAPIFactory工厂，获取IWXAPI的实例
	    wxApi = WXAPIFactory.createWXAPI(context, wxSecret, true);
	    
	  //将应用的appid注册到微信
	    wxApi.registerApp(wxSecret);
	}
	
	private void sendShareSMS(){
		// "smsto:" with no number opens the SMS composer without a recipient, and the body comes
		// from SMSCONTENT. FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not
		// an Activity.
		Uri uri = Uri.parse("smsto:");
		String msg = shareMap.get(SMSCONTENT);
		Intent intent = new Intent(Intent.ACTION_SENDTO,uri);


		intent.putExtra("sms_body", msg);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	// 0为分享到微信好友，1为分享到微信朋友圈 
	private void shareWeChat(int flag) {
		boolean isInstall = wxApi.isWXAppInstalled();
	    if (!isInstall) {
	    	Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
	        return;
	    }

	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = shareMap.get(URL);
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    // The title is chosen as follows: with FRIEND empty, both targets use TITLE; with FRIEND
	    // set, flag 0 uses TITLE and flag 1 uses FRIEND.
	    msg.title = TextUtils.isEmpty(shareMap.get(FRIEND))?shareMap.get(TITLE):(flag==0?shareMap.get(TITLE):shareMap.get(FRIEND));
	    msg.description = shareMap.get(CONTENT);
	    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),HfaxResIDFinder.getResDrawableID("hfax_icon_hfax_app")); 
	    // The app icon is scaled to a 240×240 thumbnail, and the full-size bitmap is recycled once
	    // the copy exists.
	    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 240, 240, true);
	    thumb.recycle();
	    msg.setThumbImage(thumbBmp);
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The current time in milliseconds serves as the request's transaction string.
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = msg;
	    // Flag 0 sends to a chat session and any other value sends to Moments.
	    req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
	    wxApi.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before dispatch. Ids are compared with if-else because they are
		// looked up at run time and are not constants a switch could use.
		dismiss();
		int id = v.getId();
		if(id==HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_weixin")){
			shareWeChat(0);
		}else if(id==HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_friend_circle")){
			shareWeChat(1);
		}else if(id==HfaxResIDFinder.getResIdID("iv_hfax_sdk_share_sms")){
			sendShareSMS();
		}
		
	}

}
