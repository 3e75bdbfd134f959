/*
 * Collects a pump-gun choice and a payment amount for one station, then hands them to the order
 * confirmation screen. initView reads station, member and city from the launching intent, wires
 * the listeners, keeps the system keyboard away in favour of the custom number pad, and requests
 * the station's gun list, which onHttpRecvOK stores. Tapping the gun row opens an option list
 * screen, and the index it returns picks a MachineGun whose machine name and id are kept. The
 * amount field's text watcher keeps mCurrPayMoney in step with the typed text, and startAct checks
 * both choices and the minimum amount before starting ConfirmOrderActivity.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MachineGun;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityOptionList;
import com.welleren.app.ui.view.NumberInputMethodView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 一键加油
 */
public class AKeyRefuelingActivity extends BaseActivity implements NumberInputMethodView.OnInputDoneListener {

    /**
     * Request code for the gun option list; onActivityResult only reads a chosen index when the
     * result carries this code.
     */
    private final int REQ_GUNNO_LIST = 101;
    /**
     * startAct refuses amounts below this value and also puts it into the error message, so 9.5 is
     * refused while 10 goes through.
     */
    private final int MIN_GAS_MONEY = 10;  //最小加油金额限制

    private boolean mFirstSelected;
    /**
     * Position in mMachineGunList of the chosen gun; -1 means none yet, and it is passed to the
     * option list so the current choice can be shown.
     */
    private int mCurrGunIndex;
    private List<MachineGun> mMachineGunList;
    /**
     * Parsed by the text watcher from the amount field; set to 0 when the field is emptied.
     */
    private double mCurrPayMoney;
    /**
     * Filled only when a gun comes back from the option list; startAct returns silently while it
     * is empty, so it also acts as the "gun chosen" check.
     */
    private String mCurOilMachineName;

    private String mMemberid;
    private String mStationId;
    private String mCity;
    private String mGunId;

    private Button mNext;
    private ImageView mBack;

    private RelativeLayout mGreaseGunNumRl;
    private TextView mGreaseGunNum;

    private RelativeLayout mRefuelingAmountRl;
    private EditText mRefuelingAmount;
    private TextView mTvMoney;

    private NumberInputMethodView mNumberInputMethodView;  //自定义数字键盘
    private boolean mOilGunFlag;  //标记是否选择油枪号
    private boolean mAmountFlag;   //标记是否输入了金额

