/*
 * Shows a bottom-anchored, full-width password dialog that hands the trimmed entry to a
 * SmallFreePwdListener when the keyboard's Done action or the confirm text is used; the close icon
 * dismisses it. showDialog fills the tip line from the user's member settings before showing, then
 * opens the keyboard after a delay. Error text from the caller is written into the same tip view
 * through setErrorMsgTv.
 */
package com.welleren.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.utils.MobileUtil;

public class SmallFreePwdDialog extends Dialog {

    String TAG = "SmallFreePwdDialog";

    private Context mContext;
    private ImageView mClose;
    private EditTextView mPwdEt;
    private HyperLinkTextView mErrorMsgTv;
    private TextView mConfirmTv;
    private SmallFreePwdListener mListener;
    private UserInfo mUserInfo;

    public interface SmallFreePwdListener{
        void confirmPwd(String pwd);
    }

    /**
     * userInfo must carry member settings with a non-null pay status, since showDialog reads them
     * without checks.
     */
    public SmallFreePwdDialog(Context context, UserInfo userInfo, SmallFreePwdListener listener) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.layout_dialog_small_free);
        mContext = context;
        mListener = listener;
        mUserInfo = userInfo;
        initView();
        initListener();

    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        // Gravity, width and height are written to the window's attribute object, with the width
        // taken from the screen width in pixels.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = MobileUtil.getScreenWidthIntPx();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mClose = (ImageView) findViewById(R.id.dsf_close_iv);
        mPwdEt = (EditTextView) findViewById(R.id.dsf_pwd_et);
        mErrorMsgTv = (HyperLinkTextView) findViewById(R.id.dsf_error_msg_tv);
        mConfirmTv = (TextView) findViewById(R.id.dsf_confirm_tv);
    }

    private void initListener() {
        mPwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the keyboard is hidden if active, the entry is confirmed and returning
                // true consumes the action; other actions return false so default handling
                // continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (mListener != null) {
                        mListener.confirmPwd(mPwdEt.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming does not dismiss the dialog, so it stays open for an error shown
                // through setErrorMsgTv.
                if (mListener != null) {
                    mListener.confirmPwd(mPwdEt.getText().toString().trim());
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setErrorMsgTv(String msg) {
        if (mErrorMsgTv != null) {
            mErrorMsgTv.setText(msg);
        }
    }

    private void initPayPwdTips() {
        // A pay status of "1" builds a tip whose amount is the member money divided by 100 (for
        // example, 5000 gives 50) and colours that amount inside the longer text; any other status
        // shows a fixed off-state tip.
        if (mUserInfo.getMemberSetting().getPayStatus().equals("1")) {
            String msg=mContext.getString(R.string.pay_order_pwd_money_tips,mUserInfo.getMemberSetting().getMoney()/100);
            String desc=mContext.getString(R.string.pay_order_pwd_on_tips,msg);
            mErrorMsgTv.setClickText(desc, msg, Color.parseColor("#f13d3d"), false);
        } else {
            mErrorMsgTv.setText(R.string.pay_order_pwd_off_tips);
        }
        // The keyboard request runs 400 ms later on the main thread, through the password field.
        mPwdEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 400);
    }

    private void showKeyboard() {
        if (mPwdEt != null) {
            // The field is made focusable and focused first, because showSoftInput only opens the
            // keyboard for a view that has focus.
            mPwdEt.setFocusable(true);
            mPwdEt.setFocusableInTouchMode(true);
            mPwdEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) mPwdEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPwdEt, 0);
        }
    }

    public void showDialog() {
        // Tips are set before show, and this step also queues the delayed keyboard request.
        initPayPwdTips();
        show();
    }
}
