/*
 * Loads and shows one fuel card's details for the signed-in member, using the card id from the
 * "content" extra and the last known location. initView binds the views, reads the id and the
 * coordinates, then sends the detail request. onHttpRecvOK stores the reply in mDetails and
 * initData fills the views from it, while changeLoadingView switches between the detail layout and
 * a LoadingView. The charge button opens the recharge screen with fields from mDetails, and the
 * right title text opens the bill web page for this member and card. An OK result from recharge
 * finishes this screen with RESULT_OK and passes the recharge screen's intent back to the caller
 * unchanged.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.OilCardDetails;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 加油卡详情页面
 * 
 */
public class ActivityMyFuelCardDetail extends BaseActivity {
	
	/**
	 * Request code for the recharge screen; onActivityResult acts on no other code.
	 */
	private static final int REQ_RECHARGE = 201;
	private ImageView mTvBack;
	private RelativeLayout mRlDetail;
	private CommonImageView mIvLogo;
	private TextView mTvName;
	private TextView mTvTips;
	private TextView mTvRecharge;
	private TextView mTvGift;
	private TextView mTvBalance;
	private LinearLayout mLlSale;
	private TextView mTvSale;
	private LinearLayout mLlNotice;
	private TextView mTvNotice;
	private LinearLayout mLlStation;
	private TextView mTvStation;
	private Button mBtnCharge;
	private TextView mTvRecord;

	/**
	 * Card id from the "content" extra. It is sent in the detail request and forms the last path
	 * segment of the bill page URL.
	 */
	private String mId;
	/**
	 * Null until a detail response arrives. Every response replaces it, including ones whose
	 * msgcode is not 100.
	 */
	private OilCardDetails mDetails;
	private LoadingView mLoadingView;
	
