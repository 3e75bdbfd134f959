/*
 * Lists the user's unusable coupons page by page and opens the detail screen for a tapped one.
 * getCouponoPast requests page mPageNo for the stored member. onHttpRecvOK copies each coupon's
 * description text onto it, appends the page to couponsTotal and hands that list to the adapter.
 * Tapping the list footer increments mPageNo and calls getCouponoPast again. changeLoadingView
 * switches the screen between states 0 to 3, and the retry button repeats the current page's
 * request.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.CouponData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CouponAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;

/**
 * 我的优惠券(失效)
 * 
 */
public class MineCouponExpire extends BaseActivity implements AdapterView.OnItemClickListener,PullRefreshListView.OnClickFootViewListener{

	private ImageView mBtBack;// 返回按钮
	private TextView mTvExplain;// 说明按钮
	private PullRefreshListView mLvCoupon;
	private CouponAdapter adapter;
	/**
	 * This holds only the page most recently received and is replaced by each response.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/**
	 * This accumulates every page received so far, and it is the list the adapter is given.
	 */
	private ArrayList<Coupon> couponsTotal = new ArrayList<Coupon>();
	private String mMemberId;
	/**
	 * mPageNo starts at 1 and only grows. mPageSize is sent with every request.
	 */
	private int mTotalCount,mPageNo=1,mPageSize=10;
	private Intent intent;
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_coupon_expire);
	}

	@Override
	public void initView() {
		mBtBack =(ImageView) findViewById(R.id.title_left_iv);
		mTvExplain =(TextView) findViewById(R.id.title_rigth_tv);
		mLvCoupon =(PullRefreshListView)findViewById(R.id.lv_coupons);
		// The footer is enabled before the list is built. Load-more starts off until a response
		// shows that more data exists.
		mLvCoupon.setHasFooter(true);
		mLvCoupon.initView();
		mLvCoupon.setOnClickFootViewListener(this);
		mLvCoupon.setFootViewAddMore(false, false, false);
		mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		
		initTitleBar();
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry asks for the same mPageNo again, because only onClickFootView changes it.
				changeLoadingView(3,mLlAllContent,mLoadingView);
				getCouponoPast();
			}
		});
		adapter = new CouponAdapter(this);
		mLvCoupon.setAdapter(adapter);
		mLvCoupon.setOnItemClickListener(this);
		mBtBack.setOnClickListener(this);
		mTvExplain.setOnClickListener(this);
		
		getCouponoPast();
	}
	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "我的卡券");
		setRightTextAndTextColorAndTextSize(true, "使用说明", R.color.content_text_color, 15);
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.title_rigth_tv:
			// The usage-help button opens the web view on the coupon help address and lets the
			// page supply its own title.
			intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("web_title", getString(R.string.oil_gold_to_pay_rule));
			intent.putExtra("web_url", Utility.couponHelpUrl());
			intent.putExtra("is_get_web_title", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送。不可用卡券的Http请求
	 */
	public void getCouponoPast(){
		// State 3 is set before the user check. With no stored user no request is sent, and the
		// screen stays in this state.
		changeLoadingView(3, mLlAllContent,mLoadingView);
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo != null){
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getCouponoPast(mMemberId,mPageNo+"",mPageSize+""), this);
		}
	}
	/**
	 * 处理，不可用卡券接口数据。
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag id, Object param, Object result) {
		// Responses for any other tag go straight to the base class handler at the end.
		if(id == HttpTagDispatch.HttpTag.GET_COUPONO_PAST){
			CouponData mCouponData = (CouponData) result;
			// msgcode 100 counts as success. A null result or any other code shows state 1.
			if (null != mCouponData && mCouponData.getMsgcode() == 100) {
				mTotalCount=mCouponData.getCouponPage().getTotalCount();
				coupons = mCouponData.getCouponPage().getList();
				changeLoadingView(0, mLlAllContent,mLoadingView);
				if (coupons.size()>0) {
					// Each coupon's template id is looked up in the response's description map.
					// Use limit, deduction text, use time, address and notice are then copied onto
					// the coupon, so the detail screen needs no further request.
					for(int i=0;i<coupons.size();i++){
						String templateId = mCouponData.getCouponPage().getList().get(i).getTemplateId();
						String str1 = mCouponData.getDescriptionMap().get(templateId).getUseDetail().getUseLimit();
						String str2 = mCouponData.getDescriptionMap().get(templateId).getUseDetail().getDeductType();
						String str3 = mCouponData.getDescriptionMap().get(templateId).getUseDetail().getUseTime();
						String str4 = mCouponData.getDescriptionMap().get(templateId).getUseDetail().getUseAddress();
						String str5 = mCouponData.getDescriptionMap().get(templateId).getUseNotice();
                        coupons.get(i).setRule1(str5);
                        coupons.get(i).setUseLimit(str1);
                        coupons.get(i).setUseTime(str3);
                        coupons.get(i).setUseAddress(str4);
                        coupons.get(i).setDeductTypeP(str2);
					}
					for (int i=0;i<coupons.size();i++){
						couponsTotal.add(coupons.get(i));
					}
					// A total above 2 offers load-more, and the next check turns it off once every
					// coupon is loaded. For example, a total of 25 in pages of 10 keeps it on at
					// 10 and 20 items and turns it off at 25.
					if(mTotalCount>2){
						mLvCoupon.setFootViewAddMore(false, true, false);
					}
					if (mTotalCount == couponsTotal.size()) {
						mLvCoupon.setFootViewAddMore(false, false, false);
					}
					// The whole accumulated list is passed on each page, not just the new items.
					adapter.addDataList(couponsTotal);
					adapter.notifyDataSetChanged();
				}else{
					// An empty page, including a later page that returns nothing, switches to
					// state 1.
					changeLoadingView(1, mLlAllContent,mLoadingView);
				}
			}else{
				changeLoadingView(1, mLlAllContent,mLoadingView);
			}
		}
		super.onHttpRecvOK(id, param, result);
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag id, HttpEngine.HttpCode errorCode, String msg) {
		// A network error shows state 2, whose retry button re-requests the current page.
		super.onHttpRecvError(id, errorCode, msg);
		changeLoadingView(2, mLlAllContent,mLoadingView);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped coupon already carries its copied description text. It is serialized under
		// "coupon", the key MineCouponDetail reads.
		Coupon item = (Coupon)parent.getItemAtPosition(position);
		intent = new Intent(MineCouponExpire.this, MineCouponDetail.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("coupon", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onClickFootView() {
		// The page number is advanced before the request, so the response is appended after the
		// coupons already shown.
		mPageNo=mPageNo+1;
		getCouponoPast();
	}
}
