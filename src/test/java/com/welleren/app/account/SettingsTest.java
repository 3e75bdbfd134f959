/*
 * Each test registers its own phone through settings() and opens the settings screen, then reaches
 * a sub-screen through row(). row clicks a row and opens the activity it started. tap clicks and
 * settles 1000 ms so toasts, dialogs and backend changes can be checked. started reads the class
 * of the next started activity. Assertions cover both the backend member record and the locally
 * stored user.
 */
package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.MinePersonalMessageChangePhoneNumber;
import com.welleren.app.ui.main.MineSettingChangePhoneSuccess;
import com.welleren.app.ui.main.MineSettingLittlePassword;
import com.welleren.app.ui.main.mine.MineSettingActivity;
import com.welleren.app.ui.main.mine.MineSettingChangeLoginPasswordSucess;
import com.welleren.app.ui.main.mine.PaymentPwdRetrieveSucActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (logout), login password, pay password recovery, small-amount limit, phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every account made here has the login password abc123, which the password test then enters
     * as the old password.
     */
    private static MineSettingActivity settings(String phone) {
        Accounts.register(phone, "abc123");
        return Robolectric.buildActivity(MineSettingActivity.class).setup().get();
    }

    /** Taps the settings row and opens the screen it starts. */
    private static <T extends Activity> T row(Activity from, int id) {
        from.findViewById(id).performClick();
        // The generic return lets callers assign the opened screen to a concrete class without
        // writing a cast; a wrong type fails with ClassCastException at the assignment.
        return AppDriver.open(shadowOf(from).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle(1000);
    }

    private static String started(Activity from) {
        // Each call consumes the next started intent, so two calls read two different starts.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoutClearsTheStoredUser() {
        MineSettingActivity screen = settings("13911110011");
        screen.findViewById(R.id.btn_quit).performClick();
        // Logout asks for confirmation; only the dialog's confirm button clears the stored user
        // and sets RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertNull(UserInfoDBHelper.getInstance().getUserInfo());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void changesLoginPasswordKnowingTheOldOne() {
        Activity change = row(settings("13911110012"), R.id.rl_password);
        // A wrong old password is tried first; after the refusal only that field is retyped, and
        // the new values stay in place.
        type(change, R.id.et_old_password, "zzz999");
        type(change, R.id.et_new_password, "new456");
        type(change, R.id.et_confirm_password, "new456");
        tap(change, R.id.btn_ok);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "abc123");
        tap(change, R.id.btn_ok);
        assertEquals(MineSettingChangeLoginPasswordSucess.class.getName(), started(change));
        assertEquals("new456", backend().memberByPhone("13911110012").password);
    }

    @Test
    public void recoversPayPasswordBySms() {
        Activity first = row(settings("13911110013"), R.id.rl_find_pay);
        // The code button makes the backend hold a code for the phone, which is read back with
        // valicode and typed before next.
        tap(first, R.id.payment_pwd_retrieve_code_btn);
        type(first, R.id.payment_pwd_retrieve_code_et, backend().valicode("13911110013"));
        tap(first, R.id.payment_pwd_retrieve_next_btn);
        Activity second = AppDriver.open(shadowOf(first).getNextStartedActivity());
        type(second, R.id.retrieve_pwd_et, "654321");
        type(second, R.id.retrieve_pwd_confirm_pwd_et, "654321");
        tap(second, R.id.retrieve_pwd_commit_btn);
        assertEquals(PaymentPwdRetrieveSucActivity.class.getName(), started(second));
        assertEquals("654321", backend().memberByPhone("13911110013").payPassword);
    }

    @Test
    public void setsSmallAmountLimitWithPayPassword() {
        MineSettingActivity screen = settings("13911110014");
        // Setting the pay password directly on the backend member gives the check a known value
        // without going through the pay-password setup screen.
        backend().memberByPhone("13911110014").payPassword = "246810";
        MineSettingLittlePassword little = row(screen, R.id.rl_little);
        // The slider turns the limit on before the amount and password are submitted.
        little.findViewById(R.id.iv_slider).performClick();
        type(little, R.id.et_money, "200");
        type(little, R.id.et_password, "111111");
        tap(little, R.id.btn_commit);
        // A wrong pay password shows a dialog with the message in txt_msg rather than a toast; it
        // is cancelled before retrying.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误", ((TextView) refused.findViewById(R.id.txt_msg)).getText().toString());
        refused.findViewById(R.id.btn_cancel).performClick();
        type(little, R.id.et_password, "246810");
        tap(little, R.id.btn_commit);
        // The 200 typed is stored as 20000, a factor of 100, and the local setting's payStatus
        // becomes "1".
        assertEquals(20000, backend().memberByPhone("13911110014").smallMoney);
        assertEquals("1", UserInfoDBHelper.getInstance().getUserInfo().getMemberSetting().getPayStatus());
        assertTrue(little.isFinishing());
    }

    @Test
    public void changesBoundPhoneBySmsOnBothNumbers() {
        Activity verify = row(settings("13911110015"), R.id.rl_phone);
        // The current phone is verified with its own code first; the new number gets a separate
        // code on the next screen.
        tap(verify, R.id.btn_get_code);
        type(verify, R.id.et_code, backend().valicode("13911110015"));
        tap(verify, R.id.btn_next);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(MinePersonalMessageChangePhoneNumber.class.getName(), next.getComponent().getClassName());
        Activity change = AppDriver.open(next);
        type(change, R.id.et_input_phone_number, "13911110016");
        tap(change, R.id.btn_get_code);
        type(change, R.id.et_code, backend().valicode("13911110016"));
        tap(change, R.id.btn_confirm);
        assertEquals(MineSettingChangePhoneSuccess.class.getName(), started(change));
        // The member is now found under the new number and not under the old one, so the record
        // moved rather than being copied.
        assertEquals("13911110016", backend().memberByPhone("13911110016").phone);
        assertNull(backend().memberByPhone("13911110015"));
    }
}