    private ImageView mAmountArrow;
    /**
     * Value of the "from_act" extra; when it equals "from_gps_nav_act", going back also opens the
     * home page.
     */
    private String mFromActStr;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_akey_refueling);
    }

    @Override
    public void initView() {
        mGreaseGunNum = (TextView) findViewById(R.id.akey_refueling_grease_gun_num_tv);
        mRefuelingAmount = (EditText) findViewById(R.id.akey_refueling_refueling_amount_et);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mNext = (Button) findViewById(R.id.akey_refueling_next_btn);
        mBack = (ImageView) findViewById(R.id.title_left_iv);
        mGreaseGunNumRl = (RelativeLayout) findViewById(R.id.akey_refueling_grease_gun_num_rl);
        mRefuelingAmountRl = (RelativeLayout) findViewById(R.id.akey_refueling_refueling_amount_rl);
        mNumberInputMethodView = (NumberInputMethodView) findViewById(R.id.akey_number_input);
        mAmountArrow = (ImageView) findViewById(R.id.akey_refueling_refueling_amount_arrow);

        // Without a launching intent, setup stops here, so the title bar, listeners and gun
        // request below are never set up.
        Intent intent = getIntent();
        if (intent == null)
            return;
        mStationId = intent.getStringExtra("stationid");
        mMemberid = intent.getStringExtra("memberid");
        mCity = intent.getStringExtra("cityid");
        mFromActStr = intent.getStringExtra("from_act");
        // Only shows a warning and carries on; startAct will still refuse to continue while the
        // station or city is empty.
        if (TextUtils.isEmpty(mStationId) || TextUtils.isEmpty(mCity)) {
            TipsToast.getInstance().showTipsError("无法获取相关信息，请回退后重新进入");
        }
        initTitleBar();
        setListener();
        // Must run so that focusing the amount field does not raise the system keyboard over the
        // custom pad.
        setUpEdit();
        initGuns();
        // Skipped when the station id is empty, in which case the gun list stays null and tapping
        // the gun row does nothing.
        reqMachineGun();
    }

    /**
     * The arrow on the amount row is a hint shown only while no amount is entered; arrowInvisible
     * does the reverse.
     */
    private void arrowVisible() {
        if (mAmountArrow.getVisibility() == View.INVISIBLE) {
            mAmountArrow.setVisibility(View.VISIBLE);
        }
    }

    private void arrowInvisible() {
        if (mAmountArrow.getVisibility() == View.VISIBLE) {
            mAmountArrow.setVisibility(View.INVISIBLE);
        }
    }

    private void setListener() {
        mGreaseGunNumRl.setOnClickListener(this);
        mRefuelingAmountRl.setOnClickListener(this);
        mRefuelingAmount.setOnClickListener(this);
        mNumberInputMethodView.setOnInputDoneListener(this);
        mNext.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRefuelingAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed for parsing, but emptiness below is tested on the untrimmed
                // text.
                String inputMoney = s.toString().trim();
                if (TextUtils.isEmpty(s.toString())){
                    mCurrPayMoney = 0;
                    mAmountFlag = false;
                    arrowVisible();
                }else {
                    // A trailing dot after at least one character is kept as an unfinished
                    // decimal, so "25." is parsed as 25 and stays in the field.
                    if (inputMoney.length() > 1 && inputMoney.charAt(inputMoney.length() - 1) == '.') {
                        mCurrPayMoney = Double.valueOf(inputMoney.substring(0, inputMoney.length() - 1));
                    } else {
                        //判断输入金额 正确性，不合法则删掉最后输入的字符
                        if (StringUtil.checkYuan(inputMoney)
                                && (inputMoney.length() <= 4 || inputMoney.contains(".")) ){
                            // Reached only when checkYuan accepts the text and it has at most four
                            // characters or contains a dot; "10000" fails and is cut back to
                            // "1000".
                            mCurrPayMoney = Double.valueOf(inputMoney);
                        } else {
                            // setText re-enters this watcher with the shortened text, and that
                            // nested call parses it.
                            String edit = inputMoney.substring(0, inputMoney.length() - 1);
                            mRefuelingAmount.setText(edit);
                            // Puts the cursor back at the end after setText has replaced the text.
                            mRefuelingAmount.setSelection(edit.length());
                        }
                    }
                    // Set even on the branch that removed the last character, since the field
                    // still holds text.
                    mAmountFlag = true;
                    //隐藏 箭头
                    arrowInvisible();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus decides whether the custom number pad is shown: gaining focus opens it and losing
        // focus hides it.
        mRefuelingAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeMoneyEditViewVisible();
                } else {
                    changeMoneyEditViewGone();
                }
            }
        });
    }

    private void initGuns() {
        mGreaseGunNum.setText(R.string.place_order_oilGun_hint);
        // -1 marks that no gun has been chosen yet.
        mCurrGunIndex = -1;
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.akey_refueling_grease_gun_num_rl:            //加油枪
                // Hides the number pad and drops focus from the amount field before the gun list
                // opens.
                changeMoneyEditViewGone();
                greaseGun();
                break;
            case R.id.akey_refueling_next_btn:                    //  下一步
                startAct();
                break;
            case R.id.akey_refueling_refueling_amount_rl:     //  加油金额
                refuelingAmount();
                break;
            case R.id.title_left_iv:                             //  回退
                // When this screen was opened from the navigation screen, back goes to the home
                // page instead of returning there.
                if (!TextUtils.isEmpty(mFromActStr)
                        && "from_gps_nav_act".equals(mFromActStr)){
                    Utility.toHomePageAct(this);
                }else{
                    finish();
                }
                break;
            // Taps on the field itself do nothing here, because its focus listener already shows
            // the pad.
            case R.id.akey_refueling_refueling_amount_et:
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到确认下单页面
     */
    private void startAct() {
        // Checks run in order: gun row text, amount text, required ids and machine name, then the
        // minimum amount; each failure shows a tip and returns, except the id check, which returns
        // silently.
        String name = mGreaseGunNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.place_order_oilGun_hint));
            return;
        }
        if ("请选择油枪号".equals(name)) {
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.place_order_oilGun_hint));
            return;
        }
        //加油金额不能为空
        if (TextUtils.isEmpty(mRefuelingAmount.getText().toString())) {
            TipsToast.getInstance().showTipsError("请输入加油金额");
            return;
        }
        // An empty mCurOilMachineName here means no gun was picked through onActivityResult.
        if (TextUtils.isEmpty(mMemberid) || TextUtils.isEmpty(mStationId)
                || TextUtils.isEmpty(mCity) || TextUtils.isEmpty(mCurOilMachineName))
            return;
        // Compares the parsed value, not the field text, so "9.9" shows the limit message while
        // "10" opens the confirmation screen.
        if (mCurrPayMoney >= MIN_GAS_MONEY) {
            //界面统计
            if (mStatistical != null) {
                mStatistical.onEvent(this, "event_akey_refueling", "一键加油按钮");
            }

            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("memberid", mMemberid);
            intent.putExtra("stationid", mStationId);
            intent.putExtra("cityid", mCity);
            intent.putExtra("oilgunid", mGunId);  //油枪id
            intent.putExtra("OIL_MACHINE_NAME", mCurOilMachineName);
            // The amount is passed as a double under the key "AMOUNT".
            intent.putExtra("AMOUNT", mCurrPayMoney);
            startActivity(intent);
        } else {
            TipsToast.getInstance().showTipsError(getString(R.string.pay_order_other_money_limit, String.valueOf(MIN_GAS_MONEY)));
        }
    }

    /**
     * Opens the gun list, which does nothing until the gun request has returned a non-empty list.
     */
    private void greaseGun() {
        mFirstSelected = true;
        gunList();
    }

    /**
     * Shows the amount field with the custom pad bound to it.
     */
    private void refuelingAmount() {
        mFirstSelected = true;
        changeMoneyEditViewVisible();
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        // The loading dialog is dismissed for every tag here, while the error path dismisses it
        // only for MACHINE_GUN.
        dismissLoadingDl();
        if(HttpTagDispatch.HttpTag.MACHINE_GUN.equals(tag)) {
            // Unchecked cast; gunList and onActivityResult both read this list, and positions in
            // it are the indices the option list returns.
            mMachineGunList = (List<MachineGun>) result;
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errorMsg) {
        if(HttpTagDispatch.HttpTag.MACHINE_GUN.equals(tag)) {
            dismissLoadingDl();
            if (!TextUtils.isEmpty(errorMsg)) {
                TipsToast.getInstance().showTipsError(errorMsg);
            }
        }
    }

    /**
     * 油枪列表
     */
    private void gunList() {
        // Returns quietly while the list is null or empty, for example before the request
        // completes or after it failed.
        if (mMachineGunList == null || mMachineGunList.size() <= 0)
            return;
        ArrayList<String> list = new ArrayList<String>();
        for (MachineGun machineGun : mMachineGunList) {
            // Entries are added in list order, so an index picked on the option screen maps
            // straight back to mMachineGunList.
            list.add(getString(R.string.key_refeling_oil_gun, machineGun.getOilGunName(), machineGun.getOilMachineName()));
        }
        startOptionListAct(list, mCurrGunIndex, REQ_GUNNO_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GUNNO_LIST && resultCode == RESULT_OK && data != null) {
            // Defaults to 0 if the extra is missing, and is then passed directly to get on
            // mMachineGunList.
            mCurrGunIndex = data.getIntExtra("choosen_index", 0);
            //选择油枪回调
            if (mMachineGunList == null || mMachineGunList.size() < 0)
                return;
            // Switches the gun row from hint colour to normal text colour once a choice comes
            // back.
            mGreaseGunNum.setTextColor(getResources().getColor(R.color.content_text_color));
            MachineGun machineGun = mMachineGunList.get(mCurrGunIndex);
            if (machineGun != null) {
                mCurOilMachineName = machineGun.getOilMachineName();
                // Sent on to the confirmation screen as "oilgunid".
                mGunId = machineGun.getId();
                // For gun "3" on machine "A" the row reads "3号枪(A)".
                mGreaseGunNum.setText(machineGun.getOilGunName() + "号枪(" + mCurOilMachineName + ")");
                mOilGunFlag = true;
            }
        }
    }

    /**
     * Shows the edit field, hides the amount label, focuses the field and binds the custom pad to
     * it; hideKeyboard keeps the system keyboard from covering the pad.
     */
    private void changeMoneyEditViewVisible() {
        mRefuelingAmount.setVisibility(View.VISIBLE);
        mTvMoney.setVisibility(View.GONE);
        mRefuelingAmount.requestFocus();
        MobileUtil.hideKeyboard(this);
        mNumberInputMethodView.setVisibility(View.VISIBLE);
        mNumberInputMethodView.setEditText(mRefuelingAmount);
    }

    /**
     * Like changeMoneyEditViewVisible, but clears focus and hides the pad; the edit field stays
     * visible and the label stays hidden.
     */
    private void changeMoneyEditViewGone() {
        mRefuelingAmount.setVisibility(View.VISIBLE);
        mTvMoney.setVisibility(View.GONE);
        mRefuelingAmount.clearFocus();
        MobileUtil.hideKeyboard(this);
        mNumberInputMethodView.setVisibility(View.GONE);
        mNumberInputMethodView.setEditText(mRefuelingAmount);
    }

    /**
     * The option list receives the entries as "select_list" and the current choice as
     * "choosen_index"; the picked index comes back under "choosen_index".
     */
    private void startOptionListAct(ArrayList<String> listData, int choosen, int requestCode) {
        Intent intent = new Intent(this, ActivityOptionList.class);
        intent.putStringArrayListExtra("select_list", listData);
        intent.putExtra("choosen_index", choosen);
        startActivityForResult(intent, requestCode);
    }

    private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "一键加油");
    }

    private void reqMachineGun(){
        if (!TextUtils.isEmpty(mStationId)) {
            showLoadingDl();
            // The reply comes back through onHttpRecvOK or onHttpRecvError with the MACHINE_GUN
            // tag.
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().machineGun(mMemberid, mStationId),this);
        }
    }

    @Override
    public void onInputDone() {
        // Called when the custom pad reports that input is finished.
        checkMoneyInput();
    }

    /**
     * Swaps the edit field for the read-only label; the label text is set only at the moment the
     * label is switched to visible.
     */
    private void checkMoneyInput(){
        MobileUtil.hideKeyboard(this);
        String inputMoney = mRefuelingAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(inputMoney)){
            //隐藏 箭头
            arrowInvisible();
            if (mTvMoney.getVisibility() != View.VISIBLE) {
                mTvMoney.setVisibility(View.VISIBLE);
                mTvMoney.setText(inputMoney);
            }
        }
        // The edit field is hidden even when it is empty, and in that case the label is left as it
        // was.
        if (mRefuelingAmount.getVisibility() != View.GONE) {
            mRefuelingAmount.setVisibility(View.GONE);
        }
    }

        /**
         * 设置各个EditText的输入类型中的光标等
         */
    private void setUpEdit() {
        // On SDK 10 and lower, the NULL input type stops any keyboard from opening for the field.
        if (Build.VERSION.SDK_INT <= 10) {//3.0以下
            mRefuelingAmount.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            // On newer versions the cursor stays, and setShowSoftInputOnFocus(false) is called
            // through reflection so that focusing the field does not open the system keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//保留光标隐藏输入法
            try
            {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mRefuelingAmount, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failure is printed and uploaded through CommonMethodReqUtil, and setup carries
                // on.
                CommonMethodReqUtil.getInstance().uploadErrLog(e);
            }
        }
    }

    @Override
    public void onBackPressed(){
        // super finishes the activity first; when opened from the navigation screen, the home page
        // is then started as well.
        super.onBackPressed();
        if (!TextUtils.isEmpty(mFromActStr)
                && "from_gps_nav_act".equals(mFromActStr)){
            Utility.toHomePageAct(this);
        }
    }

}
