/*
 * Confirms a successful password reset. The login button and back both return RESULT_OK, so the
 * reset screen that opened this one finishes too.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class ActivityResetPwdSuccess extends BaseActivity {
    private Button mBtnLogin;

    public void setContentLayout() {
        setContentView(R.layout.activity_reset_pwd_success);
    }

    public void initView() {
        this.mBtnLogin = (Button) findViewById(R.id.btn_login);
        this.mBtnLogin.setOnClickListener(this);
        initTitleBar();
    }

    private void initTitleBar() {
        setTextStr(true, "密码重置成功");
    }

    public void onClickEvent(View v) {
        if (v == this.mBtnLogin) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
