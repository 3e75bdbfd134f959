/*
 * Reacts to the MESSAGE_COME broadcast by fetching the stored user's system messages. A
 * successful, non-empty reply is cached, and REFRESH_MESSAGE is broadcast. onReceive stores the
 * context before starting the request, because the asynchronous onHttpRecvOK callback later sends
 * its broadcast through that field. Errors and cancellations are ignored.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.InfoConfigUtil;

public class MessageComeReceiver extends BroadcastReceiver implements
		HttpDataResponse {

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if(intent.getAction().equals("com.welleren.app.action.MESSAGE_COME")){
			reqMessageList();
		}
		
	}
	
	private void reqMessageList(){
		// No request is sent when no user is stored, since the query needs a member id.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo == null)
			return;

		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().getSystemMessageData(true,
						userInfo.getMemberid(), 1, 1, ""), this);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
		if (HttpTagDispatch.HttpTag.GET_SYSTEM_MESSAGE.equals(tag)) {
			SystemMessageList systemMessageList = (SystemMessageList) result;
			if (null == systemMessageList) {
				return;
			}
			// Only msgcode 100 with at least one item is written to the cache and announced; any
			// other reply leaves the cache untouched.
			if (systemMessageList.getMsgcode() == 100) {
				if (systemMessageList.getList() != null
						&& systemMessageList.getList().size() > 0) {
					InfoConfigUtil.WriteSystemMessageList(systemMessageList);
					mContext.sendBroadcast(new Intent("com.welleren.app.action.REFRESH_MESSAGE"));
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code,
			String builDescription) {

	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

	}

}