	/**
	 * These stay 0.0 when no location is available, and are sent that way in the detail request.
	 */
	private double mLongitude;
	private double mLatitude;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_fuel_card_detail);
	}
	
	@Override
	public void initView() {
		mTvBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvRecord = (TextView) findViewById(R.id.title_rigth_tv);
		mRlDetail = (RelativeLayout) findViewById(R.id.rl_detail);
		mIvLogo = (CommonImageView) findViewById(R.id.iv_logo);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTips = (TextView) findViewById(R.id.tv_tips);
		mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
		mTvGift = (TextView) findViewById(R.id.tv_gift);
		mTvBalance = (TextView) findViewById(R.id.tv_balance);
		mLlSale = (LinearLayout) findViewById(R.id.ll_sale);
		mTvSale = (TextView) findViewById(R.id.tv_sale);
		mLlNotice = (LinearLayout) findViewById(R.id.ll_notice);
		mTvNotice = (TextView) findViewById(R.id.tv_notice);
		mLlStation = (LinearLayout) findViewById(R.id.ll_station);
		mTvStation = (TextView) findViewById(R.id.tv_station);
		mBtnCharge = (Button) findViewById(R.id.btn_charge);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mId = getIntent().getStringExtra("content");
		initTitleBar();
		initListener();
		// The location is read before reqDetails because the request takes the coordinates as
		// arguments.
		initLocation();
		reqDetails();
	}


	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "油企卡详情");
		setRightTextAndTextColorAndTextSize(true, "账单明细", R.color.selector_black_title_bar_text, 15.0F);
	}
	
	private void initLocation() {
		  AMapLocation amap = LocationManageUtil.getInstance().getLocation();
		    if (amap != null) {
		        mLongitude = amap.getLongitude();
		        mLatitude = amap.getLatitude();
		    }
	}
	
	/**
	 * Does nothing while mDetails is null. Amounts go through StringUtil.fromFenToYuan and get a
	 * "¥" prefix. Each of the sale, notice and station rows is hidden when its text is null or
	 * empty, and otherwise rendered as HTML.
	 */
	private void initData() {
		if (mDetails != null) {
			initLogoImage();
			mTvName.setText(mDetails.getTitleTop());
			mTvTips.setText(mDetails.getGpsDetail());
			mTvRecharge.setText("¥" + StringUtil.fromFenToYuan(mDetails.getRechargeAmount()));
			mTvGift.setText("¥" + StringUtil.fromFenToYuan(mDetails.getGiftAmount()));
			mTvBalance.setText("¥" + StringUtil.fromFenToYuan(mDetails.getBalance()));
			
			if (TextUtils.isEmpty(mDetails.getDetail())) {
				mLlSale.setVisibility(View.GONE);
			}else {
				mTvSale.setText(Html.fromHtml(mDetails.getDetail()));
			}
			
			if (TextUtils.isEmpty(mDetails.getNotice())) {
				mLlNotice.setVisibility(View.GONE);
			}else {
				mTvNotice.setText(Html.fromHtml(mDetails.getNotice()));
			}
			if (TextUtils.isEmpty(mDetails.getStationName())) {
				mLlStation.setVisibility(View.GONE);
			}else {
				mTvStation.setText(Html.fromHtml(mDetails.getStationName()));
			}
		}
	}
	
	/**
	 * The view and the image request share the details id as their tag. A returned ImageResult
	 * that is OK and holds a bitmap is shown at once. An empty logo URL, a null or failed result,
	 * or a null bitmap all fall back to the default oil card image.
	 */
	private void initLogoImage() {
		mIvLogo.setTag(mDetails.getId());
    	String strLogo = mDetails.getLogo();
    	if(!TextUtils.isEmpty(strLogo)) {
            GetImageRequest getImageRequest = new GetImageRequest();
            getImageRequest.setGzip(false);
            getImageRequest.setTag(mDetails.getId());
            getImageRequest.setUrl(strLogo);
            ImageResult result = TaskManager.startSmallImageTask(getImageRequest, mIvLogo);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
            	mIvLogo.setImageBitmap(result.getRetBitmap());
            }else {
            	mIvLogo.setImageBitmap(DefaulImageUtil.getDefaultOilCardImage());
            }
        } else {
        	mIvLogo.setImageBitmap(DefaulImageUtil.getDefaultOilCardImage());
        }
	}
	
	
	private void initListener() {
		mTvBack.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		mBtnCharge.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnCharge) {
			startRecharge();
		}else if (v == mTvBack) {
			quitActivity(true, null);
		}else if (v == mTvRecord) {
			// WelleRenGas.IS_TEST picks either the test or the live bill URL; the title comes from
			// the my_oil_card_record string and the right-top type is 0.
			startWeb(WelleRenGas.IS_TEST ? WelleRenGas.TEST_OIL_CARD_RECORD_URL : WelleRenGas.OIL_CARD_RECORD_URL, getString(R.string.my_oil_card_record), 0);
		}
	}
	
	/**
	 * Uses the same state codes as the list screen, applied to mRlDetail. 0 shows the details and
	 * hides the LoadingView, 1 to 3 show that LoadingView state, and 5 shows state 2 with the
	 * no-connection error.
	 */
	private void changeLoadingView(int state) {
        switch (state) {
            case 0:
            	mRlDetail.setVisibility(View.VISIBLE);
            	mLoadingView.setVisibility(View.GONE);
            	mLoadingView.showState(0);
            	break;
            case 1:
            	mRlDetail.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(1);
            	break;
            case 2:
            	mRlDetail.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(2);
            	mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
            	mRlDetail.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(3);
                break;
            case 5:
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(2);
            	mLoadingView.setErrorState(HttpCode.ERROR_NO_CONNECT);
            	mRlDetail.setVisibility(View.GONE);
                break;
        }
    }
	
	/**
	 * 跳转到充值页
	 */
	private void startRecharge() {
		Intent intent = new Intent(ActivityMyFuelCardDetail.this, ActivityFuelCardRecharge.class);
		// "Id" takes getCarId, "content" takes the template id and "card_msg" takes the card
		// message, all read from the stored details.
		intent.putExtra("Id", mDetails.getCarId());
		intent.putExtra("content", mDetails.getTemplateId());
		intent.putExtra("card_msg", mDetails.getCardMsg());
		startActivityForResult(intent, REQ_RECHARGE);
	}
	
	/**
	 * 启动网页
	 */
	private void startWeb(String url, String title, int right_type) {
        // Without stored user info nothing opens. The URL is the base plus the member id, "/" and
        // mId, so for member "m1" and card "c9" it is the base followed by "m1/c9".
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
        	Intent toSend = new Intent(this, ActivityWebView.class);
    		toSend.putExtra("web_title", title);
    		toSend.putExtra("web_right_top_type", right_type);
    		toSend.putExtra("web_url", 
    				url + userInfo.getMemberid()+ "/" + mId);
    		startActivity(toSend);
        }
	}
	
	private void reqDetails() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Without user info the method returns before this point, so no loading state is shown and
        // no request is sent.
        changeLoadingView(3);
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
                .getMyOilCardDetail(userInfo.getMemberid(), mId, mLongitude, mLatitude), this);
	}
	
	@Override
	public void onHttpRecvOK(HttpTag tag, Object addInfo, Object response) {
		 if (HttpTag.MY_OIL_CARD_DETAIL.equals(tag)) {
			mDetails = (OilCardDetails) response;
            // Only msgcode 100 fills the views. Any other code shows state 1, plus a toast with
            // the server message when there is a body.
            if (mDetails != null && mDetails.getMsgcode() == 100) {
            	changeLoadingView(0);
            	initData();
            }else {
            	changeLoadingView(1);
            	if (mDetails != null) {
            		TipsToast.getInstance().showTipsError(mDetails.getMsg());
            	}
			}
        }
	}
	
	@Override
	public void onHttpRecvError(HttpTag tag, HttpCode errorCode, String errorString) {
		if (HttpTag.MY_OIL_CARD_DETAIL.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				// On this page a lost connection shows state 5 with the no-connection error, a timeout
				// shows state 2, and any other error shows state 1.
				changeLoadingView(5);
			}else if (HttpCode.ERROR_NET_TIMEOUT.equals(errorCode)) {
				changeLoadingView(2);
			}else {
				changeLoadingView(1);
			}
		}
	}
	
	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (HttpTag.MY_OIL_CARD_DETAIL.equals(tag)) {
			// A cancelled detail request shows state 2 with the timeout error.
			changeLoadingView(2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_RECHARGE:
				if (Activity.RESULT_OK == resultCode) {
					// The recharge screen's intent is returned as it is, so the list screen can
					// read "recharge_return_type" from it.
					quitActivity(false, data);
				}
				break;

			default:
				break;
		}
	}
	
	private void quitActivity(boolean isCancel, Intent data) {
		if (isCancel)
			setResult(Activity.RESULT_CANCELED);
		else
			setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The system back key reports RESULT_CANCELED with no data, the same as the title-bar back
		// icon.
		quitActivity(true, null);
	}
	
}
