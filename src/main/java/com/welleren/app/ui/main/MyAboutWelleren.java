/*
 * Static about page whose only control is a back button; any click routed to onClickEvent closes
 * the screen.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.Button;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;

public class MyAboutWelleren extends BaseActivity {

    private Button backButton;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.my_about_welleren);
    }

    @Override
    public void initView() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    /**
     * The clicked view is not checked, because the back button is the only view registered here.
     */
    @Override
    public void onClickEvent(View v) {
        this.finish();
    }
}
