/*
 * Handles JPush broadcasts by action. Registration, custom-message, rich-push and connection
 * events are only logged. For received and opened notifications, the JSON extra is decoded into a
 * PushMessage, and its k field picks the reaction. A received notification of type 1, 2 or 3 bumps
 * an unread counter in SpUpdate and rebroadcasts the NEWS_COME, SALE_COME or MESSAGE_COME action
 * checked by the other receivers; type 6 broadcasts MSG_CENTER. For an opened notification, the
 * foreground state decides between opening a target screen directly and relaunching the app with
 * the raw extra.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.main.ActivityPushText;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.utils.MobileUtil;
import com.google.gson.Gson;

public class PushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[PushMessageReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[PushMessageReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[PushMessageReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[PushMessageReceiver] 接收到推送下来的通知");
			
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[PushMessageReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Log.d(TAG, "[PushMessageReceiver] 接收到推送下来串---: " + bundle.getString("cn.jpush.android.EXTRA"));
			
			Gson gson = new Gson();
			// Gson returns null for a null or empty extra string, which ends handling before any
			// counter changes.
			PushMessage messageInfo = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), PushMessage.class);
			if (messageInfo == null)
			{
				return;
			}
			Log.d(TAG, "[PushMessageReceiver] 接收到推送下来的通知的类型: " + messageInfo.getK());
			// Each received notification of type 1, 2 or 3 adds exactly one to its counter; type 6
			// only broadcasts, and all other types are only logged.
			if (messageInfo.getK() == 1) {
				Log.d(TAG, "[PushMessageReceiver] 发送新闻广播-ACTION_NEWS_COME");
				
				SpUpdate.setNewsUnreadNum(SpUpdate.getNewsUnreadNum() + 1);
				context.sendBroadcast(new Intent("com.welleren.app.action.NEWS_COME"));
			}else if (messageInfo.getK() == 2) {
				Log.d(TAG, "[PushMessageReceiver] 发送优惠促销广播-ACTION_SALE_COME");
				
				SpUpdate.setSaleUnreadNum(SpUpdate.getSaleUnreadNum() + 1);
				context.sendBroadcast(new Intent("com.welleren.app.action.SALE_COME"));
			}else if (messageInfo.getK() == 3) {
				Log.d(TAG, "[PushMessageReceiver] 发送优惠促销广播-ACTION_MESSAGE_COME");
				
				SpUpdate.setMessageUnreadNum(SpUpdate.getMessageUnreadNum() + 1);
				context.sendBroadcast(new Intent("com.welleren.app.action.MESSAGE_COME"));
			}else if (messageInfo.getK() == 6) {
				context.sendBroadcast(new Intent("com.welleren.app.action.MSG_CENTER"));
			}

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "[PushMessageReceiver] 用户点击打开了通知");
			
			Log.d(TAG, "[PushMessageReceiver] isForgroundRunning: "+MobileUtil.isForgroundRunning());

			// In the foreground, the app is sent straight to the target screen; otherwise the app
			// is relaunched and the extra is handed over unparsed.
			if(MobileUtil.isForgroundRunning()){
				//前台打开
				Gson gson = new Gson();
				PushMessage messageInfo = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), PushMessage.class);
				if (messageInfo == null)
				{
					return;
				}
				
				Log.d(TAG, "[PushMessageReceiver] isForgroundRunning: message.getK() = "+messageInfo.getK());
				// Types 1 and 2 open the web detail and decrement the matching unread counter,
				// offsetting the increment made when the notification arrived.
				if (messageInfo.getK() == 1) {
					
					startNewsDetail(context, messageInfo);
					
				} else if (messageInfo.getK() == 2) {
					
					startSaleDetail(context, messageInfo);
					
				} else if (messageInfo.getK() == 3) {
					// Type 3 relaunches the app's launch activity with the raw extra JSON as
					// push_message, the same path used for background opens.
					Intent aIntent = context.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName());
					aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					aIntent.putExtra("push_message",
							bundle.getString("cn.jpush.android.EXTRA"));
					
					context.startActivity(aIntent);
					
				} else if (messageInfo.getK() == 4) {
					
					// Type 4 shows the notification's v text in a plain text screen, titled with
					// the back string.
					Intent aIntent = new Intent(context, ActivityPushText.class);
					aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					aIntent.putExtra("content", messageInfo.getV());	
					aIntent.putExtra("title", context.getString(R.string.back));
						
					context.startActivity(aIntent);
				} else if (messageInfo.getK() == 5) {
					// Type 5 treats v as a URL to format and open; an empty v opens nothing, and
					// the empty title makes the web screen take its own title.
					if (!TextUtils.isEmpty(messageInfo.getV())) {
						
						String url = WelleRenGas.getInstance().formatUrl(messageInfo.getV());
						
						startWebActivity(context, url, "", "", 0);
						
					}
				}
			}else {
				// Every type, including unknown ones, takes this path when not in the foreground,
				// so the launch activity decides what to show from push_message.
				Intent aIntent = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				aIntent.putExtra("push_message",
						bundle.getString("cn.jpush.android.EXTRA"));
				
				context.startActivity(aIntent);
			}
			

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG, "[PushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[PushMessageReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[PushMessageReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Opens a news push's URL in the web screen with share type 1 and the news title; an empty URL
	 * returns early, leaving the unread count unchanged.
	 */
	private void startNewsDetail(Context context, PushMessage messageInfo){
		
		String url = messageInfo.getV();
		if(TextUtils.isEmpty(url)) return;
		
		// Clamped so a count already at 0 stays 0 rather than becoming -1.
		int unreadNewsNum = SpUpdate.getNewsUnreadNum() - 1;
		if (unreadNewsNum < 0) {
			unreadNewsNum = 0;
		}
		
		SpUpdate.setNewsUnreadNum(unreadNewsNum);
		
		url = WelleRenGas.getInstance().formatUrl(url);
		
		startWebActivity(context, url, context.getString(R.string.interact_oil_news), "1", 1);
		
	}
	
	/**
	 * Same flow as startNewsDetail, but it decrements the sale counter and uses share type 2 and
	 * the sale title.
	 */
	private void startSaleDetail(Context context, PushMessage messageInfo){
		String url = messageInfo.getV();
		if(TextUtils.isEmpty(url)) return;
		
		int unreadSaleNum = SpUpdate.getSaleUnreadNum() - 1;
		if (unreadSaleNum < 0) {
			unreadSaleNum = 0;
		}
		
		SpUpdate.setSaleUnreadNum(unreadSaleNum);
		
		url = WelleRenGas.getInstance().formatUrl(url);
		
		startWebActivity(context, url, context.getString(R.string.interact_salse), "2", 1);
	}
	
	/**
	 * NEW_TASK is required because a receiver context is not an activity; CLEAR_TOP clears any
	 * activities above an existing web screen in the task.
	 */
	private void startWebActivity(final Context context, final String url, final String title, final String type, final int rightTopType) {

		Intent intent = new Intent(context, ActivityWebView.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("web_title", title);
		// An empty title asks the web screen to read its title from the page, as happens for type
		// 5 pushes.
		intent.putExtra("is_get_web_title", TextUtils.isEmpty(title));
		intent.putExtra("web_right_top_type", rightTopType);
		intent.putExtra("web_share_type", type);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two keys hold an int and a boolean, so they are read with typed getters; all
			// other keys are read as strings.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
