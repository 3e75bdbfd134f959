/*
 * Runs the checkout screen for a single non-fuel item bought by the logged-in member. It first
 * requests payment setup data (pay ways, bank cards, member cars) and, only once that succeeds,
 * fills the goods, plate, pay-way and amount views from that data and the goods passed in the
 * intent. Quantity buttons recompute the amount, and choosing a pay way, card or car goes through
 * child activities whose results rewrite the shared fields mCurrPayWay, mCurrBankCard and
 * mCurrMemberCar. Commit validates the inputs into a GasData pre-order, asks for confirmation and
 * sends the buy request. The response then routes to Alipay, WeChat Pay, the JD page or straight
 * to the success screen, whose OK result closes this screen too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.alipay.AliPayV2;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.DefaultICarInfo;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.model.pojo.GasDoneInfo;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsOrder;
import com.welleren.app.model.pojo.GoodsProperty;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.model.pojo.PayGoodsInit;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.GoodsPropertyView;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.wxapi.WXPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类名：非油支付页面
 */
public class NotOilPay extends BaseActivity implements OnPayCallBack{
	private static final String TAG = "NotOilPay";
	
	private ImageView mTvBack;
	
	private CommonImageView mIvGoods;
	
	private TextView mTvGoodsName;
	
	private TextView mTvInfactPrice;
	
	private TextView mTvDefaultPrice;
	
	private TextView mTvBuyNum;
	
	private TextView mTvMinus;
	
	private TextView mTvSelectBuyNum;
	
	private TextView mTvPlus;
	
	private LinearLayout mLlAllContent;
	
	private LinearLayout mLlProperty;
	
	private TextView mTvMoney;
	
	private TextView mTvDiscount;
	
	private TextView mTvPayMsg;
	
	private TextView mTvPayWay;
	
	private TextView mTvBank;
	
	private RelativeLayout mRlPayWay;
	
	private HyperLinkTextView mTvPayPwdTips;
	
	private RelativeLayout mRlLicensePlate;
	
	private LinearLayout mLlPayPwd;
	
	private TextView mTvLicensePlate;
	
	private EditTextView mEtLicensePlate;
	
	private EditText mEtPayPwd;
	
	private RelativeLayout mRlPayMoney;
	
	private Button mBtnCommit;

	/**
	 * Goods passed in the intent under "goods_details"; quantity limits, prices, properties and
	 * the order summary are all read from it.
	 */
	private Goods mGoodsData;
	
	private PayGoodsInit mPayInit;
	
	/**
	 * Order returned by the buy request; the payment hand-offs and the success summary read the
	 * amount, trade numbers and pay info from it.
	 */
	private GoodsOrder mPayOrder;
	
	/**
	 * Pre-order rebuilt by each successful savePreOrder call; commitOrder sends it and
	 * startDoneOrder reads its buy source.
	 */
	private GasData mPreOrder;
	
	private UserInfo mLoginInfo;
	
	/**
	 * Amount due in yuan, recomputed by initMoneyData as unit price times mBuyNum and compared
	 * against getBalance for the balance checks.
	 */
	private double mCurrPayMoney;
	
	/**
	 * Index into mPayWayConfig of the chosen pay way; it starts at 0 and is replaced by the
	 * pay-way list result.
	 */
	private int mCurrPayIndex;
	
	private KVConfig mCurrPayWay;
	
	private List<KVConfig> mPayWayConfig;
	
	/**
	 * Member cars from the setup data, plus one appended "other vehicle" entry that always sits at
	 * the last index.
	 */
	private List<DefaultICarInfo> mCarS;
	
	private boolean mHasCar;
	
	/**
	 * True only while the last, synthetic entry of mCarS is selected, meaning the plate is typed
	 * in rather than picked.
	 */
	private boolean mIsOtherCar;
	
	private DefaultICarInfo mCurrMemberCar;
	
	private int mCurrCarIndex;
	
	/**
	 * Payment accounts from the setup data; code throughout treats entry 0 as the balance account
	 * and any entries from index 1 on as bank cards.
	 */
	private List<BankCard> mPaymentConfig;
	
	/**
	 * Card paired with pay way "1"; a null card or id "0" means paying from the balance.
	 */
	private BankCard mCurrBankCard;
	
	/**
	 * Province abbreviation from the last location, used to prefill the plate field; it stays null
	 * when no location or province is known.
	 */
	private String mProvinceShort;
	
	/**
	 * Purchase quantity, kept between 1 and the goods' once-amount, where a once-amount of 0 means
	 * no upper limit.
	 */
	private int mBuyNum = 1;
	
	private LoadingView mLoadingView;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * Property views in the order they were added, read back when building the comma-joined
	 * property string.
	 */
	private List<GoodsPropertyView> mPropertyList;

	/**
	 * Discount for the whole quantity, in the same unit as the goods' discount amount, recomputed
	 * with the quantity.
	 */
	private int mDiscountAmount;
	/**
	 * 请求支付的列表
	 */
	private static final int REQ_PAY_LIST = 201;

	/**
	 * 请求车牌的列表
	 */
	private static final int REQ_CAR_LIST = 202;
	/**
	 * 支付完成后的订单信息
	 */
	private static final int REQ_DONE_ORDER = 203;
	
	/**
	 * 请求支付方式的列表
	 */
	private static final int REQ_PAYMENT_LIST = 204;
	
