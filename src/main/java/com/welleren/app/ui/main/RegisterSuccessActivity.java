/*
 * Shown after registration succeeds: it displays the new member's VIP number and at once opens a
 * gift box screen for result, then routes the user onward. Every call to finishWithResult here
 * passes false, so the screen finishes with RESULT_OK and a register_return_type extra, which
 * RegisterActivity forwards to its own caller. The share button and any gift box return other than
 * the normal one open the register share flow. The set button opens PerfectPayInfoActivity, whose
 * return type is passed through.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.ShareManager;

public class RegisterSuccessActivity extends BaseActivity
{


    private Button btnSet;
    private Button btnDone;
    private LinearLayout backLayout;
    private TextView vipTipsText;
    private Button btnShare;

    /**
     * Does nothing without login info, so no gift box opens then. The gold count is formatted into
     * the gift box text.
     */
    private void showVipInfo()
    {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null)
        {
            String currentVip = String.format(getString(R.string.register_success_vip_tips), loginInfo.getVipno());
            vipTipsText.setText(currentVip);
            openGiftBox(loginInfo.getuGoldNum());
        }
    }

    private void openGiftBox(long goldNum)
    {
        Intent intent = new Intent(this, GiftBoxActivity.class);
        intent.putExtra("gift_content", getString(R.string.gift_box_register_tips, goldNum));
        intent.putExtra("share_type", "share_register");
        // Request code 202 identifies the gift box in onActivityResult.
        startActivityForResult(intent, 202);
    }

    @Override
    public void setupContentView()
    {
        setContentView(R.layout.register_success_activity);
    }

    @Override
    public void initViews()
    {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        btnShare = (Button) findViewById(R.id.btn_share);
        vipTipsText = (TextView) findViewById(R.id.tv_vip_tips);
        btnSet = (Button) findViewById(R.id.btn_set);
        btnDone = (Button) findViewById(R.id.btn_done);

        showVipInfo();
        bindClickListeners();
    }

    @Override
    public void onClickEvent(View v)
    {
        if (v == backLayout || v == btnDone)
        {
            finishWithResult(false, "return_normal");
        }
        else if (v == btnShare)
        {
            ShareManager.getInstance().share(this, "share_register", "", "", true, null, null);
        }
        else if (v == btnSet)
        {
            Intent intent = new Intent(this, PerfectPayInfoActivity.class);
            // Passes is_register_perfect as true; the result comes back under request code 201.
            intent.putExtra("is_register_perfect", true);
            startActivityForResult(intent, 201);
        }
    }

    private void finishWithResult(boolean isCancel, String returnType)
    {
        if (isCancel)
        {
            setResult(RESULT_CANCELED);
        }
        else
        {
            Intent data = new Intent();
            data.putExtra("register_return_type", returnType);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back press is treated as done, not cancel, so RegisterActivity still passes a normal
        // return type to its caller.
        finishWithResult(false, "return_normal");
    }


    private void bindClickListeners()
    {
        backLayout.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnSet.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data)
    {
        // Any result other than OK is ignored, and the screen stays open.
        if (resCode != RESULT_OK)
        {
            return;
        }
        switch (reqCode)
        {
            case 201:
            {
                // The perfect-pay screen's return type is forwarded unchanged.
                String returnType = data.getStringExtra("register_return_type");
                finishWithResult(false, returnType);
                break;
            }
            case 202:
                if (RESULT_OK == resCode)
                {
                    String returnType = data.getStringExtra("gift_return_type");
                    // A normal gift box return finishes with return_gas. Any other value, null
                    // included, opens the share flow and keeps this screen open.
                    if ("gift_return_normal".equals(returnType))
                    {
                        //返回加油界面
                        finishWithResult(false, "return_gas");
                    }
                    else
                    {
                        //打开分享界面
                        ShareManager.getInstance().share(this, "share_register", "", "", true, null, null);
                    }
                }
                break;
        }
    }
}
