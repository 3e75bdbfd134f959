/*
 * Shows the logged-in member's profile screen (name, level, balance, gold count, license plate and
 * avatar), filled from the LoginInfo held by LoginManager. initView binds the views, registers
 * this activity as their click listener and fills them from the cached login info. onResume
 * refills them and then requests home data; onHttpResult copies that response into the shared
 * LoginInfo, saves it and fills the views again. The memberId field, set by updateUserInfo,
 * decides whether most clicks open a page or show a not-registered toast. The settings and about
 * pages are started for a result that onActivityResult handles.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.pojo.HomeData;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.BitmapUtils;
import com.welleren.app.utils.BitmapUtils2;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;

public class MyActivity extends BaseActivity {

	private ImageView userImage;
	private TextView nameText;
	private String photoUrl;

	@Override
	protected void onResume() {
		// The cached values are shown first, while the home data request started below is still
		// pending; its response later overwrites them through onHttpResult.
		updateUserInfo();
		updateAvatar();
		requestHomeData();
		super.onResume();
	}

	/**
	 * The download runs off the main thread: until onImageLoaded sets the photo, a result that is
	 * not ready, failed or has a null bitmap falls back to the default avatar.
	 */
	private Bitmap loadBitmap(String photoUrl) {
		ImageRequest request = new ImageRequest();
		request.setAsync(true);
		request.setUrl(photoUrl);
		// With setAsync(true), the bitmap finally shown comes through onImageLoaded rather than
		// through this return value.
		ImageResult result = TaskExecutor.execute(request, this);
		Bitmap bitmap = null;
		if (result.isSuccess() && result.getBitmap() != null) {
			bitmap = result.getBitmap();
		} else {
			bitmap = BitmapUtils.getDefaultAvatar();
		}
		return bitmap;
	}

	private void updateAvatar() {
		// Reads the login info again instead of trusting the field, so an avatar change made on
		// another screen shows on resume.
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberInfo = loginInfo.getMember();
			// When loginInfo exists, getMember() is dereferenced without a check, so it is
			// expected to be non-null.
			photoUrl = memberInfo.getPhoto();
			if (!TextUtils.isEmpty(photoUrl)) {
				// toAvatar is applied even when loadBitmap returned the default avatar, so the
				// placeholder gets the same avatar treatment as a downloaded photo.
				userImage.setImageBitmap(BitmapUtils2.toAvatar(loadBitmap(photoUrl)));
			} else {
				userImage.setImageBitmap(BitmapUtils.getDefaultAvatar());
			}
		} else {
			userImage.setImageBitmap(BitmapUtils.getDefaultAvatar());
		}
	}

	private TextView cardNoText;
	private TextView balanceText;
	private TextView goldText;
	private TextView oilText;
	private String licensePlate;
	private TextView contactServiceText;
	private RelativeLayout userLayout;
	private RelativeLayout walletLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout recordLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout settingLayout;
	private LinearLayout balanceLayout;
	private LinearLayout goldLayout;
	private LinearLayout oilLayout;
	private LoginInfo loginInfo;
	private LinearLayout qrCodeLayout;
	private ImageView codeImage;
	/**
	 * Holds the value from the last refresh and is re-read from loginInfo before being passed to
	 * the wallet page.
	 */
	private long balance;
	private long goldNum;
	private String memberId;
	private MemberInfo memberInfo;
	private String loginName;
	private String nickName;
	private TextView levelText;
	private String level;

	/**
	 * Must run before setClickListeners and updateUserInfo, because both dereference the view
	 * fields assigned here.
	 */
	private void bindViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		levelText = (TextView) findViewById(R.id.tv_lv);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		goldText = (TextView) findViewById(R.id.tv_gold);
		oilText = (TextView) findViewById(R.id.tv_oil);
		cardNoText = (TextView) findViewById(R.id.tv_card_no);
		contactServiceText = (TextView) findViewById(R.id.tv_contact_service);
		userLayout = (RelativeLayout) findViewById(R.id.my_user);
		walletLayout = (RelativeLayout) findViewById(R.id.wallet_layout);
		recordLayout = (RelativeLayout) findViewById(R.id.recode_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		settingLayout = (RelativeLayout) findViewById(R.id.set_layout);
		levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
		goldLayout = (LinearLayout) findViewById(R.id.ll_gold);
		oilLayout = (LinearLayout) findViewById(R.id.ll_oil);
		qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
		userImage = (ImageView) findViewById(R.id.my_user_image);
		codeImage = (ImageView) findViewById(R.id.iv_code);
	}

	private void setClickListeners() {
		// Every registered view routes to onClickEvent. A view without a matching case there does
		// nothing when clicked.
		userLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		contactServiceText.setOnClickListener(this);
		oilText.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		oilLayout.setOnClickListener(this);
		codeImage.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);

	}

	/**
	 * When logged out only memberId is cleared, so the views keep their earlier text; memberId
	 * is the login check for most clicks.
	 */
	private void updateUserInfo() {
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberId = loginInfo.getMemberid();
			MemberInfo member = loginInfo.getMember();
			loginName = member.getLoginName();
			nickName = member.getNickName();
			balance = loginInfo.getBalance();
			goldNum = loginInfo.getuGoldNum();
			// The currency prefix comes from the rmb string resource and the amount from
			// MoneyFormatter, so the displayed format depends on both.
			balanceText.setText(getString(R.string.rmb)
					+ MoneyFormatter.format(balance));
			// Concatenating with an empty string turns the long into decimal text, for example 25
			// becomes "25".
			goldText.setText(goldNum + "");
			nameText.setText(loginName);
			licensePlate = loginInfo.getLicensePlate();
			// The level text changes only when swap is present and its level is non-empty;
			// otherwise the earlier text stays.
			if (loginInfo.getSwap() != null) {
				level = loginInfo.getSwap().getLv();
				if (!TextUtils.isEmpty(level)) {
					levelText.setText(level);
				}
			}
			// The nickname wins over the login name. For example, nickName "" or null falls back
			// to loginName, which overwrites the text set earlier.
			if (nickName != null && !nickName.equals("")) {
				nameText.setText(nickName);
			} else {
				nameText.setText(loginName);
			}
			// An empty or null plate shows the input_car_msg prompt instead.
			if (!TextUtils.isEmpty(licensePlate)) {
				cardNoText.setText(licensePlate);
			} else {
				cardNoText.setText(getResources().getString(R.string.input_car_msg));
			}
		} else {
			memberId = null;
		}

	}

	private void requestHomeData() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			// Skipped when logged out. The response is handled in onHttpResult.
			TaskExecutor.execute(ApiService.getInstance().buildHomeDataRequest(loginInfo.getMemberid()), this);
		}
	}

	public void onEmpty() {

	}

	@Override
	public void onHttpResult(HttpTag tag, Object request, Object response) {
		if (HttpTag.HOME_DATA.equals(tag)) {
			HomeData homeData = (HomeData) response;
			// Only msgcode 100 updates anything. A null response or any other code leaves the
			// cached login info and the views unchanged.
			if(homeData != null && homeData.getMsgcode() == 100) {
			
				loginInfo = LoginManager.getInstance().getLoginInfo();
				if (loginInfo != null) {
					loginInfo.setBalance(homeData.getBalance());
					loginInfo.setTotalBalance(homeData.getTotalBalance());
					loginInfo.setTotalConsumption(homeData.getTotalConsumption());
					loginInfo.setuGoldNum(homeData.getuGoldBalance());
					// The reserve fields map as follows: reserve1 goes to total spare, reserve2 to
					// the license plate, and reserve3 to the invoice name.
					loginInfo.setTotalSpare(homeData.getReserve1());
					loginInfo.setLicensePlate(homeData.getReserve2());
					loginInfo.setInvoiceName(homeData.getReserve3());
					loginInfo.setSwap(homeData.getSwap());
					loginInfo.setLicensePlate(homeData.getReserve2());// 赋值车牌号
					// The plate view is set here, and the updateUserInfo call below sets it again
					// from the saved login info.
					licensePlate = homeData.getReserve2();
					if (!TextUtils.isEmpty(licensePlate)) {
						cardNoText.setText(licensePlate);
					} else {
						cardNoText.setText(getResources().getString(R.string.input_car_msg));
					}
					// The info is saved before updateUserInfo runs, because that method reads
					// through LoginManager rather than from this local object.
					LoginManager.getInstance().saveLoginInfo(loginInfo);
					updateUserInfo();
				}
			}
		}
	}

	@Override
	public void onImageLoaded(ImageType type, Object resquest, final Bitmap bitmap, String url) {
		// Only SMALL_IMAGE loads replace the avatar; any other image type is ignored.
		if (ImageType.SMALL_IMAGE.equals(type)) {
			userImage.setImageBitmap(BitmapUtils2.toAvatar(bitmap));
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.my);
	}

	@Override
	public void initView() {
		bindViews();
		setClickListeners();
		updateUserInfo();
		updateAvatar();
	}

	@Override
	public void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("dev", "onActivityResul===========");
		// Request codes 201 and 202 match the startActivityForResult calls for the settings and
		// about pages in onClickEvent.
		switch (requestCode) {
		case 201:// 设置
			// -1 is Activity.RESULT_OK.
			if (-1 == resultCode) {
				// The cast requires this activity to be hosted inside MainActivity. Tab 0 is
				// selected before the login screen opens, so it is the tab showing after login.
				MainActivity mainActivity = (MainActivity) getParent();
				mainActivity.selectTab(0);
				gotoLogin();
			}
			break;
		case 202:// 关于
			if (-1 == resultCode) {
				Logger.log("dev", "case REQ_ABOUT:");
				// The flag is read from the returned intent and defaults to false when absent.
				// Only true finishes this screen.
				boolean forceUpdate = data.getBooleanExtra("force_update", false);
				if (forceUpdate) {
					Logger.log("dev", "case REQ_ABOUT finish()");
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		// The warning is loaded on every click and is shown as a toast by each branch that
		// requires memberId.
		String notRegistWarn = getResources().getString(R.string.not_regist_warn);
		switch (v.getId()) {
		case R.id.tv_contact_service:// 电话
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(intent1);
			break;
		case R.id.my_user:// 个人信息
			if (memberId != null) {
				Intent intentPersonalMessage = new Intent(this, MyPersonalMessageActivity.class);
				startActivity(intentPersonalMessage);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		// Both the QR code row and its image open the QR page, with no login check.
		case R.id.ll_qr_code:
		case R.id.iv_code:
			Intent intent = new Intent(this, MyQrCode.class);
			startActivity(intent);
			break;
		case R.id.ll_balance:// 钱包页
			if (memberId != null) {
				Intent intent13 = new Intent(this, MyWalletBalance.class);
				startActivity(intent13);
				
			} else {
				ToastManager.getInstance().showToast(notRegistWarn);
			}
			break;

		case R.id.ll_gold:
			if (memberId != null) {
				Intent intent12 = new Intent(this, MyWalletOilGoldCoin.class);
				startActivity(intent12);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		case R.id.tv_oil:
			// This click only records a statistics event with a count of 1; it opens no page.
			StatService.onEvent(MyActivity.this, "event_oil_consumption", getResources().getString(R.string.my_oil_consume), 1);
			break;
		case R.id.rl_level:
			if (memberId != null) {
				Intent intent11 = new Intent(this, MyPrivilege.class);
				startActivity(intent11);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		case R.id.wallet_layout:// 钱包
			if (memberId != null) {
				Intent intentWallet = new Intent(this, MyWalletActivity.class);
				if (loginInfo != null) {
					// The balance is refreshed from loginInfo and sent as a string extra, for
					// example 1250 becomes "1250".
					balance = loginInfo.getBalance();
					intentWallet.putExtra("balance", balance + "");
				}
				startActivity(intentWallet);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		case R.id.recode_layout:// 加油记录
			if (memberId != null) {
				Intent intentBuyOilRecode = new Intent(this, MyBuyOilRecordActivity.class);
				startActivity(intentBuyOilRecode);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		case R.id.set_layout:// 设置
			if (memberId != null) {
				Intent intent10 = new Intent(this, MySettingActivity.class);
				// The result returns to onActivityResult under code 201.
				startActivityForResult(intent10, 201);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		case R.id.about_layout:// 关于
			if (memberId != null) {
				Intent intentAbout = new Intent(this, MyAboutActivity.class);
				// The result returns to onActivityResult under code 202.
				startActivityForResult(intentAbout, 202);
			} else
				ToastManager.getInstance().showToast(notRegistWarn);
			break;
		}
	}

}
