/*
 * Shows the screen that follows registration. It reads the stored user record and fills the tip
 * with the membership number. It then opens either the gold-gift screen or the coupon screen at
 * once, chosen by the record's given type. Every exit goes through quitActivity, which returns
 * RESULT_OK with a "register_return_type" string, so the caller can tell how the user left.
 * onActivityResult either finishes with a return type or opens the share dialog; the share type is
 * 1, 2 or 4 depending on where it is opened from.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ShareUtils;

public class ActivityRegisterSuccess extends BaseActivity {
    private Button mBtnDone;
    private Button mBtnSet;
    private TextView mBtnShare;
    private ImageView mLlBack;
    private TextView mTvCount;
    /**
     * Request codes let onActivityResult tell which child screen replied; they only need to be
     * distinct within this activity.
     */
    private static final int REQ_PERFECT = 201;
    private static final int REQ_GIVE_GOLD = 202;
    private static final int REQ_GIVE_COUPON = 203;

    public void setContentLayout() {
        setContentView(R.layout.activity_register_success);
    }

    public void initView() {
        this.mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        this.mBtnShare = (TextView) findViewById(R.id.title_rigth_tv);
        this.mTvCount = (TextView) findViewById(R.id.tv_count_tips);
        this.mBtnSet = (Button) findViewById(R.id.btn_set);
        this.mBtnDone = (Button) findViewById(R.id.btn_done);
        initTitleBar();
        initData();
        initListener();
    }

    private void initData() {
        UserInfoDBHelper udbh = UserInfoDBHelper.getInstance();
        UserInfo userInfo = udbh.getUserInfo();
        // With no stored user, the tip stays unfilled and no gift screen opens. The buttons still
        // work, because initView calls initListener after this method.
        if (userInfo == null) {
            return;
        }
        this.mTvCount.setText(getString(R.string.register_success_vip_tips, new Object[]{userInfo.getVipno()}));
        // Given type 0 opens the gold screen, passing the money message and the gold message
        // joined by a newline. Any other type opens the coupon screen, but only when a coupon is
        // present.
        if (userInfo.getGivenType() == 0) {
            String exchangeTip = String.valueOf(userInfo.getRugoldMoneyMsg()) + "\n" + userInfo.getRugoldMsg();
            startGiveGold(exchangeTip);
        } else if (userInfo.getCouponMap() != null) {
            startGiftCoupon(userInfo.getCouponMap());
        }
    }

    private void initListener() {
        this.mLlBack.setOnClickListener(this);
        this.mBtnShare.setOnClickListener(this);
        this.mBtnDone.setOnClickListener(this);
        this.mBtnSet.setOnClickListener(this);
    }

    private void startGiveGold(String giftContent) {
        Intent intent = new Intent(this, ActivityGiveGold.class);
        intent.putExtra("gift_content", giftContent);
        intent.putExtra("share_type", 2);
        startActivityForResult(intent, REQ_GIVE_GOLD);
    }

    private void startGiftCoupon(Coupon coupon) {
        Intent intent = new Intent(this, ActivityGiftCoupon.class);
        intent.putExtra("content", coupon);
        startActivityForResult(intent, REQ_GIVE_COUPON);
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "注册成功");
    }

    public void onClickEvent(View v) {
        // The back arrow and Done both finish as a normal return. Share opens the share dialog
        // with type 1. Set opens the payment-info screen, flagged as part of registration.
        if (v == this.mLlBack || v == this.mBtnDone) {
            quitActivity(false, "return_normal");
        } else if (v == this.mBtnShare) {
            ShareUtils.getInstance().showShare(this, 1, "", "", "", null);
        } else if (v == this.mBtnSet) {
            Intent intent = new Intent(this, ActivityPerfectPayInfo.class);
            intent.putExtra("is_register_perfect", true);
            startActivityForResult(intent, REQ_PERFECT);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // When the payment-info screen succeeds, its own "register_return_type" is passed
            // straight through to this activity's caller.
            case REQ_PERFECT:
                if (resultCode == RESULT_OK) {
                    quitActivity(false, data.getStringExtra("register_return_type"));
                    return;
                }
                return;
            case REQ_GIVE_GOLD:
                if (RESULT_OK == resultCode) {
                    String backType = data.getStringExtra("gift_return_type");
                    // From the gold screen, a normal return finishes with "return_gas". Any other
                    // return type keeps this screen open and shows the share dialog with type 2.
                    if ("gift_return_normal".equals(backType)) {
                        quitActivity(false, "return_gas");
                        return;
                    } else {
                        ShareUtils.getInstance().showShare(this, 2, "", "", "", null);
                        return;
                    }
                }
                return;
            case REQ_GIVE_COUPON:
                if (RESULT_OK == resultCode) {
                    String backType2 = data.getStringExtra("gift_return_type");
                    // From the coupon screen, only a share return opens the share dialog (type 4).
                    // Every other outcome leaves this screen open.
                    if ("gift_return_share".equals(backType2)) {
                        ShareUtils.getInstance().showShare(this, 4, "", "", "", null);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * A true backFlag finishes with RESULT_CANCELED and no data; every caller in this class passes
     * false.
     */
    private void quitActivity(boolean backFlag, String returnType) {
        if (backFlag) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("register_return_type", returnType);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        quitActivity(false, "return_normal");
    }
}
