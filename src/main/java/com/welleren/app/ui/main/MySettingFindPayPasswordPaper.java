/*
 * Middle step of payment-password recovery. It asks for an identity number and forwards it to
 * MySettingFindPayPasswordFinish, together with the phone and valiCode received from the previous
 * screen and a fixed idType of "0". The number must be non-empty and exactly 18 characters long.
 * checkIdNumber and checkIdNumberLength chain, so the first failing check shows its error and
 * stops. An OK result under request code 201 becomes this screen's result before it finishes, so
 * the screen that launched it closes too.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ToastManager;

public class MySettingFindPayPasswordPaper extends BaseActivity {

	private Button backButton, nextButton;
	private EditText idNumberEditText;
	/**
	 * idType is assigned nowhere else in this class, so every forwarded intent carries "0".
	 */
	private String idType = "0", phone, valiCode, idNumber;
	private Intent nextIntent, intent;
	private Context context;

	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.btn_next);
		idNumberEditText = (EditText) findViewById(R.id.et_number);
	}

	private void checkIdNumber() {
		idNumber = idNumberEditText.getText().toString();
		if (TextUtils.isEmpty(idNumber)) {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.input_paper_no));
			return;
		} else {
			checkIdNumberLength();
		}
	}

	private void checkIdNumberLength() {
		// Checks the length only: 17 or 19 characters fail, while any 18 characters pass.
		if (idNumber.length() != 18) {
			ToastManager.getInstance().showError(
					getResources().getString(R.string.paper_no_wrong));
		} else {
			goToFinish();
		}
	}

	private void goToFinish() {
		// context holds this activity and is set first in initialize, so it is non-null by the
		// time a click arrives.
		nextIntent = new Intent(context, MySettingFindPayPasswordFinish.class);
		nextIntent.putExtra("phone",phone);
		nextIntent.putExtra("valiCode",valiCode);
		nextIntent.putExtra("idNumber", idNumber);
		nextIntent.putExtra("idType", idType);
		startActivityForResult(nextIntent, 201);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_setting_find_pay_password_paper);
	}

	@Override
	public void initialize() {
		context = this;
		intent = getIntent();
		// phone and valiCode are only passed through to the next screen; this class reads neither
		// value itself.
		phone = intent.getStringExtra("phone");
		valiCode = intent.getStringExtra("valiCode");
		findViews();
		bindListeners();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			checkIdNumber();
			break;

		default:
			break;
		}

	}
}
