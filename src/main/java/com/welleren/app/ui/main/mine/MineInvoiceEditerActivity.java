/*
 * Lets the user add or edit invoice details (company name and taxpayer number) and save them
 * through an HTTP request. The int extra "intent_invoice_type" picks the mode and the title. With
 * 1000, the fields are pre-filled from the "INVOICE_INFO" extra and saving sends an update; with
 * 1001, they start empty and saving sends an add. reqData builds the request and hands it to
 * TaskManager with this activity as the callback. onHttpRecvOK or onHttpRecvError then closes the
 * loading dialog and re-enables saving, and a successful reply goes back to the caller as a
 * RESULT_OK intent before the screen finishes.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.InvoiceStateEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.MobileUtil;

/**
 * 编辑发票
 */
public class MineInvoiceEditerActivity extends BaseActivity {

    private EditText mCompanyNameEt;
    private ImageView mCompanyNameClearIv;
    private EditText mTaxpayerNumEt;
    private ImageView mTaxpayerNumClearIv;
    private Button mSaveBtn;
    private ImageView mBackIv;
    private UserInfo mUserInfo;
    private LoadingDialog mLoadingDialog;
    /**
     * Guards against double submission. reqData clears it before validating, and it is set again
     * on validation failure, when no request is built, and in both HTTP callbacks.
     */
    private boolean saveBtnEnable = true;
    private Invoice mInvoiceInfoEntity;
    /**
     * Mode from the intent, 1000 or 1001. A missing extra leaves 0, which sets no title text and
     * makes reqData build no request, so saving silently does nothing.
     */
    private int CUR_INVOCE;
    /**
     * Passed through unchanged from the caller and handed back in the result intent; reqData also
     * reads its two flags to decide the default value sent on edit.
     */
    private InvoiceStateEntity mInvoiceState;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invoice_editer);
    }

    @Override
    public void initView() {
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mCompanyNameClearIv = (ImageView) findViewById(R.id.company_name_clear_iv);
        mTaxpayerNumClearIv = (ImageView) findViewById(R.id.taxpayer_num_clear_iv);
        mCompanyNameEt = (EditText) findViewById(R.id.company_name_et);
        mTaxpayerNumEt = (EditText) findViewById(R.id.taxpayer_num_et);


        // initData must follow the findViewById calls because it writes into the edit texts. It
        // runs before initEvent, so pre-filling does not go through the text watchers, which is
        // why the clear icons are set directly there.
        initData();
        initEvent();
    }

    private void initData() {
        mLoadingDialog = new LoadingDialog(this);

        UserInfoDBHelper dbDao = UserInfoDBHelper.getInstance();
        if (dbDao != null) {
            mUserInfo = dbDao.getUserInfo();
        }
        Intent intent = getIntent();
        if (intent != null) {
            mInvoiceState = (InvoiceStateEntity) intent.getSerializableExtra("INVOICE_STATE_ENTITY");
            CUR_INVOCE = intent.getIntExtra("intent_invoice_type", 0);
            initTitleBar();
            if (CUR_INVOCE == 1000) {// 编辑发票
                mInvoiceInfoEntity = (Invoice) intent.getSerializableExtra("INVOICE_INFO");
                if (mInvoiceInfoEntity != null) {
                    // The stored name is trimmed before it is shown, but the taxpayer id is shown
                    // as received.
                    String invoiceName = mInvoiceInfoEntity.getInvoiceName().trim();
                    String taxPayerId = mInvoiceInfoEntity.getTaxPayerId();

                    if (!TextUtils.isEmpty(invoiceName)) {
                        mCompanyNameEt.setText(invoiceName);
                        // Moves the cursor to the end of the pre-filled text so typing continues
                        // from there.
                        mCompanyNameEt.setSelection(invoiceName.length());
                        visibilityCompanyNameIv(true);
                    } else {
                        visibilityCompanyNameIv(false);
                    }

                    if (!TextUtils.isEmpty(taxPayerId)) {
                        mTaxpayerNumEt.setText(taxPayerId);
                        mTaxpayerNumEt.setSelection(taxPayerId.length());
                        visibilityTaxpayerNumIv(true);
                    } else {
                        visibilityTaxpayerNumIv(false);
                    }
                }
            }
        }
    }

    private void initEvent() {
        mSaveBtn.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mCompanyNameClearIv.setOnClickListener(this);
        mTaxpayerNumClearIv.setOnClickListener(this);
        mCompanyNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text; clearing via the icon or
                // deleting the last character hides it again.
                if (s != null) {
                    int length = s.length();
                    if (length == 0) {
                        visibilityCompanyNameIv(false);
                    } else {
                        visibilityCompanyNameIv(true);
                    }
                }
            }
        });

        mTaxpayerNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int length = s.length();
                    if (length == 0) {
                        visibilityTaxpayerNumIv(false);
                    } else {
                        visibilityTaxpayerNumIv(true);
                    }
                }
            }
        });
    }

    /**
     * 可视化纳税人识别号清空按钮
     */
    private void visibilityTaxpayerNumIv(boolean isVisibility) {
        if (isVisibility) {
            if (mTaxpayerNumClearIv.getVisibility() != View.VISIBLE) {
                mTaxpayerNumClearIv.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so the field does not shift;
            // visibility is only set when it actually changes.
            if (mTaxpayerNumClearIv.getVisibility() != View.INVISIBLE) {
                mTaxpayerNumClearIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 可视化公司名称清空按钮
     */
    private void visibilityCompanyNameIv(boolean isVsibility) {
        if (isVsibility) {
            if (mCompanyNameClearIv.getVisibility() != View.VISIBLE) {
                mCompanyNameClearIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCompanyNameClearIv.getVisibility() != View.INVISIBLE) {
                mCompanyNameClearIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.company_name_clear_iv:
                // Setting empty text fires the watcher, which hides this clear icon.
                mCompanyNameEt.setText("");

                break;
            case R.id.taxpayer_num_clear_iv:
                mTaxpayerNumEt.setText("");

                break;
            case R.id.save_btn:
                if (saveBtnEnable)
                    reqData();
                break;
            case R.id.title_left_iv:
                MobileUtil.hideKeyboard(this);
                finish();
                break;
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        if (CUR_INVOCE == 1000) {// 编辑发票
            setTextStr(true, "编辑发票信息");
        } else if (CUR_INVOCE == 1001) {// 添加发票
            setTextStr(true, "添加发票信息");
        }
    }

    /**
     * 保存发票信息（添加或编辑）
     */
    private void reqData() {
        HttpDataRequest mHttpDataRequest = null;
        // Cleared first so that a second tap while the request runs is ignored by onClickEvent.
        saveBtnEnable = false;
        String companyName = mCompanyNameEt.getText().toString();
        String taxpayerNum = mTaxpayerNumEt.getText().toString();

        // Only the company name is required; an empty taxpayer number is sent as is.
        if (TextUtils.isEmpty(companyName)) {
            TipsToast.getInstance().showTipsError("请输入公司名称");
            saveBtnEnable = true;
            return;
        }

        // Without a stored user nothing is sent, and the check at the end re-enables saving
        // without showing any message.
        if (mUserInfo != null) {
            String id = mUserInfo.getMemberid();
            if (CUR_INVOCE == 1001) {// 添加
                mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
                mHttpDataRequest = WelleRenGas.getInstance().addNewInvoice(id, companyName, taxpayerNum, "0", "1", "0", "", "", "", "", "", "", "");
            } else if (CUR_INVOCE == 1000) {// 编辑
                mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
                // The default flag is sent as 1 only when the state says both that the edited
                // invoice is the current one and that it is the default. For example, a default
                // invoice that is not the current one is sent as 0, as is any edit without a state
                // entity.
                int isDefaultInt = 0;
                if (mInvoiceState != null) {
                    if (mInvoiceState.isEditerIsCurInvoice() && mInvoiceState.isDefault())
                        isDefaultInt = 1;
                }
                // If no invoice came with the intent, the id is sent as an empty string.
                mHttpDataRequest = WelleRenGas.getInstance().updateNewInvoice(id, mInvoiceInfoEntity == null ? "" : mInvoiceInfoEntity.getId(), companyName, taxpayerNum, String.valueOf(isDefaultInt),
                        "1", "0", "", "", "", "", "", "", "");
            }
            if (mHttpDataRequest != null) {
                TaskManager.startHttpDataRequset(mHttpDataRequest, this);
            }
        }
        // Reached when no request was built (no user or unknown mode); the loading dialog is never
        // shown on these paths, so nothing needs closing.
        if (mHttpDataRequest == null) {
            saveBtnEnable = true;
        }
    }


    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
        super.onHttpRecvOK(tag, request, result);
        saveBtnEnable = true;
        if (HttpTagDispatch.HttpTag.UPDATA_NEW_INVOICE.equals(tag)) {// 编辑发票结果处理
            handleResultData(result, "编辑成功");
        } else if (HttpTagDispatch.HttpTag.ADD_NEW_INVOICE.equals(tag)) {// 添加发票结果处理
            handleResultData(result, "添加成功");
        }
    }

    /**
     * The result is cast to Invoice, and only msgcode 100 counts as success: it shows txt, returns
     * the invoice and finishes. Any other code shows the server's message and keeps the form open
     * for another try, while a null result only closes the dialog.
     */
    private void handleResultData(Object result, String txt) {
        mLoadingDialog.closeDlg();
        Invoice invoiceInfo = (Invoice) result;
        if (invoiceInfo != null) {
            if (invoiceInfo.getMsgcode() == 100) {
                TipsToast.getInstance().showTipsError(txt);
                closeAddInvoice(invoiceInfo);
                finish();
            } else {
                TipsToast.getInstance().showTipsError(invoiceInfo.getMsg());
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String errorMsg) {
        // Any failure re-enables saving and closes the dialog; a toast appears only when the error
        // message is not empty.
        super.onHttpRecvError(tag, errorCode, errorMsg);
        saveBtnEnable = true;
        mLoadingDialog.closeDlg();
        if (!TextUtils.isEmpty(errorMsg)) {
            TipsToast.getInstance().showTipsError(errorMsg);
        }
    }

    /**
     * 关闭添加发票窗口
     */
    private void closeAddInvoice(Invoice invoiceInfo) {
        // The caller receives the saved invoice under "param_cur_invoice" and, if one was given,
        // its state entity back; finishing is left to handleResultData.
        Intent data = new Intent();
        data.putExtra("param_cur_invoice", invoiceInfo);
        if (mInvoiceState != null) {
            data.putExtra("INVOICE_STATE_ENTITY", mInvoiceState);
        }
        setResult(RESULT_OK, data);
    }
}
