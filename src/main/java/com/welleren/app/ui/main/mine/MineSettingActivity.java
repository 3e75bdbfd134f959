/*
 * Settings screen whose rows open sub-screens for changing the login password, changing the phone
 * number, resetting the payment password and managing small-amount password-free payments, and
 * which also offers logout and cache clearing. The password and phone screens are started for a
 * result, and onActivityResult logs the user out when either returns RESULT_OK. findWidget builds
 * the spinner animator and the Handler and reads the cache size once. clearCache depends on both,
 * and on the hasCacheSize flag that setCacheSize sets. Logout clears the stored user, returns
 * RESULT_OK and finishes.
 */
package com.welleren.app.ui.main.mine;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.config.CachePathConstants;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityNotDeveloped;
import com.welleren.app.ui.main.MineSettingLittlePassword;
import com.welleren.app.ui.main.MineWalletAddCard;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DataCleanManager;
import com.welleren.app.utils.InfoConfigUtil;

public class MineSettingActivity extends BaseActivity
{
	
	/**
	 * Request code for the login-password screen; a RESULT_OK reply to it logs the user out
	 * through quitUser.
	 */
	private static final int LOGIN_REQUEST_CODE = 201;// 登录密码设置成功后 
	
	/**
	 * Request code for the phone-number screen; it is handled the same way as LOGIN_REQUEST_CODE.
	 */
	private static final int PHONE_REQUEST_CODE = 202;// 手机号码修改成功后 
	
    private Context context;

    private Intent intent;

    private ImageView mBtnBack;
    
    private ImageView mLoadingIv;

    private RelativeLayout mRlPassword, mRlPhone, mRlFindPayPassword, mRlGesturePassword, mClearCacheRl;

    private RelativeLayout mRlLittlePassword;

    private TextView mCacheSizeTv;

    private Button mBtnQuit;

    private Handler mHandler;
    
    /**
     * True only after setCacheSize finds a non-zero size, and reset once a clear completes;
     * clearCache does nothing while it is false.
     */
    private boolean hasCacheSize;
    
    private long mCacheSize;
    
    private ObjectAnimator mObjAnim;
    
    /**
     * Delay in milliseconds before the spinner stops and the success toast appears; the deletion
     * itself runs synchronously before this delay starts.
     */
    private final int CACHE_TIME = 2000;

