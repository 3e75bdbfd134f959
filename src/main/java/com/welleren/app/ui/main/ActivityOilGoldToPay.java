/*
 * Lets the user switch oil gold payment on or off and returns that choice to the caller. The
 * starting value comes from the intent extra "content", true when absent; the icon reflects the
 * value and each tap flips it. Leaving by the back icon or by system back always reports RESULT_OK
 * with the current value under the same key. The screen also shows the stored user's balance, "0"
 * with no user, and the rate from the intent, 20 when absent.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkTextView;

/**
 * 选择油金豆抵付后金额
 */

public class ActivityOilGoldToPay extends BaseActivity {
    private ImageView mLlBack;
    private ImageView mIvIsUseOilGold;
    private HyperLinkTextView mTvOilGoldBalance;
    private TextView mTvTip;

    private boolean mIsUseOilGold;
    private int mUGoldRate;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_oil_gold_to_pay);
    }

    @Override
    public void initView() {
        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mIvIsUseOilGold = (ImageView) findViewById(R.id.iv_oil_gold_coin);
        mTvOilGoldBalance = (HyperLinkTextView) findViewById(R.id.tv_oil_gold_balance);
        mTvTip = (TextView) findViewById(R.id.tv_use_tip);

        initTitleBar();
        initListener();
        initData();
    }

    private void initTitleBar() {
		/*显示返回键*/
        setLeftIC(true, R.drawable.selector_back_bg);
		/*显示标题*/
        setTextStr(true, "油金豆抵付");
    }


    private void initListener() {
        mLlBack.setOnClickListener(this);
        mIvIsUseOilGold.setOnClickListener(this);
    }

    private void initData(){
        mIsUseOilGold = getIntent().getBooleanExtra("content", true);
        changeOilGoldSwitch();

        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        String ugoldNum = userInfo == null ? "0" : (userInfo.getuGoldNum() + "");
        String content = getString(R.string.oil_gold_to_pay_balance, ugoldNum);
        mTvOilGoldBalance.setClickText(content, ugoldNum, Color.parseColor("#f13d3d"), false);

        mUGoldRate = getIntent().getIntExtra("oil_gold_rate",20);
        // The rate is shown as a percentage, so 20 becomes "20%" in the tip text.
        content = getString(R.string.oil_gold_to_pay_tips, mUGoldRate+"%");
        mTvTip.setText(content);
    }

    @Override
    public void onClickEvent(View v) {
        if(v == mLlBack){
            // Leaving this way still reports OK, so the caller always receives the toggle state,
            // whether or not it changed.
            quitActivity();
        }else if(v == mIvIsUseOilGold){
            mIsUseOilGold = !mIsUseOilGold;
            changeOilGoldSwitch();
        }
    }

    private void changeOilGoldSwitch(){
        mIvIsUseOilGold.setImageResource(mIsUseOilGold? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }


    private void quitActivity() {
        Intent intent = new Intent();
        intent.putExtra("content", mIsUseOilGold);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }
}
