/*
 * Contact screen with a back button and a row that places a phone call to a fixed service number.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MyAboutContactUs extends BaseActivity {

    private Context context;
    private Button backButton;
    private RelativeLayout callLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.my_about_contact_us);
    }

    @Override
    public void setupViews() {
        context = this;

        backButton = (Button) findViewById(R.id.btn_back);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);

        backButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
        // ACTION_CALL dials straight away instead of opening the dialer, which on Android requires
        // the CALL_PHONE permission.
        case R.id.rl_call:
            intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
            startActivity(intent);
            break;
        case R.id.btn_back:
            finish();
            break;
        }
    }

}
