/*
 * Shows the signed-in member's referral summary and lets them share it, either through the share
 * sheet or by texting a contact picked from the address book. Loading starts in initViews through
 * loadRecommend, which requests the member's share data. The reply arrives in onSaveSuccess or
 * onSaveFailed, is told apart by request tag, and sets the content or loading view state. Texting
 * a contact runs openContactPicker, which this activity exposes as the ContactPickerListener it
 * hands to ShareManager.share, then onActivityResult with request code 201, then getPhoneNumber,
 * then sendShareSms. The SMS reply lands in the same two callbacks under a different tag.
 * shareAmount is filled while the summary is shown and read later when the share button is
 * pressed.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.RecommendData;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.HyperLinkTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.ContactPickerListener;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;
import com.welleren.app.utils.ShareManager;

public class RecommendActivity extends BaseActivity implements ContactPickerListener
{

    private TextView tipsText;
    private TextView contentText;
    private HyperLinkTextView recommendDisplay;
    private Button btnShare;
    private TextView titleBar;
    private LoadingDialog waitDialog;
    private String memberId;
    /**
     * Share amount taken from the cached login info's swap data, not from the summary reply. It
     * stays null until a summary has been shown, and the share button then falls back to the
     * share_gift string.
     */
    private String shareAmount;

    private LinearLayout layoutAllContent;
    private LoadingView loadingLayout;

    /**
     * moneyDisplay is both embedded in the full display text and passed to setHyperLink as the
     * part to highlight in yellow. The summary line combines the member count, the formatted phone
     * and that gold amount.
     */
    private void showRecommend(RecommendData data)
    {
        String moneyDisplay = getString(R.string.pay_order_pwd_money_tips, data.getUgoldNum());
        String display = getString(R.string.recommend_display, data.getMemberCount(),
                MoneyFormatter.formatPhone(data.getPhone()), moneyDisplay);
        recommendDisplay.setHyperLink(display, moneyDisplay, Color.parseColor("#ffd800"), false);
        contentText.setText(MoneyFormatter.formatText(data.getShareinvitemsg()));
        tipsText.setText(MoneyFormatter.formatText(data.getSharemsg()));
        // The share amount comes from LoginManager rather than from data. With no login info or no
        // swap object, shareAmount keeps its previous value.
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null)
        {
            RecommendData recommend = loginInfo.getSwap();
            if (recommend != null)
            {
                this.shareAmount = recommend.getShareamount();
            }
        }
    }

    private void showLoadingDialog()
    {
        // The dialog is shown only if it exists and is not already up, so a second request while
        // one is pending does not show it again.
        if (waitDialog != null && !waitDialog.isShowing())
        {
            waitDialog.show(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideLoadingDialog()
    {
        if (waitDialog != null)
        {
            waitDialog.close();
        }
    }

    /**
     * Sends the share SMS to the picked number as the logged-in member. With no login info nothing
     * is sent and no dialog appears. Either callback closes the dialog under the SEND_SMS_SHARE
     * tag.
     */
    private void sendShareSms(String phoneNum)
    {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null)
        {
            showLoadingDialog();
            TaskExecutor.execute(ApiService.getInstance().sendShareSms(loginInfo.getMemberid(), phoneNum), this);
        }
    }

    private void bindClickListeners()
    {
        titleBar.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // Retry from the loading view repeats the full summary request.
        loadingLayout.setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadRecommend();
            }
        });
    }

    /**
     * Does nothing when nobody is logged in, so the loading view keeps whatever state it had.
     */
    final void loadRecommend()
    {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null)
        {
            // 3: loading
            switchLoadingState(3, layoutAllContent, loadingLayout);
            this.memberId = loginInfo.getMemberid();
            TaskExecutor.execute(ApiService.getInstance().getMemberShare(memberId), this);
        }
    }

    @Override
    public void setupContentView()
    {
        setContentView(R.layout.recommend_activity);
    }

    @Override
    public void initViews()
    {
        titleBar = (TextView) findViewById(R.id.txt_title_bar);
        contentText = (TextView) findViewById(R.id.tv_content);
        tipsText = (TextView) findViewById(R.id.tv_recommend_tips);
        recommendDisplay = (HyperLinkTextView) findViewById(R.id.tv_recommend_display);
        btnShare = (Button) findViewById(R.id.btn_share);
        layoutAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
        loadingLayout = (LoadingView) findViewById(R.id.loading_layout);

        // The wait dialog must exist before sendShareSms or the SMS callbacks use it; both helpers
        // skip it while it is null.
        waitDialog = new LoadingDialog(this);
        loadRecommend();
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data)
    {
        // Only request code 201, the code openContactPicker uses, is handled; other codes are
        // ignored.
        switch (reqCode)
        {
            case 201:
            {
                if (resCode == RESULT_OK)
                {
                    // 得到联系人ID
                    Uri contactData = data.getData();
                    // moveToFirst positions the contact cursor so getPhoneNumber can read its
                    // first row. When the query returns no rows, getPhoneNumber returns a marker
                    // string instead of reading columns.
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    // Spaces and hyphens are removed after trimming, e.g. "138 0013-8000" becomes
                    // "13800138000".
                    String phoneNumber = getPhoneNumber(cursor).trim().replace(" ", "").replace("-", "");
                    Logger.debug("contact", "所选手机号为：" + phoneNumber);

                    // The marker for an empty contact cursor is treated as missing contacts
                    // permission. A toast is posted 100 ms later, and break leaves the switch
                    // without sending anything.
                    if ("sms_no_permission".equals(phoneNumber))
                    {
                        Handler h = new Handler();
                        h.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                ToastManager.getInstance().showToast("您禁止了访问联系人信息，请到权限管理中打开");
                            }
                        }, 100);
                        break;
                    }

                    sendShareSms(phoneNumber);
                }
            }
            break;
        }
    }

    /**
     * Returns the marker sms_no_permission when the contact cursor is empty. Returns an empty
     * string when the contact has no phone number. Otherwise it returns a number from the Phone
     * table rows for that contact id, read in query order. The loop stops at the first mobile-type
     * row, so when there is none the last row's number is returned. Example: home then mobile
     * gives the mobile number; home then work gives the work number.
     */
    private String getPhoneNumber(Cursor cursor)
    {
        String phoneNumber = "";
        int hasPhoneCol = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        Logger.debug("contact", "cursor.getCount(): " + cursor.getCount());
        if (cursor.getCount() == 0)
        {
            phoneNumber = "sms_no_permission";
        }
        else
        {
            if (cursor.getInt(hasPhoneCol) > 0)
            {
                String phoneID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // get phone number
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + phoneID,
                        null, null);

                if (phones.moveToFirst())
                {
                    while (!phones.isAfterLast())
                    {
                        int phoneNumberCol = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int phoneTypeCol = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                        int phone_type = phones.getInt(phoneTypeCol);
                        phoneNumber = phones.getString(phoneNumberCol);
                        Logger.debug("contact", "phoneNumber: " + phoneNumber);
                        Logger.debug("contact", "phone_type: " + phone_type);
                        if (phone_type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        {
                            break;
                        }

                        phones.moveToNext();
                    }
                }
                // phones is closed here whether or not any rows were read.
                if (!phones.isClosed())
                {
                    phones.close();
                }
            }
        }
        return phoneNumber;
    }

    @Override
    public void openContactPicker()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 201 ties the picker result back to onActivityResult.
        startActivityForResult(intent, 201);
    }

    @Override
    public void onClickEvent(View v)
    {
        if (v == titleBar)
        {
            finish();
        }
        else if (v == btnShare)
        {
            LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
            // A logged-out user is sent to LoginActivity instead of sharing.
            if (loginInfo == null)
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
            else
            {
                // The share link is a fixed base address with the member id appended.
                StringBuilder sb = new StringBuilder();
                sb.append("http://otherservice.example:19080/member/share/ugold/detail/");
                sb.append(loginInfo.getMemberid());
                String text = sb.toString();
                String money = TextUtils.isEmpty(shareAmount) ? getString(R.string.share_gift) : shareAmount;
                // This activity is passed as the ContactPickerListener argument, next to the
                // amount text and the link.
                ShareManager.getInstance().share(this, "share_recommend", money, text, true, this, null);
            }
        }
    }

    @Override
    public void onSaveSuccess(HttpTagDispatch.HttpTag tag, final Object result, Object resultEntity)
    {
        // super runs first for every tag; after that only the two tags used here are handled.
        super.onSaveSuccess(tag, result, resultEntity);
        if (HttpTagDispatch.HttpTag.GET_MEMBER_SHARE.equals(tag))
        {
            RecommendData data = (RecommendData) resultEntity;
            // A reply counts as success only when it is non-null and its msgcode is 100. Anything
            // else shows the no-data state rather than the failure state.
            if (data != null && data.getMsgcode() == 100)
            {
                showRecommend(data);
                // 0: content shown
                switchLoadingState(0, layoutAllContent, loadingLayout);
            }
            else
            {
                // 1: no data
                switchLoadingState(1, layoutAllContent, loadingLayout);
            }
        }
        else if (HttpTagDispatch.HttpTag.SEND_SMS_SHARE.equals(tag))
        {
            hideLoadingDialog();
            final BaseResponse response = (BaseResponse) resultEntity;
            if (response == null || response.getMsgcode() != 100)
            {
                // The failure toast is posted 100 ms later on a new Handler. response is final so
                // the Runnable can read it, and a null reply shows a generic failure text instead
                // of the server message.
                Handler h = new Handler();
                h.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        ToastManager.getInstance().showToast(response == null ? "分享失败" : response.getMsg());
                    }
                }, 100);
            }
            else
            {
                ToastManager.getInstance().showSuccess("分享成功");
            }
        }
    }

    @Override
    public void onSaveFailed(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode returnCode, String message)
    {
        // Unlike onSaveSuccess, this override does not call super. A failed summary request shows
        // the failure state, from which the retry listener can reload.
        if (HttpTagDispatch.HttpTag.GET_MEMBER_SHARE.equals(tag))
        {
            // 2: request failed
            switchLoadingState(2, layoutAllContent, loadingLayout);
        }
        else if (HttpTagDispatch.HttpTag.SEND_SMS_SHARE.equals(tag))
        {
            hideLoadingDialog();
            ToastManager.getInstance().showToast("分享失败");
        }
    }
}
