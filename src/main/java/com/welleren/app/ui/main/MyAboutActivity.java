/*
 * About screen showing the installed version, a badge when the cached latest version differs from
 * it, and entries for help, update checking and contact. setupViews finds the views first, then
 * attaches listeners and fills the version display, since both later steps need the views.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.NewsCache;
import com.welleren.app.utils.ProgressHelper;

public class MyAboutActivity extends BaseActivity {

    private Button backButton;
    private TextView newVersionBadge;
    private TextView versionText;
    private RelativeLayout helpCenterLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout contactUsLayout;
    /**
     * Reused for each navigation click and holds the most recently started intent.
     */
    private Intent intent;

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        newVersionBadge = (TextView) findViewById(R.id.TV_my_user_about_update_show_numder);
        versionText = (TextView) findViewById(R.id.tv_version);
        helpCenterLayout = (RelativeLayout) findViewById(R.id.rl_help_center);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
    }

    /**
     * The badge appears whenever the version strings differ, not only when the cached one is
     * newer. No cached version hides it.
     */
    private void showVersionInfo() {
        versionText.setText(getString(R.string.my_user_version_number, AppUtils.getVersionName()));
        NewVersion version = NewsCache.getNewVersion();
        if (version == null) {
            newVersionBadge.setVisibility(View.GONE);
        } else {
            String c_version = version.getVersionno();
            if (c_version.equals(AppUtils.getVersionName())) {
                newVersionBadge.setVisibility(View.GONE);
            } else {
                newVersionBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.my_about);
    }

    @Override
    public void setupViews() {
        initViews();
        bindListeners();
        showVersionInfo();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.rl_help_center:
            // Opens the help page in WebViewActivity, passing its title and address as extras.
            intent = new Intent(MyAboutActivity.this, WebViewActivity.class);
            intent.putExtra("web_title", getString(R.string.my_user_about_help));
            intent.putExtra("web_url", "http://app.example:19080/member/web/help/index.html");
            startActivity(intent);
            break;
        case R.id.rl_update:
            ProgressHelper.getInstance(this).checkUpdate(false);
            break;
        case R.id.rl_contact_us:
            intent = new Intent(MyAboutActivity.this, MyAboutContactUs.class);
            startActivity(intent);
            break;
        }
    }
}