	/**
	 * 请求添加银行卡
	 */
	private static final int REQ_ADD_NEW_CARD = 205;
	
	/**
	 * 京东支付
	 */
	private static final int REQ_JD_PAY = 206;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.not_oil_pay);
	}

	@Override
	public void initView() {
		mTvBack = (ImageView) findViewById(R.id.title_left_iv);
		
		mIvGoods = (CommonImageView) findViewById(R.id.iv_goods_logo);
		
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		
		mTvInfactPrice = (TextView) findViewById(R.id.tv_infact_price);
		
		mTvDefaultPrice = (TextView) findViewById(R.id.tv_default_price);
		
		mTvBuyNum = (TextView) findViewById(R.id.tv_buy_num);
		
		mTvMinus = (TextView) findViewById(R.id.tv_minus);
		
		mTvSelectBuyNum = (TextView) findViewById(R.id.tv_select_buy_num);
		
		mTvPlus = (TextView) findViewById(R.id.tv_plus);
		
		mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
		
		mLlProperty = (LinearLayout) findViewById(R.id.ll_property);
		
		mTvMoney = (TextView) findViewById(R.id.tv_infact_pay);
		
		mTvDiscount = (TextView) findViewById(R.id.tv_discount);
		
		mTvPayMsg = (TextView) findViewById(R.id.tv_pay_msg);
		
		mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
		
		mTvBank = (TextView) findViewById(R.id.tv_bank);
		
		mRlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_method);
		
		mTvPayPwdTips = (HyperLinkTextView) findViewById(R.id.tv_pay_pwd_tips);
		
		mRlLicensePlate = (RelativeLayout) findViewById(R.id.rl_license_plate);
		
		mLlPayPwd = (LinearLayout) findViewById(R.id.ll_pay_password);
		
		mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
		
		mEtLicensePlate = (EditTextView) findViewById(R.id.et_license_plate);
		
		mEtPayPwd = (EditText) findViewById(R.id.et_password);
		
		mRlPayMoney = (RelativeLayout) findViewById(R.id.rl_pay_money);
		
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		
		mLoadingDialog = new LoadingDialog(this);
		
		initTitleBar();
		initListener();
		
		// Nothing but the setup request happens here; the rest of the screen is filled in initData
		// when the GOODS_INIT_PAY response succeeds.
		reqGoodsInitPay();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "非油支付");
	}
	
	/**
	 * Clicks from these views all arrive in onClickEvent, which tells them apart by comparing the
	 * view.
	 */
	private void initListener(){
		mTvBack.setOnClickListener(this);
		mTvMinus.setOnClickListener(this);
		mTvPlus.setOnClickListener(this);
		mRlPayWay.setOnClickListener(this);
		mRlLicensePlate.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		
		mEtLicensePlate.setInputDoneLinstener(new EditTextView.InputDoneLinstener() {
			
			@Override
			public void onInputDone() {
				// Fires when plate entry is finished, so the typed plate is normalized and, for
				// members with cars, copied into the text view.
				checkInputData();
			}
		});
	}
	private void showLoading(){
		// Skips showing again while the dialog is already up, so repeated requests don't stack
		// dialogs.
		if(mLoadingDialog !=null && !mLoadingDialog.isShowing()){
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissLoading(){
		if(mLoadingDialog !=null){
			mLoadingDialog.closeDlg();
		}
	}
	
	/**
	 * Order matters: goods data must exist before the amounts are computed, and initPayWayData
	 * must set mCurrPayWay before initMoneyData calls changePayPwdView. Every step except the
	 * goods one reads mLoginInfo or mPayInit.
	 */
	private void initData() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		
		initGoodsData();
		
		// 车牌
		initProvinceShort();
		
		// 车辆信息和默认车
		initCars();
		
		// 更改支付方式
		initPayWayData();
		
		// 支付密码提示
		initPayPwdTips();
		
		// 初始化实际支付金额和优惠信息
		initMoneyData();
	}

	private void initGoodsData(){
		mGoodsData = (Goods) getIntent().getSerializableExtra("goods_details");
		if(mGoodsData ==null){
			return;
		}
		initTypeImage(mGoodsData.getStationgoodsid(),mGoodsData.getThumbnail());
		mTvGoodsName.setText(mGoodsData.getGoodname());
		mTvInfactPrice.setText("¥"+StringUtil.fromFenToYuan(mGoodsData.getSaleprice()));
		// Shows the original price only when it is non-zero; the text is still set either way.
		if(mGoodsData.getOriginalprice() ==0l){
			mTvDefaultPrice.setVisibility(View.GONE);
		}
		mTvDefaultPrice.setText("¥"+StringUtil.fromFenToYuan(mGoodsData.getOriginalprice()));
		
		// changeNumText also recolors the plus and minus buttons, which needs the once-amount from
		// mGoodsData.
		changeNumText();
		initProperty();
	}
	
	private void initProperty(){
		if(mGoodsData.getGoodspropertylist() ==null || mGoodsData.getGoodspropertylist().size() <=0){
			return;
		}
		mPropertyList = new ArrayList<GoodsPropertyView>();
		GoodsPropertyView propertyView = null;
		// A null entry ends the loop, so entries after it get no view.
		for(GoodsProperty property:mGoodsData.getGoodspropertylist()){
			if(property ==null){
				return;
			}
			propertyView = new GoodsPropertyView(NotOilPay.this);
			propertyView.refresh(property);
			mLlProperty.addView(propertyView);
			mPropertyList.add(propertyView);
		}
	}
	/**
	 * Writes the quantity in two places, as "x3" in the summary and as "3" between the buttons.
	 */
	private void changeNumText(){
		mTvBuyNum.setText("x"+mBuyNum);
		mTvSelectBuyNum.setText(""+mBuyNum);
		
		changeNumBackground();
	}
	
	private void changeNumBackground(){
		// Plus looks disabled once the quantity reaches a non-zero once-amount, and minus looks
		// disabled at 1; these are the same limits changeNum enforces.
		if(mGoodsData.getOnceamount() !=0 && mBuyNum >=mGoodsData.getOnceamount()){
			mTvPlus.setBackgroundColor(Color.parseColor("#00000000"));
			mTvPlus.setTextColor(Color.parseColor("#999999"));
		}else{
			mTvPlus.setBackgroundColor(Color.parseColor("#78c954"));
			mTvPlus.setTextColor(Color.parseColor("#ffffff"));
		}
		
		if(mBuyNum >1){
			mTvMinus.setBackgroundColor(Color.parseColor("#78c954"));
			mTvMinus.setTextColor(Color.parseColor("#ffffff"));
		}else{
			mTvMinus.setBackgroundColor(Color.parseColor("#00000000"));
			mTvMinus.setTextColor(Color.parseColor("#999999"));
		}
	}
	
	private void initTypeImage(String id, String url) {
		// The goods id is set as the view's tag and the request's tag before the image task
		// starts.
		mIvGoods.setTag(id);
		if (TextUtils.isEmpty(url)) {
			mIvGoods.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		} else {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(id);
			request.setUrl(url);
			// A ready bitmap from the task is shown at once; otherwise the default goods image is
			// shown.
			ImageResult result = TaskManager.startSmallImageTask(request, mIvGoods);
			if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
				mIvGoods.setImageBitmap(result.getRetBitmap());
			} else {
				mIvGoods.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		}
	}
	
	/**
	 * 初始化支付密码提示
	 */
	private void initPayPwdTips(){
		// Pay status "1" gives the highlighted amount tip. The amount is getMoney()/100 turned
		// into text, so 5000 is shown as "50".
		boolean isPayOpen = mLoginInfo.getMemberSetting().getPayStatus().equals("1");
		if (isPayOpen) {
			String moneyTips = getString(R.string.pay_order_pwd_money_tips, mLoginInfo.getMemberSetting().getMoney()/100+"");
			String tipsText = getString(R.string.pay_order_pwd_on_tips, moneyTips);

			mTvPayPwdTips.setClickText(tipsText, moneyTips, Color.parseColor("#f13d3d"), false);
		} else {
			mTvPayPwdTips.setText(R.string.pay_order_pwd_off_tips);
		}
	}

	private void initPayWayData(){
		mPaymentConfig = mPayInit.getMemberBankCardList();
		if(mPaymentConfig == null){
			mPaymentConfig = new ArrayList<BankCard>();
		}
		// 更新车道到余额
		if(mPaymentConfig != null && mPaymentConfig.size() >0){
			try {
				// The card-number field of entry 0 is parsed as a long and saved as the stored
				// balance, which getBalance later reads in fen. A value that does not parse is
				// logged and the stored balance stays as it was.
				mLoginInfo.setBalance(Long.valueOf(mPaymentConfig.get(0).getBankCardNo()));
				UserInfoDBHelper.getInstance().saveUserInfo(mLoginInfo);
			} catch (Exception e) {
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
			
		}
		
		mPayWayConfig = mPayInit.getPayConfig();
		// 初始默认只选择第一个
		mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);
		// The loop does not break, so when several configs have key "1", the card of the last one
		// becomes mCurrBankCard.
		for(KVConfig config:mPayWayConfig){
			if("1".equals(config.getKey())){
				mCurrBankCard = config.getMemberBankCard();
			}
		}
		
		initBankData();
		changePayWayData();
	}
	
	private void initBankData(){
		if(mCurrBankCard !=null){
			// Card id "0" stands for the balance account, so it shows the balance text instead of
			// a card number.
			if("0".equals(mCurrBankCard.getId())){
				mTvBank.setText(R.string.pay_way_balance_content);
			}else{
				mTvBank.setText(getString(R.string.pay_way_bank_card_no,mCurrBankCard.getBankCardNo()));
			}
		}
	}
	
	private void changePayWayData(){
		// 更改左侧图标和更新提示文字
		Drawable leftDrawable = null;
		// Keys "3", "4", "11" and "13" are external payments that need no card line; any other key
		// falls through to the balance or bank-card icon depending on mCurrBankCard.
		if ("3".equals(mCurrPayWay.getKey())) {
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_zfb);
			mTvBank.setVisibility(View.GONE);
		} else if ("4".equals(mCurrPayWay.getKey())){
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_wx);
			mTvBank.setVisibility(View.GONE);
		}else if("11".equals(mCurrPayWay.getKey())){
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_jd);
			mTvBank.setVisibility(View.GONE);
		}else if("13".equals(mCurrPayWay.getKey())){
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_jd_bt);
			mTvBank.setVisibility(View.GONE);
		}else if(mCurrBankCard ==null || "0".equals(mCurrBankCard.getId())){
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_ye);
			mTvBank.setVisibility(View.VISIBLE);
		}else{
			leftDrawable = getResources().getDrawable(R.drawable.icon_payment_bank);
			mTvBank.setVisibility(View.VISIBLE);
		}
		
		// Compound drawables are drawn only with bounds set, so the intrinsic size is applied
		// before attaching the icon.
		leftDrawable.setBounds(0, 0,leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		mTvPayWay.setCompoundDrawables(leftDrawable,null,null,null);
		mTvPayWay.setText(mCurrPayWay.getValue());
		if(TextUtils.isEmpty(mCurrPayWay.getPayMsg())){
			mTvPayMsg.setVisibility(View.GONE);
		}else{
			mTvPayMsg.setVisibility(View.VISIBLE);
			mTvPayMsg.setText(mCurrPayWay.getPayMsg());
		}
	}
	
	private void initMoneyData(){
		// The fen price is converted to yuan, parsed, and multiplied by the quantity; for example
		// 1250 fen and 3 items give 37.5.
		mCurrPayMoney = Double.valueOf(StringUtil.fromFenToYuan(mGoodsData.getSaleprice())) * mBuyNum;
		mDiscountAmount = mGoodsData.getDiscountamount() * mBuyNum;
		
		mTvMoney.setText("¥"+StringUtil.formatPercentage(mCurrPayMoney));
		// The discount line is only hidden here and is never shown again from this method.
		if(mDiscountAmount ==0){
			mTvDiscount.setVisibility(View.GONE);
		}
		
		changePayPwdView();
	}
	
	private void initProvinceShort(){
		AMapLocation location = LocationManageUtil.getInstance().getLocation();
		if(location !=null && !TextUtils.isEmpty(location.getProvince())){
			mProvinceShort = StringUtil.provinceForShort(location.getProvince());
			mEtLicensePlate.setText(mProvinceShort);
		}
	}
	
	private void initCars(){
		mCarS = mPayInit.getMemberCarList();
		if(mCarS !=null && mCarS.size() >0){
			mHasCar = true;
			// The first member car is preselected; the extra "other vehicle" entry is appended
			// after it so it is always last in the picker.
			mCurrMemberCar = mCarS.get(0);
			mTvLicensePlate.setText(mCurrMemberCar.getLicensePlate());
			// 添加“其他车辆”
			DefaultICarInfo defaultCar = new DefaultICarInfo();
			defaultCar.setLicensePlate(getString(R.string.place_order_license_plate_other));
			mCarS.add(defaultCar);
		}
		// With no cars the plate can only be typed in, so the editor shows and the picker text
		// hides.
		mTvLicensePlate.setVisibility(mHasCar? View.VISIBLE:View.GONE);
		mEtLicensePlate.setVisibility(mHasCar? View.GONE:View.VISIBLE);
	}

	@Override
	public void onClickEvent(View v) {
		if(v == mTvBack){
			quitActivity(true);
		}else if(v == mRlLicensePlate){
			// The picker opens only for members with cars; without cars the plate editor is
			// already on screen.
			if(mHasCar){
				ArrayList<String> list = new ArrayList<String>();
				for(DefaultICarInfo car : mCarS){
					list.add(car.getLicensePlate());
				}
				startSelectList(list, mCurrCarIndex,REQ_CAR_LIST,null);
			}
			
		}else if(v == mRlPayWay){
			// Paying from the balance (no card, or card id "0") when the amount exceeds it passes
			// false and the amount to the pay-way list; otherwise it passes true and 0.
			if((mCurrBankCard == null || "0".equals(mCurrBankCard.getId())) && mCurrPayMoney >getBalance()){
				startPayWayList(false, mCurrPayMoney);
			}else{
				startPayWayList(true, 0);
			}
			
		}else if(v == mBtnCommit){
			StatService.onEvent(this, "event_goods_pay", "便利店付款", 1);
			// The pre-order is checked and built before the dialog appears; a failed check has
			// already shown its own error or opened the pay-way list.
			boolean ready = savePreOrder();
			if(ready){
				showPayDialog();
			}
		}else if(v == mTvMinus || v == mTvPlus){
			boolean increase = (v == mTvPlus);
			changeNum(increase);
		}
	}
	
	private void changeNum(boolean increase){
		boolean canChange = false;
		// Increments stop at a non-zero once-amount, and decrements stop at 1; the amounts are
		// only recomputed when the count actually changed.
		if(increase && (mGoodsData.getOnceamount() ==0 || mBuyNum< mGoodsData.getOnceamount())){
			mBuyNum++;
			canChange = true;
		}else if(!increase && mBuyNum >1){
			mBuyNum--;
			canChange = true;
		}
		
		if(canChange){
			// 改变number计算价格
			changeNumText();
			initMoneyData();
		}
	}

	private void showPayDialog() {
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(getString(R.string.pay_order_confim_pay_message));
		dlg.setOkBtn(getString(R.string.dialog_btn_confirm_pay), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.closeDlg();
				// Closes the dialog first, then sends the buy request built earlier by
				// savePreOrder.
				commitOrder();
			}
		});
		dlg.setCancelBtn(getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.closeDlg();
			}
		});
		dlg.show();
	}
	
	private void changePayPwdView(){
		if("1".equals(mCurrPayWay.getKey())){
			// 余额支付：1.开启密码支付，2.金额足够，否则都需要支付密码
			String payStatus = mLoginInfo.getMemberSetting().getPayStatus();
			// Integer division drops the fen, so 1999 becomes 19. With pay status "1" and an
			// amount of 19.5, the comparison fails and the password row stays visible.
			long balance = mLoginInfo.getMemberSetting().getMoney()/100;
			if(payStatus.equals("1") && balance >=mCurrPayMoney){
				mLlPayPwd.setVisibility(View.GONE);
			}else{
				mLlPayPwd.setVisibility(View.VISIBLE);
			}
		}else{
			mLlPayPwd.setVisibility(View.GONE);
		}
	}
	
	private void startPayWayList(boolean balInsufficient,double money){
		Intent intent = new Intent(NotOilPay.this, ActivityPayWay.class);
		intent.putExtra("select_list", (Serializable) mPayWayConfig);
		intent.putExtra("choosen_index", mCurrPayIndex);
		// More than one entry means at least one bank card exists beside the balance entry at
		// index 0.
		intent.putExtra("is_bind_card", mPaymentConfig.size()>1);
		intent.putExtra("choosen_bank", mCurrBankCard);
		// The parameter reaches the child screen under "balance_enough": callers pass false when
		// the balance cannot cover the amount.
		intent.putExtra("balance_enough", balInsufficient);
		intent.putExtra("actual_money", money);
		intent.putExtra("is_recharge_pay_way", false);
		startActivityForResult(intent, REQ_PAY_LIST);
	}
	
	private void startSelectList(ArrayList<String> list,int selectIndex,int reqCode,String currCard){
		Intent intent = new Intent(NotOilPay.this, ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_index", selectIndex);
		intent.putExtra("select_title", currCard);
		startActivityForResult(intent, reqCode);
	}
	
	private void toAliPay() {
		String payInfo = mPayOrder.getPayInfo();
		// An empty pay string skips the Alipay call entirely, leaving the screen as it is with no
		// message.
		if (!TextUtils.isEmpty(payInfo)) {
			try {
				AliPayV2 aliPay = new AliPayV2(NotOilPay.this, NotOilPay.this);
				aliPay.payV2(payInfo);
			} catch (Exception e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
		}
	}
	
	private void toWeixinPay() {
		WXPay wxPay = new WXPay(NotOilPay.this, mPayOrder.getSecurepay(), this);
		// The same subject text is passed twice, built from the trade number and the pay template.
		wxPay.pay(mPayOrder.getOutTradeNo(), String.valueOf(mPayOrder.getMoney()),
				StringUtil.getSubject(mPayOrder.getOutTradeNo(), mPayOrder.getPayTemplate()),
				StringUtil.getSubject(mPayOrder.getOutTradeNo(), mPayOrder.getPayTemplate()));
	}

	@Override
	public void onPaySuccess() {
		// Alipay, WeChat Pay and a successful JD page all end here, which opens the success
		// screen.
		toStartDoneOrder();
	}

	@Override
	public void onPayFailed(String message) {
		Toast.makeText(NotOilPay.this, message,Toast.LENGTH_SHORT).show();
	}
	
	private void changePlateView(){
		if(mIsOtherCar){
			mEtLicensePlate.setVisibility(View.VISIBLE);
			mTvLicensePlate.setVisibility(View.GONE);
			// Switching to "other vehicle" reopens the editor prefilled with the province
			// abbreviation and focuses it.
			mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
		}else{
			mEtLicensePlate.setVisibility(View.GONE);
			mTvLicensePlate.setVisibility(View.VISIBLE);
			mTvLicensePlate.setText(mCurrMemberCar.getLicensePlate());
		}
	}
	/**
	 * Copies the typed plate, upper-cased, into the picker text so savePreOrder can read the plate
	 * from one place. An empty input clears the text and shows the "select plate" hint.
	 */
	private void checkInputView(){
		MobileUtil.hideKeyboard(NotOilPay.this);
		if(mHasCar){
			String inputPlate = mEtLicensePlate.getText().toString().trim().toUpperCase(Locale.getDefault());
			if(TextUtils.isEmpty(inputPlate)){
				mTvLicensePlate.setText("");
				mTvLicensePlate.setHint(R.string.place_order_select_plate);
			}else{
				mTvLicensePlate.setText(inputPlate);
			}
			
			mEtLicensePlate.setVisibility(View.GONE);
			mTvLicensePlate.setVisibility(View.VISIBLE);
		}
	}
	
	
	private boolean savePreOrder(){
		mPreOrder= new GasData();
		
		// 支付方式
		if("1".equals(mCurrPayWay.getKey())){
			if(mCurrBankCard ==null || (mCurrBankCard!=null && "0".equals(mCurrBankCard.getId()))){
				if(mCurrPayMoney >getBalance()){
					if(mPaymentConfig.size() <=1){
						startPayWayList(false, mCurrPayMoney);
						return false;
					}else{
						// mCurrBankCard changes here without refreshing the bank views, so the
						// next visit to this code sees the card instead of the balance.
						mCurrBankCard = mPaymentConfig.get(1);
						mPreOrder.setBankid(mCurrBankCard.getId());
					}
				}else{
					mPreOrder.setBankid("");
				}
			}else{
				mPreOrder.setBankid(mCurrBankCard.getId());
			}
			
		}else{
			mPreOrder.setBankid("");
		}
		
		// 首先获取实际支付金额
		mPreOrder.setPaymoney(mCurrPayMoney);

		
		// 获取支付方式
		mPreOrder.setPaytype(mCurrPayWay.getKey());
		// 获取 支付密码开关状态
		mPreOrder.setPaystatus(mLoginInfo.getMemberSetting().getPayStatus());
		// 获取支付密码
		String inputPayPwd = mEtPayPwd.getText().toString().trim();
		// When the password row is visible, an empty password blocks the order; when it is hidden,
		// whatever was typed, empty included, is sent.
		if(mLlPayPwd.getVisibility() ==View.VISIBLE){
			if (TextUtils.isEmpty(inputPayPwd)) {
                TipsToast.getInstance().showTipsError(getString(R.string.pay_order_pay_pwd_tips));
                mEtPayPwd.requestFocus();
                return false;
            }else{
            	mPreOrder.setPaypwd(inputPayPwd);
            }
		}else{
			mPreOrder.setPaypwd(inputPayPwd);
		}
		
		// An "other vehicle" plate is typed in the editor, so it must be copied to the picker text
		// before the car branch below reads it.
		if(mIsOtherCar){
			checkInputView();
		}
		if(mHasCar){
			// 获取车牌，即已有车牌
			String licensePlate = mTvLicensePlate.getText().toString().trim();
			if(TextUtils.isEmpty(licensePlate)){
				TipsToast.getInstance().showTipsError(getString(R.string.place_order_select_plate));
				return false;
			}else{
				if (!StringUtil.isLicensePlate(licensePlate)) {
					TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
	                
	                return false;
	            }
				
				mPreOrder.setLicenseplate(licensePlate);
			}
		}else{
			// Without cars the plate comes straight from the editor and is upper-cased only after
			// it passes the plate check.
			String inputPlate = mEtLicensePlate.getText().toString().trim();
			if(TextUtils.isEmpty(inputPlate)){
				TipsToast.getInstance().showTipsError(getString(R.string.please_input_licensePlate_tips));
				mEtLicensePlate.setTextAndRequestFocus(mProvinceShort);
				return false;
			}else{
				if (!StringUtil.isLicensePlate(inputPlate)) {
					TipsToast.getInstance().showTipsError(getString(R.string.please_input_valide_Plate));
	                mEtLicensePlate.requestFocus();
	                mEtLicensePlate.setSelection(inputPlate.length());
	                return false;
	            } else {
	            	mPreOrder.setLicenseplate(inputPlate.toUpperCase(Locale.getDefault()));
	            }
			}
		}
		
		// 用户ID
		mPreOrder.setMemberid(mLoginInfo.getMemberid());
		
		mPreOrder.setGoodsId(mGoodsData.getStationgoodsid());
		mPreOrder.setBuyamount(mBuyNum);
		mPreOrder.setInvoicename("");
		
		// 商品属性
		if(mPropertyList !=null && mPropertyList.size() >0){
			String str="";
			for(int i=0;i< mPropertyList.size();i++){
				GoodsPropertyView propertyView = mPropertyList.get(i);
				String param = propertyView.getSelectedProperty();
				if(TextUtils.isEmpty(param)){
					TipsToast.getInstance().showTipsError("请选择"+propertyView.getPropertyName());
					return false;
				}
				if(i==0){
					str+= param;
					continue;
				}
				str+=",";
				str+=param;
			}
			mPreOrder.setGoodsProperty(str);
		}else{
			mPreOrder.setGoodsProperty("");
		}
		
		// The buy source comes from the launching intent and defaults to 3; it is sent on to the
		// success screen as well.
		int buysource = getIntent().getIntExtra("goods_buy_source", 3);
		mPreOrder.setBuysource(buysource);
		return true;
	}
	
	/**
	 * Reads the stored balance again on each call, so updates saved by initPayWayData or
	 * sendLoginInfoChangedBroadcast are seen. It returns 0 when no user is stored.
	 */
	private double getBalance(){
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if(info !=null){
			return Double.valueOf(StringUtil.fromFenToYuan(info.getBalance()));
		}else{
			return 0;
		}
	}
	/**
	 * 提交订单
	 */
	private void commitOrder(){
		showLoading();
		WelleRenGas welleRenGas = WelleRenGas.getInstance();
		// The response comes back through onHttpRecvOK or onHttpRecvError tagged MEMBER_BUY_GOODS,
		// which close the loading dialog.
		TaskManager.startHttpDataRequset(welleRenGas.memberBuyGoods(mPreOrder), NotOilPay.this);
	}
	
	private void toStartDoneOrder(){
		StatService.onEvent(NotOilPay.this, "event_goods_done", "便利店付款完成", 1);
		GasDoneInfo info = new GasDoneInfo();
		info.setName(mGoodsData.getGoodname());
		info.setActualMoney(mPayOrder.getMoney());
		info.setBuyAmount(mBuyNum);
		// The saving is the per-item discount times the quantity, in the goods' discount unit.
		info.setSpareMoney(mGoodsData.getDiscountamount() * mBuyNum);
		info.setMemberbuygoodsid(mPayOrder.getMemberbuygoodsid());

		startDoneOrder(info);
	}

	private void startDoneOrder(GasDoneInfo info){
		Intent intent = new Intent(NotOilPay.this, NotOilBuySuccess.class);
		intent.putExtra("gas_done_info", info);
		// Uses mPreOrder, so this must only run after savePreOrder has built it.
		intent.putExtra("goods_buy_source", mPreOrder.getBuysource());
		startActivityForResult(intent, REQ_DONE_ORDER);
	}
	
	private void startPaymentWay(){
		// 点击银行卡跳转
		Intent intent = new Intent(NotOilPay.this,ActivityPaymentWay.class);
		intent.putExtra("select_list", (Serializable)mPaymentConfig);
		// 当前选中的银行卡
		intent.putExtra("choosen_bank", mCurrBankCard);
		// 商品实际金额余额是否足够
		intent.putExtra("balance_enough",mCurrPayMoney <=getBalance());
		intent.putExtra("actual_money", mCurrPayMoney);

		startActivityForResult(intent, REQ_PAYMENT_LIST);
	}
	
	private void startAddNewCard(){
		// 跳转添加银行卡页面
		Intent intent = new Intent(NotOilPay.this, MineWalletAddCard.class);
		intent.putExtra("flag", true);
		startActivityForResult(intent, REQ_ADD_NEW_CARD);
	}
	
	// 0：成功，1：错误，2：无网络，3：加载中
	private void changeLoadingView(int state){
		switch (state) {
		case 0:
			mLlAllContent.setVisibility(View.VISIBLE);
			mRlPayMoney.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:
			mLlAllContent.setVisibility(View.GONE);
			mRlPayMoney.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:
			mLlAllContent.setVisibility(View.GONE);
			mRlPayMoney.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			// The no-network state also hands the loading view the no-connection code.
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			mLlAllContent.setVisibility(View.GONE);
			mRlPayMoney.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Deducts the paid amount, converted back to fen, from the stored balance and saves it. A
	 * conversion failure is logged and the balance is saved unchanged; the broadcast tells other
	 * screens that user info changed.
	 */
	private void sendLoginInfoChangedBroadcast(){
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		if(info !=null){
			long balance = info.getBalance();
			try {
				info.setBalance(balance-Long.valueOf(StringUtil.fromYuanToFen(mCurrPayMoney)));
			} catch (Exception e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
			UserInfoDBHelper.getInstance().saveUserInfo(info);
			// 发送广播更改用户信息
			Intent loginChangeIntent = new Intent("com.welleren.app.action.USER_INFO_CHANGED");
			sendBroadcast(loginChangeIntent);
		}
	}
	
	/**
	 * 初始化支付页面
	 */
	private void reqGoodsInitPay(){
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// Without a stored user no request is sent and the loading view is left as it is.
		if(mLoginInfo ==null){
			return;
		}
		
		changeLoadingView(3);
		WelleRenGas welleRenGas = WelleRenGas.getInstance();
		String mid = mLoginInfo.getMemberid();
		TaskManager.startHttpDataRequset(welleRenGas.goodsInitPay(mid), this);
	}
	/**
	 * 跳转京东支付页面
	 */
	private void startJDPay(KVConfig kvConfig){
		String webTitle = kvConfig.getValue();
		String payKey = kvConfig.getKey();
		// Key "13" selects the other JD URL form; the page title comes from the pay way's display
		// value.
		boolean isATM = "13".equals(payKey);
		// When WelleRenGas.IS_MONEY_TEST is set, the URL carries 1 instead of the order amount.
		String url = WelleRenGas.getInstance().getFormatJDPayUrl(isATM, mPayOrder.getTradeNo() ,WelleRenGas.IS_MONEY_TEST ? 1L : mPayOrder.getMoney());
		Intent intent = new Intent(NotOilPay.this, ActivityJDPay.class);
		intent.putExtra("web_title", webTitle);
		intent.putExtra("web_url", url);
		intent.putExtra("content", mPayOrder.getTradeNo());
		startActivityForResult(intent, REQ_JD_PAY);
	}
	
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object id, Object object) {
		dismissLoading();
		// The loading dialog is closed before the base class handles the result, so it never stays
		// up after a response.
		super.onHttpRecvOK(httpTag, id, object);
		if(HttpTagDispatch.HttpTag.MEMBER_BUY_GOODS.equals(httpTag)){
			mPayOrder = (GoodsOrder) object;
			if(mPayOrder !=null){
				// Code 100 is success; any other code shows the server's message and stops.
				if(mPayOrder.getMsgcode() ==100){
					if("3".equals(mCurrPayWay.getKey())){
						// For key "3", an amount of 0 means nothing is left to pay through Alipay,
						// so the flow goes straight to the success screen. If the card has id "0",
						// the stored balance is updated first.
						if(mPayOrder.getMoney() ==0){
							if(mCurrBankCard != null && "0".equals(mCurrBankCard.getId())){
								// 更新'余额'
								sendLoginInfoChangedBroadcast();	
							}
							toStartDoneOrder();
						}else{
							toAliPay();
						}
					}else if("1".equals(mCurrPayWay.getKey())){
						// Key "1" is settled by the buy request itself, so there is no external
						// payment step.
						toStartDoneOrder();
					}else if("4".equals(mCurrPayWay.getKey())){
						
						if(mPayOrder.getMoney() ==0){
							toStartDoneOrder();
						}else{
							toWeixinPay();
						}
					}else if("11".equals(mCurrPayWay.getKey())){
						// Both JD keys open the JD page; its RESULT_OK comes back under REQ_JD_PAY
						// and is treated as a paid order.
						startJDPay(mCurrPayWay);
					}else if("13".equals(mCurrPayWay.getKey())){
						startJDPay(mCurrPayWay);
					}
				}else{
					TipsToast.getInstance().showTipsError(mPayOrder.getMsg());
				}
			}
		}else if(HttpTagDispatch.HttpTag.GOODS_INIT_PAY.equals(httpTag)){
			mPayInit = (PayGoodsInit) object;
			// A missing body or a non-100 code shows the error state, and initData is skipped
			// because it needs mPayInit.
			if(mPayInit ==null || mPayInit.getMsgcode() !=100){
				changeLoadingView(1);
				if(mPayInit !=null){
					TipsToast.getInstance().showTipsError(mPayInit.getMsg());
				}
				return;
			}
			changeLoadingView(0);
			initData();
		}
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode code, String msg) {
		dismissLoading();
		if(HttpTagDispatch.HttpTag.MEMBER_BUY_GOODS.equals(httpTag)){
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)){
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
			}
		}else if(HttpTagDispatch.HttpTag.GOODS_INIT_PAY.equals(httpTag)){
			// Setup failures decide between the no-network and generic error states; buy failures
			// only show a tip so the form stays editable.
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)){
				changeLoadingView(2);
			}else{
				changeLoadingView(1);
			}
		}
	}
	
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag httpTag) {
		dismissLoading();
		if(HttpTagDispatch.HttpTag.MEMBER_BUY_GOODS.equals(httpTag)){
			TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
		}else if(HttpTagDispatch.HttpTag.GOODS_INIT_PAY.equals(httpTag)){
			// A cancelled setup request is shown with the same no-network state as a dropped
			// connection.
			changeLoadingView(2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_PAY_LIST:
			if(resultCode == RESULT_OK && data !=null){
				// The index is the position of the chosen pay way in mPayWayConfig, which was sent
				// to the list screen as "select_list".
				mCurrPayIndex = data.getIntExtra("choosen_index", 0);
				mCurrPayWay = mPayWayConfig.get(mCurrPayIndex);
				
				changePayWayData();
				
				changePayPwdView();
				
				
				// A non-zero "change_payment" asks to pick a card as well. A balance that is too
				// small with no bank card goes to adding one, and anything else opens the card
				// list.
				if(data.getIntExtra("change_payment", 0) !=0){
					if((mCurrBankCard==null || "0".equals(mCurrBankCard.getId())) && mCurrPayMoney >getBalance() && mPaymentConfig.size() <2){
						// 跳转添加银行卡页面
						startAddNewCard();
					}else{
						startPaymentWay();
					}
				}
			}
			break;
		case REQ_CAR_LIST:
			if(resultCode == RESULT_OK && data !=null){
				mCurrCarIndex = data.getIntExtra("choosen_index", 0);
				
				// The last index is the appended "other vehicle" entry; for example with two cars
				// the list has 3 entries and index 2 sets mIsOtherCar.
				mIsOtherCar = (mCarS.size()-1) == mCurrCarIndex;
				
				mCurrMemberCar = mCarS.get(mCurrCarIndex);

				changePlateView();
			}
			break;
		case REQ_DONE_ORDER:
			if(resultCode == RESULT_OK){
				// Passes the success screen's result to this screen's caller and closes, so
				// returning goes back past the order form.
				setResult(RESULT_OK,data);
				finish();
			}
			break;
		case REQ_PAYMENT_LIST:
			if(resultCode == RESULT_OK && data !=null){
				// The card list returns the chosen BankCard under "choosen_index"; id "-1" stands
				// for the add-a-card item.
				BankCard addCard = (BankCard) data.getSerializableExtra("choosen_index");
				if("-1".equals(addCard.getId())){
					// 跳转添加银行卡页面
					startAddNewCard();
				}else{
					mCurrBankCard = addCard;
					
					initBankData();
					changePayWayData();
				}
			}
			break;
		case REQ_ADD_NEW_CARD:
			if(resultCode == RESULT_OK && data !=null){
				BankCard addCard = (BankCard) data.getSerializableExtra("new_bank_card");
				if(addCard !=null && !TextUtils.isEmpty(addCard.getId())){
					// The new card goes to index 1, right after the balance entry, which makes it
					// the fallback card savePreOrder uses when the balance is too small.
					mPaymentConfig.add(1, addCard);
					mCurrBankCard = addCard;
					
					initBankData();
					changePayWayData();
				}
			}
			break;
		case REQ_JD_PAY:
			if(resultCode == RESULT_OK){
				onPaySuccess();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back and the title back icon both report RESULT_CANCELED; the result is set before finish so
	 * the caller receives it.
	 */
	private void quitActivity(boolean isCancel){
		if(isCancel){
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		quitActivity(true);
	}
	
	private void checkInputData(){
		MobileUtil.hideKeyboard(NotOilPay.this);
		// The plate is trimmed and upper-cased in the default locale before it is shown in either
		// view.
		String currInput = mEtLicensePlate.getText().toString().trim().toUpperCase(Locale.getDefault());
		if(mHasCar){
			if(TextUtils.isEmpty(currInput)){
				mTvLicensePlate.setText("");
				mTvLicensePlate.setHint(R.string.place_order_select_plate);
			}else{
				mTvLicensePlate.setText(currInput);
			}
			
			mEtLicensePlate.setVisibility(View.GONE);
			mTvLicensePlate.setVisibility(View.VISIBLE);
		}else{
			// Without cars the normalized text is written back into the editor, and the cursor is
			// moved to its end when it is not empty.
			mEtLicensePlate.setText(currInput);
			if(!TextUtils.isEmpty(currInput)){
				mEtLicensePlate.setSelection(currInput.length());
			}
		}
	}
}
