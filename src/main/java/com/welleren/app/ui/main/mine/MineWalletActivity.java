/*
 * Shows the wallet screen: the balance and coin count from the stored user record, the user's
 * bound bank cards in a list with a fixed header and a bind-card footer, and an optional Hfax
 * wallet entry. Each onResume rereads the stored user, refreshes the footer hint and requests the
 * card list. While that request runs, changeLoadingView switches between the loading, content,
 * failure and network-error states. Tapping a card opens a one-option picker, and an OK result
 * under UNBIND_BANK_CARD_REQUEST_CODE opens the unbind dialog for the card kept in mBankCardPass.
 * mHfaxFlag blocks a second Hfax wallet launch until the screen resumes or request code 2 returns.
 */
package com.welleren.app.ui.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.BankData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.plugin.HfaxPay;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.BankCardAdapter;
import com.welleren.app.ui.main.MineWalletAddCard;
import com.welleren.app.ui.main.MineWalletBalance;
import com.welleren.app.ui.main.MineWalletDialog;
import com.welleren.app.ui.main.MineWalletOilGoldCoin;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.SelectUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;

/**
 * Des: Android App 钱包界面
 */
public class MineWalletActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView mListView;
    private TextView mTvCheckBalance;         // 余额
    private TextView mTvCheckCoin;            // 金币数
    private TextView mTvFirstBindGive;        // 首次绑卡提示
    private ImageView mBtnBack;
    private RelativeLayout mRlBalance;        // 总余额的布局
    private RelativeLayout mRlOil;            // 油金币布局
    private RelativeLayout mRlPlusCard;       // 添加银行卡布局
    private RelativeLayout mHfaxRl;           // Hfax 钱包
    private Intent intent;
    private String mMemberId;
    /**
     * Balance as held in the stored user record; it passes through StringUtil.fromFenToYuan before
     * it is displayed.
     */
    private long mBalanceLong;
    private long mCoinNoLong;
    private LoadingView mLoadingView;
    private LinearLayout mLlAllContent;
    /**
     * Card picked in onItemClick, kept so onActivityResult can hand it to the unbind dialog.
     */
    private BankCard mBankCardPass;
    private BankCardAdapter mBankCardAdapter;
    /**
     * 0 hides the whole bind-card footer and any other value shows it. The field stays 0 when no
     * user is stored, so in that case the footer starts hidden.
     */
    private int mBankOnOff;                           // 绑卡开关
    private LinearLayout mFooterLinearLayout = null;
    private LinearLayout mHeaderLinearLayout = null;
    /**
     * Card list from the last successful response, after its first entry has been removed.
     */
    private ArrayList<BankCard> arrayList;
    /**
     * Bank name and logo pairs, built once by putInMap and given to the adapter.
     */
    private ArrayList<BankData> bankDatas = new ArrayList<>();
    /**
     * Request code that onActivityResult treats as the unbind choice coming back from the card
     * picker.
     */
    private final static int UNBIND_BANK_CARD_REQUEST_CODE = 0;
    private String bindCardHint;
    private UserInfo loginInfo;

    // 银行 logo
    private int[] bankLogos = new int[]{
            R.drawable.icbc,    // 工商
            R.drawable.abc,     // 农业
            R.drawable.boc,     // 中国
            R.drawable.cmbc,    // 招商
            R.drawable.ccb,     // 建设
            R.drawable.ecitic,  // 中信
            R.drawable.cib,     // 兴业
            R.drawable.bcc,     // 交通
            R.drawable.cmbcc,   // 民生
            R.drawable.hxb,     // 华夏
            R.drawable.psbc,    // 邮储
            R.drawable.cebb     // 光大
    };

    // 银行 key
    private String[] bankKeys = new String[]{
            "工商银行",
            "农业银行",
            "中国银行",
            "招商银行",
            "建设银行",
            "中信银行",
            "兴业银行",
            "交通银行",
            "民生银行",
            "华夏银行",
            "邮储银行",
            "光大银行"
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_wallet);
    }

    /**
     * false while a Hfax wallet launch is pending, which makes further taps do nothing. It is set
     * back to true in onResume and when request code 2 returns.
     */
    private boolean mHfaxFlag = true;

    @Override
    protected void onResume() {
        // Re-arms the Hfax guard every time the screen comes back, then refreshes the balance, the
        // cards and the footer hint.
        mHfaxFlag = true;
        getMsgFromDb();
        isFirstBindCard();
        super.onResume();
    }

    @Override
    public void initView() {
        context = MineWalletActivity.this;
        mListView = (ListView) findViewById(R.id.lv_bank_card);
        // 顶部
        mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_wallet_headview, null);
        // 底部
        mFooterLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_wallet_footerview, null);
        // Passing false for isSelectable keeps the header and footer from acting as clickable
        // items, so onItemClick only sees card rows. getItemAtPosition also allows for the header
        // offset.
        mListView.addHeaderView(mHeaderLinearLayout, null, false);
        mListView.addFooterView(mFooterLinearLayout, null, false);

        initTitleBar();
        findWidget();
        setListener();
        // Must run before the adapter is built, because the adapter is given bankDatas.
        putInMap();
        mBankCardAdapter = new BankCardAdapter(this, bankDatas);
        mListView.setAdapter(mBankCardAdapter);
        mListView.setOnItemClickListener(this);

        // 首次绑卡提示
        isFirstBindCard();

    }


    private void initTitleBar() {
        setTextInt(true, R.string.my_user_wallet);
        setLeftIC(true, R.drawable.selector_back_bg);
    }

    private void isFirstBindCard() {
        // With no stored user, the hint and switch values from the previous call are kept.
        loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (loginInfo != null) {
            bindCardHint = loginInfo.getBindCardHint();
            mBankOnOff = loginInfo.getBankOnOff();
        }

        if (mBankOnOff == 0) {   // 关闭绑卡开关
            mFooterLinearLayout.setVisibility(View.GONE);
        } else {   // 开启绑卡开关
            mFooterLinearLayout.setVisibility(View.VISIBLE);
            // With the switch on, the hint line appears only when the hint text is non-empty.
            if (!TextUtils.isEmpty(bindCardHint)) {
                mTvFirstBindGive.setVisibility(View.VISIBLE);
                mTvFirstBindGive.setText(bindCardHint);
            } else {
                mTvFirstBindGive.setVisibility(View.GONE);
            }
        }
    }

    private void putInMap() {
        // bankLogos and bankKeys are parallel, so index i pairs a logo with its bank name. Both
        // arrays must keep the same order, and bankKeys must be at least as long as bankLogos,
        // which sets the loop bound; each now holds 12 entries.
        for (int index = 0; index < bankLogos.length; index++) {
            BankData bankData = new BankData();
            bankData.setBankKey(bankKeys[index]);
            bankData.setBankLogo(bankLogos[index]);
            bankDatas.add(bankData);
        }
    }

    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mRlBalance.setOnClickListener(this);
        mRlOil.setOnClickListener(this);
        mRlPlusCard.setOnClickListener(this);
        // Retry from the failure or error view reruns only the card request, not the balance
        // refresh.
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMemberBankCardList();
            }
        });
        mHfaxRl.setOnClickListener(this);
    }

    private void findWidget() {
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvCheckBalance = (TextView) findViewById(R.id.tv_check_balance);
        mTvCheckCoin = (TextView) findViewById(R.id.tv_check_coin);
        mRlBalance = (RelativeLayout) findViewById(R.id.rl_balance);
        mRlOil = (RelativeLayout) findViewById(R.id.rl_oil);
        mRlPlusCard = (RelativeLayout) findViewById(R.id.rl_plus_card);
        mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        mTvFirstBindGive = (TextView) findViewById(R.id.tv_first_bind_give);
        mHfaxRl = (RelativeLayout) findViewById(R.id.hfax_wallet_rl);
        // The Hfax entry is hidden whenever StringUtil.hfaxSwitch() returns false.
        if (!StringUtil.hfaxSwitch()) {
            mHfaxRl.setVisibility(View.GONE);
        }
    }

    private void getMsgFromDb() {
        // Reads the balance and coin count from the stored user, then asks for the card list. With
        // no stored user both steps are skipped, because findMemberBankCardList checks the same
        // record.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            mBalanceLong = userInfo.getBalance();                               // 余额
            mCoinNoLong = userInfo.getuGoldNum();
            // A zero balance or coin count is shown as well.
            mTvCheckBalance.setText("¥" + StringUtil.fromFenToYuan(mBalanceLong));
            // The coin count is shown as a plain number; 0 is shown as well.
            mTvCheckCoin.setText(mCoinNoLong + "");
        }
        // 获取绑定的银行卡信息
        findMemberBankCardList();
    }

    public void findMemberBankCardList() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            // State 3 hides the content and shows the loading view until onHttpRecvOK or
            // onHttpRecvError switches it.
            changeLoadingView(3, mLlAllContent, mLoadingView);
            mMemberId = userInfo.getMemberid();
            // 先让页面隐藏，获取数据成功后再显示
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().findMemberBankCardList(mMemberId), MineWalletActivity.this);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                this.finish();
                break;
            case R.id.rl_balance:
                // The shared intent field is overwritten on each navigation click.
                intent = new Intent(context, MineWalletBalance.class);
                startActivity(intent);
                break;
            case R.id.rl_oil:
                intent = new Intent(context, MineWalletOilGoldCoin.class);
                startActivity(intent);
                break;
            case R.id.rl_plus_card:
                // 统计
                StatService.onEvent(this, "event_add_bank_step1", "钱包添加银行卡step1卡号", 1);

                intent = new Intent(context, MineWalletAddCard.class);
                startActivity(intent);
                break;
            case R.id.hfax_wallet_rl:
                // 统计
                if (loginInfo != null && mHfaxFlag) {
                    if (mStatistical != null) {
                        mStatistical.onEvent(this, "event_hfax_wallet", "油惠钱包2");
                    }
                    mHfaxFlag = false;
                    // Empty strings are sent when the user record has no Hfzx block.
                    String authKey = "";
                    String merchantId = "";
                    String channelKey = "";
                    if (loginInfo.getHfzx() != null) {
                        authKey = loginInfo.getHfzx().getAuthKey();
                        merchantId = loginInfo.getHfzx().getMerchantId();
                        channelKey = loginInfo.getHfzx().getChannelKey();
                    }
                    new HfaxPay().wallet(loginInfo.getMember().getLoginName(), loginInfo.getMember().getCode(),
                            loginInfo.getMember().getPhone(), authKey, channelKey,
                            merchantId, loginInfo.getSecurepay().getWx().getWXAppId(), loginInfo.getMemberid(),
                            this);
                }
                break;
        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag dtag, Object param, Object result) {
        super.onHttpRecvOK(dtag, param, result);
        // Only the card-list tag is handled here; other tags go only to the base class.
        if (HttpTagDispatch.HttpTag.FIND_MEMEBER_BANK_CARD_LIST.equals(dtag)) {
            BankCardData bankCardData = (BankCardData) result;
            // A null result and a msgcode other than 100 both lead to the failure state (1).
            if (bankCardData != null && bankCardData.getMsgcode() == 100) {
                arrayList = bankCardData.getBankCards();
                if (arrayList != null && !arrayList.isEmpty()) {
                    // The first entry of the response is dropped before display, so when one card
                    // comes back the list shown is empty. A null list is passed on to the adapter
                    // as is.
                    arrayList.remove(0);
                }
                mBankCardAdapter.addDataList(arrayList);
                mBankCardAdapter.notifyDataSetChanged();
                changeLoadingView(0, mLlAllContent, mLoadingView);
            } else {
                // 请求失败，显示失败界面
                changeLoadingView(1, mLlAllContent, mLoadingView);
            }
        }
    }

    /**
     * 显示等待界面
     */
    @Override
    public void changeLoadingView(int arg, LinearLayout linearLayout, LoadingView loadingView) {
        // In states 1 and 2 the content stays visible under the loading view. Only state 3 hides
        // the content, and only state 0 hides the loading view. Any other value changes nothing.
        switch (arg) {
            case 0:
                // 正常显示
                linearLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0);
                break;
            case 1:
                // 显示失败状态
                linearLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1);
                break;
            case 2:
                // 显示网络错误
                linearLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2);
                // The network-error state also gets the no-connection code for its message.
                loadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                break;
            case 3:
                // 显示加载中
                linearLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3);
                break;
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag dtag, HttpEngine.HttpCode code, String msg) {
        // A failure of any request, whatever its tag, shows the network-error state.
        changeLoadingView(2, mLlAllContent, mLoadingView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so the card is still at hand when the picker's result returns.
        mBankCardPass = (BankCard) parent.getItemAtPosition(position);
        ArrayList<String> list = new ArrayList<>();
        list.add("解除绑定");
        // Offers a single option. The picker's OK result under request code 0 is handled in
        // onActivityResult.
        SelectUtil.startSelectList(this, list, -1, 0, mBankCardPass.getBankName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UNBIND_BANK_CARD_REQUEST_CODE: // 解绑
                if (Activity.RESULT_OK == resultCode) {
                    // The chosen card goes to the unbind dialog as a Serializable extra under the
                    // key bankCard.
                    intent = new Intent(MineWalletActivity.this, MineWalletDialog.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankCard", mBankCardPass);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 2:                         // Hfax 钱包返回
                // Re-arms the Hfax guard when request code 2 returns, whatever the result code.
                mHfaxFlag = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
