/*
 * Shows the signed-in member's summary (name, avatar, balance, gold count, points, level) and
 * sends taps to sub-pages, or to login-register when no user is cached. Each onResume reads the
 * cached UserInfo from UserManager, redraws the fields and avatar, then requests home data. The
 * HOME_DATA response writes fresh values into that UserInfo and saves it. It then compares the new
 * level with a per-member point map kept in CacheManager, which may show a level-up dialog, and
 * redraws. Settings, about and login-register pages are started for result and handled by request
 * code in onActivityResult.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.manager.UserManager;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.pojo.RefreshUserData;
import com.welleren.app.model.pojo.RefreshUserPoint;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.UserLevelDialog;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.BitmapUtils;
import com.welleren.app.utils.CacheManager;
import com.welleren.app.utils.DefaultImages;

/**
 * Implements LevelDialogListener so the level-up dialog can call back into showLevelRule and
 * onDialogDismiss.
 */
public class MineActivity extends BaseActivity implements UserLevelDialog.LevelDialogListener {

	private TextView nameView, balanceView, pointView, levelView, goldView;
	private TextView contactView;
	private ImageView avatarView;

	private RelativeLayout walletLayout, levelLayout, recordLayout, aboutLayout, settingsLayout, userLayout, balanceLayout, goldLayout, pointLayout,
			couponsLayout;

	private ImageView codeView;

