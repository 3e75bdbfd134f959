/*
 * Shows a bottom list of payment methods passed in as KVConfig entries and returns the chosen
 * position under choosen_index. Intent flags for account balance, oil card balance, card binding
 * and a selected bank card are handed to PayWayAdapter. The two balance flags also block taps on
 * the matching items here. With the flag extra set, a header showing the amount due replaces the
 * plain title. The adapter's change-payment callback returns a position picked by key along with
 * change_payment 1, while cancel, outside taps and back finish with RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.PayWayAdapter;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class ActivityPayWay extends BaseActivity implements AdapterView.OnItemClickListener,
        PayWayAdapter.OnChangePaymentClickListener {

    private String TAG = "ActivityPayWay";
    private LinearLayout mLlClickFinish;
    private LinearLayout mLlTitle;//标题的布局
    private RelativeLayout mRlEnough;
    private TextView mTvTitle;//当前为普通的标题
    private TextView mTvEnoughTitle;
    private TextView mTvActualMoney;// 需支付金额
    private ListView mListView;
    private Button mBtnCancel;// 取消

    private PayWayAdapter mAdapter;
    private List<KVConfig> mPayWayList;
    private BankCard mSelectBankCard;// 当前选中的银行卡

    private boolean mIsChangeTitle;// 更改title为"选择支付方式标题"
    private boolean mIsBalanceEnough;// 当前账户余额是否充足
    private boolean mIsOilCardBalanceEnough;// 当前油卡余额是否充足
    private boolean mIsBindCard;// 当前账户是否绑定银行卡
    /**
     * Chooses which key onChangePaymentClick looks for: "5" when true (the default) and "1" when
     * false.
     */
    private boolean mIsRechargePayWay;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_way);
    }

    @Override
    public void initView() {
        mLlClickFinish = (LinearLayout) findViewById(R.id.ll_click_finish);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mRlEnough = (RelativeLayout) findViewById(R.id.rl_enough);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvEnoughTitle = (TextView) findViewById(R.id.tv_enough_title);
        mTvActualMoney = (TextView) findViewById(R.id.tv_actual_money);
        mListView = (ListView) findViewById(R.id.lv_select);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mListView.setOnItemClickListener(this);
        mLlClickFinish.setOnClickListener(this);
        mLlTitle.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mPayWayList = (List<KVConfig>) getIntent().getSerializableExtra("select_list");
        // Defaults to 0, the first method, when the caller passes no index.
        int choosenIndex = getIntent().getIntExtra("choosen_index", 0);

        mIsChangeTitle = getIntent().getBooleanExtra("flag", false);
        // The balance, oil card and binding flags default to true, so a caller that omits them
        // never has a tap blocked in onItemClick.
        mIsBalanceEnough = getIntent().getBooleanExtra("balance_enough", true);
        mIsOilCardBalanceEnough = getIntent().getBooleanExtra("oil_card_balance_enough", true);
        mIsBindCard = getIntent().getBooleanExtra("is_bind_card", true);

        mIsRechargePayWay = getIntent().getBooleanExtra("is_recharge_pay_way", true);

        mSelectBankCard = (BankCard) getIntent().getSerializableExtra("choosen_bank");

        // Both headers start hidden, and exactly one is shown below, chosen by mIsChangeTitle.
        mRlEnough.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);

        if (mIsChangeTitle) {
            mRlEnough.setVisibility(View.VISIBLE);
            mTvEnoughTitle.setText(R.string.pay_way_title_change);
            // The amount defaults to 0.00 when the caller omits it, and is shown with a ¥ prefix
            // after StringUtil.formatPercentage.
            double actualMony = getIntent().getDoubleExtra("actual_money", 0.00);
            LogUtil.i("dev_user", "double money :" + actualMony);
            mTvActualMoney.setVisibility(View.VISIBLE);// 显示具体金额
            mTvActualMoney.setText(getString(R.string.pay_way_actual_money,
                    "\u00a5" + StringUtil.formatPercentage(actualMony)));// 需支付金额
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // All flags and the bank card are set before setAdapter and addDataList, so they are in
        // place when the rows are first drawn.
        mAdapter = new PayWayAdapter(this);
        mAdapter.setSelectIdex(choosenIndex);// 默认选中
        mAdapter.setBalanceEnough(mIsBalanceEnough);// 是否账户余额充足
        mAdapter.setOilCardBalanceEnough(mIsOilCardBalanceEnough);// 是否油卡余额充足
        mAdapter.setBindCard(mIsBindCard);// 当前账户是否已经绑定银行卡
        mAdapter.setSelectBankCard(mSelectBankCard);// 选中绑定银行卡
        mListView.setAdapter(mAdapter);
        mAdapter.addDataList(mPayWayList);
        mAdapter.setOnChangePaymentClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {

        if (v == mBtnCancel || v == mLlClickFinish) {// 点击取消按钮关闭dialog
            quitActivity(true, null);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag on each row's rl_item decides whether the tap is allowed; a row without rl_item
        // is ignored.
        View rl_item = view.findViewById(R.id.rl_item);
        if (rl_item == null) {
            return;
        }
        String tag = rl_item.getTag().toString();
        // 账户余额不足时该支付方式置灰且不能点击
        if ("1".equals(tag) && !mIsBalanceEnough) {
            return;
        }
        // 油卡余额不足时该支付方式置灰且不能点击
        if ("7".equals(tag) && !mIsOilCardBalanceEnough) {
            return;
        }
        // 重置数据
        mAdapter.setSelectIdex(position);
        mAdapter.notifyDataSetChanged();
        // 返回选择的数据及位置
        Intent intent = new Intent();
        intent.putExtra("choosen_index", position);// 选中的index
        quitActivity(false, intent);
    }

    @Override
    public void onChangePaymentClick() {

        // Stays at position 0 when no key matches. For example, keys 1, 5, 7 give position 1 in
        // recharge mode and position 0 in pay mode.
        int position = 0;
        for (int i = 0; i < mPayWayList.size(); i++) {
            // 查找充值或支付时要切换到的付款方式，找不到时选第一项
            KVConfig kv = mPayWayList.get(i);
            if ((mIsRechargePayWay && "5".equals(kv.getKey()))// 充值
                    || (!mIsRechargePayWay && "1".equals(kv.getKey()))) { // 支付
                position = i;
                break;
            }
        }

        // 返回选择的数据及位置
        Intent intent = new Intent();
        intent.putExtra("choosen_index", position);
        // change_payment 1 lets the caller tell this result apart from an ordinary pick, which
        // carries only choosen_index.
        intent.putExtra("change_payment", 1);
        quitActivity(false, intent);
        LogUtil.i(TAG, "---------ActivityPayWay-----1-----");
    }

    /**
     * The result is set before finish, and the slide-out animation is applied after it.
     */
    private void quitActivity(boolean isCancel, Intent intent) {
        LogUtil.i(TAG, "---------ActivityPayWay-----2-----" + isCancel);
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
        // 关闭窗口动画
        overridePendingTransition(0, R.anim.disappear_from_bottom);
    }

    @Override
    public void onBackPressed() {
        // The back key finishes as cancelled.
        quitActivity(true, null);
    }

}
