/*
 * Shows the about screen. It displays the running app's version name, shows an update marker when
 * a locally stored new-version record names a different version, and sends taps on its rows to a
 * help web page, a version check, a contact screen or a feedback screen. Each row tap except back
 * is logged as a Baidu Mobile Stats event before acting. initView finds the widgets first, then
 * attaches this activity as the click listener, sets the title bar and fills the data;
 * onClickEvent then dispatches on the tapped view's id.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityFeedback;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.utils.CheckVersionUtil;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.Utility;

/**
 * 关于页面<br/>
 * 提供帮助中心、版本检查更新、联系我们及意见反馈入口
 *
 */
public class MineAboutActivity extends BaseActivity {
    private ImageView mBtnBack;
    /**
     * Shared by the click cases; each case that starts a screen builds a fresh Intent here, so no
     * extras carry over from an earlier tap.
     */
    private Intent intent;
    private RelativeLayout mRlHelpHeart;
    private RelativeLayout mRlUpdate;
    private RelativeLayout mRlContact;
    private RelativeLayout mRlSuggest;
    private TextView mTvUpdateVersion;
    /**
     * 当前版本号
     */
    private TextView mTvVersionNumber;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_about);
    }

    @Override
    public void initView() {
        // Must run first: setListener and initData dereference the widget fields it fills, and
        // calling them earlier would hit null views.
        findWidget();
        setListener();
        initTitleBar();
        initData();
    }

    /**
     * 初始化頂欄
     *
     */
    private void initTitleBar() {
        setTextStr(true, "关于");
        setLeftIC(true, R.drawable.selector_back_bg);

    }

    /**
     * 初始化控件
     */
    private void findWidget() {
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvUpdateVersion = (TextView) findViewById(R.id.TV_my_user_about_update_show_numder);
        mTvVersionNumber = (TextView) findViewById(R.id.tv_version);
        mRlHelpHeart = (RelativeLayout) findViewById(R.id.rl_help_heart);
        mRlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        mRlContact = (RelativeLayout) findViewById(R.id.rl_contact_us);
        mRlSuggest = (RelativeLayout) findViewById(R.id.rl_suggest);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mRlHelpHeart.setOnClickListener(this);
        mRlContact.setOnClickListener(this);
        mRlUpdate.setOnClickListener(this);
        mRlSuggest.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The version name is inserted into a resource format string, so the label text comes from
        // R.string.my_user_version_number with the name as its argument.
        mTvVersionNumber.setText(getString(R.string.my_user_version_number, MobileUtil.getVersionName()));
        NewVersion newVersion = InfoConfigUtil.ReadNewVersion();
        if (newVersion != null) {
            // A plain string inequality, not an ordering: stored "2.0" against running "2.1" still
            // shows the marker, since any difference counts.
            if (!newVersion.getVersionno().equals(MobileUtil.getVersionName())) {
                mTvUpdateVersion.setVisibility(View.VISIBLE);
            } else {
                mTvUpdateVersion.setVisibility(View.GONE);
            }
        } else {
            // With no stored record the marker stays hidden, the same as when the versions match.
            mTvUpdateVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:// 返回键
                finish();
                break;
            case R.id.rl_help_heart:// 帮助中心
                //百度统计
                StatService.onEvent(this, "event_mine_about_help_center", "关于-帮助中心", 1);
                intent = new Intent(MineAboutActivity.this, ActivityWebView.class);
                intent.putExtra("web_title", getString(R.string.my_user_about_help));
                intent.putExtra("web_url", Utility.helpCenterUrl());
                intent.putExtra("is_get_web_title", true);//获取网页标题
                startActivity(intent);
                break;
            case R.id.rl_update: //版本检查更新
                //百度统计
                StatService.onEvent(this, "event_mine_about_check_version", "关于-检查版本更新", 1);
                // The check runs through a shared instance obtained with this activity, so its
                // result is presented outside this screen.
                CheckVersionUtil.getInstance(this).checkVersion(false, null);
                break;

            case R.id.rl_contact_us://联系我们
                //百度统计
                StatService.onEvent(this, "event_mine_about_contact_us", "关于-联系我们", 1);
                // No extras are passed; the contact screen needs nothing from here.
                intent = new Intent(MineAboutActivity.this, MineAboutContactUs.class);
                startActivity(intent);
                break;
            case R.id.rl_suggest:// 意见反馈
                //百度统计
                StatService.onEvent(this, "event_interact_feedback", "关于-意见反馈", 1);
                intent = new Intent(this, ActivityFeedback.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
