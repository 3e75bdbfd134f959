/*
 * Shows the about screen. initViews finds the views, attaches this activity as their click
 * listener, and fills in the version. Each row's click lands in onClickEvent, which switches on
 * the view id. Every row except back records a statistics event and then opens the help page, the
 * contact screen or feedback, or starts an update check. A hint beside the update row appears when
 * the cached new-version info names a version other than the installed one.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.CacheManager;
import com.welleren.app.utils.UpdateManager;

public class MineAboutActivity extends BaseActivity {
	private Button backButton;
	private TextView updateHint;
	private TextView versionText;
    /**
     * Reused for each click that opens another screen. It holds no state between clicks.
     */
    private Intent intent;
    private RelativeLayout helpLayout, updateLayout, contactLayout, suggestLayout;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_about);
    }

    @Override
    public void initViews() {
    	findViews();
    	setListeners();
    	showVersion();
    }
    
    @Override
	public void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_help_heart:
			StatService.onEvent(this, "event_mine_about_help_center", "关于-帮助中心" , 1) ;
			intent = new Intent(this, ActivityWebView.class);
			// The title extra is a fallback, since is_get_web_title also asks the web screen to
			// take its title from the page.
			intent.putExtra("web_title", getString(R.string.my_user_about_help));
			intent.putExtra("web_url", "http://www.carservice.example/wap/help/index.html");
			intent.putExtra("is_get_web_title", true);
			startActivity(intent);
			break;
		case R.id.rl_update:
            StatService.onEvent(this, "event_mine_about_check_version", "关于-检查版本更新" , 1);
			// The update check is delegated to the shared UpdateManager. This screen does not
			// refresh updateHint afterwards.
			UpdateManager.getInstance(this).checkUpdate(false, null);
			break;
		case R.id.rl_contact_us:
			StatService.onEvent(this, "event_mine_about_contact_us", "关于-联系我们" , 1 );
			intent = new Intent(this, MineAboutContactUs.class);
			startActivity(intent);
			break;
		case R.id.rl_suggest:
			StatService.onEvent(this, "event_interact_feedback", "关于-意见反馈" , 1 );
			intent = new Intent(this, ActivityFeedback.class);
			startActivity(intent);
			break;
		}
	}
    /*********************初始化界面及视图****************************/    
    private void findViews(){
    	backButton = (Button) findViewById(R.id.btn_back);
		updateHint = (TextView) findViewById(R.id.TV_my_user_about_update_show_numder);
		versionText = (TextView) findViewById(R.id.tv_version);
		helpLayout = (RelativeLayout) findViewById(R.id.rl_help_heart);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
		contactLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
		suggestLayout = (RelativeLayout) findViewById(R.id.rl_suggest);
    }
    private void setListeners(){
    	// Only these five views call onClickEvent, so updateHint itself is not clickable.
    	backButton.setOnClickListener(this);
    	helpLayout.setOnClickListener(this);
    	contactLayout.setOnClickListener(this);
    	updateLayout.setOnClickListener(this);
    	suggestLayout.setOnClickListener(this);
    }
    private void showVersion(){
    	versionText.setText(getString(R.string.my_user_version_number, AppUtils.getVersionName()));
		NewVersion newVersion = CacheManager.getNewVersion();
		// Any mismatch with the installed version name shows the hint, not only a newer version.
		// With no cached version info, the hint stays hidden.
		if(newVersion!=null&&!newVersion.getVersionno().equals(AppUtils.getVersionName())){
			updateHint.setVisibility(View.VISIBLE);
		}else{
			updateHint.setVisibility(View.GONE);
		}
    }
}
