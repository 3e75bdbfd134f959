/*
 * Base fragment that handles an HTTP success carrying msgcode 103 by logging out the stored user
 * and sending its host activity to the login screen. The other HTTP callbacks are empty defaults.
 * The host activity is captured in onAttach and used for that redirect.
 */
package com.welleren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.view.LoadingView;

public class BaseFragment extends Fragment implements HttpDataResponse {
	/**
	 * Host activity captured in onAttach. startLoginActivity needs it, so the fragment must be
	 * attached first.
	 */
	private Activity mActivity;

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object stateObject) {
		if (stateObject != null
				&& ((ResponseRet) stateObject).getMsgcode() == 103) {
			if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
				UserInfoDBHelper.getInstance().logoutUserInfo();
				startLoginActivity();
			}
			return;
		}

	}

	public void startLoginActivity() {
		Intent intent = new Intent(mActivity, ActivityLoginRegister.class);
		mActivity.startActivity(intent);
		// The host activity is always finished here, while in the activity bases finishing is
		// chosen by the caller.
		mActivity.finish();
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Same mapping as the activity bases: 0 shows the content, 1 and 3 show the loading view in
	 * that state, 2 also sets the no-connection error, and any other value does nothing.
	 */
	public void changeLoadingView(int type, LinearLayout container,
			LoadingView loadView) {
		switch (type) {
		case 0:
			container.setVisibility(View.VISIBLE);
			loadView.setVisibility(View.GONE);
			loadView.showState(0);
			break;
		case 1:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(1);
			break;
		case 2:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(2);
			loadView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			container.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
			loadView.showState(3);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {

	}

}
