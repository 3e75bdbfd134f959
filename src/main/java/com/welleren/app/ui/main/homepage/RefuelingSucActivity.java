/*
 * Shows the screen that follows a successful fuel payment, built from the GasOrder passed in the
 * launching Intent under "PAY_SUC_ORDER". initView finds the views and then runs initData.
 * initData shows the paid amount, the first coupon, a share red-packet dialog, a lottery entry and
 * a goods grid, and then requests the purchase details. HTTP replies come back by tag and fill
 * mOilRecordDetail, mErrorMsg or the cached lottery data mPlatesDishes. The lottery dialog calls
 * back into this class to clear eligibility and to show a coupon dialog. Tapping a goods item
 * opens its detail screen with request 202, and that result can lead on to the wait-send screen.
 */
package com.welleren.app.ui.main.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.GasDoneButton;
import com.welleren.app.model.pojo.GasOrder;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.PlatesDishes;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.RefuelingSucGoodsAdapter;
import com.welleren.app.ui.main.ActivityMain;
import com.welleren.app.ui.main.MineBuyOilRecordDetail;
import com.welleren.app.ui.main.NotOilNotBuyGoodsDetail;
import com.welleren.app.ui.main.NotOilWaitSendGoods;
import com.welleren.app.ui.view.ConsumeCouponDialog;
import com.welleren.app.ui.view.LuckDialog;
import com.welleren.app.ui.view.RedPacketsDialog;
import com.welleren.app.ui.view.ScrollViewWithGridView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

/**
 * Description: 加油成功页
 */

public class RefuelingSucActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, LuckDialog.ClickAward {
	String TAG = "RefuelingSucActivity";

	/** 商品列表 */
	private List<Goods> mList;
	/** 商品列表适配器 */
	private RefuelingSucGoodsAdapter mAdapter;
	/** 商品列表控件 */
	private ScrollViewWithGridView mGridView;
	/** 返回首页控件 */
	private TextView mBack, mRightTv;
	private TextView mBuyOilMoney;
	/**
	 * Read from the Intent in initData; when it is null, initData returns before any content,
	 * lottery or detail request is set up.
	 */
	private GasOrder mSucOrder;
	/** 交易号 */
	private String mTradeNo, mMemberId;
	/**
	 * Set only from a detail reply whose msgcode is 100; until then the consumption-details button
	 * shows a toast instead of opening a screen.
	 */
	private GasRecordInfo mOilRecordDetail;
	/** 商品列表头布局 */
	private LinearLayout mGoodsTitlell;
	/** 消费优惠券dialog */
	private ConsumeCouponDialog mCouponDialog;
	/** slidingscrollview */
	private ScrollView mGoodsGonev;
	/** 分享红包dialog */
	private RedPacketsDialog mRedPacketDialog;
	/** 分享信息 */
	private GasDoneButton mShareInfo;
	/** 是否有抽奖资格 */
	private boolean mCanLottery;
	/** 盘子信息 */
	private PlatesDishes mPlatesDishes;
	/** 抽奖dialog */
	private LuckDialog mLuckDialog;
	/** 错误信息 */
	private String mErrorMsg;

	private ImageView mLotteryIv;
	/**
	 * Its visibility also decides whether onDestroy posts a stop for the lottery animation.
	 */
	private RelativeLayout mLotteryRl;

