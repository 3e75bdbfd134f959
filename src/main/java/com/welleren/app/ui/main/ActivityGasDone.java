/*
 * Shows the refuelling success screen from the GasDoneInfo passed in the intent. It fills the
 * amount labels, deducts the payment from the cached user balance, and builds a paged goods
 * carousel with two goods per page. It then opens exactly one follow-up screen (gold gift, coupon
 * or share layer), and onActivityResult may chain further screens from there. While the activity
 * is resumed, a scheduled executor posts to a main-thread Handler every 3 seconds to advance the
 * carousel. The SpUpdate shared flag gates the draw button: it is cleared on entry and exit and
 * set when the title share is tapped.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.LotteryViewInfo;
import com.welleren.app.model.pojo.GasDoneButton;
import com.welleren.app.model.pojo.GasDoneInfo;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ConvenientlyBuyAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.ShareUtils;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements the hyperlink, page-change and single-goods-click callbacks so this activity receives
 * all of them, while plain view clicks registered in initListener arrive through onClickEvent.
 */
public class ActivityGasDone extends BaseActivity implements HyperLinkTextView.ClickHyperLinkListener,
		ViewPager.OnPageChangeListener,ConvenientlyBuyAdapter.OnSingleClickListener {
	private LinearLayout mLlWantHb;
	private ImageView mLlBack;
	private ViewPager mVpConvenientlyBuy;
	private View mViewGoodsLine;
	private TextView mBtnShare;
	private Button mBtnDraw;
	private TextView mTvOil,mTvGasMoney,mTvActualMoney,mTvSpareMoney;
	private GasDoneInfo mGasDoneInfo;
	/**
	 * Null when the order carries no panel button. It is read only in the mLlWantHb click branch,
	 * and initButton makes that view visible only when shareType is 2.
	 */
	private GasDoneButton mRedEnvelope; // 面板红包入口

	/**
	 * Request codes tell the follow-up screens apart in onActivityResult. Their values only need
	 * to be distinct from each other.
	 */
	private static final int REQ_GIFT_BOX = 201;
	private static final int REQ_GIFT_BOX_ACTIVITY = 202;
	private static final int REQ_DRAW = 203;
	private static final int REQ_SHARE_LAYER = 204;
	private static final int REQ_GOLD_GIFT_BOX = 205;
	private static final int REQ_GOODS_BUY = 206;
	private static final int REQ_GIFT_COUPON = 207;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gas_done);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlWantHb = (LinearLayout) findViewById(R.id.ll_want_hb);
		mVpConvenientlyBuy = (ViewPager) findViewById(R.id.vp_conveniently_buy);
		mViewGoodsLine = findViewById(R.id.view_goods_line);
		mBtnShare = (TextView) findViewById(R.id.title_center_tv);
		mBtnDraw = (Button) findViewById(R.id.btn_draw);
		mTvOil = (TextView) findViewById(R.id.tv_oil);
		mTvGasMoney = (TextView) findViewById(R.id.tv_gas_money);
		mTvActualMoney = (TextView) findViewById(R.id.tv_actual_money);
		mTvSpareMoney = (TextView) findViewById(R.id.tv_spare_money);
		// Precondition: the extra must be present, because initData dereferences mGasDoneInfo with
		// no null check.
		mGasDoneInfo = (GasDoneInfo) getIntent().getSerializableExtra("gas_done_info");
		// Order matters: the title bar and listeners are set up before initData, whose follow-up
		// screen launch runs last.
		initTitleBar();
		initListener();
		initData();
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlWantHb.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnDraw.setOnClickListener(this);
		mVpConvenientlyBuy.setOnPageChangeListener(this);
	}

	/**
	 * 初始化Title
	 */
	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "加油成功");
		setRightTextAndTextColorAndTextSize(true, "分享有奖", R.color.selector_black_title_bar_text, 15);
	}

	private void initData() {
		// Clears the shared flag on entry so the draw button stays locked until the user shares
		// from this screen.
		SpUpdate.setShared(false);
		mTvOil.setText(mGasDoneInfo.getName());
		// Amounts are held in fen and converted to yuan by StringUtil before display.
		mTvGasMoney.setText("¥" + StringUtil.fromFenToYuan(mGasDoneInfo.getOriginalMoney()));
		mTvActualMoney.setText("¥" + StringUtil.fromFenToYuan(mGasDoneInfo.getActualMoney()));

		// A zero saving hides the label rather than showing a zero amount.
		if (mGasDoneInfo.getSpareMoney() != 0) {
			mTvSpareMoney
					.setText(String.format(getString(R.string.done_order_spare_money), StringUtil.fromFenToYuan(mGasDoneInfo
							.getSpareMoney())));
		} else {
			mTvSpareMoney.setVisibility(View.GONE);
		}

		initButton();
		initConvenientlyBuy();
		updateUserInfo();
		// 赠送类型不为0时走优惠券逻辑
		if (mGasDoneInfo.getGivenType() == 0) {
			// 如果有金贝，走金贝逻辑
			if (null != mGasDoneInfo.getGiveUGold() && mGasDoneInfo.getGiveUGold().getGiveSign() == 1
					&& mGasDoneInfo.getGiveUGold().getGiveNum() > 0) {
				// Gold takes priority over the first-order gift. It is shown when giveSign is 1
				// and giveNum is positive, with share type 4, and its result returns under
				// REQ_GOLD_GIFT_BOX.
				startGiveGold(4, mGasDoneInfo.getGiveUGold().getGiveNum(), REQ_GOLD_GIFT_BOX);
			} else {
				// First orders with a positive firstBuyOil get the gift box under REQ_GIFT_BOX;
				// every other case falls back to the share layer.
				if (mGasDoneInfo.isFirst()) {
					// 首次加油，返回有礼界面
					if (mGasDoneInfo.getFirstBuyOil() > 0) {
						// 从第一次加油送的金贝数目从加油订单里面取
						startGiveGold(4, mGasDoneInfo.getFirstBuyOil(), REQ_GIFT_BOX);
					} else {
						// 首次加油，没有金贝，直接走分享流程
						startShareLayer();
					}
				} else {
					// Repeat orders with no gold go straight to the share layer.
					startShareLayer();
				}	
			}
		} else {
			// A non-zero givenType without a coupon map also falls back to the share layer, so
			// every path through this branch opens exactly one screen.
			if (null != mGasDoneInfo.getCouponMap()) {
				startGiftCoupon(mGasDoneInfo.getCouponMap());
			} else {
				startShareLayer();
			}
		}

	}

	/**
	 * 初始化Button
	 */
	private void initButton() {
		// 面板按钮
		mRedEnvelope = mGasDoneInfo.getRedEnvelope();
		// With no server button, the draw button is the default. shareType 2 shows the
		// red-envelope entry instead, and any other type keeps the draw button.
		if (null == mRedEnvelope) {
			// 没返回按钮，默认显示抽奖按钮
			mBtnDraw.setVisibility(View.VISIBLE);
		} else if (mRedEnvelope.getShareType() == 2) {
			mLlWantHb.setVisibility(View.VISIBLE);
		} else {
			mBtnDraw.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One LinearLayout per pager page, each holding up to two goods. SwitchTask reads its size as
	 * the page count for auto-advance.
	 */
	private List<LinearLayout> mConvenientlyBuyList;

	/**
	 * 初始化便利店商品，每页两个商品
	 */
	private void initConvenientlyBuy() {
		GoodsStation goodsStation = mGasDoneInfo.getConvenientToBuy();
		// With no group or an empty group, the divider and adapter are never set up, and
		// mConvenientlyBuyList stays null.
		if (goodsStation != null && goodsStation.getGroup() != null && goodsStation.getGroup().size() > 0) {
			mViewGoodsLine.setVisibility(View.VISIBLE);
			mConvenientlyBuyList = new ArrayList<>();
			int levelRows;
			// Page count is the ceiling of n/2: 4 goods give 4/2 = 2 pages, and 5 goods give 5/2+1
			// = 3 pages.
			if (goodsStation.getGroup().size()%2 == 0) {
				levelRows = goodsStation.getGroup().size() / 2;
            } else {
	            levelRows = goodsStation.getGroup().size() / 2 + 1;
            }
			LogUtil.i("dev_user", "page : " + levelRows);
			for (int i = 0; i < levelRows; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_conveniently_buy_parent, null);
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_parent);
				// Slot one takes the goods at index 2i. Slot two takes index 2i+1 and is made
				// visible only when that goods exists, so the last page of an odd-length list
				// holds one item.
				if (i * 2 < goodsStation.getGroup().size()) {
					LogUtil.i("dev_user", "i * 2 : " + i * 2);
					Goods goods = goodsStation.getGroup().get(i * 2);
					RelativeLayout rlOne = (RelativeLayout) view.findViewById(R.id.rl_goods_one);
					CommonImageView ivGoodsPic = (CommonImageView) view.findViewById(R.id.iv_goods_pic);
					setGoodsSingleImage(goods.getThumbnail(), ivGoodsPic);
					TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
					TextView tvSalePrice = (TextView) view.findViewById(R.id.tv_sale_price);
					TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
					TextView tvDiscount = (TextView) view.findViewById(R.id.tv_discount);

					tvGoodsName.setText(goods.getGoodname());
					tvSalePrice.setText("¥" + StringUtil.fromFenToYuan(goods.getSaleprice()));
					// A zero original price means there is no crossed-out price to show, so that
					// label is hidden.
					if (goods.getOriginalprice() == 0) {
						tvOriginalPrice.setVisibility(View.GONE);
					} else {
						tvOriginalPrice.setText("¥" + StringUtil.fromFenToYuan(goods.getOriginalprice()));
					}
					tvDiscount.setText(getString(R.string.goods_discount, goods.getDiscountamount()));
					// The slot view is tagged with the Goods it displays.
					rlOne.setTag(goods);
				}
				if (i * 2 + 1 < goodsStation.getGroup().size()) {
					LogUtil.i("dev_user", "i * 2 + 1 : " + i * 2 + "" + 1);
					Goods goodsTwo = goodsStation.getGroup().get(i * 2 + 1);
					RelativeLayout rlTwo = (RelativeLayout) view.findViewById(R.id.rl_goods_two);
					rlTwo.setVisibility(View.VISIBLE);
					CommonImageView ivGoodsPicTwo = (CommonImageView) view.findViewById(R.id.iv_goods_pic_two);
					setGoodsSingleImage(goodsTwo.getThumbnail(), ivGoodsPicTwo);
					TextView tvGoodsNameTwo = (TextView) view.findViewById(R.id.tv_goods_name_two);
					TextView tvSalePriceTwo = (TextView) view.findViewById(R.id.tv_sale_price_two);
					TextView tvOriginalPriceTwo = (TextView) view.findViewById(R.id.tv_original_price_two);
					TextView tvDiscountTwo = (TextView) view.findViewById(R.id.tv_discount_two);

					tvGoodsNameTwo.setText(goodsTwo.getGoodname());
					tvSalePriceTwo.setText("¥" + StringUtil.fromFenToYuan(goodsTwo.getSaleprice()));
					if (goodsTwo.getOriginalprice() == 0) {
						tvOriginalPriceTwo.setVisibility(View.GONE);
					} else {
						tvOriginalPriceTwo.setText("¥" + StringUtil.fromFenToYuan(goodsTwo.getOriginalprice()));
					}

					tvDiscountTwo.setText(getString(R.string.goods_discount, goodsTwo.getDiscountamount()));
					rlTwo.setTag(goodsTwo);
				}
				LogUtil.i("dev_user", "ll.getChildCount() : " + ll.getChildCount());
				mConvenientlyBuyList.add(ll);
			}
			LogUtil.i("dev_user", "mConvenientlyBuyList.size() : " + mConvenientlyBuyList.size());
			// Height depends on the total goods count, not on the page: for example, 3 goods give
			// 110dp on every page, and a single goods gives 55dp.
			mVpConvenientlyBuy.getLayoutParams().height = MobileUtil.dpToPx(goodsStation.getGroup().size() > 1 ? 110 : 55);
			mAdapter = new ConvenientlyBuyAdapter(this, mConvenientlyBuyList);
			// Goods taps come back through onSingleClick.
			mAdapter.setOnSingleClickListener(this);
			mVpConvenientlyBuy.setAdapter(mAdapter);
		}
	}

	/**
	 * 异步下载展示商品缩略图
	 */
	private void setGoodsSingleImage(String url, CommonImageView commonImage) {
		// Both the view and the request carry the URL as their tag. A usable bitmap returned at
		// once by startSmallImageTask is shown; any other result, or an empty URL, shows the
		// default goods image.
		commonImage.setTag(url);
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest imgRequst = new GetImageRequest();
			imgRequst.setGzip(false);
			imgRequst.setTag(url);
			imgRequst.setUrl(url);
			ImageResult ir = TaskManager.startSmallImageTask(imgRequst, commonImage);
			if (ir != null && ir.isResultOK() && ir.getRetBitmap() != null) {
				commonImage.setImageBitmap(ir.getRetBitmap());
			} else {
				commonImage.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		} else {
			commonImage.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		}

	}

	/**
	 * Written and read on the main thread, by mHandler and by onPageSelected.
	 */
	private int mCurrentItem;

	@Override
	public void onSingleClick(Goods goods) {
		// Opens the goods detail for the same station. An OK result from there also closes this
		// screen (see REQ_GOODS_BUY).
		startGoodsBuy(goods, mGasDoneInfo.getConvenientToBuy());
	}

	private void updateUserInfo() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (null != userInfo) {
			// Deducts the paid amount from the cached balance only when payId is "1" and bankId is
			// "0". An exception is logged and uploaded, and the record is still saved and the
			// change broadcast.
			long balance = userInfo.getBalance();
			try {
				if ("1".equals(mGasDoneInfo.getPayId()) &&"0".equals(mGasDoneInfo.getBankId())) {
					userInfo.setBalance(balance - mGasDoneInfo.getActualMoney());
				}
			}catch (Exception e){
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
			UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
			// Lets other screens listening for this action reload the user info.
			sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mLlBack) {
			quitActivity();
		} else if (v == mBtnShare) {
			// Tapping the title share records the event and sets the shared flag, which unlocks
			// the draw button below.
			StatService.onEvent(this, "event_gas_done_right_top_share",
					getString(R.string.done_order_success_event_share), 1);
			SpUpdate.setShared(true);
			ShareUtils.getInstance().showShare(this, 3, "", "", "", null);
		} else if (v == mBtnDraw) {
			// Drawing requires a prior share in this visit; otherwise a toast explains why nothing
			// happens.
			if (SpUpdate.isShared()) {
				StatService.onEvent(this, "event_gas_done_draw", getString(R.string.done_order_success_event_draw), 1);
				startDraw();
			} else {
				Toast.makeText(this, R.string.lottery_no_share_tips, Toast.LENGTH_SHORT).show();
			}
		} else if (v == mLlWantHb) {
			// The red-envelope share uses type 19 with content, URL and logo supplied by the
			// server button.
			ShareUtils.getInstance().setData(mRedEnvelope.getShareWhere());
			ShareUtils.getInstance().showShare(this, 19, mRedEnvelope.getShareContent(),
					mRedEnvelope.getShareUrl(), mRedEnvelope.getShareLogo(), null);
		}
	}

	/**
	 * 发起金贝有礼界面
	 * 
	 * @param share_type
	 * @param gift_gold
	 * @param request_code
	 */
	private void startGiveGold(int share_type, long gift_gold, int request_code) {
		Intent intent = new Intent(this, ActivityGiveGold.class);
		intent.putExtra("gift_content", getString(R.string.gift_box_gas_tips, gift_gold));
		intent.putExtra("share_type", share_type);
		startActivityForResult(intent, request_code);
	}

	private void startGiftCoupon(Coupon coupon) {
		Intent intent = new Intent(this, ActivityGiftCoupon.class);
		intent.putExtra("content", coupon);
		startActivityForResult(intent, REQ_GIFT_COUPON);
	}

	/**
	 * 启动分享面板
	 */
	private void startShareLayer() {
		// Passes the station share content plus the order identifiers for the share layer to use.
		Intent intent = new Intent(this, ActivityShareLayer.class);
		intent.putExtra("content", mGasDoneInfo.getStaionShare());
		intent.putExtra("flag", mGasDoneInfo.getCallTag());
		intent.putExtra("Id", mGasDoneInfo.getMemberId());
		intent.putExtra("station_id", mGasDoneInfo.getStationId());
		intent.putExtra("tradeNo", mGasDoneInfo.getTradeNo());
		startActivityForResult(intent, REQ_SHARE_LAYER);
	}

	private void startGoodsBuy(Goods goods, GoodsStation station) {
		Intent intent = new Intent(this, NotOilNotBuyGoodsDetail.class);
		intent.putExtra("goods_details", goods);
		intent.putExtra("station_details", station);
		// Source value 1 is passed to the goods detail screen as goods_buy_source.
		intent.putExtra("goods_buy_source", 1);
		startActivityForResult(intent, REQ_GOODS_BUY);
	}

	@Override
	public void onClickHyperLink() {
		// The hyperlink opens the draw directly, without the shared-flag check used by mBtnDraw.
		startDraw();
	}

	private void startDraw() {
		LotteryViewInfo info = new LotteryViewInfo();
		info.setTitle(getString(R.string.lottery_gas_title));
		info.setLotteryTips(getString(R.string.lottery_gas_tips));
		// Type 1 with the gas title and tips configures the draw screen for this order.
		info.setType(1);
		Intent intent = new Intent(this, ActivityDraw.class);
		intent.putExtra("draw_view_info", info);
		startActivityForResult(intent, REQ_DRAW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For any non-cancel result, a share opens if the gift screen asked for one. A cancel
		// instead chains to the activity gold gift when activityugold is positive.
		case REQ_GIFT_BOX:
			if (resultCode != RESULT_CANCELED) {
				if ("gift_return_share".equals(data.getStringExtra("gift_return_type"))) {
					StatService.onEvent(this, "event_gas_ok_first_share",
							getString(R.string.done_order_success_event_first), 1);
					// 用户点击分享，发送分享事件
					ShareUtils.getInstance().showShare(this, 4, "", "", "", null);
				}
			} else {
				if (mGasDoneInfo.getActivityugold() > 0) {
					startGiveGold(6, mGasDoneInfo.getActivityugold(), REQ_GIFT_BOX_ACTIVITY);
				}
			}
			break;

		case REQ_GIFT_BOX_ACTIVITY:
			if (resultCode == RESULT_OK) {
				if ("gift_return_share".equals(data.getStringExtra("gift_return_type"))) {
					StatService.onEvent(this, "event_gas_ok_gift_share",
							getString(R.string.done_order_success_event_gift), 1);
					// 用户点击分享，发送分享事件
					ShareUtils.getInstance().showShare(this, 6, "", "", "", null);
				}
			}
			break;

		// Whatever the result, the draw button is hidden once SpUpdate.isLottery() reports false.
		case REQ_DRAW:
			if (!SpUpdate.isLottery()) {
				// 参与过抽奖，隐藏抽奖按钮
				mBtnDraw.setVisibility(View.GONE);
			}
			break;

		case REQ_SHARE_LAYER:
			// Closing the share layer with a cancel chains to the activity gold gift, when there
			// is any.
			if (resultCode == RESULT_CANCELED) {
				if (mGasDoneInfo.getActivityugold() > 0) {
					startGiveGold(6, mGasDoneInfo.getActivityugold(), REQ_GIFT_BOX_ACTIVITY);
				}
			}
			break;

		// Handled the same way as REQ_GIFT_BOX: share on request, or chain to the activity gold
		// gift on cancel.
		case REQ_GOLD_GIFT_BOX:
			if (resultCode != RESULT_CANCELED) {
				if ("gift_return_share".equals(data.getStringExtra("gift_return_type"))) {
					StatService.onEvent(this, "event_gas_ok_first_share",
							getString(R.string.done_order_success_event_first), 1);
					// 用户点击分享，发送分享事件
					ShareUtils.getInstance().showShare(this, 4, "", "", "", null);
				}
			} else {
				if (mGasDoneInfo.getActivityugold() > 0) {
					startGiveGold(6, mGasDoneInfo.getActivityugold(), REQ_GIFT_BOX_ACTIVITY);
				}
			}
			break;
		case REQ_GOODS_BUY:
			// A completed purchase passes its result data up and closes this screen as well.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		case REQ_GIFT_COUPON:
			 // The coupon screen triggers a share only on RESULT_OK with the share return type.
			 if (RESULT_OK == resultCode) {
				if ("gift_return_share".equals(data.getStringExtra("gift_return_type"))) {
					// 用户点击分享，发送分享事件
					ShareUtils.getInstance().showShare(this, 4, "", "", "", null);
				}
			}
			break;
		}
	}

	/**
	 * Created on the main thread, so page changes happen on the UI thread. arg1 carries the page
	 * count, so with 3 pages the item cycles 0, 1, 2, 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mCurrentItem = (mCurrentItem + 1) % msg.arg1;
			mVpConvenientlyBuy.setCurrentItem(mCurrentItem);
		}
	};

	private ScheduledExecutorService mTimer;

	@Override
	protected void onPause() {
		// A shut-down executor cannot be reused, so onResume always creates a new one.
		mTimer.shutdown();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTimer = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes 3 seconds after resume, and each later one 3 seconds after the
		// previous run finishes.
		mTimer.scheduleWithFixedDelay(new SwitchTask(), 3, 3, TimeUnit.SECONDS);
	}

	/**
	 * 定时切换便利店商品页
	 */
	private class SwitchTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread, so it only posts a message, passing the current page
			// count as arg1.
			mHandler.obtainMessage(0, mConvenientlyBuyList.size(), 0).sendToTarget();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the auto-advance base in step with manual swipes, so the next timed switch follows
		// the page the user chose.
		mCurrentItem = position;
	}

	private void quitActivity() {
		// Clears the shared flag so a later visit starts locked again, then reports OK to the
		// caller.
		SpUpdate.setShared(false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same exit path as the title back icon.
		quitActivity();
	}

	private ConvenientlyBuyAdapter mAdapter;

}
