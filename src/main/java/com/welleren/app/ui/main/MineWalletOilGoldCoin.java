/*
 * Shows the member's oil gold bean balance, fetched from the server when the screen is created,
 * when it restarts and on retry, and writes the returned count into the stored user record.
 * initView reads the buy switch from the stored user, binds views and listeners, sets up the title
 * bar, then calls getMemberAccountUGoldNum. That method puts the loading view in state 3 and
 * starts the request, and onHttpRecvOK or onHttpRecvError then moves it to 0, 1 or 2. The buy
 * button opens the purchase screen only when the switch equals 1; otherwise it shows a warning.
 * The detail title text opens the detail screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.SystemInitConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.InfoConfigUtil;

public class MineWalletOilGoldCoin extends BaseActivity {
    private ImageView mBtnBack;// 返回按钮
    private Button mBtnBuy;// 购买按钮
    private TextView mTvDetail;// 明细按钮
    private TextView mTvCurrent;// 当前油金豆
    private LinearLayout mLlAllContent;
    private String mCoinNum;
    private String mMemberId;
    private LoadingView mLoadingView;// 正在加载布局
    /**
     * Read once in initView and not refreshed on restart; it stays 0 when there is no stored user,
     * which blocks buying.
     */
    private int mBuyUgoldOnOff;
    /**
     * Set in initView before the first fetch; onRestart and the retry listener depend on it
     * already being assigned.
     */
    private UserInfoDBHelper mUserDBHelper;

    @Override
    protected void onRestart() {
        // Re-fetches each time the activity comes back from being stopped, for example after the
        // buy or detail screens opened here.
        getMemberAccountUGoldNum();
        super.onRestart();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_wallet_gold);
    }

    @Override
    public void initView() {
        mUserDBHelper = UserInfoDBHelper.getInstance();
        UserInfo userInfo = mUserDBHelper.getUserInfo();
        if (userInfo != null) {
            mBuyUgoldOnOff = userInfo.getBuyUgoldOnOff();
        }
        // findWidget must run before setListener and before the fetch, since both use the bound
        // views.
        findWidget();
        setListener();
        initTitleBar();
        getMemberAccountUGoldNum();
    }

    private void initTitleBar() {
        setTextStr(true, "油金豆");
        setLeftIC(true, R.drawable.selector_back_bg);
        setRightTextAndTextColorAndTextSize(true, "收支明细", R.color.content_text_color, 15.0F);
    }

    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        // Retry sends the same balance request again.
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getMemberAccountUGoldNum();
            }
        });
    }

    private void findWidget() {
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mTvDetail = (TextView) findViewById(R.id.title_rigth_tv);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
    }

    /**
     * Used only by the detail click.
     */
    private Intent intent;

    // 按钮点击事件处理方法
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_rigth_tv:
                intent = new Intent(getApplicationContext(), MineWalletOilGoldCoinDetail.class);
                // The extra's key and value are both "gold".
                intent.putExtra("gold", "gold");
                startActivity(intent);
                break;
            case R.id.btn_buy:
                // Any value other than 1, including the default 0, blocks the purchase screen.
                if (mBuyUgoldOnOff == 1) {
                    startBuyOilGoldCoin();
                } else {
                    SystemInitConfig config = InfoConfigUtil.ReadSystemInitConfig();
                    // Non-empty text from the system config is preferred; otherwise the
                    // buy_coin_off string is shown.
                    if (config != null && !TextUtils.isEmpty(config.getBuyUgold())) {
                        TipsToast.getInstance().showTipsWarning(config.getBuyUgold());
                    } else {
                        TipsToast.getInstance().showTipsWarning(getString(R.string.buy_coin_off));
                    }

                }
                break;
        }
    }

    private void startBuyOilGoldCoin() {
        Intent intent = new Intent(MineWalletOilGoldCoin.this, MineWalletOilGoldCoinBuyActivity.class);
        startActivity(intent);
    }

    // 请求获取油金币
    private void getMemberAccountUGoldNum() {
        // With no stored user no request is sent and the loading view keeps its current state.
        UserInfo userInfo = mUserDBHelper.getUserInfo();
        if (userInfo != null) {
            mMemberId = userInfo.getMemberid();
            // Across this class, state 3 marks a pending request, 0 follows msgcode 100, 1 follows
            // any other or null reply, and 2 follows a transport error.
            changeLoadingView(3, mLlAllContent, mLoadingView);
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getMemberAccountUGoldNum(mMemberId), MineWalletOilGoldCoin.this);
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        super.onHttpRecvOK(tag, param, result);
        if (HttpTagDispatch.HttpTag.GET_MEMBER_ACCOUNT_U_GOLD_NUM.equals(tag)) {
            ResponseRet result2 = (ResponseRet) result;
            if (result2 != null && result2.getMsgcode() == 100) {
                // On success the msg field carries the balance as text; a null msg still leads to
                // state 0 with the old text left shown.
                if (result2.getMsg() != null) {
                    mCoinNum = result2.getMsg();
                    mTvCurrent.setText(mCoinNum + "");
                    // 更新用户表当前油金币个数
                    UserInfo userInfo = mUserDBHelper.getUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(mCoinNum)) {
                        // For example, "120" is stored as 120 in the user record so other screens
                        // reading the record see the new count.
                        userInfo.setuGoldNum(Long.parseLong(mCoinNum));
                        mUserDBHelper.saveUserInfo(userInfo);
                    }
                }
                changeLoadingView(0, mLlAllContent, mLoadingView);// 正常加载页面
            } else {
                changeLoadingView(1, mLlAllContent, mLoadingView);// 加载失败
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        // Any error, whatever its tag, switches to state 2.
        changeLoadingView(2, mLlAllContent, mLoadingView);// 加载失败
    }

}
