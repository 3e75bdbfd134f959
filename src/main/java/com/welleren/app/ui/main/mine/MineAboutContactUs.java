/*
 * Shows the contact screen. It has a back icon that closes the screen and a call row that hands
 * the call off to MobileUtil.callService; onClickEvent tells the two apart by view id.
 */
package com.welleren.app.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.MobileUtil;

/**
 * 联系我们页面
 *
 */
public class MineAboutContactUs extends BaseActivity {
    private ImageView mBtnBack;
    private RelativeLayout mRlCall;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_about_us);
    }

    @Override
    public void initView() {
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mRlCall = (RelativeLayout) findViewById(R.id.rl_call);
        initTitleBar();

        // Listeners are attached only after both views are found, since setOnClickListener on an
        // unfound view would fail.
        mBtnBack.setOnClickListener(this);
        mRlCall.setOnClickListener(this);
    }

    /**
     * 初始化標題
     */
    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "联系我们");
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.rl_call:
                // This activity is passed as the context for starting the call.
                MobileUtil.callService(this);
                break;
            default:
                break;
        }
    }
}
