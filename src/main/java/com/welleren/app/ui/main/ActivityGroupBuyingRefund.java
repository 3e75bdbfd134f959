/*
 * Shows a group-buying order passed in the intent and lets the user ask for a refund on it. On
 * start it fetches refund info for the order's serial code. A success response (msgcode 100) fills
 * the order fields and builds one radio button per refund cause; other outcomes switch the loading
 * view to an error state, and its retry repeats the fetch. Committing needs a checked cause and
 * non-blank reason text, then a confirmation dialog, then a second request with the trimmed text
 * and the chosen cause id. Both requests return through the same HTTP callbacks, told apart by
 * tag, and a successful refund finishes with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.MyGroupBuying;
import com.welleren.app.model.pojo.RefundCause;
import com.welleren.app.model.pojo.RefundInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class ActivityGroupBuyingRefund extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Only feeds the remaining-characters counter, which shows this value minus the current text
     * length.
     */
    private static final int CONTENT_COUNT_LIMIT = 100;
    private TextView mTvTitle;
    private LoadingView mLoadingView;
    private LinearLayout mLlAllContent;
    private LoadingDialog mLoadingDialog;
    private TextView mTvName,mTvNo, mTvCreateTime, mTvLastTime, mTvPrice,mTvRefundMsg;
    private RadioGroup mRgRefundCause;
    private EditText mEtContent;
    private TextView mTvContentLimit;
    private Button mBtnCommit;
    private MyGroupBuying mMyGroupBuying;
    /**
     * Set only by the GET_REFUND_INFO response; initData reads its message and cause list, so
     * initData runs only after a response with msgcode 100.
     */
    private RefundInfo mRefundInfo;
    private RelativeLayout mRlRefundRules;
    /**
     * Cause id read from the checked radio button's tag and sent with the refund request; it stays
     * null until a cause is checked.
     */
    private String mChosenCauseId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_buying_refund);
    }

    @Override
    public void initView() {
        mLlAllContent=(LinearLayout)findViewById(R.id.ll_all_content);
        mRlRefundRules=(RelativeLayout)findViewById(R.id.rl_rule);

        mTvTitle = (TextView) findViewById(R.id.txt_title_bar);
        mTvName = (TextView) findViewById(R.id.tv_name_content);
        mTvNo = (TextView) findViewById(R.id.tv_no_content);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time_content);
        mTvLastTime = (TextView) findViewById(R.id.tv_last_time_content);
        mTvPrice = (TextView) findViewById(R.id.tv_price_content);
        mTvRefundMsg =(TextView)findViewById(R.id.tv_refund_msg);
        mRgRefundCause = (RadioGroup) findViewById(R.id.rg_cause);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvContentLimit = (TextView) findViewById(R.id.tv_content_tips);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        mLoadingDialog = new LoadingDialog(this);

        // Before any typing the counter shows the full limit of 100.
        mTvContentLimit.setText(getString(R.string.station_comment_limit, CONTENT_COUNT_LIMIT));
        // reqGroupBuyingRefund and initData call getters on this order without a null check, so
        // the intent must carry it under this key.
        mMyGroupBuying = (MyGroupBuying) getIntent().getSerializableExtra("group_buying_details");

        initListener();
        // The first fetch starts once every view and listener is set up, so the loading view is
        // ready for changeLoadingView(3).
        reqGroupBuyingRefund();
    }

    private void initListener() {
        mTvTitle.setOnClickListener(this);
        mRlRefundRules.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqGroupBuyingRefund();
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit from the untrimmed length: with 30 characters typed
                // the counter shows 70.
                mTvContentLimit.setText(getString(R.string.station_comment_limit, CONTENT_COUNT_LIMIT - s.toString().length()));
            }
        });
        mRgRefundCause.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // Each line is a label from string resources with the order's value appended; the name
        // line also joins the octane rating and good name.
        mTvName.setText(getString(R.string.group_buying_refund_name) + mMyGroupBuying.getOctaneRating() + mMyGroupBuying.getGoodName());
        mTvNo.setText(getString(R.string.group_buying_refund_no)+ mMyGroupBuying.getSerialCode());
        mTvCreateTime.setText(getString(R.string.group_buying_refund_create_time)+mMyGroupBuying.getCreatedtime());
        mTvLastTime.setText(getString(R.string.group_buying_refund_last_time)+mMyGroupBuying.getLastConsumptionTime());
        // The sale price is held in fen and converted to yuan before it goes into the money
        // format.
        mTvPrice.setText(getString(R.string.group_buying_refund_price)+getString(R.string.pay_order_pwd_money_tips,StringUtil.fromFenToYuan(mMyGroupBuying.getSalePrice())));
        mTvRefundMsg.setText(mRefundInfo.getRefundMsg());
        LinearLayout.LayoutParams params;
        List<RefundCause> list = mRefundInfo.getCauseList();
        // Builds one radio button per cause, with a 1px divider between neighbours: 3 causes give
        // 3 buttons and 2 dividers.
        for (int i=0;i<list.size();i++){
            RefundCause cause = list.get(i);
            RadioButton button = new RadioButton(this);
            // Each button spans the full width, is 44dp tall and is indented 15dp from the left.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(44));
            params.leftMargin = MobileUtil.dpToPx(15);
            button.setLayoutParams(params);
            button.setPadding(MobileUtil.dpToPx(10), 0, 0, 0);
            button.setText(cause.getContent());
            // The tag holds the cause id; onCheckedChanged reads it back with toString.
            button.setTag(cause.getId());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            button.setTextColor(Color.parseColor("#333333"));
            button.setButtonDrawable(R.drawable.radio_button_selector);
            mRgRefundCause.addView(button);
            // The divider is skipped after the last cause, so none trails the list.
            if (i<list.size()-1) {
                View v = new View(this);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                v.setBackgroundColor(getResources().getColor(R.color.line_color));
                mRgRefundCause.addView(v);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Clicks are matched by view identity against the three views registered in initListener.
        if (v == mRlRefundRules){
            startRefundRule();
        }else if (v == mBtnCommit) {
            if (checkData()) {
                showCommitDialog();
            }
        }else if(v==mTvTitle){
            quitActivity(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is looked up by the id the group reports, and its tag gives the cause
        // id that commitRefund sends.
        RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        mChosenCauseId = radioButton.getTag().toString();
    }
    private boolean checkData() {
        // The cause is checked first and then the text; both failures show the same tip, and only
        // the text failure moves focus to the field.
        if (mRgRefundCause.getCheckedRadioButtonId()==-1){
            TipsToast.getInstance().showTipsError(getString(R.string.group_buying_refund_check_tips));
            return false;
        }
        // Text made only of whitespace counts as empty because it is trimmed first.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            mEtContent.requestFocus();
            TipsToast.getInstance().showTipsError(getString(R.string.group_buying_refund_check_tips));
            return false;
        }
        return true;
    }

    private void startRefundRule() {
        // Opens the refund rules page in the in-app web view with a fixed title and URL.
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_title",getString(R.string.group_buying_refund_rule));
        intent.putExtra("web_url", WelleRenGas.REFUND_DESC_URL);
        this.startActivity(intent);
    }

    // State 0 shows the content; the other states show the loading view instead.
    private void changeLoadingView(int state) {
        // State 3 is used while fetching, 1 after a bad or empty response or a non-network error,
        // and 2 for no connection, which also puts the no-connect error on the loading view.
        switch (state) {
            case 3:
                mLlAllContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                break;
            case 0:
                mLlAllContent.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0);
                break;
            case 2:
                mLlAllContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2);
                mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                break;
            case 1:
                mLlAllContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1);
                break;
        }
    }

    private void showLoading() {
        // A dialog that is already showing is left alone, so repeated commits don't stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    private void showCommitDialog() {
        // The refund request is sent only from the OK button; cancel just closes the dialog.
        final AlertDialog dlg = new AlertDialog(this);
        dlg.setMessage(getString(R.string.group_buying_refund_dialog_msg));
        dlg.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation closes before the request starts, so the loading dialog from
                // commitRefund replaces it.
                dlg.closeDlg();
                commitRefund();
            }
        });
        dlg.setCancelBtn(getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.closeDlg();
            }
        });
        dlg.show();
    }

    private void reqGroupBuyingRefund() {
        // Without a stored user the method returns quietly and the view keeps its current state.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        changeLoadingView(3);
        // The result arrives in the callbacks below, where the GET_REFUND_INFO branch handles it.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGroupBuyingRefund(userInfo.getMemberid(),mMyGroupBuying.getSerialCode()), this);
    }

    private void commitRefund() {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The fetch swaps the whole content for the loading view, but here a modal dialog is used,
        // so the form stays visible while the request runs.
        showLoading();
        // The text is sent trimmed, and mChosenCauseId is non-null because checkData made sure a
        // cause is checked.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().groupBuyingRefund(userInfo.getMemberid(),mMyGroupBuying.getSerialCode(),mEtContent.getText().toString().trim(),mChosenCauseId), this);
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        // Closed for every tag; for the fetch no dialog was shown, so this changes nothing there.
        dismissLoading();
        super.onHttpRecvOK(tag, param, result);
        if (HttpTagDispatch.HttpTag.GET_REFUND_INFO.equals(tag)) {
            mRefundInfo = (RefundInfo) result;
            // 100 is the success code for both requests.
            if (mRefundInfo != null && mRefundInfo.getMsgcode() == 100) {
                changeLoadingView(0);
                initData();
            } else {
                // A null result still shows the error state, but no toast because there is no
                // message to show.
                changeLoadingView(1);
                if (mRefundInfo != null) {
                    TipsToast.getInstance().showTipsError(mRefundInfo.getMsg());
                }
            }
        } else if (HttpTagDispatch.HttpTag.GROUP_BUYING_REFUND.equals(tag)) {
            ResponseRet ret = (ResponseRet) result;
            if (ret != null && ret.getMsgcode() == 100) {
                // A successful refund finishes with RESULT_OK; every other way out of this screen
                // uses RESULT_CANCELED.
                quitActivity(false);
            } else if (ret != null) {
                TipsToast.getInstance().showTipsError(ret.getMsg());
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
        dismissLoading();
        if (HttpTagDispatch.HttpTag.GET_REFUND_INFO.equals(tag)) {
            // Fetch failures replace the content (state 2 for no connection, state 1 otherwise),
            // while commit failures only show a toast and leave the form as it was.
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
                changeLoadingView(2);
            } else {
                changeLoadingView(1);
            }
        } else if (HttpTagDispatch.HttpTag.GROUP_BUYING_REFUND.equals(tag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
        dismissLoading();
        if (HttpTagDispatch.HttpTag.GET_REFUND_INFO.equals(tag)) {
            // A cancelled fetch is shown the same way as a lost connection.
            changeLoadingView(2);
        } else if (HttpTagDispatch.HttpTag.GROUP_BUYING_REFUND.equals(tag)) {
            TipsToast.getInstance().showTipsError(getString(R.string.pay_order_commit_failed));
        }
    }

    private void quitActivity(boolean flag) {
        // flag true means the user backed out; false is used only after a successful refund.
        if (flag) {
            setResult(RESULT_CANCELED);
        }else{
            setResult(RESULT_OK);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        quitActivity(true);
    }
}
