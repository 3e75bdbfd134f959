/*
 * Robolectric tests for the wallet: the balance and bean pages, recharge through the app's confirm
 * dialog, the recharge success screen surviving a recreate, the minimum-amount check, the pay-way
 * picker sheet, bean purchase, and binding then unbinding a bank card. Each test logs the seed
 * member in first, then drives screens through AppDriver and lets queued work run with settle
 * before it reads what is shown. Results are checked both on screen and in the stub BackendServer,
 * whose balance, orders and member records are the ground truth. FuelCardTest also imports the
 * static helpers defined here.
 */
package com.welleren.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityRecharge;
import com.welleren.app.ui.main.ActivityRechargeSuccess;
import com.welleren.app.ui.main.MineWalletAddCard;
import com.welleren.app.ui.main.MineWalletOilGoldCoin;
import com.welleren.app.ui.main.MineWalletOilGoldCoinBuyActivity;
import com.welleren.app.ui.main.mine.MineWalletActivity;
import com.welleren.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Wallet, recharge, oil-gold beans and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Seed member shared by every test here and by FuelCardTest. Its password 123456 is used to
     * log in and, in the unbind test, as the pay password.
     */
    static final String PHONE = "13800000001";

    /** Logs the member in through the app's login screen. */
    static void login(String phone, String pwd) {
        AppDriver.login(phone, pwd);
        // Fails at once if the login screen did not store a user, instead of failing later inside
        // some screen.
        assertNotNull(UserInfoDBHelper.getInstance().getUserInfo());
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * The intent is checked for null first, because Robolectric's getNextStartedActivity returns
     * null when nothing was started. The activity is then built and settle(1500) runs pending work
     * so its loads finish before the caller reads any views.
     */
    static <T extends Activity> T open(Intent intent) {
        assertNotNull("no screen started", intent);
        T a = AppDriver.open(intent);
        AppDriver.settle(1500);
        return a;
    }

    static String shown(Activity a) {
        // Joins every text AppDriver finds under the window's decor view into one string. Tests
        // use it both for contains checks and as the failure message.
        return AppDriver.shownTexts(a.getWindow().getDecorView()).toString();
    }

    /** Clicks OK on the app's own confirm dialog (ui/view/AlertDialog). */
    static void confirm() {
        // Reads only the latest dialog, so call this right after the click that raises the confirm
        // dialog. settle(2000) gives the payment path time to reach its result toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(2000);
    }

    static BackendServer backend() {
        return TestWelleRenGasApplication.backend();
    }

    static long orders(String phone, String kind) {
        // Counts the phone's backend orders of the given kind and asserts that each one is in
        // state 0. A paid order of that kind therefore fails the calling test instead of being
        // counted.
        long n = 0;
        for (Map<String, Object> o : backend().orders(phone)) {
            if (kind.equals(o.get("kind"))) {
                assertEquals("an outside payer left it unpaid", "0", o.get("state"));
                n++;
            }
        }
        return n;
    }

    @Test
    public void walletShowsBalanceBeansAndBalancePage() {
        login(PHONE, "123456");
        MineWalletActivity wallet = open(MineWalletActivity.class);
        // The seed balance of 50000 hundredths, asserted in the recharge test, renders as ¥500.00.
        assertTrue(shown(wallet), shown(wallet).contains("¥500.00"));
        wallet.findViewById(R.id.rl_balance).performClick();
        Activity balance = open(shadowOf(wallet).getNextStartedActivity());
        assertTrue(shown(balance), shown(balance).contains("¥500.00"));
        // The click goes to the wallet, not to the balance page, because the wallet activity is
        // still alive under it.
        wallet.findViewById(R.id.rl_oil).performClick();
        Activity beans = open(shadowOf(wallet).getNextStartedActivity());
        assertTrue(shown(beans), shown(beans).contains("1000"));
    }

    @Test
    public void rechargeReachesAlipayWhichAnswersUnpaid() {
        login(PHONE, "123456");
        // The count is taken before the screen opens, so the check below is relative to whatever
        // the seed data already holds.
        long before = orders(PHONE, "recharge");
        ActivityRecharge recharge = open(ActivityRecharge.class);
        recharge.findViewById(R.id.btn_commit).performClick();
        confirm();
        assertEquals(before + 1, orders(PHONE, "recharge"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The balance stays at 50000 (¥500.00) because an unpaid order must not credit the wallet.
        assertEquals(50000, backend().balance(PHONE));
    }

    @Test
    public void rechargeSuccessTurnedAddsTheAmountOnce() {
        login(PHONE, "123456");
        // The extras make the screen look like a finished recharge: amount 100, a pay-way label
        // and a third value of 0. Starting from ¥500.00, the wallet must then show ¥600.00.
        ActivityRechargeSuccess success = open(new Intent(RuntimeEnvironment.getApplication(), ActivityRechargeSuccess.class)
                .putStringArrayListExtra("recharge_info", new ArrayList<String>(Arrays.asList("100", "Alipay", "0"))));
        // recreate() runs the success screen's creation again. If the amount were credited on each
        // creation, the wallet would read ¥700.00 and the check below would fail.
        success.recreate();   // the screen is turned
        AppDriver.settle(500);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        assertTrue(shown(wallet), shown(wallet).contains("¥600.00"));
    }

    @Test
    public void rechargeBelowMinimumIsRefused() {
        login(PHONE, "123456");
        long before = orders(PHONE, "recharge");
        ActivityRecharge recharge = open(ActivityRecharge.class);
        recharge.findViewById(R.id.tv_money).performClick();
        // tv_money starts a pick screen. The test reads that screen's select_list and answers the
        // result itself instead of opening it.
        Intent pick = shadowOf(recharge).getNextStartedActivity();
        List<String> amounts = pick.getStringArrayListExtra("select_list");
        // Picks the last option in select_list, then types 5 into et_money, which is below the
        // limit of 10 formatted into recharge_limit_tips.
        shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("choosen_index", amounts.size() - 1));
        ((EditText) recharge.findViewById(R.id.et_money)).setText("5");
        recharge.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(500);
        assertEquals(recharge.getString(R.string.recharge_limit_tips, 10), ShadowToast.getTextOfLatestToast());
        // A refused amount must not create an order.
        assertEquals(before, orders(PHONE, "recharge"));
    }

    @Test
    public void rechargePayWaySheetPicksAPayWay() {
        login(PHONE, "123456");
        ActivityRecharge recharge = open(ActivityRecharge.class);
        recharge.findViewById(R.id.rl_pay_way).performClick();
        Intent sheetIntent = shadowOf(recharge).getNextStartedActivity();
        Activity sheet = open(sheetIntent);
        ListView list = (ListView) sheet.findViewById(R.id.lv_select);
        // getChildAt(1) is the second laid-out row, and it exists only after open has settled the
        // sheet. The height check proves the row was really laid out.
        View row = list.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.tv_display)).getText().toString();
        assertTrue(shown(sheet), row.getHeight() > 0 && shown(sheet).contains(name));
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        assertTrue(sheet.isFinishing());
        // Robolectric does not pass results between activities by itself, so the sheet's result
        // code and intent are handed back to recharge by hand.
        shadowOf(recharge).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertEquals(name, ((TextView) recharge.findViewById(R.id.tv_pay_way)).getText().toString());
    }

    @Test
    public void buyBeansReachesAlipayWhichAnswersUnpaid() {
        login(PHONE, "123456");
        MineWalletOilGoldCoin beans = open(MineWalletOilGoldCoin.class);
        beans.findViewById(R.id.btn_buy).performClick();
        MineWalletOilGoldCoinBuyActivity buy = open(shadowOf(beans).getNextStartedActivity());
        buy.findViewById(R.id.btn_commit).performClick();
        confirm();
        // Expects exactly 1 ugold order rather than a before-plus-one delta, so the seed data must
        // start with none.
        assertEquals(1, orders(PHONE, "ugold"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The member's ugold stays at the seed 1000 that the beans page shows.
        assertEquals(1000, backend().memberByPhone(PHONE).ugold);
    }

    @Test
    public void bindCardThenUnbindWithPayPassword() {
        login(PHONE, "123456");
        BackendServer.Member me = backend().memberByPhone(PHONE);
        MineWalletAddCard add = open(MineWalletAddCard.class);
        ((EditText) add.findViewById(R.id.et_card_no)).setText("6222020000001234567");
        add.findViewById(R.id.btn_next).performClick();
        // AppDriver.nextStarted with 5000 is used instead of getNextStartedActivity because the
        // next screen starts only after queued work runs.
        Activity msg = open(AppDriver.nextStarted(add, 5000));
        ((EditText) msg.findViewById(R.id.et_card_name)).setText("Zhang San");
        ((EditText) msg.findViewById(R.id.et_paper_no)).setText("110101199001011234");
        ((EditText) msg.findViewById(R.id.et_bank_phone)).setText("13900000009");
        ((CheckBox) msg.findViewById(R.id.cb_agree)).setChecked(true);
        msg.findViewById(R.id.btn_next).performClick();
        Activity code = open(AppDriver.nextStarted(msg, 5000));
        ((EditText) code.findViewById(R.id.et_code)).setText(backend().valicode("13900000009"));
        code.findViewById(R.id.btn_next).performClick();
        AppDriver.settle(1500);
        assertTrue(code.isFinishing());
        assertEquals(1, me.bankCards.size());

        MineWalletActivity wallet = open(MineWalletActivity.class);
        assertTrue(shown(wallet), shown(wallet).contains("ICBC"));
        ListView list = (ListView) wallet.findViewById(R.id.lv_bank_card);
        list.performItemClick(null, 1, 0);   // row 0 is the header
        Intent select = shadowOf(wallet).getNextStartedActivity();
        // The select screen is answered with an empty RESULT_OK, after which the wallet starts the
        // unbind screen.
        shadowOf(wallet).receiveResult(select, Activity.RESULT_OK, new Intent());
        Activity unbind = open(shadowOf(wallet).getNextStartedActivity());
        ((EditText) unbind.findViewById(R.id.et_pay_password)).setText("654321");
        unbind.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        assertFalse("a wrong pay password is refused", unbind.isFinishing());
        assertEquals(1, me.bankCards.size());
        ((EditText) unbind.findViewById(R.id.et_pay_password)).setText("123456");
        unbind.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        assertTrue(unbind.isFinishing());
        assertEquals(0, me.bankCards.size());
    }
}