	/** 抽奖动画 */
	private AnimationDrawable mAnimationDrawable;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_refueling_suc);
	}

	@Override
	public void initView() {
		mGridView = (ScrollViewWithGridView) findViewById(R.id.rs_goods_sgv);
		mBack = (TextView) findViewById(R.id.rsh_finish_tv);
		mRightTv = (TextView) findViewById(R.id.title_rigth_tv);
		mBuyOilMoney = (TextView) findViewById(R.id.rsh_price_tv);
		mGoodsTitlell = (LinearLayout) findViewById(R.id.rsh_goods_title_ll);
		mGoodsGonev = (ScrollView) findViewById(R.id.rs_sv);
		mLotteryIv = (ImageView) findViewById(R.id.lottery_iv);
		mLotteryRl = (RelativeLayout) findViewById(R.id.lottery_rl);
		// The cast needs lottery_iv to have an animation-list background in the layout, or a
		// ClassCastException is thrown here.
		mAnimationDrawable = (AnimationDrawable) mLotteryIv.getBackground();

		// The views must be found first, because initTitleBar scrolls mGoodsGonev and initData
		// writes into the text, grid and lottery views.
		initTitleBar();
		initListener();
		initData();
	}

	private void initListener() {
		mBack.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mLotteryIv.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_rigth_tv:
			startConsumptionSetailsAct();
			break;
		case R.id.rsh_finish_tv:
			// When no main instance exists, the click does nothing and this screen stays open.
			if (ActivityMain.getInstance() != null) {
				ActivityMain.getInstance().setCurrentTab(0);
				Intent intent = new Intent(RefuelingSucActivity.this,
						ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.lottery_iv:
			clickLottery();
			break;
		}
	}

	/**
	 * 开始消费详情界面
	 */
	private void startConsumptionSetailsAct() {
		// Until the detail reply arrives, mOilRecordDetail is null and mErrorMsg is still unset,
		// so the toast is given that unset message.
		if (mOilRecordDetail == null || !TextUtils.isEmpty(mErrorMsg)) {
			TipsToast.getInstance().showTipsError(mErrorMsg);
			return;
		}
		if (mStatistical != null)
			mStatistical.onEvent(RefuelingSucActivity.this,
					"event_mine_buyoil_record_detail", "成功页面消费详情");
		Intent intent = new Intent(RefuelingSucActivity.this,
				MineBuyOilRecordDetail.class);
		intent.putExtra("gas_record_detail", mOilRecordDetail);
		startActivity(intent);
		mErrorMsg = null;
	}

	/**
	 * 初始化上部标题栏内容
	 */
	private void initTitleBar() {
		setLeftIC(false, R.drawable.selector_back_bg);
		setTextStr(true, "加油成功");
		setRightTextAndTextColorAndTextSize(true, "消费详情",
				R.color.selector_black_title_bar_text, 15.0F);
		// Puts the scroll view back at its top before content is filled in.
		mGoodsGonev.scrollTo(0, 0);
	}

	/**
	 * 初始化数据，并设置数据
	 */
	private void initData() {
		Intent tIntent = getIntent();
		if (tIntent != null) {
			mSucOrder = (GasOrder) tIntent.getSerializableExtra("PAY_SUC_ORDER");
		}
		if (mSucOrder == null) {
			return;
		}
		// Eligibility is reset to true each time an order loads; the dialog's clickLottery
		// callback sets it to false.
		mCanLottery = true;
		mTradeNo = mSucOrder.getTradeNo();
		String amount = StringUtil.fromFenToYuan(mSucOrder.getBuyOilMoney());
		mBuyOilMoney.setText(amount);
		/*
		 * 显示会员满增券
		 */
		List<Coupon> couponMapList = mSucOrder.getCouponMapList();
		// Only the first coupon in the list is shown, as type 1 with luck 4, so the dialog uses
		// LuckDialogStyle and is kept for later reuse.
		if (couponMapList != null && couponMapList.size() > 0) {
			showConponDialog(couponMapList.get(0), 1, 4);
		}
		/*
		 * 显示分享红包
		 */
		mShareInfo = mSucOrder.getRedEnvelope();
		// A red packet is shown only for share type 2; any other type, or no packet, shows
		// nothing.
		if (mShareInfo != null && mShareInfo.getShareType() == 2) {
			mRedPacketDialog = new RedPacketsDialog(RefuelingSucActivity.this,
					mShareInfo.getShareWhere(), mShareInfo.getShareContent(),
					mShareInfo.getShareUrl(), mShareInfo.getShareLogo());
			mRedPacketDialog.show();
		}
		/*
		 * 显示是否有抽奖资格
		 */
		if (!TextUtils.isEmpty(mSucOrder.getRandomCouponURL())) {
			// The lottery appears only when the order carries a random-coupon URL. The request is
			// sent at once, so a successful reply opens the luck dialog without a tap and is
			// cached for later taps.
			mLotteryRl.setVisibility(View.VISIBLE);
			showLotteryAnimationImg();

			reqPlatesDishes();
		}

		/*
		 * 显示商品列表
		 */
		if (mList == null) {
			// The list is taken from the order only while mList is unset, so a second call keeps
			// the first list.
			GoodsStation tStation = mSucOrder.getConvenienttobuy();
			if (tStation != null) {
				mList = tStation.getGroup();
			}
		}
		if (mAdapter == null) {
			mAdapter = new RefuelingSucGoodsAdapter(this);
		}
		if (mList != null) {
			// An empty list hides the header and grid and recolors the background; a null list
			// leaves the views as laid out and sets no adapter.
			if (mList.size() <= 0) {
				mGoodsTitlell.setVisibility(View.GONE);
				mGridView.setVisibility(View.GONE);
				mGoodsGonev.setBackgroundColor(getResources().getColor(
						R.color.app_bg_color));
			} else {
				mAdapter.setmList(mList);
				mGridView.setAdapter(mAdapter);
				mGridView.setOnItemClickListener(this);
			}
		}
		/*
		 * 请求消费详情，失败时不做提示，只记录错误信息
		 */
		buyOilDetails();
	}

	/**
	 * 开始商品详情界面
	 * 
	 * @param aGoods
	 *            商品信息
	 */
	private void startGoodsDetail(Goods aGoods) {
		Intent intent = new Intent(RefuelingSucActivity.this,
				NotOilNotBuyGoodsDetail.class);
		intent.putExtra("goods_details", aGoods);
		// The station and source 2 go along with the goods; the result comes back to
		// onActivityResult under request 202.
		intent.putExtra("station_details", mSucOrder.getConvenienttobuy());
		intent.putExtra("goods_buy_source", 2);
		startActivityForResult(intent, 202);
	}

	/**
	 * 【加油明细】
	 */
	public void buyOilDetails() {
		// The member id is read from the user database once and cached; reqPlatesDishes reads it
		// the same way and shares the field.
		if (TextUtils.isEmpty(mMemberId)) {
			UserInfo tUserInfo = null;
			UserInfoDBHelper tUserInfoDBHelper = UserInfoDBHelper.getInstance();
			if (tUserInfoDBHelper != null) {
				tUserInfo = tUserInfoDBHelper.getUserInfo();
			}
			if (tUserInfo != null) {
				mMemberId = tUserInfo.getMemberid();
			}
		}
		// Both ids are required, so without a logged-in member or an order trade number no detail
		// request is sent.
		if (TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mTradeNo)) {
			return;
		}
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().buyOilDetails(mMemberId,
				mTradeNo), this);
	}

	/**
	 * 商品列表项点击响应
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int mPosition, long arg3) {
		Goods tGoods = (Goods) adapterView.getItemAtPosition(mPosition);
		startGoodsDetail(tGoods);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object arg0, Object result) {
		super.onHttpRecvOK(tag, arg0, result);
		// A reply with msgcode 100 replaces the stored detail. Any other code only records a
		// non-empty message, and an earlier successful detail is not cleared.
		if (HttpTagDispatch.HttpTag.BUYOIL_DETAILS.equals(tag)) {
			GasRecordInfo recordDetail = (GasRecordInfo) result;
			if (recordDetail != null) {
				if (recordDetail.getMsgcode() == 100) {
					mOilRecordDetail = recordDetail;
				} else if (!TextUtils.isEmpty(recordDetail.getMsg())) {
					mErrorMsg = recordDetail.getMsg();
				}
			}
		} else if (HttpTagDispatch.HttpTag.GET_RANDOM_COUPON.equals(tag)) {
			// Closes the loading dialog that reqPlatesDishes opened before sending.
			dismissLoadingDl();
			// Only a successful reply stays stored, so clickLottery requests again after a failed
			// one.
			mPlatesDishes = (PlatesDishes) result;
			if (mPlatesDishes != null) {
				if (mPlatesDishes.getMsgcode() == 100) {
					// The dialog opens whenever a successful reply arrives, including the
					// automatic request made in initData.
					showLuckDialog(mPlatesDishes, mCanLottery);
				} else {
					String errMsg = mPlatesDishes.getMsg();
					mPlatesDishes = null;
					if (!TextUtils.isEmpty(errMsg)) {
						TipsToast.getInstance().showTipsError(errMsg);
					}
				}

			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errortCode,
			String aErrorInfo) {
		super.onHttpRecvError(tag, errortCode, aErrorInfo);
		// Error text from every request tag is recorded, except the lottery one.
		if (!TextUtils.isEmpty(aErrorInfo)
				&& !HttpTagDispatch.HttpTag.GET_RANDOM_COUPON.equals(tag)) {
			mErrorMsg = aErrorInfo;
		}
		// The lottery request shows its error at once instead of storing it, and closes its
		// loading dialog.
		if (HttpTagDispatch.HttpTag.GET_RANDOM_COUPON.equals(tag)) {
			dismissLoadingDl();
			if (!TextUtils.isEmpty(aErrorInfo)) {
				TipsToast.getInstance().showTipsError(aErrorInfo);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (ActivityMain.getInstance() != null) {
			ActivityMain.getInstance().setCurrentTab(0);
			Intent intent = new Intent(RefuelingSucActivity.this,
					ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 显示优惠券dialog
	 */
	private void showConponDialog(Coupon aConpon, int aType, int aLuck) {
		// The dialog is built on first use and again for every lottery result, so a lottery
		// result gets its own coupon and style.
		if (mCouponDialog == null || aLuck == 3) {
			// A lottery result (luck 3) always gets a fresh dialog in RedPacketsStyle. The
			// membership coupon (luck 4) reuses the existing dialog if there is one.
			if (aLuck == 3) {
				mCouponDialog = new ConsumeCouponDialog(
						RefuelingSucActivity.this, aConpon, R.style.RedPacketsStyle);
			} else {
				mCouponDialog = new ConsumeCouponDialog(
						RefuelingSucActivity.this, aConpon, R.style.LuckDialogStyle);
			}
		}
		// badLuck passes type 2 with a null coupon, and goodLuck passes type 1 with the won
		// coupon.
		mCouponDialog.setCouponType(aType);
		mCouponDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open dialogs are dismissed so none stays attached to this activity's window after it is
		// destroyed.
		if (mCouponDialog != null && mCouponDialog.isShowing()) {
			mCouponDialog.dismiss();
		}
		if (mLuckDialog != null && mLuckDialog.isShowing()) {
			mLuckDialog.dismiss();
		}
		stopLotteryAnimationImg();
		mPlatesDishes = null;
	}

	/**
	 * 【申请抽奖】
	 */
	private void reqPlatesDishes() {
		if (TextUtils.isEmpty(mMemberId)) {
			UserInfo tUserInfo = null;
			UserInfoDBHelper tUserInfoDBHelper = UserInfoDBHelper.getInstance();
			if (tUserInfoDBHelper != null) {
				tUserInfo = tUserInfoDBHelper.getUserInfo();
			}
			if (tUserInfo != null) {
				mMemberId = tUserInfo.getMemberid();
			}
		}
		if (TextUtils.isEmpty(mMemberId)) {
			return;
		}
		// The loading dialog is shown only once a member id exists; both the success and error
		// paths for GET_RANDOM_COUPON dismiss it.
		showLoadingDl();
		// mSucOrder is not null here, because the only callers are initData after an order has
		// loaded and taps on the lottery view, which initData made visible.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getRandomcoupon(mMemberId,
				mSucOrder.getOrderId()), this);
	}

	/**
	 * 显示抽奖dialog
	 */
	private void showLuckDialog(PlatesDishes aDishes, boolean aCansLotttery) {
		// A new dialog is built each time with the current eligibility. After one draw, reopening
		// it passes false.
		mLuckDialog = new LuckDialog(this, this, aDishes);
		mLuckDialog.setLotteryState(aCansLotttery);
		mLuckDialog.show();
	}

	@Override
	public void clickLottery(boolean canLottery) {
		// The argument is ignored, and any draw ends eligibility for this screen.
		mCanLottery = false;
	}

	@Override
	public void badLuck() {
		showConponDialog(null, 2, 3);
	}

	@Override
	public void goodLuck(Coupon aCoupon) {
		showConponDialog(aCoupon, 1, 3);
	}

	private void clickLottery() {
		// Reuses a cached successful reply. After a failed reply the cache was cleared, so a tap
		// sends the request again.
		if (mPlatesDishes == null) {
			reqPlatesDishes();
		} else {
			showLuckDialog(mPlatesDishes, mCanLottery);
		}
	}

	/**
	 * 开始加油未配送界面
	 */
	private void startDetails(String memberbuygoodsid) {
		Intent intent = new Intent(this, NotOilWaitSendGoods.class);
		intent.putExtra("memberbuygoodsid", memberbuygoodsid);
		startActivityForResult(intent, 201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the goods-detail result (202) is handled; the wait-send screen's 201 falls through
		// to default.
		switch (requestCode) {
		case 202:
			if (Activity.RESULT_OK == resultCode) {
				// A non-empty purchase id from the detail screen opens the wait-send screen for
				// that purchase.
				String mMemberBuyGoodsId = data
						.getStringExtra("memberbuygoodsid");
				if (!TextUtils.isEmpty(mMemberBuyGoodsId)) {
					startDetails(mMemberBuyGoodsId);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示抽奖动画
	 */
	private void showLotteryAnimationImg() {
		// Start runs as a posted task on the view's queue, after the current setup pass. Stopping
		// a running animation first makes it restart from its first frame.
		mLotteryIv.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (mAnimationDrawable.isRunning()) {
						mAnimationDrawable.stop();
					}
					mAnimationDrawable.start();
				} catch (Exception e) {
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		});
	}

	/**
	 * 停止抽奖动画
	 */
	private void stopLotteryAnimationImg() {
		// The stop is posted only when the lottery container is visible, which initData sets when
		// it starts the animation.
		if (mLotteryRl.getVisibility() == View.VISIBLE) {
			mLotteryIv.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (mAnimationDrawable != null) {
							mAnimationDrawable.stop();
						}
					} catch (Exception e) {
						CommonMethodReqUtil.getInstance().uploadErrLog(e);
					}
				}
			});
		}
	}

}
