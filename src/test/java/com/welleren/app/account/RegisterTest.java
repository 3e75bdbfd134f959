/*
 * Walks registration from the login screen's title button through SMS code, passwords, the success
 * page and pay-password setup, then checks the backend member record and the locally stored user.
 * openRegister reaches the form the way a user does. type fills all four fields, submits and
 * waits, so each call is one full attempt whose toast or backend change is ready on return.
 */
package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityGiftCoupon;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityRegister;
import com.welleren.app.ui.main.ActivityRegisterSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register an account with an SMS code, from the login page's "注册", and set it up after. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Builds the login screen with an explicit intent, taps its title's right text, and opens
     * whatever that started; callers treat it as ActivityRegister.
     */
    private static ActivityRegister openRegister() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class)).setup().get();
        login.findViewById(R.id.title_rigth_tv).performClick();
        return AppDriver.open(shadowOf(login).getNextStartedActivity());
    }

    private static void type(ActivityRegister screen, String phone, String code, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_valicode)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1500);
    }

    @Test
    public void registersWithSmsCode() {
        ActivityRegister screen = openRegister();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13911110004");
        // Requesting a code makes the backend record one for the phone, which the test reads back
        // with valicode instead of receiving an SMS.
        screen.findViewById(R.id.btn_get_valicode).performClick();
        AppDriver.settle(1500);
        String code = backend().valicode("13911110004");
        assertNotNull(code);
        type(screen, "13911110004", code, "abc123", "abc123");
        // The backend record keeps the password as typed, and the phone is stored locally right
        // after registering.
        assertEquals("abc123", backend().memberByPhone("13911110004").password);
        assertEquals("13911110004", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Opening the success page itself starts the gift-coupon screen; that start is consumed
        // before btn_set is tapped, so the next started intent belongs to the button.
        assertEquals(ActivityRegisterSuccess.class.getName(), next.getComponent().getClassName());
        ActivityRegisterSuccess success = AppDriver.open(next);
        assertEquals(ActivityGiftCoupon.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // The success page's "set" button leads to the pay password and small-amount limit.
        success.findViewById(R.id.btn_set).performClick();
        Activity perfect = AppDriver.open(shadowOf(success).getNextStartedActivity());
        ((EditText) perfect.findViewById(R.id.et_pay_pwd)).setText("135790");
        ((EditText) perfect.findViewById(R.id.et_confirm_pay_pwd)).setText("135790");
        perfect.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1000);
        assertEquals("135790", backend().memberByPhone("13911110004").payPassword);
        // No limit was typed, yet 50000 is stored, so the setup screen submits a default
        // small-amount limit along with the pay password.
        assertEquals(50000, backend().memberByPhone("13911110004").smallMoney);
        // A perfect value of 1 on the local user marks the account as set up.
        assertEquals(1, UserInfoDBHelper.getInstance().getUserInfo().getPerfect());
    }

    @Test
    public void wrongCodeAndMismatchedPasswordsAreRefused() {
        ActivityRegister screen = openRegister();
        // With mismatched passwords the confirm-password tip appears, even though the code is also
        // wrong, so the password check runs first.
        type(screen, "13911110005", "000000", "abc123", "abc124");
        assertEquals(screen.getString(R.string.register_confirm_pwd_tips), ShadowToast.getTextOfLatestToast());
        // With matching passwords the same wrong code reaches the backend and is refused, and no
        // member is created for the phone.
        type(screen, "13911110005", "000000", "abc123", "abc123");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend().memberByPhone("13911110005"));
    }
}
