/*
 * Opens screens nothing else in the app starts, each with the intent its caller would send, and
 * drives them like a user: typing into fields, tapping buttons, and settling so the test backend's
 * replies arrive. Each test checks both the screen's reaction (dialog text, toast, next started
 * activity) and the state stored on the server and in the local user database. The register helper
 * creates a second member by reading back the verification code the backend issued. The main
 * account's bean balance is 1000 at the start of a test, as the 880 and 1020 results show.
 */
package com.welleren.app.unlinked;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityGiveGold;
import com.welleren.app.ui.main.ActivityRegister;
import com.welleren.app.ui.main.MineSettingChangePayPasswordStepThree;
import com.welleren.app.ui.main.MineSettingChangePayPasswrodStepOne;
import com.welleren.app.ui.main.MyWalletOilGoldCoinGive;
import com.welleren.app.ui.main.MyWalletOilGoldCoinGiveSucess;
import com.welleren.app.ui.main.QuestionnaireActivity;
import com.welleren.app.ui.main.QuestionnaireSuccessActivity;
import com.welleren.app.ui.main.homepage.RefuelingCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens no built screen starts (pay password, give beans, tutorial, questionnaire),
 * each opened with the intent its caller sends.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    /**
     * The member most tests log in as; its login password and its initial pay password are both
     * 123456 in these tests.
     */
    private static final String PHONE = "13800000001";

    private static <T extends Activity> T open(Class<T> cls) {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Each tap settles for 1500 ms, so a click that sends a request has its reply handled before
     * the next step runs.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle(1500);
    }

    private static void login(String phone, String pwd) {
        AppDriver.login(phone, pwd);
        // A local user row existing after login shows that the login round trip completed and was
        // stored.
        assertNotNull(UserInfoDBHelper.getInstance().getUserInfo());
    }

    private static void register(String phone) {
        ActivityRegister reg = open(ActivityRegister.class);
        type(reg, R.id.et_phone, phone);
        tap(reg, R.id.btn_get_valicode);
        // The code is read from the backend, which only has it after the get-code tap above has
        // settled.
        type(reg, R.id.et_valicode, backend().valicode(phone));
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_confirm_pwd, "abc123");
        tap(reg, R.id.btn_commit);
        // Registration counts as done only if the backend now knows the phone.
        assertNotNull(backend().memberByPhone(phone));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message through the app's own dialog layout id, so it only works when the
        // latest dialog uses that layout.
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void changesPayPasswordKnowingTheOldOne() {
        login(PHONE, "123456");
        MineSettingChangePayPasswrodStepOne one = open(MineSettingChangePayPasswrodStepOne.class);
        // A wrong old pay password must stop at an error dialog without starting step two; its
        // cancel button closes the dialog before the retry.
        type(one, R.id.et_password, "000000");
        tap(one, R.id.btn_next);
        assertEquals("支付密码错误", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        type(one, R.id.et_password, "123456");
        tap(one, R.id.btn_next);
        Activity two = AppDriver.open(shadowOf(one).getNextStartedActivity());
        type(two, R.id.et_password, "654321");
        // Mismatched confirm fields must give a toast and no next screen; only matching entries
        // move to step three and change the password stored on the server.
        type(two, R.id.et_confirm_password, "654329");
        tap(two, R.id.btn_next);
        assertEquals(two.getString(R.string.two_times_input_not_same), ShadowToast.getTextOfLatestToast());
        type(two, R.id.et_confirm_password, "654321");
        tap(two, R.id.btn_next);
        assertEquals(MineSettingChangePayPasswordStepThree.class.getName(),
                shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        assertEquals("654321", backend().memberByPhone(PHONE).payPassword);
    }

    @Test
    public void givesBeansToAnotherRegisteredPhone() {
        register("13911119001");
        login(PHONE, "123456");
        long before = backend().memberByPhone("13911119001").ugold;
        // The coinNum extra is the balance the caller passes in, which the screen can show and
        // check the amount against.
        MyWalletOilGoldCoinGive give = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(),
                MyWalletOilGoldCoinGive.class).putExtra("coinNum", "1000"));
        type(give, R.id.et_number, "120");
        // Giving to one's own phone is refused with a toast before any confirm dialog appears.
        type(give, R.id.et_phone, PHONE);
        type(give, R.id.et_phone_confirm, PHONE);
        type(give, R.id.et_password, "123456");
        tap(give, R.id.btn_commit);
        assertEquals(give.getString(R.string.can_not_give_self), ShadowToast.getTextOfLatestToast());
        type(give, R.id.et_phone, "13911119001");
        type(give, R.id.et_phone_confirm, "13911119001");
        tap(give, R.id.btn_commit);
        // Commit only opens a confirm dialog; the transfer is sent when its confirm button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        Intent done = shadowOf(give).getNextStartedActivity();
        assertEquals(MyWalletOilGoldCoinGiveSucess.class.getName(), done.getComponent().getClassName());
        assertTrue(AppDriver.shownTexts(AppDriver.open(done).getWindow().getDecorView()).contains("13911119001"));
        // Starting from 1000, giving 120 leaves 880 both on the server and in the local user row,
        // and the receiver's balance rises by exactly 120.
        assertEquals(880, backend().memberByPhone(PHONE).ugold);
        assertEquals(before + 120, backend().memberByPhone("13911119001").ugold);
        assertEquals(880, UserInfoDBHelper.getInstance().getUserInfo().getuGoldNum());
    }

    @Test
    public void showsTheRefuelingTutorial() {
        RefuelingCourseActivity course = open(RefuelingCourseActivity.class);
        assertTrue(AppDriver.shownTexts(course.getWindow().getDecorView()).contains("加油教程"));
        course.findViewById(R.id.title_left_iv).performClick();
        assertTrue(course.isFinishing());
    }

    @Test
    public void answersAQuestionnaireOnceForBeans() {
        login(PHONE, "123456");
        QuestionnaireActivity list = open(QuestionnaireActivity.class);
        AppDriver.settle(1500);
        ListView rows = (ListView) list.findViewById(R.id.lv_question_naire);
        // The backend offers exactly one questionnaire, and tapping row 0 starts the question
        // screen for it.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent pick = shadowOf(list).getNextStartedActivity();
        Activity question = AppDriver.open(pick);
        assertTrue(AppDriver.shownTexts(question.getWindow().getDecorView()).contains("How often do you refuel?"));
        ListView options = (ListView) question.findViewById(R.id.lv_question_naire);
        options.performItemClick(null, 0, 0);
        // Picking options 0 and 2 completes the answer; the test expects this to award 20 beans,
        // taking the balance from 1000 to 1020 on the server and locally.
        options.performItemClick(null, 2, 2);
        AppDriver.settle(1500);
        Intent success = shadowOf(question).getNextStartedActivity();
        assertEquals(QuestionnaireSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("20", success.getStringExtra("questionnaire_gold"));
        assertEquals(1020, backend().memberByPhone(PHONE).ugold);
        assertEquals(1020, UserInfoDBHelper.getInstance().getUserInfo().getuGoldNum());
        Activity reward = AppDriver.open(success);
        // The reward screen goes straight on to start the give-gold screen.
        assertEquals(ActivityGiveGold.class.getName(),
                shadowOf(reward).getNextStartedActivity().getComponent().getClassName());

        QuestionnaireActivity again = open(QuestionnaireActivity.class);
        AppDriver.settle(1500);
        ((ListView) again.findViewById(R.id.lv_question_naire)).performItemClick(null, 0, 0);
        // Once a questionnaire is answered, tapping its row again must start nothing.
        assertNull("an answered questionnaire does not reopen", shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void questionnaireListTakesAnAnswerReturnedAfterARotationOffline() {
        login(PHONE, "123456");
        ActivityController<QuestionnaireActivity> list = Robolectric.buildActivity(QuestionnaireActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class)).setup();
        AppDriver.settle(1500);
        ((ListView) list.get().findViewById(R.id.lv_question_naire)).performItemClick(null, 0, 0);
        Activity question = AppDriver.open(shadowOf(list.get()).getNextStartedActivity());
        // The request code is kept so the answer can be delivered back by hand to the list after
        // it is recreated.
        int request = shadowOf(list.get()).getNextStartedActivityForResult().requestCode;
        ListView options = (ListView) question.findViewById(R.id.lv_question_naire);
        options.performItemClick(null, 0, 0);
        options.performItemClick(null, 2, 2);
        AppDriver.settle(1500);
        assertEquals(1020, backend().memberByPhone(PHONE).ugold);
        // With the backend stopped and the list recreated, delivering the answer's result makes
        // the list reload. The test expects its loading layout to stay visible after settling,
        // since no server can answer.
        backend().stop(); // the connection drops, then the phone is turned
        list.recreate();
        shadowOf(list.get()).callOnActivityResult(request, Activity.RESULT_OK, null);
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.loading_layout).getVisibility());
    }
}
