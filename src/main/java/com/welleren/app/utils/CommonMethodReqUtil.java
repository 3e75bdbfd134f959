/*
 * Sends error text to the server as an app error log for the stored member. Messages are
 * URL-encoded as UTF-8 and sent through TaskManager with this object as the callback. The three
 * callback methods are empty, so replies are ignored. Nothing is sent when the text is empty or no
 * user is stored.
 */
package com.welleren.app.utils;

import android.text.TextUtils;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonMethodReqUtil implements HttpDataResponse {

	private static CommonMethodReqUtil instance;

	private CommonMethodReqUtil() {
		
	}
	
	/**
	 * Created on first call and reused after that.
	 */
	public static CommonMethodReqUtil getInstance() {
		if (instance == null) {
			instance = new CommonMethodReqUtil();
		}
		return instance;
	}
	
	public void uploadErrLog(String msg) {
		reqUploadErrLog(msg);
	}
	public void uploadErrLog(Exception e) {
		// A null exception is ignored; otherwise its text comes from
		// Utility.getErrorInfoFromException.
		if (e != null) {
			reqUploadErrLog(Utility.getErrorInfoFromException(e));
		}
	}
	
	private void reqUploadErrLog(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
			// Without a stored user, the log is dropped.
			if (loginInfo != null) {
				String memberId = loginInfo.getMemberid();
				try {
					// UTF-8 must be supported by every Java platform, so the catch below is not
					// reached in practice.
					String encodedMsg = URLEncoder.encode(msg, "UTF-8");
					Logger.t(Constants.LOG_ERR).v("************上报错误日志*************" + msg);
					TaskManager.startHttpDataRequset(WelleRenGas.getInstance().appErrorLog(memberId, encodedMsg), this);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode,
			String errorInfo) {
		
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
	}

}
