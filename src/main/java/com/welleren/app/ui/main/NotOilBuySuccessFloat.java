/*
 * Floating layer shown over NotOilBuySuccess for a purchase whose id arrives as
 * "memberbuygoodsid". Confirming sends a shipment request for the logged-in member. Its reply or
 * error ends the screen with RESULT_OK carrying the id back to the caller. Choosing to check the
 * order returns the same result without a request. The close icon finishes without setting a
 * result.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

/**
 * 非油类购买成功浮层
 * 点击确认发货调用请求发货接口
 */

public class NotOilBuySuccessFloat extends BaseActivity {
    private ImageView mIvClose;
    private Button mBtBroad;
    private Button mBtCheck;

    private String mMemberId,mMemberBuyGoodsId;

    private LoadingDialog mLoadingDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.not_oil_buy_success_float);
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(this);

        // The purchase id is used both in the shipment request and in every result intent.
        mMemberBuyGoodsId = getIntent().getStringExtra("memberbuygoodsid");

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mBtBroad = (Button) findViewById(R.id.bt_broadcast);
        mBtCheck = (Button) findViewById(R.id.bt_check_order);

        mIvClose.setOnClickListener(this);
        mBtBroad.setOnClickListener(this);
        mBtCheck.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // No result is set here, so the caller receives RESULT_CANCELED and stays open.
                finish();
                break;
            case R.id.bt_broadcast:
                // 确认发货（调用接口）
                shipmentGoods(mMemberBuyGoodsId);

                break;
            case R.id.bt_check_order:
                // 回上页
                Intent intent = new Intent();
                intent.putExtra("memberbuygoodsid", mMemberBuyGoodsId);
                quitActivity(false, intent);

                break;
        }
    }

    // 确认发货请求
    public void shipmentGoods(String memberBuyGoodsId){
        // With no stored user, nothing happens: no loading dialog, no request, and the screen
        // stays open.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null){
            showLoading();
            mMemberId = userInfo.getMemberid();
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().shipmentGoods(mMemberId,memberBuyGoodsId),NotOilBuySuccessFloat.this);
        }
    }

    private void showLoading() {
        // The dialog is shown only if it is not already visible. It does not stop a second request
        // from being sent.
        if (null != mLoadingDialog && (!mLoadingDialog.isShowing())) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.closeDlg();
        }
    }

    // 请求回调
    @Override
    public void onHttpRecvOK(HttpTag httpTag, Object userData, Object responseData) {
        if (httpTag == HttpTag.SHIPMENT_GOODS){
            dismissLoading();
            ResponseRet responseRet = (ResponseRet)responseData;
            // A reply with a msgcode other than 100 shows the server message. The screen still
            // returns RESULT_OK afterwards, so the caller closes either way.
            if (responseRet != null && responseRet.getMsgcode() != 100){

                TipsToast.getInstance().showTipsError(responseRet.getMsg());
            }
            Intent intent = new Intent();
            intent.putExtra("memberbuygoodsid", mMemberBuyGoodsId);
            quitActivity(false, intent);
        }
        super.onHttpRecvOK(httpTag, userData, responseData);
    }

    // 请求失败
    @Override
    public void onHttpRecvError(HttpTag httpTag, HttpEngine.HttpCode errorCode, String msg) {
        // Any request error, whatever its tag, shows the message and ends the screen with the same
        // OK result as a success.
        TipsToast.getInstance().showTipsError(msg);
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("memberbuygoodsid", mMemberBuyGoodsId);
        quitActivity(false, intent);

        super.onHttpRecvError(httpTag, errorCode, msg);
    }

    // 回退
    private void quitActivity(boolean cancel, Intent intent) {
        if (cancel) {
            setResult(RESULT_CANCELED);
        } else {
            if (intent == null) {
                intent = new Intent();
            }
            // Same result contract as NotOilBuySuccess.quitActivity. When the caller gets
            // RESULT_OK from this screen, it forwards this intent as its own result.
            intent.putExtra("is_buy_goods", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }




}
