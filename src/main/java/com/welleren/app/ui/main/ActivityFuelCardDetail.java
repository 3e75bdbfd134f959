/*
 * Shows the details of one oil card and starts its recharge, which also issues the card. initView
 * reads the card id from the "content" extra and the last known location, then reqDetails asks the
 * server for the card. The reply comes back through onHttpRecvOK or onHttpRecvError, which switch
 * between the detail layout and the loading view through changeLoadingView. A successful reply is
 * stored in mDetails and drawn by initData, and only then does the charge button open
 * ActivityFuelCardRecharge. A RESULT_OK from that page closes this one with RESULT_OK and passes
 * the data back, while back navigation closes it with RESULT_CANCELED.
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

/**
 * 办理油企卡详情页面：展示卡的说明，充值即办理
 */
public class ActivityFuelCardDetail extends BaseActivity {

	/**
	 * Request code for the recharge page, matched again in onActivityResult.
	 */
	private static final int REQ_RECHARGE = 201;
	private ImageView mTvBack;
	private RelativeLayout mRlDetail;
	private CommonImageView mIvLogo;
	private TextView mTvName;
	private TextView mTvTips;
	private LinearLayout mLlSale;
	private TextView mTvSale;
	private LinearLayout mLlNotice;
	private TextView mTvNotice;
	private LinearLayout mLlStation;
	private TextView mTvStation;
	private Button mBtnCharge;
	private LoadingView mLoadingView;

	private String mId;
	/**
	 * Null until a reply with msgcode 100 arrives. The charge click checks it, so the button does
	 * nothing before then.
	 */
	private OilCardDetails mDetails;

	/**
	 * Both coordinates stay 0.0 when no location is available, and are then sent as 0.0 with the
	 * detail request.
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
		mRlDetail = (RelativeLayout) findViewById(R.id.rl_detail);
		mIvLogo = (CommonImageView) findViewById(R.id.iv_logo);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTips = (TextView) findViewById(R.id.tv_tips);
		mLlSale = (LinearLayout) findViewById(R.id.ll_sale);
		mTvSale = (TextView) findViewById(R.id.tv_sale);
		mLlNotice = (LinearLayout) findViewById(R.id.ll_notice);
		mTvNotice = (TextView) findViewById(R.id.tv_notice);
		mLlStation = (LinearLayout) findViewById(R.id.ll_station);
		mTvStation = (TextView) findViewById(R.id.tv_station);
		mBtnCharge = (Button) findViewById(R.id.btn_charge);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mId = getIntent().getStringExtra("content");
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextInt(true, R.string.oil_card_title);
		mTvBack.setOnClickListener(this);
		mBtnCharge.setOnClickListener(this);
		// Retry repeats the whole request with the same id and coordinates.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqDetails();
			}
		});
		// The location is read only once, here, so a retried request still sends these
		// coordinates.
		AMapLocation amap = LocationManageUtil.getInstance().getLocation();
		if (amap != null) {
			mLongitude = amap.getLongitude();
			mLatitude = amap.getLatitude();
		}
		reqDetails();
	}

	/**
	 * Must run only after mDetails is set. Each of the three text sections is hidden when its text
	 * is null or empty, and otherwise rendered from HTML.
	 */
	private void initData() {
		mTvName.setText(mDetails.getTitleTop());
		mTvTips.setText(mDetails.getGpsDetail());
		if (TextUtils.isEmpty(mDetails.getDetail())) {
			mLlSale.setVisibility(View.GONE);
		} else {
			mTvSale.setText(Html.fromHtml(mDetails.getDetail()));
		}
		if (TextUtils.isEmpty(mDetails.getNotice())) {
			mLlNotice.setVisibility(View.GONE);
		} else {
			mTvNotice.setText(Html.fromHtml(mDetails.getNotice()));
		}
		if (TextUtils.isEmpty(mDetails.getStationName())) {
			mLlStation.setVisibility(View.GONE);
		} else {
			mTvStation.setText(Html.fromHtml(mDetails.getStationName()));
		}

		mIvLogo.setTag(mDetails.getId());
		// The default logo goes in first, so it stays when the url is empty or the image result is
		// not usable. Only a non-null, OK result with a bitmap replaces it.
		mIvLogo.setImageBitmap(DefaulImageUtil.getDefaultOilCardImage());
		if (!TextUtils.isEmpty(mDetails.getLogo())) {
			GetImageRequest getImageRequest = new GetImageRequest();
			getImageRequest.setGzip(false);
			getImageRequest.setTag(mDetails.getId());
			getImageRequest.setUrl(mDetails.getLogo());
			ImageResult result = TaskManager.startSmallImageTask(getImageRequest, mIvLogo);
			if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
				mIvLogo.setImageBitmap(result.getRetBitmap());
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBtnCharge && mDetails != null) {
			// 充值即办理：卡号、模板和卡片说明交给充值页
			Intent intent = new Intent(this, ActivityFuelCardRecharge.class);
			// The recharge page receives getCarId under "Id", the template id under "content" and
			// the card message under "card_msg".
			intent.putExtra("Id", mDetails.getCarId());
			intent.putExtra("content", mDetails.getTemplateId());
			intent.putExtra("card_msg", mDetails.getCardMsg());
			startActivityForResult(intent, REQ_RECHARGE);
		} else if (v == mTvBack) {
			quitActivity(true, null);
		}
	}

	/**
	 * State 0 shows the detail layout and hides the loading view. Any other state hides the
	 * details and shows the loading view in that state. This page uses 3 while requesting, 1 for a
	 * reply that is not a success and 2 for a network error.
	 */
	private void changeLoadingView(int state) {
		mRlDetail.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		mLoadingView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		mLoadingView.showState(state);
	}

	private void reqDetails() {
		// Without a stored user, no request is sent and the view is left as it is. Otherwise the
		// member id is sent along with the card id and coordinates.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		changeLoadingView(3);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
				.getOilCardDetail(userInfo.getMemberid(), mId, mLongitude, mLatitude), this);
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, Object addInfo, Object response) {
		// super runs first for every reply; only the OIL_CARD_DETAIL tag is handled here.
		super.onHttpRecvOK(tag, addInfo, response);
		if (HttpTag.OIL_CARD_DETAIL.equals(tag)) {
			OilCardDetails details = (OilCardDetails) response;
			// Success needs a non-null reply with msgcode 100. Any other reply shows state 1, plus
			// the server message as an error toast when a reply exists.
			if (details != null && details.getMsgcode() == 100) {
				mDetails = details;
				changeLoadingView(0);
				initData();
			} else {
				changeLoadingView(1);
				if (details != null) {
					TipsToast.getInstance().showTipsError(details.getMsg());
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpCode errorCode, String errorString) {
		if (HttpTag.OIL_CARD_DETAIL.equals(tag)) {
			changeLoadingView(2);
			// The error code is handed to the loading view after state 2 is shown.
			mLoadingView.setErrorState(errorCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 办理（充值）完成后关闭本页，列表页随之关闭
		if (requestCode == REQ_RECHARGE && Activity.RESULT_OK == resultCode) {
			quitActivity(false, data);
		}
	}

	/**
	 * Each exit from this page goes through here, so the caller gets either a cancel with no data
	 * or OK with the data from the recharge page.
	 */
	private void quitActivity(boolean isCancel, Intent data) {
		if (isCancel)
			setResult(Activity.RESULT_CANCELED);
		else
			setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// A back press reports a cancel, the same as the back icon in the title bar.
		quitActivity(true, null);
	}
}
