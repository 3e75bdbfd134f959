/*
 * Covers login entry and recovery against the test backend. It checks one-key entry falling back
 * to password login, right and wrong passwords, and SMS verification when the member's stored
 * device id differs from this device's. It also checks password reset by SMS. Results are read
 * from the local UserInfoDBHelper store, the latest toast, the intents screens start and the
 * backend's member record.
 */
package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityDeviceVerify;
import com.welleren.app.ui.main.ActivityForgetPwd;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.main.ActivityResetPassword;
import com.welleren.app.ui.main.ActivityResetPwdSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Entry, password login, device verification, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the class name of the next started intent; with nothing started, the null intent
     * makes this throw.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entryOffersPasswordLoginWhenOneKeyIsUnavailable() {
        ActivityLoginRegister entry = Robolectric.buildActivity(ActivityLoginRegister.class).setup().get();
        entry.findViewById(R.id.fast_login_btn).performClick();
        AppDriver.settle(300);
        // The one-key button ends in the network toast here, and the switch button then offers
        // password login.
        assertEquals("请检查是否开启移动网络或使用其它方式登录/注册。", ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.switch_account_bnt).performClick();
        assertEquals(ActivityLogin.class.getName(), started(entry));
    }

    @Test
    public void seedMemberLogsIn() {
        // This member is already in the backend when the test starts, so no registration is
        // needed.
        Accounts.login("13800000001", "123456");
        assertEquals("13800000001", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Accounts.login("13800000001", "654321");
        // A refused password must leave no user stored locally.
        assertNull(UserInfoDBHelper.getInstance().getUserInfo());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDeviceIsVerifiedBySms() {
        // Fixes this device's ANDROID_ID, so the id the app reports can be checked against the
        // backend at the end.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "this-device");
        Accounts.register("13911110003", "abc123");
        // Registering left the member logged in, so the user is logged out first, making the login
        // below start from no user.
        UserInfoDBHelper.getInstance().logoutUserInfo();
        // A different device id on the backend makes the login ask for SMS verification instead of
        // storing the user.
        backend().memberByPhone("13911110003").imei = "other-device";
        ActivityLogin login = Accounts.login("13911110003", "abc123");
        assertNull(UserInfoDBHelper.getInstance().getUserInfo());
        Intent verifyIntent = shadowOf(login).getNextStartedActivity();
        ActivityDeviceVerify verify = AppDriver.open(verifyIntent);
        AppDriver.settle(1000);
        ((EditText) verify.findViewById(R.id.et_valicode)).setText(backend().valicode("13911110003"));
        verify.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Hands the verify screen's RESULT_OK back to the login screen as onActivityResult would.
        // Only after that is the member stored.
        shadowOf(login).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertEquals("13911110003", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
        // After verification the backend records this device's id for the member.
        assertEquals("this-device", backend().memberByPhone("13911110003").imei);
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        Accounts.register("13911110002", "abc123");
        // The wrong password "x" only serves to reach a login screen that shows the
        // forgotten-password link.
        ActivityLogin login = Accounts.login("13911110002", "x");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ActivityForgetPwd forget = AppDriver.open(shadowOf(login).getNextStartedActivity());
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13911110002");
        forget.findViewById(R.id.btn_get_valicode).performClick();
        AppDriver.settle(1000);
        ((EditText) forget.findViewById(R.id.et_valicode)).setText("0000");
        forget.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.et_valicode)).setText(backend().valicode("13911110002"));
        forget.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1000);
        Intent resetIntent = shadowOf(forget).getNextStartedActivity();
        ActivityResetPassword reset = AppDriver.open(resetIntent);
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("new456");
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("new456");
        reset.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1000);
        assertEquals(ActivityResetPwdSuccess.class.getName(), started(reset));
        // The reset changed the password on the backend, and the login that follows uses the new
        // one.
        assertEquals("new456", backend().memberByPhone("13911110002").password);
        Accounts.login("13911110002", "new456");
        assertEquals("13911110002", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
    }
}