	/**
	 * Reassigned from UserManager in refreshAvatar, refreshUserInfo and onHttpResponse;
	 * applyRefreshData reads it and needs it non-null.
	 */
	private UserInfo userInfo;
	private UserPersonalInfo personalInfo;
	private String photoUrl;
	private String loginName;
	private String nickName;
	private long balance;
	private long uGoldNum;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_mine);
	}

	@Override
	public void initViews() {

		// findViews must run first, because bindClicks dereferences the view fields it fills.
		findViews();
		bindClicks();
	}

	/**
	 * With a user and a non-empty photo URL, shows the fetched photo cut to a circle. A null user
	 * or an empty URL shows the default avatar instead.
	 */
	private void refreshAvatar() {
		userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			personalInfo = userInfo.getMember();
			photoUrl = personalInfo.getPhoto();
			if (!TextUtils.isEmpty(photoUrl)) {
				avatarView.setImageBitmap(BitmapUtils.toCircleBitmap(loadPhotoBitmap(photoUrl)));
			} else {
				avatarView.setImageBitmap(DefaultImages.getDefaultAvatar());
			}

		} else {
			avatarView.setImageBitmap(DefaultImages.getDefaultAvatar());
		}
	}

	/**
	 * Only SMALL_IMAGE callbacks repaint the avatar, again as a circle; other image types are
	 * ignored here.
	 */
	@Override
	public void onImageLoaded(ImageType type, Object target, Bitmap bitmap, String icon) {
		if (ImageType.SMALL_IMAGE.equals(type)) {
			avatarView.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
		}
	}

	/**
	 * Builds an uncached request for the URL and passes this activity as the callback target. If
	 * the result is not a success or has no bitmap, it returns the default avatar, so the caller
	 * always gets a bitmap to round.
	 */
	private Bitmap loadPhotoBitmap(String photoUrl) {
		ImageRequest imageRequest = new ImageRequest();
		imageRequest.setCache(false);
		imageRequest.setUrl(photoUrl);
		ImageResult imageResult = TaskExecutor.execute(imageRequest, this);
		if (imageResult.isSuccess() && imageResult.getBitmap() != null) {
			return imageResult.getBitmap();
		} else {
			return DefaultImages.getDefaultAvatar();
		}
	}

	private void findViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		goldView = (TextView) findViewById(R.id.tv_gold);
		pointView = (TextView) findViewById(R.id.tv_point);
		levelView = (TextView) findViewById(R.id.tv_level);
		contactView = (TextView) findViewById(R.id.tv_contact_service);
		userLayout = (RelativeLayout) findViewById(R.id.my_user);
		walletLayout = (RelativeLayout) findViewById(R.id.wallet_layout);
		levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
		couponsLayout = (RelativeLayout) findViewById(R.id.rl_coupons);
		recordLayout = (RelativeLayout) findViewById(R.id.recode_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		settingsLayout = (RelativeLayout) findViewById(R.id.set_layout);
		balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
		goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
		pointLayout = (RelativeLayout) findViewById(R.id.rl_point);
		avatarView = (ImageView) findViewById(R.id.my_user_image);
		codeView = (ImageView) findViewById(R.id.iv_code);
		// Points read "0" until a home-data response supplies a value.
		pointView.setText("0");

	}

	private void bindClicks() {
		userLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		contactView.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		pointLayout.setOnClickListener(this);
		codeView.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
	}

	/**
	 * Order matters: cached values are drawn first so the page is filled at once, then the network
	 * request runs and its response redraws. super.onResume is called last.
	 */
	@Override
	protected void onResume() {
		refreshUserInfo();
		refreshAvatar();
		requestHomeData();
		super.onResume();
	}

	/**
	 * A nickname that is non-null and non-empty wins over the login name; a nickname of "" shows
	 * the login name. With no user, every field resets: a currency prefix with a formatted zero,
	 * "0" gold, the default name, a blank level and "0" points.
	 */
	private void refreshUserInfo() {
		userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			UserPersonalInfo userPersonalInfo = userInfo.getMember();
			loginName = userPersonalInfo.getLoginName();
			nickName = userPersonalInfo.getNickName();
			balance = userInfo.getBalance();
			uGoldNum = userInfo.getuGoldNum();
			// The long balance goes through AmountUtils.formatAmount and is prefixed with the
			// R.string.rmb text.
			balanceView.setText(new StringBuilder(getString(R.string.rmb)).append(AmountUtils.formatAmount(balance)).toString());
			goldView.setText(new StringBuilder(String.valueOf(uGoldNum)).toString());
			nameView.setText(loginName);
			if (nickName != null && !nickName.equals("")) {
				nameView.setText(nickName);
			} else {
				nameView.setText(loginName);
			}
		} else {
			balanceView.setText(new StringBuilder(getString(R.string.rmb)).append(AmountUtils.formatAmount(0L)).toString());
			goldView.setText("0");
			nameView.setText(R.string.my_user_name);
			levelView.setText("");
			pointView.setText("0");
		}
	}

	/**
	 * Does nothing when swap is null, and then the cache is not touched. The dialog shows only
	 * when a point map was cached before and the new level is strictly higher. Example: cached lv
	 * 2, new lv 3 shows the dialog for level 3, while lv 3 against lv 3 shows nothing. The first
	 * response for a member only fills the cache.
	 */
	private void applyRefreshData(RefreshUserData data) {
		if (data.getSwap() != null) {// 积分换算
			RefreshUserPoint newPoint = data.getSwap().getPointMap();
			RefreshUserPoint oldPoint = CacheManager.getPointMap(userInfo.getMemberid());

			if (newPoint == null) {
				pointView.setText("0");
			} else {

				if ((oldPoint != null) && (newPoint.getLv() > oldPoint.getLv())) {
					showLevelDialog(newPoint.getLv(), newPoint.getLvName());
				}

				pointView.setText(new StringBuilder().append(newPoint.getPoint()).toString());
			}
			// Saved after the comparison so the next response is compared against this one. A null
			// point map is saved too.
			CacheManager.savePointMap(data.getSwap().getPointMap(), userInfo.getMemberid());
		}

	}

	/**
	 * 请求首页数据
	 */
	private void requestHomeData() {
		// This local variable shadows the field. When logged out, no request is sent, so the
		// zeroed values from refreshUserInfo stay on screen.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			TaskExecutor.execute(ApiFactory.getInstance().getHomeData(userInfo.getMemberid(), userInfo.getSessionid()), this);
		}
	}

	/**
	 * Acts only on HOME_DATA with msgcode 100 and a cached user. It copies balance, gold, reserve
	 * fields and swap into that UserInfo, sets the level label and saves. Then applyRefreshData
	 * handles points and the dialog, and refreshUserInfo redraws balance, gold and name from the
	 * updated object.
	 */
	@Override
	public void onHttpResponse(HttpTagDispatch.HttpTag tag, Object object, Object response) {
		if (HttpTagDispatch.HttpTag.HOME_DATA.equals(tag)) {
			RefreshUserData data = (RefreshUserData) response;
			if ((data != null) && (data.getMsgcode() == 100)) {
				userInfo = UserManager.getInstance().getUserInfo();
				if (userInfo != null) {
					userInfo.setBalance(data.getBalance());
					userInfo.setuGoldNum(data.getuGoldBalance());
					userInfo.setLicensePlate(data.getReserve2());
					userInfo.setInvoiceName(data.getReserve3());
					userInfo.setSwap(data.getSwap());
					userInfo.setLicensePlate(data.getReserve2());
					// 设置用户等级
					if (data.getSwap() != null && !TextUtils.isEmpty(data.getSwap().getLv()) && data.getSwap().getPointMap() != null) {
						// Needs all three: a swap, a non-empty swap level string and a point map.
						// The label shows the point map's level name; otherwise it is blanked.
						levelView.setText(data.getSwap().getPointMap().getLvName());
					} else {
						levelView.setText("");
					}

					UserManager.getInstance().saveUserInfo(userInfo);
					applyRefreshData(data);
					refreshUserInfo();
				}
			}
		}

	}

	// 显示等级dialog
	private void showLevelDialog(int index, String levelOrPoint) {
		// The level number and its name go to the dialog, and this activity is registered as its
		// listener before show.
		UserLevelDialog levelDialog = new UserLevelDialog(this);
		levelDialog.setData(index, levelOrPoint);
		levelDialog.setListener(this);
		levelDialog.show();
	}

	@Override
	public void showLevelRule() {
		// Opens the level-rule web page with top-right type 3. When logged out, login-register
		// opens instead.
		openWebPage(ApiFactory.LEVEL_TYPE, getString(R.string.setMyUserLevel), 3);
	}

	/**
	 * No action is taken when the level dialog closes.
	 */
	public void onDialogDismiss() {
	}

	/**
	 * Most cases log a StatService event and then open a page through startPageIfLoggedIn. A
	 * tv_oil tap only logs an event and opens nothing.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_oil:
			StatService.onEvent(this, "event_oil_consumption", getResources().getString(R.string.my_oil_consume), 1);
			break;

		case R.id.tv_contact_service: {
			StatService.onEvent(this, "event_mine_call_service", "我联系客服", 1);
			AppUtils.callService(this);
		}
			break;
		case R.id.my_user: {
			StatService.onEvent(this, "event_mine_info", "我个人信息", 1);
			startPageIfLoggedIn(true, MinePersonalMessageActivity.class);
		}
			break;
		// Both ids open the QR code page, behind the login check.
		case R.id.iv_code:
		case R.id.ll_qr_code:
			startPageIfLoggedIn(true, MineQrCode.class);

			break;
		case R.id.rl_balance: {
            StatService.onEvent(this, "event_mine_balance", "我-余额", 1);
			startPageIfLoggedIn(true, MineWalletBalance.class);
		}
			break;
		case R.id.rl_gold: {
            StatService.onEvent(this, "event_mine_u_gold", "我-油金豆", 1);
			startPageIfLoggedIn(true, MineWalletOilGoldCoin.class);
		}
			break;
		case R.id.rl_point: {
			// Sends no stats event; opens the points web page with top-right type 2.
			openWebPage(ApiFactory.POINT_TYPE, getString(R.string.point), 2);
		}
			break;
		case R.id.rl_level: {
            StatService.onEvent(this, "event_mine_privilege", "我专享特权", 1);
			startPageIfLoggedIn(true, MinePrivilege.class);
		}
			break;
		case R.id.wallet_layout: {
            StatService.onEvent(this, "event_mine_wallet", "我钱包", 1);
			startPageIfLoggedIn(true, MineWalletActivity.class);
		}
			break;
		case R.id.rl_coupons: {// 我卡券
            StatService.onEvent(this, "event_mine_coupon", "我卡券", 1);
			startPageIfLoggedIn(true, MineCouponCardActivity.class);
		}
			break;
		case R.id.recode_layout:  {// 我消费记录
            StatService.onEvent(this, "event_mine_consume_record", "我消费记录", 1);
            startPageIfLoggedIn(true, MineBuyOilRecordActivity.class);
        }
            break;
		case R.id.set_layout:  {// 系统设置
            StatService.onEvent(this, "event_mine_settings", "我设置", 1);
            // Logged-in users reach settings under request 201, whose OK result triggers the
            // re-login flow in onActivityResult.
            if (UserManager.getInstance().getUserInfo() == null) {
                openLoginRegister();
            } else {
                startActivityForResult(new Intent(this, MineSettingActivity.class), 201);
            }
        }
            break;

        case R.id.about_layout: {// 系统关于
            StatService.onEvent(this, "event_mine_about", "我关于", 1);
            // About opens without a login check, under request 202, whose result may finish this
            // activity.
            startActivityForResult(new Intent(this, MineAboutActivity.class), 202);
        }
            break;
		}
	}

	/**
	 * The final URL comes from ApiFactory.getWebUrl with the member id, so a user is required.
	 * Without one, login-register opens instead.
	 */
	private void openWebPage(String url, String title, int topRightType) {
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			Intent intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("web_title", title);
			intent.putExtra("web_right_top_type", topRightType);
			intent.putExtra("web_url", ApiFactory.getInstance().getWebUrl(url, user.getMemberid()));
			startActivity(intent);
		} else {
			openLoginRegister();
		}
	}

	private void openLoginRegister() {
		// Request 203: an OK result opens the login page, with a flag taken from the returned
		// login_type.
		startActivityForResult(new Intent(this, ActivityLoginRegister.class), 203);
	}

	/**
	 * fromRegister is passed as the is_login_register extra; the page is started under request
	 * 204.
	 */
	private void openLoginPage(final boolean fromRegister) {
		Intent intent = new Intent(this, ActivityLogin.class);
		intent.putExtra("is_login_register", fromRegister);
		startActivityForResult(intent, 204);
	}

	/**
	 * needLogin false would skip the check; every caller here passes true.
	 */
	private void startPageIfLoggedIn(boolean needLogin, Class<?> activityClass) {
		if (needLogin && UserManager.getInstance().getUserInfo() == null) {
			openLoginRegister();
		} else {
			startActivity(new Intent(this, activityClass));
		}
	}

    /**
     * Started without a request code, so its result never comes back here.
     */
    public void openLogin(){
        startActivity(new Intent(this, ActivityLogin.class));
    }

	/**
	 * Case 201 casts getParent() to ActivityMain, so on that path this activity must be hosted
	 * there. Cases 202 and 203 read extras from data, so an OK result must carry an Intent. A 202
	 * with force_update true finishes this page. A 203 whose login_type equals "login_register"
	 * opens login with fromRegister true. Other codes, including 204, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				((ActivityMain) getParent()).selectTab(0);
                openLogin();
			}

			break;
		case 202:
			if (RESULT_OK == resultCode) {
				if (data.getBooleanExtra("force_update", false)) {
					finish();
				}
			}
			break;
        case 203:
            if (resultCode == RESULT_OK) {
                openLoginPage("login_register".equals(data.getStringExtra("login_type")));
            }
            break;
		default:
			break;
		}
	}
}