    private String isBinded;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.my_setting);
    }

    @Override
    protected void onResume()
    {
        // Re-reads the stored user each time the screen comes to the front, so isBinded follows
        // the current database record.
        getDataFromDb();
        super.onResume();
    }

    @Override
    public void initView()
    {
        context = this;
        add(this);
        findWidget();
        initTitleBar();
        setListener();
        getDataFromDb();
    }

    private void initTitleBar()
    {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "设置");
    }

    private void setListener()
    {
        mBtnBack.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlFindPayPassword.setOnClickListener(this);
        mRlLittlePassword.setOnClickListener(this);
        mRlGesturePassword.setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);
        mClearCacheRl.setOnClickListener(this);
    }

    private void findWidget()
    {
        mBtnBack = (ImageView)findViewById(R.id.title_left_iv);
        mLoadingIv = (ImageView) findViewById(R.id.cache_loading_iv);
        mRlPassword = (RelativeLayout)findViewById(R.id.rl_password);
        mRlPhone = (RelativeLayout)findViewById(R.id.rl_phone);
        mRlFindPayPassword = (RelativeLayout)findViewById(R.id.rl_find_pay);
        mRlLittlePassword = (RelativeLayout)findViewById(R.id.rl_little);
        mRlGesturePassword = (RelativeLayout)findViewById(R.id.rl_gesture);
        mClearCacheRl = (RelativeLayout)findViewById(R.id.clean_cache_rl);
        mCacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        mBtnQuit = (Button)findViewById(R.id.btn_quit);
        // The animator targets mLoadingIv, so it must be built after that view is found, and the
        // Handler must exist before clearCache posts to it.
        setLoadingAmation();
        mHandler = new Handler();
        // The cache size is read only here, during initView, and is not refreshed in onResume.
        setCacheSize();
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
        case R.id.title_left_iv:
            finish();
            break;
        case R.id.rl_password:
            StatService.onEvent(this, "event_login_pwd_modify", "设置登录密码修改", 1);
            intent = new Intent(context, MineSettingChangeLoginPassword.class);
            // Started for a result so that onActivityResult can log out after a successful
            // password change.
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
            break;
        // 手机
        case R.id.rl_phone:
            intent = new Intent(context, MineSettingChangePhone.class);
            startActivityForResult(intent, PHONE_REQUEST_CODE);
            break;
        // 支付密码重置
        case R.id.rl_find_pay:
            StatService.onEvent(this, "event_find_pay_pwd", "支付密码重置", 1);
            intent = new Intent(context, PaymentPwdRetrieveActivity.class);
            startActivity(intent);
            break;
        // 小额免密管理
        case R.id.rl_little:
            StatService.onEvent(this, "event_mine_settings_free", "设置小额免密管理", 1);
            intent = new Intent(context, MineSettingLittlePassword.class);
            startActivity(intent);
            break;
        // 手势密码
        case R.id.rl_gesture:
            intent = new Intent(context, ActivityNotDeveloped.class);
            startActivity(intent);
            break;
        // 退出登录
        case R.id.btn_quit:
            // Logout happens only after the user confirms in the dialog; cancelling just closes
            // it.
            quitWarn();
            break;
        case R.id.clean_cache_rl:
        	clearCache();
        	break;
        }
    }

    private void quitWarn()
    {
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(getResources().getString(R.string.is_quit));
        dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok), new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dlg.closeDlg();
                quitUser();
            }
        });
        dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel), new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dlg.closeDlg();
            }
        });
        dlg.show();
    }

    private void quitUser()
    {
    	
		// Resets the login-state flag before the stored user data and saved login password are
		// wiped.
		Constants.MYHABITOILTYPE_LOGIN_STATE_FIRST = true;
		UserInfoDBHelper.getInstance().logoutUserInfo();// 清空数据库
		InfoConfigUtil.WriteLoginPwd(null);// 清空登录密码
		// This is the only path in this screen that sets RESULT_OK, so the caller can tell a
		// logout from a plain back press.
		setResult(RESULT_OK);
		finish();
    }

    /**
     * 提示跳转到个人信息去绑定银行卡
     */
    private void goToBindCard()
    {
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(getResources().getString(R.string.is_go_to_personal_message));
        dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok), new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dlg.closeDlg();
                intent = new Intent(context, MineWalletAddCard.class);
                startActivity(intent);
            }

        });
        dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel), new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dlg.closeDlg();
            }
        });
        dlg.show();
    }

    	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case LOGIN_REQUEST_CODE:
			case PHONE_REQUEST_CODE:
				// Any other result code, such as RESULT_CANCELED from pressing back in the
				// sub-screen, leaves the user logged in.
				if (RESULT_OK == resultCode ) {
					quitUser();
				}
				break;

			default:
				break;
			}
		}
    	
    	private void setCacheSize() {
			try {
				String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
				// A null or empty size string leaves both the label and hasCacheSize unchanged; an
				// exception is printed and has the same effect.
				if (!TextUtils.isEmpty(totalCacheSize)) {
					// Both the "0.0B" and "0B" forms of the formatted size count as an empty
					// cache; for example "0.0B" shows the no-cache text and keeps clearing
					// disabled.
					if ("0.0B".equals(totalCacheSize) || "0B".equals(totalCacheSize)) {
						mCacheSizeTv.setText("无缓存");
						hasCacheSize = false;
					} else {
						hasCacheSize = true;
						mCacheSizeTv.setText(totalCacheSize);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    	private void clearCache() {
			// With no cache reported, the tap is ignored and no spinner is shown.
			if (!hasCacheSize) 
				return ;
			
			startLoading();
			try {
				DataCleanManager.cleanInternalCache(this);
				DataCleanManager
						.clearCustomCache(CachePathConstants.CACHE_IMAGE_DIR);
				
      			// The success UI is posted only if both clean calls return without throwing; it
      			// then always waits the full CACHE_TIME, however fast the deletion was.
      			mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopLoading();
						TipsToast.getInstance().showTipsError("缓存清除成功!");
						mCacheSizeTv.setText("无缓存");
						hasCacheSize = false;
					}
				}, CACHE_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    	private void setLoadingAmation() {
			// Only the end value of 360 degrees is given, so each run rotates from the current
			// angle to 360.
			mObjAnim = ObjectAnimator.ofPropertyValuesHolder(mLoadingIv,
					PropertyValuesHolder.ofFloat("rotation", 360));
			// One turn takes 800 ms and repeats until ended. The linear interpolator keeps the
			// speed constant across each loop, so the spinner does not visibly pause.
			mObjAnim.setDuration(800);
			mObjAnim.setRepeatCount(ObjectAnimator.INFINITE);
			mObjAnim.setInterpolator(new LinearInterpolator());
		}
    	
    	private void startLoading() {
			// Swaps the size text for the spinner in the same place; stopLoading reverses the
			// swap.
			if (mCacheSizeTv.getVisibility() == View.VISIBLE) {
				mCacheSizeTv.setVisibility(View.GONE);
			}
			if (mLoadingIv.getVisibility() == View.GONE) {
				mLoadingIv.setVisibility(View.VISIBLE);
			}
			mObjAnim.start();
		}
    	
    	private void stopLoading() {
			// end() jumps to the final 360-degree value, which looks the same as the resting
			// 0-degree angle.
			if (mObjAnim != null && mObjAnim.isRunning()) mObjAnim.end();
			mLoadingIv.setVisibility(View.GONE);
			mCacheSizeTv.setVisibility(View.VISIBLE);
		}
    	
    	@Override
		protected void onDestroy() {
			super.onDestroy();
			// The animator repeats infinitely, so it is ended explicitly when the activity is
			// destroyed.
			if (mObjAnim != null && mObjAnim.isRunning()) mObjAnim.end();
		}

    private void getDataFromDb()
    {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        // With no stored user, isBinded keeps its previous value, or null on first load.
        if (userInfo != null) {
            isBinded = userInfo.getBindToBankCard();
        }
    }

}
