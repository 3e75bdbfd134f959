/*
 * Shows an action sheet for one invoice with set-default, edit and delete actions, plus close and
 * cancel. initPage binds the views and listeners, then readIntent loads the invoice id, a default
 * flag and the serialized invoice from the launch intent; the invoice name becomes the title.
 * Set-default and delete each send a request built from the invoice id and the logged-in member
 * id. When either reply arrives, whatever its message code, the sheet closes through
 * finishWithResult with a slide-out animation. Edit opens MyPersonalMessageBillListChangeBill with
 * the same invoice and leaves the sheet open.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ConfirmDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

/**
 * 编辑发票弹窗
 */
public class MyPersonalMessageBillManagerList extends BaseActivity {
    private LinearLayout finishLayout;
    private RelativeLayout defaultLayout, changeLayout, deleteLayout;
    private TextView titleText, cancelText;
    private Intent intent;
    private int defaultFlag;
    private Context activityContext;
    private Invoice invoice;
    private Intent changeIntent;
    private LoadingDialog loadingDialog;
    private String memberId, invoiceId;

    /**
     * A true argument sets RESULT_CANCELED and drops data; false sets RESULT_OK with data. Every
     * call in this class passes true and null. The exit animation is applied right after finish(),
     * with no enter animation and push_out_to_bottom for the exit.
     */
    private void finishWithResult(boolean success, Intent data) {
        if (success) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(0, R.anim.push_out_to_bottom);
    }

    /**
     * 获取传过来的值
     */
    private void readIntent() {
        intent = getIntent();
        // The id comes from its own extra, not from the invoice object, and both requests send it.
        invoiceId = intent.getStringExtra("invoiceId");
        // Falls back to 3 when the launch intent has no "isDefault" extra.
        defaultFlag = intent.getIntExtra("isDefault", 3);
        invoice = (Invoice) intent.getSerializableExtra("invoice");
        // Without an invoice extra the title keeps its layout text, but the edit action still
        // passes the null invoice on.
        if (invoice != null) {
            String invoiceName = invoice.getInvoiceName();
            titleText.setText(invoiceName);
        }
    }

    /**
     * 初始化
     */
    private void setListeners() {
        defaultLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void findViews() {
        finishLayout = (LinearLayout) findViewById(R.id.ll_click_finish);
        defaultLayout = (RelativeLayout) findViewById(R.id.rl_default);
        changeLayout = (RelativeLayout) findViewById(R.id.rl_change);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * 设置默认发票
     */
    public void setDefaultInvoice() {
        // Uses the member id from the current login info and the invoice id from the intent; the
        // reply is handled under the DEFAULT_INVOICE tag.
        LoginManager sessionManager = LoginManager.getInstance();
        LoginInfo loginInfo = sessionManager.getLoginInfo();
        memberId = loginInfo.getMemberid();
        loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
        TaskExecutor.execute(ApiService.getInstance().setDefaultInvoice(memberId, invoiceId, "1"), this);
    }

    /**
     * 响应请求失败
     */
    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode code,
            String strMsg) {
        // A failed request hides the dialog and shows a toast but keeps the sheet open, so the
        // action can be tried again.
        loadingDialog.hideLoading();
        ToastManager.getInstance().showToast(getResources().getString(R.string.net_connect_fail));
    }

    /**
     * 响应请求成功，刷新UI
     */
    @Override
    public void onRequestSuccess(HttpTagDispatch.HttpTag httpTag, Object rawsource,
            Object response) {
        super.onRequestSuccess(httpTag, rawsource, response);

        // Both handled tags close the sheet whatever the message code; a code other than 100 first
        // shows the server's message.
        if (HttpTagDispatch.HttpTag.DEFAULT_INVOICE.equals(httpTag)) {
            // 设置默认发票接口
            BaseResponse baseResponse = (BaseResponse) response;
            if (baseResponse.getMsgcode() == 100) {
                loadingDialog.hideLoading();
                finishWithResult(true, null);
            } else {
                loadingDialog.hideLoading();
                ToastManager.getInstance().showToast(baseResponse.getMsg());
                finishWithResult(true, null);
            }

        } else if (HttpTagDispatch.HttpTag.DELETE_INVOICE.equals(httpTag)) {
            // 删除发票接口
            BaseResponse baseResponse = (BaseResponse) response;
            if (baseResponse.getMsgcode() == 100) {
                finishWithResult(true, null);
                loadingDialog.hideLoading();
            } else {
                loadingDialog.hideLoading();
                ToastManager.getInstance().showToast(baseResponse.getMsg());

                finishWithResult(true, null);
            }
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.my_personal_message_bill_list);
    }

    @Override
    public void initPage() {
        activityContext = this;

        loadingDialog = new LoadingDialog(this);

        findViews();
        setListeners();
        // Runs last because it writes the invoice name into titleText, which findViews must set
        // first.
        readIntent();
    }

    /**
     * 删除发票
     */
    public void deleteInvoice() {
        LoginManager sessionManager = LoginManager.getInstance();
        LoginInfo loginInfo = sessionManager.getLoginInfo();
        memberId = loginInfo.getMemberid();
        loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
        TaskExecutor.execute(ApiService.getInstance().deleteInvoice(memberId, invoiceId), this);
    }

    /**
     * 系统返回
     */
    @Override
    public void onBackPressed() {
        // The back key closes through the same path as close and cancel, so the result and
        // animation match.
        finishWithResult(true, null);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_click_finish: // 关闭
                finishWithResult(true, null);
                break;
            case R.id.rl_default: // 设置默认
                setDefaultInvoice();
                break;
            case R.id.rl_change:  // 修改发票
                // The invoice goes under the key "invoice", which the edit screen reads. No "add"
                // extra is set, so that screen opens in edit mode and prefills from it.
                changeIntent = new Intent(activityContext, MyPersonalMessageBillListChangeBill.class);
                Bundle data = new Bundle();
                data.putSerializable("invoice", invoice);
                changeIntent.putExtras(data);
                startActivity(changeIntent);
                break;
            case R.id.rl_delete://  删除
                // Deletion needs confirmation: the positive button sends the delete request and
                // the negative button only dismisses the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(getResources().getString(R.string.is_delete_defalt_invoice));
                dialog.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick() {
                                deleteInvoice();
                            }
                        });

                dialog.setNegativeButton(getResources().getString(R.string.dialog_btn_cancel),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;
            case R.id.tv_cancel:  //取消
                finishWithResult(true, null);
                break;
            default:
                break;
        }
    }
}
