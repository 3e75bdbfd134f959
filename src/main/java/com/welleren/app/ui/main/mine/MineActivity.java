/*
 * Renders the account tab. On each resume it reads the stored UserInfo from UserInfoDBHelper to
 * fill the name, balance, gold count and avatar. It then sends a home-data HTTP request and, when
 * StringUtil.hfaxSwitch() is on, a wallet-balance request. Both replies arrive in onHttpRecvOK,
 * keyed by HttpTag. The home-data reply writes fresh figures back to the database and re-runs
 * initData, so the database is the state every screen update reads. Taps go through onClickEvent,
 * which sends logged-out users to the login/register screen for most rows; onActivityResult chains
 * that screen into ActivityLogin and handles results from settings and about.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.RefreshUserData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.plugin.HfaxPay;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.main.ActivityMain;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.MinePrivilege;
import com.welleren.app.ui.main.MineQrCode;
import com.welleren.app.ui.main.MineWalletBalance;
import com.welleren.app.ui.main.MineWalletOilGoldCoin;
import com.welleren.app.ui.view.UserPromoteDialog;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserPromoteDialog.OnGoCheckListener so that the dialog's check action is routed to
 * onGoCheck, which opens the level page in a web view.
 */
public class MineActivity extends BaseActivity implements UserPromoteDialog.OnGoCheckListener{
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult; they
	 * must stay distinct within this activity for that switch to tell the results apart.
	 */
	private final static int REQ_SETTINGS = 201;
	private final static int REQ_ABOUT = 202;
	private final static int REQ_LOGIN_REGISTER = 203;
	private final static int REQ_LOGIN = 204;

	private ImageView mIvCode;
	private ImageView mIvHead;
	
	private RelativeLayout mRlRecode;
	private RelativeLayout mRlAbout;
	private RelativeLayout mRlSet;
	private RelativeLayout mRlWallet;
	private RelativeLayout mRlBalance;
	private RelativeLayout mRlCoupon;
	private RelativeLayout mInvoiceRl;
	private RelativeLayout mRlLevel;
	private RelativeLayout mRlUserInfo;

	private TextView mTvContactService;
	private TextView mTvName;
	private TextView mTvLevel;
	private TextView mTvBlance;
	private TextView mTvGold;
	private RelativeLayout mRlGold;
	private RelativeLayout mPointRl;
	private TextView mHfaxWalletSum;

	/**
	 * Cached copy of the stored user, reassigned from the database by initData, getUrlFromDb and
	 * the home-data reply. reqHfax and toHfaxWallet read whatever the latest reload returned,
	 * which is null when no user is stored.
	 */
	private UserInfo mLoginInfo;

	private UserPersonalInfo mMemberInfo;

	private RelativeLayout mHfaxWalletRl;
	private View mHfaxLineV;
	/**
	 * Guards the wallet row against repeated launches: it is set false after toHfaxWallet runs and
	 * reset to true only in onResume, so further taps before the activity resumes do nothing.
	 */
	private boolean mHfaxFlag = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Reset here so that the wallet row can be tapped again once the user returns to this
		// screen.
		mHfaxFlag = true;
		// initData and getUrlFromDb paint from the database at once, while reqHomeData is
		// asynchronous and its reply repaints the same views later.
		initData();
		getUrlFromDb();
		reqHomeData();
		if(StringUtil.hfaxSwitch()){
			reqHfax();
		}else{
			// With the switch off, the wallet row and its divider are hidden, but only when both
			// are currently visible; a state where just one is visible is left unchanged.
			if(mHfaxLineV.getVisibility() ==View.VISIBLE && mHfaxWalletRl.getVisibility() ==View.VISIBLE){
				mHfaxLineV.setVisibility(View.GONE);
				mHfaxWalletRl.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine);
	}

	@Override
	public void initView() {
		findWidget();
		initTitleBar();
		setListener();
	}
	
	

	private void initTitleBar() {
		setTextInt(true, R.string.navi_mine);
		// The right title text doubles as the contact-service button; findWidget fetches it by
		// R.id.title_rigth_tv so that clicks on it reach onClickEvent.
		setRightTextAndTextColorAndTextSize(true, "联系客服", R.color.selector_black_title_bar_text, 15);
	}
	
