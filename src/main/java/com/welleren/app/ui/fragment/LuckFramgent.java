/*
 * Shows how many lucky draws the logged-in member has and routes to the draw or recharge screens.
 * The root view is built once and reused across onCreateView calls; setup and the first fetch of
 * draw data happen only on that first build, and onResume fetches again each time the fragment
 * resumes. The GET_WINNING_AND_NUM_LIST response fills mNum, the winner names and the prize list,
 * which the draw button later passes to ActivityPrivilegeDraw. Message strings are loaded in
 * onStart and used by the click and response handlers.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawLuckData;
import com.welleren.app.model.pojo.DrawPersonName;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.main.ActivityPrivilegeDraw;
import com.welleren.app.ui.main.ActivityRecharge;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;

public class LuckFramgent extends BaseFragment implements View.OnClickListener {
	private Intent intent;
	private View rootView2;
	private TextView mTvDrawNum, mTvTryLuck, mTvBuyOil, mTvRecharge,
			mTvGetCoinOne, mTvGetCoinTwo;

	private String mMemberId;
	private String mUElse;
	private String mLuckTimes;
	private String mNetFail;
	private String mWarnTimes;

	/**
	 * mNum is the draw count from the last good response and gates the draw button; mRechargeOnOff
	 * is read from the stored user once, on the first view build, and only 1 opens the recharge
	 * screen.
	 */
	private int mNum, mRechargeOnOff;
	/**
	 * Both lists are refilled in place by each good response and handed to the draw screen as
	 * extras.
	 */
	private ArrayList<DrawPersonName> mDrawPersonNames = new ArrayList<DrawPersonName>();
	private ArrayList<DrawInfo> presentArrayList = new ArrayList<DrawInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached root is detached from its old parent before being returned, since a view can
		// have only one parent; its widgets, listeners and texts were already set on the first
		// build.
		if (rootView2 != null) {
			ViewGroup parent = (ViewGroup) rootView2.getParent();
			if (parent != null) {
				parent.removeView(rootView2);
			}
		} else {
			rootView2 = inflater.inflate(R.layout.my_privilege_luck, null);
			UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
			if (userInfo != null) {
				mRechargeOnOff = userInfo.getRechargeOnOff();
			}
			findWidget(rootView2);
			setText();
			setListener();
			getWinningAndNumList();

		}
		return rootView2;
	}

	/**
	 * 用 StringUtil.ToDBC 处理获取抽奖机会的说明文字
	 */
	private void setText() {
		mTvGetCoinOne.setText(StringUtil.ToDBC(mTvGetCoinOne.getText()
				.toString()));
		mTvGetCoinTwo.setText(StringUtil.ToDBC(mTvGetCoinTwo.getText()
				.toString()));
	}

	private void setListener() {
		mTvTryLuck.setOnClickListener(this);
		mTvBuyOil.setOnClickListener(this);
		mTvRecharge.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Refetches on every resume so the count and lists follow the server's current state.
		getWinningAndNumList();
		super.onResume();
	}

	public void getWinningAndNumList() {
		UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance();
		// The request goes out only when a user is stored; otherwise nothing changes on screen.
		if (userInfoDBHelper != null) {
			UserInfo loginInfo = userInfoDBHelper.getUserInfo();
			if (loginInfo != null) {
				mMemberId = loginInfo.getMemberid();
				TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
						.getWinningAndNumList(mMemberId), this);
			}
		}
	}

	private void findWidget(View root) {
		mTvDrawNum = (TextView) root.findViewById(R.id.tv_draw_num);
		mTvTryLuck = (TextView) root.findViewById(R.id.tv_try_luck);
		mTvBuyOil = (TextView) root.findViewById(R.id.tv_buy_oil);
		mTvRecharge = (TextView) root.findViewById(R.id.tv_recharge);
		mTvGetCoinOne = (TextView) root.findViewById(R.id.tv_get_coin_way_one);
		mTvGetCoinTwo = (TextView) root.findViewById(R.id.tv_get_coin_way_two);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 抽奖
		case R.id.tv_try_luck:
			// With no draws left only a warning toast is shown, using the text loaded in onStart.
			if (mNum == 0) {
				TipsToast.getInstance().showTipsError(mWarnTimes);
			} else {
				StatService.onEvent(getActivity(),
						"event_mine_privilege_draw",
						"\u4e13\u4eab\u7279\u6743\u8bd5\u8bd5\u624b\u6c14", 1);
				intent = new Intent(getActivity(), ActivityPrivilegeDraw.class);
				// The lists and count from the last response travel as extras; before any response
				// they are empty and mNum is 0, which the check above already blocks.
				intent.putExtra("drawPersonNames", mDrawPersonNames);
				intent.putExtra("presentArrayList", presentArrayList);
				intent.putExtra("mNum", mNum);
				startActivity(intent);
			}
			break;
		case R.id.tv_buy_oil:
			break;
		case R.id.tv_recharge:
			if (mRechargeOnOff == 1) {
				intent = new Intent(getActivity(), ActivityRecharge.class);
				startActivity(intent);
			} else {
				TipsToast.getInstance().showTipsWarning(
						getString(R.string.recharge_off));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		// Strings are read on every start, independent of the view cache in onCreateView.
		mNetFail = getResources().getString(R.string.net_connect_fail);
		mUElse = getResources().getString(R.string.u_else_);
		mLuckTimes = getResources().getString(R.string.luck_times);
		mWarnTimes = getResources()
				.getString(R.string.u_have_no_draw_times_);
		super.onStart();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object id, Object data) {
		super.onHttpRecvOK(tag, id, data);
		if (HttpTagDispatch.HttpTag.GET_WINNING_AND_NUM_LIST.equals(tag)) {
			DrawLuckData result = (DrawLuckData) data;
			if (result != null
					&& result.getMsgcode() == 100) {
				mNum = result.getNum();
				// Example: with num 3 the label reads mUElse, then 3, then mLuckTimes.
				mTvDrawNum.setText(mUElse + mNum + mLuckTimes);
				DrawPersonName[] mDrawPersonName = result.getDrawList();
				DrawInfo[] present = result.getDrawData();
				// 每次请求都会返回完整列表
				mDrawPersonNames.clear();
				presentArrayList.clear();
				if (mDrawPersonName != null) {
					for (int i = 0; i < mDrawPersonName.length; i++) {
						mDrawPersonNames.add(mDrawPersonName[i]);
					}
				}
				// The prize list is filled only when exactly 8 entries arrive; any other count
				// leaves it empty after the clear above.
				if (present != null && present.length == 8) {
					for (int i = 0; i < present.length; i++) {
						presentArrayList.add(present[i]);
					}
				}
			} else if (result != null) {
				TipsToast.getInstance().showTipsError(result.getMsg());
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode view, String msg) {
		// Any failed request, whatever its tag, shows the same connection-failure toast.
		TipsToast.getInstance().showTipsError(mNetFail);
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
	}

}
