/*
 * Shows the details of one bought goods order and lets the user move it through delivery. initView
 * reads the order id, and findWidget binds the views and then calls initLocation, which reads the
 * last location and calls alreadyBoughtGoods to request the details. onHttpRecvOK stores the reply
 * in mAlrendyBoughtGoods, and setData fills the views and hides rows according to the delivery
 * status. Tapping the broadcast button either opens quitWarn, whose OK button calls shipmentGoods,
 * or calls confirmAGoodsReceipt. A successful shipment or receipt updates the views at once and
 * requests the details again.
 */
package com.welleren.app.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.AlreadyBoughtGoods;
import com.welleren.app.model.pojo.GoodsMemo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 未发货
 */
public class NotOilWaitSendGoods extends BaseActivity {

	/**
	 * Goods thumbnail filled by setGoodsSingleImage, which falls back to the default goods image
	 * when there is no thumbnail or no bitmap.
	 */
	private CommonImageView mIvGoodsLogo;
	/**
	 * 加油站图片
	 */
	private CommonImageView mIvStationLogo;

	/**
	 * Title bar centre text, rewritten to the order status by setData and after a successful
	 * shipment or receipt.
	 */
	private TextView mTitleName;

	/**
	 * Action button: while the delivery status is 0 it opens quitWarn, otherwise it confirms
	 * receipt; it is hidden for statuses 2 and 3 and after a confirmed receipt.
	 */
	private TextView mTvBroadcast;

	/**
	 * 加载中
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * 返回
	 */
	private ImageView mBtnBack;

	/**
	 * Content container that changeLoadingView swaps with the loading view.
	 */
	private LinearLayout mLlAllContent;

	private LoadingView mLoadingView;

	/**
	 * 订单编号
	 */
	private TextView mTvBillNo;

	/**
	 * 商品名称
	 */
	private TextView mTvGoodsName;

	/**
	 * 退款时间
	 */
	private LinearLayout mLlRefundTime;

	/**
	 * 付款时间
	 */
	private TextView mTvPayTime;

	/**
	 * 发货时间
	 */
	private LinearLayout mLlSendTime;

	/**
	 * 收货时间
	 */
	private LinearLayout mLlReceiveTime;

	private TextView mTvReceiveTime;
	/**
	 * 商品状态
	 */
	private TextView mTvGoodsStatus;

	/**
	 * 商品数量
	 */
	private TextView mTvGoodsNo;

	/**
	 * 订单总额
	 */
	private TextView mTvTotalPrice;
	/**
	 * 商品名称
	 */
	private TextView mTvGoodsNameDetail;
	/**
	 * 实付价
	 */
	private TextView mTvInfactPrice;

	/**
	 * 默认价
	 */
	private TextView mTvDefaultPrice;

	/**
	 * 加油站优惠
	 */
	private TextView mTvStationSale;

	/**
	 * 车到补贴
	 */
	private TextView mTvCdSale;

	/**
	 * 加油站名称
	 */
	private TextView mTvStationName;

	/**
	 * 加油站地址
	 */
	private TextView mTvStationAddress;

	/**
	 * 距离
	 */
	private TextView mTvDistance;

	/**
	 * 取货方式
	 */
	private TextView mTvGetGoodsWay;

	/**
	 * Latest order details reply; it is null until the first reply and is replaced by every later
	 * one, and setData, onClickEvent and quitWarn read it.
	 */
	private AlreadyBoughtGoods mAlrendyBoughtGoods;

	/**
	 * Member id, read again from the local user record before each request.
	 */
	private String mMemberId;

	/**
	 * Order id from the "memberbuygoodsid" extra, sent with every request this page makes.
	 */
	private String mMemberBuyGoodsId;

	/**
	 * Stays 0 when no location was known at startup; it is sent as text with the details request.
	 */
	private double mLongitude;

	private double mLatitude;
	
	/**
	 * Warning text, shown after a successful shipment and hidden for statuses 0, 2 and 3 and after
	 * receipt.
	 */
	private TextView mTvWarn48h;
	