	/**
	 * Requests the wallet balance only when an auth key exists. With no user, no hfzx block or an
	 * empty key, the sum field shows the fixed not-opened text at size 16 instead. The reply is
	 * handled under HttpTag.HFAX_BANLANCE.
	 */
	private void reqHfax() {
		if(this.mLoginInfo !=null && this.mLoginInfo.getHfzx()!=null){
			String authKey = mLoginInfo.getHfzx().getAuthKey();
			String userNo = this.mLoginInfo.getHfzx().getMemberId();
			// Falls back to the account member id; for example, an empty hfzx member id sends the
			// value of mLoginInfo.getMemberid() instead.
			if(TextUtils.isEmpty(userNo)){
				userNo = this.mLoginInfo.getMemberid();
			}
			
			if(!TextUtils.isEmpty(authKey)){
				TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getHfaxBanlance(authKey,userNo), MineActivity.this);
			}else{
				mHfaxWalletSum.setText("尚未开通");
				mHfaxWalletSum.setTextSize(16);
			}
		}else{
			mHfaxWalletSum.setTextSize(16);
			mHfaxWalletSum.setText("尚未开通");
		}
		
	}

	/**
	 * Loads the avatar. With a photo URL it fetches the image through getBitMapImage and rounds
	 * it. With no user or an empty URL it shows the default avatar, unrounded. It also refreshes
	 * mMemberInfo from the stored user.
	 */
	private void getUrlFromDb() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo != null) {
			mMemberInfo = mLoginInfo.getMember();
			String smallImgUrl = mMemberInfo.getPhoto();
			if (!TextUtils.isEmpty(smallImgUrl)) {
				Bitmap smallBmp = getBitMapImage(smallImgUrl);
				mIvHead.setImageBitmap(ImageUtil.toRoundBitmap(smallBmp));
			}else{
				Bitmap bm = DefaulImageUtil.getDefaultAvatarImage();
				mIvHead.setImageBitmap(bm);
			}
		}else{
			Bitmap bm = DefaulImageUtil.getDefaultAvatarImage();
			mIvHead.setImageBitmap(bm);
		}

	}

	@Override
	public void onImageRecvOK(ImageType type, Object who, Bitmap bmp,
			String uri) {
		// Only SMALL_IMAGE results update the head view, rounded the same way as in getUrlFromDb.
		if (ImageType.SMALL_IMAGE.equals(type)) {
			mIvHead.setImageBitmap(ImageUtil.toRoundBitmap(bmp));
		}
	}

	/**
	 * Returns the bitmap from startSmallImageTask when the result reports OK and holds a bitmap,
	 * and the default avatar otherwise, so the caller always gets one of the two.
	 */
	private Bitmap getBitMapImage(String url) {
		GetImageRequest req = new GetImageRequest();
		req.setGzip(false);
		req.setUrl(url);
		ImageResult res = TaskManager.startSmallImageTask(req, this);
		Bitmap bmp = null;
		if (res.isResultOK() && res.getRetBitmap() != null) {
			bmp = res.getRetBitmap();
		} else {
			bmp = DefaulImageUtil.getDefaultAvatarImage();
		}
		return bmp;
	}

	/**
	 * initView calls this before setListener, so every field that setListener registers has
	 * already been looked up.
	 */
	private void findWidget() {
		mHfaxLineV = findViewById(R.id.mine_hfax_v);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvBlance = (TextView) findViewById(R.id.tv_balance);
		mTvGold = (TextView) findViewById(R.id.tv_gold);
		mTvLevel = (TextView) findViewById(R.id.tv_level);
		mTvContactService = (TextView) findViewById(R.id.title_rigth_tv);
		mRlUserInfo = (RelativeLayout) findViewById(R.id.my_user);
		mRlWallet = (RelativeLayout) findViewById(R.id.wallet_layout);
		mRlLevel = (RelativeLayout) findViewById(R.id.rl_level);
		mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupons);
		mRlRecode = (RelativeLayout) findViewById(R.id.recode_layout);
		mRlAbout = (RelativeLayout) findViewById(R.id.about_layout);
		mRlSet = (RelativeLayout) findViewById(R.id.set_layout);
		mRlBalance = (RelativeLayout) findViewById(R.id.rl_balance);
		mRlGold = (RelativeLayout) findViewById(R.id.rl_gold);
		mInvoiceRl = (RelativeLayout)findViewById(R.id.invoice_info_rl);
		mIvHead = (ImageView) findViewById(R.id.my_user_image);
		mIvCode = (ImageView) findViewById(R.id.iv_code);
		
		mHfaxWalletRl = (RelativeLayout)findViewById(R.id.mine_hfax_wallet_rl);
		mHfaxWalletSum = (TextView)findViewById(R.id.mine_hfax_sum_tv);
		mPointRl = (RelativeLayout) findViewById(R.id.point_rl);
	}

	/**
	 * Every listener is this activity, and clicks are dispatched by view id in onClickEvent.
	 */
	private void setListener() {
		mRlUserInfo.setOnClickListener(this);
		mRlLevel.setOnClickListener(this);
		mRlWallet.setOnClickListener(this);
		mRlRecode.setOnClickListener(this);
		mRlAbout.setOnClickListener(this);
		mRlSet.setOnClickListener(this);
		mTvContactService.setOnClickListener(this);
		mRlBalance.setOnClickListener(this);
		mRlGold.setOnClickListener(this);
		mPointRl.setOnClickListener(this);
		mIvCode.setOnClickListener(this);
		mRlCoupon.setOnClickListener(this);
		mHfaxWalletRl.setOnClickListener(this);
		mInvoiceRl.setOnClickListener(this);

	}


	/**
	 * Nickname takes priority; without one, the login name is shown through
	 * StringUtil.encryptionNumber. With no stored user, the views fall back to the placeholder
	 * name, an empty level, a zero balance and gold of "0". The level text is set with data only
	 * by the home-data reply.
	 */
	private void initData() {
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		LogUtil.i("devtag", "****MineAct****"+mLoginInfo);
		if (mLoginInfo != null) {
			UserPersonalInfo userInfo = mLoginInfo.getMember();
			String name = userInfo.getLoginName();
			String nickName = userInfo.getNickName();
			long balance = mLoginInfo.getBalance();
			long gold = mLoginInfo.getuGoldNum();
			if (!TextUtils.isEmpty(nickName)) {
				mTvName.setText(nickName);
			}else{
				mTvName.setText(StringUtil.encryptionNumber(name));
			}
			mTvBlance.setText(getString(R.string.rmb)
					+ StringUtil.fromFmtMicrometerFenToYuan(balance));
			mTvGold.setText(gold + "");
		} else {
			mTvName.setText(R.string.my_user_name);
			mTvLevel.setText("");
			mTvBlance.setText(getString(R.string.rmb)
					+ StringUtil.fromFenToYuan(0));
			mTvGold.setText("0");
		}
	}
	
	/**
	 * Sends the home-data request only when a user is stored, using an empty auth key if there is
	 * no hfzx block. The local variable shadows the field, so the field is not changed here.
	 */
	private void reqHomeData() {
		UserInfo mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo != null) {
			
			String authKey = "";
			if(mLoginInfo.getHfzx()!=null){
				authKey = mLoginInfo.getHfzx().getAuthKey();
			}
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getHomeData(mLoginInfo.getMemberid(),mLoginInfo.getSessionid(),authKey),MineActivity.this);
		}
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object who, Object resq) {
		if (HttpTagDispatch.HttpTag.HOME_DATA.equals(tag)) {
			RefreshUserData data = (RefreshUserData) resq;
			// Only msgcode 100 counts as success; any other code leaves both the views and the
			// database unchanged.
			if (data != null && data.getMsgcode() == 100) {
				// Reloads the stored user so the update is merged into the current record; if no
				// user is stored any more, nothing is saved.
				mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
				if (mLoginInfo == null) {
					return;
				}
				mLoginInfo.setBalance(data.getBalance());
				mLoginInfo.setuGoldNum(data.getuGoldBalance());
				mLoginInfo.setLicensePlate(data.getReserve2());
				mLoginInfo.setInvoiceName(data.getReserve3());
				mLoginInfo.setSwap(data.getSwap());
				mLoginInfo.setLicensePlate(data.getReserve2());
				// The level name is shown only when swap has a non-empty lv and a point map;
				// otherwise the label is cleared.
				if (data.getSwap() != null &&!TextUtils.isEmpty(data.getSwap().getLv()) && data.getSwap().getPointMap() != null) {
					mTvLevel.setText(data.getSwap().getPointMap().getLvName());
				}else{
					mTvLevel.setText("");
				}
				
				// The save must come before initData, because initData rereads the database to
				// repaint the name, balance and gold.
				UserInfoDBHelper.getInstance().saveUserInfo(mLoginInfo);
				initData();
			}
		} else if (HttpTagDispatch.HttpTag.HFAX_BANLANCE.equals(tag)) {
			ResponseRet ret = (ResponseRet)resq;
			// msg is parsed as a JSON object whose "banlance" string is shown verbatim. An empty
			// msg shows zero, a missing key leaves the text unchanged, and unparsable JSON shows
			// zero and uploads the error.
			if (ret != null ) {
				try {
					String msg = ret.getMsg();
					if(!TextUtils.isEmpty(msg)){
						JSONObject json = new JSONObject(msg);
						if(json.has("banlance")){
							String banlance = (String)json.get("banlance");
							mHfaxWalletSum.setText(banlance);
						}
					}else{
						mHfaxWalletSum.setText("￥0.00");
					}
				} catch (JSONException e) {
					mHfaxWalletSum.setText("￥0.00");
					e.printStackTrace();
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
				}
			}
		}	
	}
	
	/**
	 * 用户升级弹框
	 */
	private void showUserPromoteDialog(int level,String conent) {
		// Registers this activity as the dialog's listener, so the dialog's check action lands in
		// onGoCheck.
		UserPromoteDialog ad = new UserPromoteDialog(this);
		ad.setData(level,conent);
		ad.setOnGoCheckListener(this);
		ad.show();
	}

	@Override
	public void onGoCheck() {
		// WelleRenGas.IS_TEST selects the test or production level URL; menu type 3 reaches the
		// web view as web_right_top_type.
		String url = WelleRenGas.IS_TEST ? WelleRenGas.TEST_MY_LEVEL_URL
				: WelleRenGas.MY_LEVEL_URL;
		startWeb(url, getString(R.string.setMyUserLevel), 3);
	}

	@Override
	public void onClickEvent(View v) {

		// Most branches log an event and then open a screen. Logging goes through mStatistical
		// only when it is non-null, or through StatService directly. startChildActivity(true, ...)
		// sends a logged-out user to login/register instead of the target screen.
		switch (v.getId()) {
		case R.id.wallet_layout:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_wallet", "我的钱包");
			}
			startChildActivity(true, MineWalletActivity.class);
			break;
		case R.id.rl_level:
			StatService.onEvent(this, "event_mine_privilege", "我专享特权", 1);
			startChildActivity(true, MinePrivilege.class);
			break;
		case R.id.point_rl:
			String pointUrl = WelleRenGas.IS_TEST ? WelleRenGas.TEST_MY_POINT_URL : WelleRenGas.MY_POINT_URL;
			startWeb(pointUrl, getString(R.string.point), 2);
			break;
		case R.id.recode_layout:
			StatService.onEvent(this, "event_mine_consume_record", "我消费记录", 1);
			startChildActivity(true, MineBuyOilRecordActivity.class);
			break;
		case R.id.about_layout:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_about", "我关于");
			}
			startActivityForResult(new Intent(this, MineAboutActivity.class),
					REQ_ABOUT);
			break;
		case R.id.set_layout:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_settings", "我的设置");
			}
			// Settings require a stored user; when there is none, the login/register screen opens
			// instead.
			if(null == UserInfoDBHelper.getInstance().getUserInfo()) {
				startLoginRegisterActivity();
			} else{
				startActivityForResult(new Intent(this, MineSettingActivity.class),
						REQ_SETTINGS);
			}
			break;
		case R.id.title_rigth_tv:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_call_service", "我-联系客服");
			}
			MobileUtil.callService(this);
			break;
		case R.id.rl_balance:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_balance", "我-余额");
			}
			startChildActivity(true, MineWalletBalance.class);
			break;
		case R.id.rl_gold:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_u_gold", "我-油金豆");
			}
			startChildActivity(true, MineWalletOilGoldCoin.class);
			break;
		case R.id.rl_coupons:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_coupon", "我卡券");
			}
			startChildActivity(true, MineCouponCardActivity.class);
			break;
		case R.id.iv_code:
		case R.id.ll_qr_code:
			startChildActivity(true, MineQrCode.class);
			break;
		// Only logs the event; no screen is opened.
		case R.id.tv_oil:
			String string = getResources().getString(R.string.my_oil_consume);
			StatService.onEvent(this, "event_oil_consumption", string, 1);
			break;
		case R.id.my_user:
			if(mStatistical != null){
				mStatistical.onEvent(this, "event_mine_info", "我个人信息");
			}
			startChildActivity(true, MinePersonalMessageActivity.class);
			break;
		case R.id.mine_hfax_wallet_rl:
			if(null == UserInfoDBHelper.getInstance().getUserInfo()) {
				startLoginRegisterActivity();
			}else{
				// Opens the wallet at most once per resume; see mHfaxFlag.
				if(mHfaxFlag){
					if(mStatistical != null){
						mStatistical.onEvent(this, "event_hfax_wallet", "油惠钱包");
					}
					toHfaxWallet();
					mHfaxFlag = false;
				}
				
			}
			
			break;
		case R.id.invoice_info_rl:
			if(null == UserInfoDBHelper.getInstance().getUserInfo()) {
				startLoginRegisterActivity();
			}else{
				if(mStatistical != null){
					mStatistical.onEvent(this, "event_invoice_info", "发票信息");
				}
				toMineInvoiceInfoAct();
			}
			
			break;
		default:
			break;

		}

	}

	private void toMineInvoiceInfoAct() {
		startActivity(new Intent(this, MineInvoiceInfoActivity.class));
	}

	/**
	 * Collects credentials from the cached user, with each value left as an empty string when its
	 * block is absent, and passes them to HfaxPay.wallet. Nothing happens when no user is cached.
	 */
	private void toHfaxWallet() {
		String token = "";
		String channel = "";
		String accountId = "";
		if(mLoginInfo != null){
			if(mLoginInfo.getHfzx() !=null){
				token = mLoginInfo.getHfzx().getAuthKey();
				accountId = mLoginInfo.getHfzx().getMerchantId();
				channel = mLoginInfo.getHfzx().getChannelKey();
			}
			String userNo = "";
			String phoneNum = "";
			String userName = "";
			if(mLoginInfo.getMember() !=null){
				userName = mLoginInfo.getMember().getLoginName();				
				userNo = mLoginInfo.getMember().getCode();
				phoneNum = mLoginInfo.getMember().getPhone();
			}
			String wxSceneAppId = "";
			if (mLoginInfo.getSecurepay() != null&&mLoginInfo.getSecurepay().getWx() != null) {
				wxSceneAppId = mLoginInfo.getSecurepay().getWx().getWXAppId();
	        }
			new HfaxPay().wallet(userName,userNo,phoneNum,token,channel,accountId,wxSceneAppId,mLoginInfo.getMemberid(), this);
		}
	}

	/**
	 * Puts the member id into the URL through getFormatUrlWithMebmerId and opens ActivityWebView
	 * with title and menu-type extras. When no user is stored, it opens login/register instead.
	 */
	private void startWeb(String url, String title, int menuType) {

		UserInfo mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (mLoginInfo != null) {
			Intent intent = new Intent(MineActivity.this, ActivityWebView.class);
			intent.putExtra("web_title", title);
			intent.putExtra("web_right_top_type", menuType);
			String memberId = mLoginInfo.getMemberid();
			String formatUrl = WelleRenGas.getInstance().getFormatUrlWithMebmerId(url, memberId);
			intent.putExtra("web_url",formatUrl);
			startActivity(intent);
		} else {
			startLoginRegisterActivity();
		}
	}
	
	/**
	 * The result arrives in onActivityResult under REQ_LOGIN_REGISTER.
	 */
	private void startLoginRegisterActivity(){
		startActivityForResult(new Intent(this,ActivityLoginRegister.class), REQ_LOGIN_REGISTER);
	}
	
	private void startFirstLogin(boolean flag){
		Intent intent = new Intent(this, ActivityLogin.class);
		// flag is passed to ActivityLogin as the is_login_register extra.
		intent.putExtra("is_login_register", flag);
		startActivityForResult(intent,REQ_LOGIN);
	}

	/**
	 * With needLogin false, cls opens whatever the login state.
	 */
	private void startChildActivity(boolean needLogin, Class<?> cls) {
		if (needLogin
				&& null == UserInfoDBHelper.getInstance().getUserInfo()) {
			startLoginRegisterActivity();
		} else {
			startActivity(new Intent(this, cls));
		}
	}
	

	/**
	 * Started without a request code, so its result never reaches onActivityResult.
	 */
	public void startFastLoginActivity() {
		Intent intent = new Intent(this, ActivityLoginRegister.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("devtag", "*****mineAct*********REQ_LOGIN_REGISTER******resultCode********"+resultCode);
		switch (requestCode) {
		case REQ_SETTINGS:
			// RESULT_OK from settings switches the parent to tab 0 and opens login/register. The
			// cast requires this activity to be hosted by ActivityMain.
			if (RESULT_OK == resultCode) {
				((ActivityMain) getParent()).setCurrentTab(0);
				startFastLoginActivity();
			}
			break;
		case REQ_ABOUT:
			if (RESULT_OK == resultCode) {
				// A force_update extra of true closes this activity.
				boolean state = data.getBooleanExtra("force_update", false);
				if (state) {
					finish();
				}
			}
			break;
			
		case REQ_LOGIN_REGISTER:
			LogUtil.i("devtag", "*****mineAct*********REQ_LOGIN_REGISTER******1********");
			if(resultCode == RESULT_OK){
				// A login_type of "login_register" gives flag true; any other value, including
				// null, gives false. ActivityLogin opens in both cases.
				String type = data.getStringExtra("login_type");
				boolean flag = "login_register".equals(type);
				startFirstLogin(flag);
			}
			
			break;
		default:
			break;
		}

	}

	public void setRefreshData() {
	}
}
