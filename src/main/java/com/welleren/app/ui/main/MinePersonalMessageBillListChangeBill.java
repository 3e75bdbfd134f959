/*
 * Form for creating a new invoice header or editing an existing one, with optional mailing
 * details. The mode is fixed once from the launching intent: an "add" extra selects add mode and
 * becomes the title, otherwise an Invoice under "invoice" pre-fills the fields. The confirm button
 * runs a chain of checks in which each method calls the next only if its field passes, and the
 * last step sends either addInvoice or updateInvoice through TaskManager. The switch image toggles
 * mFlag and mIsSend together, and the recipient fields are checked only while it is on. The region
 * comes back from ActivitySelectProvince, and a success from the server reopens
 * MinePersonalMessageBill.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.EditTextFocusUtil;
import com.welleren.app.utils.StringUtil;

public class MinePersonalMessageBillListChangeBill extends BaseActivity {

    /**
     * Sent with the region picker launch and matched in onActivityResult.
     */
    public static final int PCA_REQUEST_CODE = 5;

    private Context context;
    private Intent intent;
    private Intent intentData;
    private Invoice invoice;
    private ImageView mBtnBack;
    private EditText mEtInvoiceName;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtCode;
    private Button mBtnConfirm;
    private ImageView mIvSlider;
    private TextView mTitle;
    /**
     * Non-null means add mode; validationIsSend and validationPostCode branch on this alone.
     */
    private String mAdd;
    private TextView mTvChoiceAddress;
    private String mAddressChoice;
    private String mAddressChoiceTag;
    private String mAddress;
    private String mAddressTag;
    /**
     * Province, city and area stay null until setData or the region picker sets them, and they are
     * sent as they are.
     */
    private String mProvinceName;
    private String mCityName;
    private String mAreaName;
    private String mCode;
    private UserInfoDBHelper mUserDBHelper;
    private String mCodeTag;
    private String mCompanyName;
    private String mCompanyNameTag;
    private String mName;
    private String mNameTag;
    private String mPhone;
    private String mPhoneTag;
    private LinearLayout mLlBill;
    /**
     * Set only in edit mode, where updateInvoice sends it.
     */
    private String mInvoiceId;
    private RelativeLayout mRlArea;
    private String mMemberId;
    /**
     * Mirrors the switch: "1" when on, "0" when off. It is passed to the server in both requests.
     */
    private String mIsSend = "0";
    /**
     * Switch state; when true, validationIsSend runs the recipient checks.
     */
    private Boolean mFlag = false;
    private LoadingDialog mLoadingDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_invoice_change);
    }

    @Override
    public void initView() {
        context = this;

        // Read before setData, which branches on it.
        mAdd = getIntent().getStringExtra("add");
        mLoadingDialog = new LoadingDialog(MinePersonalMessageBillListChangeBill.this);

        // Widgets are bound first because initTitleBar's later text, the listeners and setData all
        // use them.
        findWidget();
        initTitleBar();
        setListener();
        setData();
    }

    private void initTitleBar() {
        setTextInt(true, R.string.change_bill);
        setLeftIC(true, R.drawable.selector_back_bg);
    }


    /**
     * 具体参数的数据获取
     */
    private void setData() {
        // Add mode pre-fills nothing and replaces the centre title with the passed text.
        if (mAdd != null) {
            mTitle.setText(mAdd);
        } else {
            intentData = getIntent();
            invoice = (Invoice) intentData.getSerializableExtra("invoice");
            if (invoice != null) {

                mInvoiceId = invoice.getId();

                if (invoice.getInvoiceName() != null) {
                    mEtInvoiceName.setText(invoice.getInvoiceName());
                }

                if (invoice.getConsigneeName() != null) {
                    mEtName.setText(invoice.getConsigneeName());
                }

                if (invoice.getConsigneePhone() != null) {
                    mEtPhone.setText(invoice.getConsigneePhone());
                }

                // The region is shown and stored only when all three parts are non-null; otherwise
                // the layout's own text stays.
                if (invoice.getConsigneeProvince() != null && invoice.getConsigneeCity() != null && invoice.getConsigneeArea() != null) {
                    mTvChoiceAddress.setText(invoice.getConsigneeProvince()  + " " + invoice.getConsigneeCity() + " " + invoice.getConsigneeArea());
                    mProvinceName = invoice.getConsigneeProvince();
                    mCityName = invoice.getConsigneeCity();
                    mAreaName = invoice.getConsigneeArea();
                }

                if (invoice.getConsigneeAddress() != null) {
                    mEtAddress.setText(invoice.getConsigneeAddress());
                }

                if (invoice.getConsigneePostCode() != null) {
                    mEtCode.setText(invoice.getConsigneePostCode());
                }

                // The switch starts on only for a non-empty consignee name; with "" or null it
                // starts off and the mailing section is hidden.
                String consigneeName = invoice.getConsigneeName();
                if (consigneeName != null && !consigneeName.equals("")){
                   mIsSend = "1";
                   mFlag = true;
                    mLlBill.setVisibility(View.VISIBLE);
                   mIvSlider.setImageResource(R.drawable.icon_switch_on);
               }else{
                   mIsSend = "0";
                   mFlag = false;
                   mLlBill.setVisibility(View.GONE);
                   mIvSlider.setImageResource(R.drawable.icon_switch_off);
               }
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {

        EditTextFocusUtil.editTextFocus(mEtInvoiceName);
        EditTextFocusUtil.editTextFocus(mEtName);
        EditTextFocusUtil.editTextFocus(mEtPhone);
        EditTextFocusUtil.editTextFocus(mEtAddress);
        EditTextFocusUtil.editTextFocus(mEtCode);

        // The back, confirm, switch and region views are told apart by id in onClickEvent.
        mBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mIvSlider.setOnClickListener(this);
        mRlArea.setOnClickListener(this);
    }

    private void findWidget() {

        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mTitle = (TextView) findViewById(R.id.title_center_tv);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mIvSlider = (ImageView) findViewById(R.id.iv_slider);
        mLlBill = (LinearLayout) findViewById(R.id.ll_bill);
        mRlArea = (RelativeLayout) findViewById(R.id.rl_area);

        mEtInvoiceName = (EditText) findViewById(R.id.et_invoice_name);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvChoiceAddress = (TextView) findViewById(R.id.tv_choice_address);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtCode = (EditText) findViewById(R.id.et_code);

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.rl_area:// 三级联动菜单
                intent = new Intent(context, ActivitySelectProvince.class);
                startActivityForResult(intent, PCA_REQUEST_CODE);
                break;
            case R.id.title_left_iv:// 返回
                // Back starts a new MinePersonalMessageBill and does not finish this activity.
                intent = new Intent(context, MinePersonalMessageBill.class);
                startActivity(intent);
                break;
            case R.id.iv_slider:// 发票切换按钮
                // Flips the switch: true becomes false and false becomes true.
                mFlag = (mFlag == true) ? false : true;
                if(mFlag){
                    mIsSend = "1";
                    mLlBill.setVisibility(View.VISIBLE);
                    mIvSlider.setImageResource(R.drawable.icon_switch_on);
                } else {
                    // Hiding the section keeps any typed recipient values, and the add and update
                    // calls still read and send them, with mIsSend "0".
                    mLlBill.setVisibility(View.GONE);
                    mIvSlider.setImageResource(R.drawable.icon_switch_off);
                    mIsSend = "0";
                }
                break;
            case R.id.btn_confirm:
            	
            	mCompanyName = mEtInvoiceName.getText().toString();
                // Text equal to the view's tag is rejected just like empty text; each later check
                // follows the same rule for its own field.
                mCompanyNameTag = mEtInvoiceName.getTag().toString();

                if (mCompanyName.equals(mCompanyNameTag) || mCompanyName.equals("")) {
                    TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_office_name));
                } else {
                    validationIsSend();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 三级联动列表选择返回地区项
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If the picker is cancelled, the previously shown region stays.
        if (requestCode == PCA_REQUEST_CODE && resultCode == RESULT_OK) {

            // Add and update send these three values; when editing, setData fills them first.
            mProvinceName = data.getStringExtra("provinceName");
            mCityName= data.getStringExtra("cityName");
            mAreaName= data.getStringExtra("areaName");
            mTvChoiceAddress.setText(mProvinceName + " " + mCityName + " " + mAreaName);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 判断是否需要邮寄发票
     */
    private void validationIsSend() {
        // With the switch off, the recipient checks are skipped and the request is sent straight
        // away.
        if (mFlag) {
            validationNameIsNull();
        } else {
            if (mAdd != null) {
                addInvoice();
            } else {
                updateInvoice();
            }
        }
    }

    /**
     * 验证收件人姓名是否为空
     */
    private void validationNameIsNull() {
        mName = mEtName.getText().toString();
        mNameTag = mEtName.getTag().toString();
        if (mName.equals(mNameTag) || mName.equals("")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_receiver_name_));
        } else {
            validationPhoneNO();
        }
    }

    /**
     * 验证手机号合法性
     */
    private void validationPhoneNO() {
        mPhone = mEtPhone.getText().toString();
        mPhoneTag = mEtPhone.getTag().toString();
        if (mPhone.equals(mPhoneTag) || mPhone.equals("")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_receiver_phone_));
        } else {
            // After the emptiness check, the number must still pass StringUtil.isPhoneNumber.
            if (StringUtil.isPhoneNumber(mPhone)) {
                validationAddressChoiceIsNull();
            } else {
                TipsToast.getInstance().showTipsError(getResources().getString(R.string.is_not_phone_));
            }
        }

    }
    /**
     *  验证地址是否为空
     */
    private void validationAddressChoiceIsNull() {

        mAddressChoice = mTvChoiceAddress.getText().toString();
        // After a pick this text is "province city area", which differs from the tag, so it
        // passes.
        mAddressChoiceTag = mTvChoiceAddress.getTag().toString();
        if (mAddressChoice.equals(mAddressChoiceTag) || mAddressChoice.equals("")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_receiver_address));
        } else {
            validationAddressIsNull();
        }

    }

    /**
     * 验证详细地址是否为空
     */
    private void validationAddressIsNull() {

        mAddress = mEtAddress.getText().toString();
        mAddressTag = mEtAddress.getTag().toString();
        if (mAddress.equals(mAddressTag) || mAddress.equals("")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_detail_address_));
        } else {
            validationPostCodeIsNull();
        }
    }
    /**
     * 验证邮政编码是否为空
     */
    private void validationPostCodeIsNull() {
        mCode = mEtCode.getText().toString();
        mCodeTag = mEtCode.getTag().toString();
        if (mCode.equals(mCodeTag) || mCode.equals("")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_post_code_));
        } else {
            validationPostCode();
        }

    }


    /**
     * 判断邮政编码的合法性
     */
    private void validationPostCode() {


        // A valid code is six digits not starting with 0: "100000" passes, while "012345" and
        // "10000" are rejected.
        if (!mCode.matches("[123456789]\\d{5}")) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.is_not_post_code));
        } else {
            // Same add-or-update split as in validationIsSend; it is reached only when every
            // mailing check passes.
            if (mAdd != null) {
                addInvoice();
            } else {
                updateInvoice();
            }
        }

    }

    /**
     * 修改发票
     *
     */
    private void updateInvoice() {

        mUserDBHelper = UserInfoDBHelper.getInstance();
        mMemberId = mUserDBHelper.getUserInfo().getMemberid();

        // The fields are read again here because, with the switch off, validation stopped before
        // reading the recipient fields.
        mCompanyName = mEtInvoiceName.getText().toString();
        mName = mEtName.getText().toString();
        mPhone = mEtPhone.getText().toString();
        mAddress = mEtAddress.getText().toString();
        mCode = mEtCode.getText().toString();


        // The wait dialog stays open until onHttpRecvOK or onHttpRecvError closes it.
        mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        // The arguments are positional, with fixed "0" and "1" between the company name and
        // mIsSend, so their order must match WelleRenGas.updateInvoice.
        HttpDataRequest updateInvoiceRequest = WelleRenGas.getInstance().updateInvoice(mMemberId, mInvoiceId, mCompanyName, "0", "1", mIsSend, mName, mProvinceName, mCityName, mAreaName, mAddress, mPhone, mCode);

        TaskManager.startHttpDataRequset(updateInvoiceRequest, this);

    }

    /**
     * 添加发票
     *
     */
    private void addInvoice() {
        mUserDBHelper = UserInfoDBHelper.getInstance();
        UserInfo userInfo = mUserDBHelper.getUserInfo();
        // With no stored user, nothing is sent and no dialog appears.
        if (userInfo != null) {
            mMemberId = userInfo.getMemberid();
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));

            mCompanyName = mEtInvoiceName.getText().toString();
            mName = mEtName.getText().toString();
            mPhone = mEtPhone.getText().toString();
            mAddress = mEtAddress.getText().toString();
            mCode = mEtCode.getText().toString();
            // Same order of arguments as the update request, without the invoice id.
            HttpDataRequest addInvoiceRequest = WelleRenGas.getInstance().addInvoice(mMemberId, mCompanyName, "0", "1", mIsSend, mName, mProvinceName, mCityName, mAreaName, mAddress, mPhone, mCode);
            TaskManager.startHttpDataRequset(addInvoiceRequest, this);
        }
    }



    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object request, Object response) {
        super.onHttpRecvOK(httpTag,request,response);

        // A success of either request returns to the list screen. A failure shows the server's
        // message and keeps the form open.
        intent = new Intent(context, MinePersonalMessageBill.class);

        // Any other reply tag gets only the base class handling.
        if (HttpTagDispatch.HttpTag.UPDATA_INVOICE.equals(httpTag)) {
            // 修改发票
            ResponseRet ResponseRetupdateInvoice = (ResponseRet) response;
            if ( ResponseRetupdateInvoice != null && ResponseRetupdateInvoice.getMsgcode() == 100) {
                startActivity(intent);
                mLoadingDialog.closeDlg();
            } else {
                mLoadingDialog.closeDlg();
                TipsToast.getInstance().showTipsError(ResponseRetupdateInvoice.getMsg());
            }
        } else if (HttpTagDispatch.HttpTag.ADD_INVOICE.equals(httpTag)){
            // 添加发票
            ResponseRet responseRetAddInvoice = (ResponseRet) response;
            // Only msgcode 100 counts as success here, as in the update branch.
            if (responseRetAddInvoice.getMsgcode() == 100) {
                mLoadingDialog.closeDlg();
                startActivity(intent);
            } else {
                mLoadingDialog.closeDlg();
                TipsToast.getInstance().showTipsError(responseRetAddInvoice.getMsg());
            }
        }

    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpCode,String msg) {
        // Every network error closes the dialog and shows a generic connection message, and the
        // form stays open for another try.
        mLoadingDialog.closeDlg();
        TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
    }

}