	private TextView mTvRefundTime;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.not_oil_wait_send_goods);
	}

	@Override
	public void initView() {
		// Read before findWidget, because findWidget ends by sending the details request that
		// carries this id.
		mMemberBuyGoodsId = getIntent().getStringExtra("memberbuygoodsid");
		findWidget();
		mTvBroadcast.setOnClickListener(this);
	}

	/**
	 * Binds every view before initLocation runs, since the details reply calls setData, which uses
	 * these fields.
	 */
	private void findWidget() {
		mLoadingDialog = new LoadingDialog(NotOilWaitSendGoods.this);
		mTvWarn48h = (TextView) findViewById(R.id.tv_warn_48h);
		mTvBroadcast = (TextView) findViewById(R.id.tv_broadcast);
		mTvBillNo = (TextView) findViewById(R.id.tv_bill_no);
		// 退款时间
		mLlRefundTime = (LinearLayout) findViewById(R.id.ll_refund_time);
		// 发货时间
		mLlSendTime = (LinearLayout) findViewById(R.id.ll_send_time);
		// 收货时间
		mLlReceiveTime = (LinearLayout) findViewById(R.id.ll_receiver_time);
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		// 退款时间值
		mTvRefundTime = (TextView) findViewById(R.id.tv_refund_time);
		mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
		mTvSendTime = (TextView) findViewById(R.id.tv_send_time);
		mTvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);
		// 商品状态
		mTvGoodsStatus = (TextView) findViewById(R.id.tv_goods_status);
		mTvGoodsNo = (TextView) findViewById(R.id.tv_goods_no);
		mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		// 商品名称
		mTvGoodsNameDetail = (TextView) findViewById(R.id.tv_goods_name_detail);
		// 实付价
		mTvInfactPrice = (TextView) findViewById(R.id.tv_infact_price);
		// 默认价
		mTvDefaultPrice = (TextView) findViewById(R.id.tv_default_price);
		// 加油站优惠
		mTvStationSale = (TextView) findViewById(R.id.tv_station_sale);
		mTvCdSale = (TextView) findViewById(R.id.tv_cd_sale);
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);
		mTvStationAddress = (TextView) findViewById(R.id.tv_station_address);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mTvGetGoodsWay = (TextView) findViewById(R.id.tv_get_goods_way);
		mIvGoodsLogo = (CommonImageView) findViewById(R.id.iv_goods_logo);
		mIvStationLogo = (CommonImageView) findViewById(R.id.iv_station_logo);
		mTitleName = (TextView) findViewById(R.id.title_center_tv);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mBtnBack.setOnClickListener(NotOilWaitSendGoods.this);
		initTitleBar();
		// Also starts the details request.
		initLocation();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "订单状态");
	}

	/**
	 * Send time value, or the ready-sending text when the reply has no send time.
	 */
	private TextView mTvSendTime;

	/**
	 * 设置页面数据
	 */
	private void setData() {
		// Needs mAlrendyBoughtGoods to be set; it is called only from the successful details
		// reply.
		mTvBillNo.setText(mAlrendyBoughtGoods.getSerialcode());
		mTvGoodsName.setText(mAlrendyBoughtGoods.getGoodname());
		mTvPayTime.setText(mAlrendyBoughtGoods.getPaytime());
		String sendTime = mAlrendyBoughtGoods.getSendtime();
		if (!TextUtils.isEmpty(sendTime)) {
			mTvSendTime.setText(sendTime);
		} else {
			mTvSendTime.setText(getString(R.string.ready_sending));
		}
		mTvReceiveTime.setText(mAlrendyBoughtGoods.getCollecttime());
		mTvRefundTime.setText(mAlrendyBoughtGoods.getRefundtime());
		// Appending "" turns the count into text; passing a bare int to setText would be read as a
		// string resource id.
		mTvGoodsNo.setText(mAlrendyBoughtGoods.getBuyAmount() + "");
		// The price arrives in fen and is shown in yuan with the 元 suffix.
		mTvTotalPrice.setText(StringUtil.fromFenToYuan(mAlrendyBoughtGoods
				.getPrice()) + "元");
		mTvGoodsNameDetail.setText(mAlrendyBoughtGoods.getGoodname());
		// 实付价
		mTvInfactPrice.setText(getString(R.string.rmb_change,
				StringUtil.fromFenToYuan(mAlrendyBoughtGoods.getSalePrice())));
		// An original price of 0 hides the default-price view, although its text is still set
		// below.
		if (mAlrendyBoughtGoods.getOriginalPrice() == 0) {
			mTvDefaultPrice.setVisibility(View.GONE);
		}
		// 默认价
		mTvDefaultPrice.setText(getString(R.string.rmb_change, StringUtil
				.fromFenToYuan(mAlrendyBoughtGoods.getOriginalPrice())));
		GoodsMemo memo = mAlrendyBoughtGoods.getMemo();
		// Without a memo, the discount and pickup views keep their layout text.
		if (memo != null) {
			String privilege = memo.getPrivilege();
			if (!TextUtils.isEmpty(privilege)) {
				// The privilege text holds the station discount and the subsidy separated by a
				// comma, for example "a,b" fills both views; text without a comma fills only the
				// station discount.
				String[] discount = privilege.split(",");
				// 加油站优惠
				mTvStationSale.setText(discount[0]);
				// 车到补贴
				if (discount.length > 1) {
					mTvCdSale.setText(discount[1]);
				}
			}
			// 取货方式
			mTvGetGoodsWay.setText(memo.getSite());
		}
		mTvStationName.setText(mAlrendyBoughtGoods.getStationname());
		mTvStationAddress.setText(mAlrendyBoughtGoods.getGasstationaddress());
		mTvDistance.setText(StringUtil.mToKm(mAlrendyBoughtGoods.getDistance()));
		// Each status hides the rows that do not apply. Statuses 1 and 4 are handled alike, and
		// any other value leaves the rows and titles as they are.
		switch (mAlrendyBoughtGoods.getDeliverstatus()) {
		case 0:
			// 没有发货
			// 隐藏发货时间
			mLlSendTime.setVisibility(View.GONE);
			mLlReceiveTime.setVisibility(View.GONE);
			mLlRefundTime.setVisibility(View.GONE);
			mTvWarn48h.setVisibility(View.GONE);
			mTvGoodsStatus.setText(getString(R.string.wait_send_goods));
			mTitleName.setText(getString(R.string.wait_send_goods));
			break;
		case 1:
		case 4:
			// 已发货
			mTitleName.setText(getString(R.string.wait_receive_goods));
			// Relabels the button, whose click now confirms receipt.
			mTvBroadcast.setText(getString(R.string.ok_goods_are_in_car));
			mLlReceiveTime.setVisibility(View.GONE);
			mLlRefundTime.setVisibility(View.GONE);
			mTvGoodsStatus.setText(getString(R.string.wait_receive_goods));
			break;
		case 2:
			// 已完成收货
			mTvBroadcast.setVisibility(View.GONE);
			mLlRefundTime.setVisibility(View.GONE);
			mTvWarn48h.setVisibility(View.GONE);
			mTvGoodsStatus.setText(getString(R.string.received_goods));
			mTitleName.setText(getString(R.string.received_goods));
			break;
		case 3:
			// 已退款
			mLlSendTime.setVisibility(View.GONE);
			mTvWarn48h.setVisibility(View.GONE);
			mTvBroadcast.setVisibility(View.GONE);
			mLlReceiveTime.setVisibility(View.GONE);
			mTitleName.setText(getString(R.string.backed_money));
			mTvGoodsStatus.setText(getString(R.string.backed_money));
			break;

		default:
			break;
		}
		// 图片
		setSingleImage(mAlrendyBoughtGoods, mIvStationLogo);
		setGoodsSingleImage(mAlrendyBoughtGoods, mIvGoodsLogo);
	}

	/**
	 * 发货
	 */
	public void shipmentGoods(String memberBuyGoodsId) {
		// Without a stored user nothing is sent and no dialog is shown; the reply is handled under
		// SHIPMENT_GOODS in onHttpRecvOK.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			showLoading();
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().shipmentGoods(
					mMemberId, memberBuyGoodsId), NotOilWaitSendGoods.this);
		}
	}

	/**
	 * 确认收货
	 * 
	 * @param memberBuyGoodsId
	 */
	public void confirmAGoodsReceipt(String memberBuyGoodsId) {
		// Unlike shipmentGoods this shows no loading dialog; the reply is handled under
		// CONFIRM_A_GOODS_RECEIPT.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			mMemberId = userInfo.getMemberid();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
					.confirmAGoodsReceipt(mMemberId, memberBuyGoodsId), NotOilWaitSendGoods.this);
		}
	}

	/**
	 * 获取商品详情
	 */
	public void alreadyBoughtGoods() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			// Puts the page in loading state 3 before sending; the reply switches it to state 0, 1
			// or 2.
			changeLoadingView(3, mLlAllContent, mLoadingView);
			mMemberId = userInfo.getMemberid();
			// The coordinates are sent as strings, for example "0.0" for both when no location was
			// available.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
					.alreadyBoughtGoods(mMemberId, mLongitude + "",
							mLatitude + "", mMemberBuyGoodsId), NotOilWaitSendGoods.this);
		}
	}

	/**
	 * 获取位置
	 */
	private void initLocation() {
		// If no location is available the coordinates keep their earlier values, which are 0 on
		// first use.
		AMapLocation location = LocationManageUtil.getInstance().getLocation();
		if (location != null) {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
		}
		// Details are requested whether or not a location was found.
		alreadyBoughtGoods();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.tv_broadcast:
			// Relies on the details already being loaded; status 0 asks for confirmation before
			// shipping.
			if (mAlrendyBoughtGoods.getDeliverstatus() == 0) {
				quitWarn();
			} else {
				confirmAGoodsReceipt(mMemberBuyGoodsId);
			}
			break;
		}
	}

	private void showLoading() {
		// Skips showing when the dialog is already open, so repeated calls do not stack dialogs.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	/**
	 * 加油站图片
	 * 
	 * @param bean
	 * @param iv
	 */
	private void setSingleImage(AlreadyBoughtGoods bean, CommonImageView iv) {
		// The view tag and the request tag both carry the logo URL.
		iv.setTag(bean.getStationlogo());
		String url = bean.getStationlogo();
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest httpData = new GetImageRequest();
			httpData.setGzip(false);
			httpData.setTag(bean.getStationlogo());
			httpData.setUrl(url);
			// A result with a bitmap is shown at once; otherwise the default station image is set.
			ImageResult result = TaskManager.startSmallImageTask(httpData, iv);
			if (result != null && result.isResultOK()
					&& result.getRetBitmap() != null) {
				iv.setImageBitmap(result.getRetBitmap());
			} else {
				iv.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
			}
		} else {
			iv.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
		}
	}

	/**
	 * 加载商品的图片
	 * 
	 * @param data
	 * @param iv
	 */
	private void setGoodsSingleImage(AlreadyBoughtGoods data, CommonImageView iv) {
		// Unlike the station logo, the view tag is cleared and the request is tagged with the
		// station goods id.
		iv.setTag("");
		String thumbnail = data.getThumbnail();
		if (!TextUtils.isEmpty(thumbnail)) {
			GetImageRequest httpData = new GetImageRequest();
			httpData.setGzip(false);
			httpData.setTag(data.getStationgoodsid());
			httpData.setUrl(thumbnail);
			ImageResult result = TaskManager.startSmallImageTask(httpData, iv);
			if (result != null && result.isResultOK()
					&& result.getRetBitmap() != null) {
				iv.setImageBitmap(result.getRetBitmap());
			} else {
				iv.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		} else {
			iv.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		}
	}

	/**
	 * Asks, naming the station, whether the user is there; OK closes the dialog and requests
	 * shipment, and cancel only closes it.
	 */
	private void quitWarn() {
		final AlertDialog dlg = new AlertDialog(NotOilWaitSendGoods.this);
		dlg.setMessage(getString(R.string.void_your_money,
				mAlrendyBoughtGoods.getStationname()));
		dlg.setOkBtn(getResources().getString(R.string.im_here),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.closeDlg();
						shipmentGoods(mMemberBuyGoodsId);
					}
				});
		dlg.setCancelBtn(getResources().getString(R.string.im_not_here),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.closeDlg();
					}
				});
		dlg.show();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object requestParams, Object retData) {
		if (tag == HttpTagDispatch.HttpTag.SHIPMENT_GOODS) {
			dismissLoading();
			ResponseRet shipmentGoods = (ResponseRet) retData;
			if (shipmentGoods != null) {
				// 100 is the only message code treated as success here; any other code shows the
				// server message.
				if (shipmentGoods.getMsgcode() == 100) {
					// Reloads the details and meanwhile updates the visible rows and titles so the
					// page reflects shipment at once.
					alreadyBoughtGoods();
					mLlSendTime.setVisibility(View.VISIBLE);
					mTvWarn48h.setVisibility(View.VISIBLE);
					// 状态改为已发货
					mAlrendyBoughtGoods.setDeliverstatus(1);
					mTitleName.setText(getString(R.string.wait_receive_goods));
					// 商品状态变为已发货
					mTvGoodsStatus.setText(getString(R.string.wait_receive_goods));
					TipsToast.getInstance().showTipsSuccess(getString(R.string.ok_please_get_goods_in_48h));
					mTvBroadcast.setText(getResources().getString(R.string.ok_goods_are_in_car));
				} else {
					TipsToast.getInstance().showTipsError(shipmentGoods.getMsg());
				}
			}
		} else if (tag == HttpTagDispatch.HttpTag.CONFIRM_A_GOODS_RECEIPT) {
			dismissLoading();
			ResponseRet confirmAGoodsReceipt = (ResponseRet) retData;
			if (confirmAGoodsReceipt != null) {
				if (confirmAGoodsReceipt.getMsgcode() == 100) {
					// Reloads the details and meanwhile shows both time rows and hides the warning
					// and the action button.
					alreadyBoughtGoods();
					mLlReceiveTime.setVisibility(View.VISIBLE);
					mLlSendTime.setVisibility(View.VISIBLE);
					mTvWarn48h.setVisibility(View.GONE);
					mTvBroadcast.setVisibility(View.GONE);
					mTitleName.setText(getString(R.string.received_goods));
					mTvGoodsStatus.setText(getString(R.string.received_goods));
				} else {
					TipsToast.getInstance().showTipsError(confirmAGoodsReceipt.getMsg());
				}
			}
		} else if (tag == HttpTagDispatch.HttpTag.ALREADY_BOUGHT_GOODS) {
			// Stored before it is checked, so a failed reply replaces any earlier details.
			mAlrendyBoughtGoods = (AlreadyBoughtGoods) retData;
			if (mAlrendyBoughtGoods != null) {
				if (mAlrendyBoughtGoods.getMsgcode() == 100) {
					// Only a successful reply fills the page.
					changeLoadingView(0, mLlAllContent, mLoadingView);
					if (mAlrendyBoughtGoods != null) {
						setData();
					}
				} else {
					TipsToast.getInstance().showTipsError(
							mAlrendyBoughtGoods.getMsg());
					changeLoadingView(1, mLlAllContent, mLoadingView);
				}
			}
		}
		// The base class also receives every reply, whatever the tag.
		super.onHttpRecvOK(tag, requestParams, retData);
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errno, String strMsg) {
		// Only a failed details load switches the page to loading-view state 2; a failed shipment
		// or confirm-receipt keeps the page and shows the error.
		dismissLoading();
		if (tag == HttpTagDispatch.HttpTag.ALREADY_BOUGHT_GOODS) {
			changeLoadingView(2, mLlAllContent, mLoadingView);
		} else {
			TipsToast.getInstance().showTipsError(strMsg);
		}
		super.onHttpRecvError(tag, errno, strMsg);
	}

}
