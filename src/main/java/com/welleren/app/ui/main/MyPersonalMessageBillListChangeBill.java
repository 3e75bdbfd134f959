/*
 * Lets the user fill in or edit an invoice made of a company name plus an optional block of
 * receiver details, then sends it to the server and opens the invoice screen. initPage reads the
 * "add" extra, binds the views and listeners, and then loadInvoice prefills the fields from a
 * serialized Invoice, but only when no "add" extra was given. The slider switch shows or hides the
 * receiver block, and its state (flag and taxNumber) decides whether a confirm click runs the
 * chain of receiver checks before the request goes out. The province, city and area names come
 * either from the loaded invoice or from the region picker's result. Replies arrive in
 * onRequestSuccess or onRequestFailed, where they are told apart by request tag.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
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
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.EditTextUtil;
import com.welleren.app.utils.PhoneUtils;

public class MyPersonalMessageBillListChangeBill extends BaseActivity {
    private EditText companyEdit, nameEdit, phoneEdit, detailAddressEdit, postCodeEdit;
    private TextView addressText;
    private RelativeLayout areaLayout;
    private LinearLayout billLayout;
    private ImageView sliderIcon;
    private TextView keepText;
    private Button backButton, confirmButton;
    /**
     * Mirrors the slider: "1" while the receiver block is shown, "0" while it is hidden. It is
     * passed unchanged in both submit requests and stays "0" until the slider is opened or a
     * loaded invoice has a receiver name.
     */
    private String taxNumber = "0";
    /**
     * True while the receiver block is visible; submitForm uses it to decide whether the receiver
     * fields are validated. It starts as false rather than null, so the unboxing in the if tests
     * does not fail.
     */
    private Boolean flag = false;
    private LoginManager sessionManager;
    private Invoice invoice;
    private Context context;
    /**
     * The three region names stay null until a loaded invoice supplies all of them or the region
     * picker returns, and they are sent as they are. invoiceId is set only from a loaded invoice.
     */
    private String provinceName, cityName, areaName, memberId, invoiceId;
    private LoadingDialog loadingDialog;
    /**
     * Text of the "add" extra. When it is non-null, it becomes the back button's label, no invoice
     * is read, and submission takes the updateInvoice method.
     */
    private String addFlag;
    private Intent launchIntent;
    /**
     * Each tag field holds a view's tag string; typed text equal to that tag is treated the same
     * as empty input.
     */
    private String postCodeTag, addressTag, detailAddressTag, receiverNameTag, companyTag, phoneTag;
    private String phoneValue, detailAddressValue, receiverName, postCodeValue, companyValue, addressValue;
    private Intent targetIntent;

    /**
     * 获取传过来的数据
     */
    private void loadInvoice() {
        // 获取添加启动标志
        if (addFlag != null) {
            // In add mode the extra's text becomes the back button label and nothing is prefilled,
            // so every field keeps its layout default.
            backButton.setText(addFlag);
        } else { // 更新
            launchIntent = getIntent();
            // The invoice arrives as a Serializable extra keyed "invoice". If it is absent,
            // nothing is prefilled and invoiceId stays null.
            invoice = (Invoice) launchIntent.getSerializableExtra("invoice");
            if (invoice != null) {
                invoiceId = invoice.getId();

                // Each field is overwritten only when the invoice holds a non-null value, so null
                // properties leave the layout's default text in place.
                if (invoice.getInvoiceName() != null) {
                    companyEdit.setText(invoice.getInvoiceName());
                }
                if (invoice.getConsigneeName() != null) {
                    nameEdit.setText(invoice.getConsigneeName());
                }

                if (invoice.getConsigneePhone() != null) {
                    phoneEdit.setText(invoice.getConsigneePhone());
                }

                // The region is taken only when all three parts are present. For example, province
                // "A", city "B" and area "C" are shown as "A B C" and stored for the request,
                // while a missing city leaves the region unset.
                if (invoice.getConsigneeProvince() != null && invoice.getConsigneeCity() != null
                        && invoice.getConsigneeArea() != null) {
                    addressText.setText(invoice.getConsigneeProvince() + " "
                            + invoice.getConsigneeCity() + " " + invoice.getConsigneeArea());
                    provinceName = invoice.getConsigneeProvince();
                    cityName = invoice.getConsigneeCity();
                    areaName = invoice.getConsigneeArea();
                }

                if (invoice.getConsigneeAddress() != null) {
                    detailAddressEdit.setText(invoice.getConsigneeAddress());
                }

                if (invoice.getConsigneePostCode() != null) {
                    postCodeEdit.setText(invoice.getConsigneePostCode());
                }

                // 设置默认是开启还是关闭状态
                String consigneeName = invoice.getConsigneeName();
                // The switch starts open only when the invoice already has a non-empty receiver
                // name; in that case confirm runs the receiver checks. Otherwise it starts closed
                // with taxNumber "0".
                if (consigneeName != null && !consigneeName.equals("")) {
                    taxNumber = "1";
                    flag = true;
                    billLayout.setVisibility(View.VISIBLE);
                    sliderIcon.setImageResource(R.drawable.icon_slider_open);
                } else {
                    taxNumber = "0";
                    flag = false;
                    billLayout.setVisibility(View.GONE);
                    sliderIcon.setImageResource(R.drawable.icon_slider_close);
                }
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {
        EditTextUtil.initInput(companyEdit);
        EditTextUtil.initInput(nameEdit);
        EditTextUtil.initInput(phoneEdit);
        EditTextUtil.initInput(detailAddressEdit);
        EditTextUtil.initInput(postCodeEdit);

        // All five clickable views report to this activity, and onClickEvent dispatches on the
        // view id.
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        keepText.setOnClickListener(this);
        sliderIcon.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void findViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        keepText = (TextView) findViewById(R.id.tv_keep);
        sliderIcon = (ImageView) findViewById(R.id.iv_slider);
        billLayout = (LinearLayout) findViewById(R.id.ll_bill);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        companyEdit = (EditText) findViewById(R.id.et_company);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressText = (TextView) findViewById(R.id.tv_choice_address);
        detailAddressEdit = (EditText) findViewById(R.id.et_address);
        postCodeEdit = (EditText) findViewById(R.id.et_code);
    }

    /**
     * 根据开关状态决定是否校验收件信息
     */
    private void submitForm() {
        // Runs only after onClickEvent has accepted the company name. With the switch open, a
        // request is sent only if every step from validateName to validatePostCodeFormat passes;
        // with it closed, the receiver fields are not checked and the request goes out directly.
        if (flag) {
            validateName();
        } else {
            // Add mode calls updateInvoice and edit mode calls addInvoice. validatePostCodeFormat
            // repeats the same branch, so both places must stay in step.
            if (addFlag != null) {
                updateInvoice();
            } else {
                addInvoice();
            }
        }
    }

    /**
     * 校验姓名
     */
    private void validateName() {
        // Each validate step reads its field and either shows a toast and stops, or calls the next
        // step, in the order name, phone, region, detail address, postcode. Each view must carry a
        // tag, because toString() is called on it directly.
        receiverName = nameEdit.getText().toString();
        receiverNameTag = nameEdit.getTag().toString();

        if (receiverName.equals(receiverNameTag) || receiverName.equals("")) {
            ToastManager.getInstance().showToast(getResources().getString(R.string.input_receiver_name_));
        } else {
            validatePhone();
        }
    }

    /**
     * 校验电话
     */
    private void validatePhone() {
        // 电话
        phoneValue = phoneEdit.getText().toString();
        phoneTag = phoneEdit.getTag().toString();

        if (phoneValue.equals(phoneTag) || phoneValue.equals("")) {
            ToastManager.getInstance().showToast(getResources().getString(R.string.input_receiver_phone_));
        } else {
            // The format check runs only after the empty and placeholder check, so isPhoneNumber
            // never sees an empty string here.
            if (PhoneUtils.isPhoneNumber(phoneValue)) {
                validateAddress();
            } else {
                ToastManager.getInstance().showToast(getResources().getString(R.string.is_not_phone_));
            }
        }
    }

    /**
     * 校验地址列表
     */
    private void validateAddress() {
        // 地址列表
        addressValue = addressText.getText().toString();
        // Region text equal to the tag means nothing has been picked yet, because both loadInvoice
        // and the picker result replace the text with the joined names.
        addressTag = addressText.getTag().toString();

        if (addressValue.equals(addressTag) || addressValue.equals("")) {
            ToastManager.getInstance().showToast(getResources().getString(R.string.input_receiver_address));
        } else {
            validateDetailAddress();
        }
    }

    /**
     * 校验详细地址
     */
    private void validateDetailAddress() {
        detailAddressValue = detailAddressEdit.getText().toString();
        detailAddressTag = detailAddressEdit.getTag().toString();
        if (detailAddressValue.equals(detailAddressTag) || detailAddressValue.equals("")) {
            ToastManager.getInstance().showToast(getResources().getString(R.string.input_detail_address_));
        } else {
            validatePostCode();
        }
    }

    /**
     * 校验邮编
     */
    private void validatePostCode() {
        postCodeValue = postCodeEdit.getText().toString();
        postCodeTag = postCodeEdit.getTag().toString();

        if (postCodeValue.equals(postCodeTag) || postCodeValue.equals("")) {
            ToastManager.getInstance().showToast(getResources().getString(R.string.input_post_code_));
        } else {
            validatePostCodeFormat();
        }
    }

    /**
     * 校验邮编的位数
     */
    private void validatePostCodeFormat() {
        // matches() tests the whole string: six digits whose first digit is not zero. "100080"
        // passes; "012345" (leading zero) and "10008" (five digits) show the postcode toast and
        // send nothing.
        if (postCodeValue.matches("[123456789]\\d{5}")) {
            if (addFlag != null) {
                updateInvoice();
            } else {
                addInvoice();
            }
        } else {
            ToastManager.getInstance().showToast(getResources().getString(R.string.is_not_post_code));
        }
    }

    /**
     * 携带发票ID提交发票信息
     */
    private void addInvoice() {
        // Reached in edit mode. It sends the ApiService updateInvoice request together with
        // invoiceId from the loaded invoice. The text fields are read again here because with the
        // switch closed no validate step has stored them; the region is sent from the stored
        // names.
        sessionManager = LoginManager.getInstance();
        LoginInfo loginInfo = sessionManager.getLoginInfo();
        memberId = loginInfo.getMemberid();
        companyValue = companyEdit.getText().toString();
        receiverName = nameEdit.getText().toString();
        phoneValue = phoneEdit.getText().toString();
        detailAddressValue = detailAddressEdit.getText().toString();
        postCodeValue = postCodeEdit.getText().toString();

        // The loading dialog opens before the request; the success path for both invoice tags and
        // the failure callback hide it.
        loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
        TaskExecutor.execute(ApiService
                .getInstance().updateInvoice(memberId, invoiceId, companyValue, "0", "1", taxNumber, receiverName,
                        provinceName, cityName, areaName, detailAddressValue, phoneValue,
                        postCodeValue), this);

    }

    /**
     * 不带发票ID提交发票信息
     */
    private void updateInvoice() {
        // 判断用户是否已经登录
        sessionManager = LoginManager.getInstance();
        // Reached in add mode. It sends the ApiService addInvoice request, which takes no invoice
        // id. Without login info nothing is sent, no dialog appears and no toast is shown.
        LoginInfo loginInfo = sessionManager.getLoginInfo();
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
            loadingDialog.showLoading(getString(R.string.dialog_wait_msg));
            companyValue = companyEdit.getText().toString();
            receiverName = nameEdit.getText().toString();

            phoneValue = phoneEdit.getText().toString();
            detailAddressValue = detailAddressEdit.getText().toString();
            // 获取邮编
            postCodeValue = postCodeEdit.getText().toString();

            TaskExecutor.execute(ApiService
                    .getInstance().addInvoice(memberId, companyValue, "0", "1", taxNumber, receiverName,
                            provinceName, cityName, areaName, detailAddressValue, phoneValue,
                            postCodeValue), this);
        }

    }

    /**
     * Fail
     */
    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode code,
            String strMsg) {
        // Every failed request, whatever its tag, hides the dialog and shows the same network
        // failure toast, and the form stays on screen.
        loadingDialog.hideLoading();
        ToastManager.getInstance().showToast(getResources().getString(R.string.net_connect_fail));
    }

    /**
     * success
     */
    @Override
    public void onRequestSuccess(HttpTagDispatch.HttpTag httpTag, Object rawsource,
            Object response) {
        super.onRequestSuccess(httpTag, rawsource, response);
        // The intent is built before the tag is checked. For either invoice tag, a message code of
        // 100 opens MyPersonalMessageBill; any other code shows the server's message and leaves
        // the form open for another try.
        targetIntent = new Intent(context, MyPersonalMessageBill.class);
        if (HttpTagDispatch.HttpTag.UPDATA_INVOICE.equals(httpTag)) {
            BaseResponse baseResponse = (BaseResponse) response;
            if (baseResponse.getMsgcode() == 100) {
                startActivity(targetIntent);
                loadingDialog.hideLoading();
            } else {
                loadingDialog.hideLoading();
                ToastManager.getInstance().showToast(baseResponse.getMsg());
            }
        } else if (HttpTagDispatch.HttpTag.ADD_INVOICE.equals(httpTag)) {
            BaseResponse baseResponse = (BaseResponse) response;
            if (baseResponse.getMsgcode() == 100) {
                loadingDialog.hideLoading();
                startActivity(targetIntent);
            } else {
                loadingDialog.hideLoading();
                ToastManager.getInstance().showToast(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.my_personal_message_bill_list_change_bill);
    }

    @Override
    public void initPage() {
        context = this;

        // Read before loadInvoice, because whether the passed invoice is read at all depends on
        // it.
        addFlag = getIntent().getStringExtra("add");

        loadingDialog = new LoadingDialog(this);

        // Views must be found before the listeners are set and before loadInvoice writes into
        // them.
        findViews();
        initListeners();

        loadInvoice();
    }

    /**
     * Activity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 pairs with the startActivityForResult call in the rl_area branch. Only
        // RESULT_OK updates the region, so a cancelled picker keeps the earlier names; the result
        // is joined with spaces in the same form loadInvoice uses.
        switch (requestCode) {
            case 5: // 选择地区
                if (resultCode == Activity.RESULT_OK) {
                    provinceName = data.getStringExtra("provinceName");
                    cityName = data.getStringExtra("cityName");
                    areaName = data.getStringExtra("areaName");

                    String resultString = provinceName + " " + cityName + " " + areaName;
                    addressText.setText(resultString);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The company name is required whatever the switch state, so it is checked here before
            // submitForm.
            case R.id.btn_confirm: {    // 保存
                companyValue = companyEdit.getText().toString();
                companyTag = companyEdit.getTag().toString();

                if (companyValue.equals(companyTag) || companyValue.equals("")) {
                    ToastManager.getInstance().showToast(getResources().getString(R.string.input_office_name));
                } else {
                    submitForm();
                }
                break;
            }
            case R.id.btn_back: { // 取消
                // Cancel starts MyPersonalMessageBill as a new activity without finishing this
                // one.
                targetIntent = new Intent(context, MyPersonalMessageBill.class);
                startActivity(targetIntent);
                break;
            }
            case R.id.iv_slider: {   // 滑动
                // Each tap flips flag and sets taxNumber, visibility and icon to match, just as
                // loadInvoice does. Hiding the block keeps the typed receiver text.
                flag = !flag;
                if (flag) {
                    taxNumber = "1";
                    billLayout.setVisibility(View.VISIBLE);
                    sliderIcon.setImageResource(R.drawable.icon_slider_open);
                } else {
                    billLayout.setVisibility(View.GONE);
                    sliderIcon.setImageResource(R.drawable.icon_slider_close);
                    taxNumber = "0";
                }
                break;
            }
            case R.id.rl_area: { // 地址列表
                // Opens the region picker with request code 5; its answer is handled in
                // onActivityResult.
                targetIntent = new Intent(context, GenaralSelectProvince.class);
                startActivityForResult(targetIntent, 5);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {       // 重新激活
        super.onRestart();
    }
}
