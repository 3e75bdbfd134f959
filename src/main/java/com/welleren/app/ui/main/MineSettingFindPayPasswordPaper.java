/*
 * Middle step of pay-password recovery: asks for an ID number and checks it locally. It then
 * forwards the number, with the phone and code received from the phone-check screen, to the next
 * recovery screen. The ID type sent is always "0". Only an OK result from the next screen is
 * passed back, and that closes this screen too.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.mine.PaymentPwdRetrieveTwoActivity;
import com.welleren.app.ui.view.TipsToast;

/**
 * 我的--设置--支付密码找回
 * 身份证信息验证页面
 */
public class MineSettingFindPayPasswordPaper extends BaseActivity {
	private static final int REQ_FINISH = 201;
	
	private EditText mEtNumber;
	private ImageView mBtnBack;
	private Button mBtnNext;
	
	/**
	 * mIdType is fixed at "0"; mPhone and mValiCode come from the intent, and mIdNumber is filled
	 * from the field on each tap.
	 */
	private String mIdNumber,mIdType = "0",mPhone,mValiCode;
	private Intent intentData,intent;
	private Context context;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_find_pay_pwd_verify_id);
	}

	@Override
	public void initView() {
		context = this;
		intentData = getIntent();
		// The phone and code extras are only passed on here and are never checked on this screen.
		mPhone = intentData.getStringExtra("phone");
		mValiCode = intentData.getStringExtra("valiCode");
		
        findWidget();
        initTitleBar();
        setListener();
	}

	private void initTitleBar() {
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "支付密码找回");
    }
    
    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

	/** 通过ID找到对应控件的实例 */
	private void findWidget() {
        mBtnBack = (ImageView)findViewById(R.id.title_left_iv);
        mBtnNext = (Button)findViewById(R.id.btn_next);
        mEtNumber = (EditText)findViewById(R.id.et_number);
    }
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.btn_next:
		    validationPaperIsNull();
			break;
		default:
			break;
		}
	}
	
	/** 判断证件号码是否合法：是否为空 */
    private void validationPaperIsNull() {
        // The text is not trimmed, so spaces count toward the length check.
        mIdNumber = mEtNumber.getText().toString();
        if(TextUtils.isEmpty(mIdNumber)){
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_paper_no));
        }else{
            validationPaperLength();
        }
    }

    /** 证件号长度是否合法  */
    private void validationPaperLength() {
        // Exactly 18 characters pass, so 17 or 19 show the wrong-number tip; the characters
        // themselves are not checked.
        if(mIdNumber.length()==18){
            startActivity();
        }else{
            TipsToast.getInstance().showTipsError(getResources().getString(R.string.paper_no_wrong));
        }
    }
	
    /** 跳转到下一个页面 */
    private void startActivity(){
        intent = new Intent(context,PaymentPwdRetrieveTwoActivity.class);
        intent.putExtra("phone",mPhone);
        intent.putExtra("valiCode",mValiCode);
        intent.putExtra("idNumber", mIdNumber);
        intent.putExtra("idType", mIdType);
        startActivityForResult(intent,REQ_FINISH);
    }
    
    /**
     * 处理页面返回处理完 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQ_FINISH:
            // Only an OK result is forwarded and closes this screen. With no break, control then
            // runs into default, which only breaks.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        default:
            break;
        }
    }
}
