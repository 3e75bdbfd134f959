/*
 * Drives the one-key refuel order through the app's screens against the test backend, then checks
 * what the backend recorded (order state, balance, beans) and what the screens and dialogs show
 * afterwards. Each test logs in through Fuel first. Most tests pay and then read Fuel.lastOrder,
 * so they rely on the payment just made being the newest order. The balance-short test lowers the
 * member's balance and restores it in a finally block.
 */
package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.MineWalletOilGoldCoinDetail;
import com.welleren.app.ui.main.homepage.RefuelingSucActivity;
import com.welleren.app.ui.view.ConsumeCouponDialog;
import com.welleren.app.ui.view.LuckDialog;
import com.welleren.app.ui.view.RedPacketsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** One-key refuel order at a station, paid from the account balance; its rewards; wallet details. */
@RunWith(RobolectricTestRunner.class)
public class FuelPayTest {

    @Test
    public void payFuelByBalance() {
        Fuel.login();
        // The balance is read before paying so that the drop can be matched exactly against the
        // order's payMoney below.
        long before = backend().balance(Fuel.PHONE);
        Activity pay = Fuel.toPayment("S1001", "100");
        // The shown total is the price less the best coupon and the oil-gold beans it allows.
        String total = ((android.widget.TextView) pay.findViewById(R.id.pm_amount_tv)).getText().toString();
        // Tapping pay brings up the pay password prompt, which Fuel.payPassword fills in.
        pay.findViewById(R.id.pm_payment_btn).performClick();
        Fuel.payPassword("123456");
        Intent done = AppDriver.nextStarted(pay, 3000);
        assertEquals(RefuelingSucActivity.class.getName(), done.getComponent().getClassName());
        Map<String, Object> order = Fuel.lastOrder();
        assertEquals("1", order.get("state"));
        // payMoney is kept in hundredths. For example, 9250 is formatted as "￥92.50", and that
        // must equal the total the payment screen showed before paying.
        assertEquals("￥" + String.format("%.2f", ((Number) order.get("payMoney")).longValue() / 100.0), total);
        // The balance falls by exactly payMoney. The beans and coupon taken off the price do not
        // come out of the balance.
        assertEquals(before - ((Number) order.get("payMoney")).longValue(), backend().balance(Fuel.PHONE));
        Activity suc = AppDriver.open(done);
        AppDriver.settle(2000);
        // The assert message is the shown text, so a failure prints what the success page actually
        // displayed.
        assertTrue(Fuel.shown(suc), Fuel.shown(suc).contains("加油成功"));
    }

    @Test
    public void payPasswordDialogOpensTheKeyboard() {
        Fuel.login();
        Activity pay = Fuel.toPayment("S1001", "100");
        pay.findViewById(R.id.pm_payment_btn).performClick();
        AppDriver.settle(800);
        InputMethodManager imm = (InputMethodManager) pay.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passes only if opening the pay password dialog raised the soft keyboard, as read through
        // Robolectric's shadow of the input method service.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void balanceShortOfTotalIsRefusedBeforeAsking() {
        Fuel.login();
        // 1000 is 10.00 on the payMoney scale, which sets the balance below the order total.
        backend().setBalance(Fuel.PHONE, 1000);
        try {
            Activity pay = Fuel.toPayment("S1002", "200");
            pay.findViewById(R.id.pm_payment_btn).performClick();
            AppDriver.settle(500);
            // The refusal toast reads "account balance not enough", and the unchanged balance on
            // the next line shows no payment went through.
            assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
            assertEquals(1000, backend().balance(Fuel.PHONE));
        } finally {
            // Restored in finally so that a failed assert still leaves the member funded for the
            // other tests, which pay from the balance.
            backend().setBalance(Fuel.PHONE, 50000);
        }
    }

    /** A first paid order credits the first-purchase beans, and its success page shows the rewards its reply carries. */
    @Test
    public void firstPaidOrderGivesBeansAndShowsItsRewards() {
        Fuel.login();
        // Expected beans afterwards are the start value, minus the beans the order spent
        // (ugoldNum), plus 100 first-purchase beans. For example, 500 - 30 + 100 = 570.
        long beans = backend().memberByPhone(Fuel.PHONE).ugold;
        Activity pay = Fuel.payByBalance("S1001", "100");
        Activity suc = AppDriver.open(AppDriver.nextStarted(pay, 3000));
        AppDriver.settle(2000);
        long used = ((Number) Fuel.lastOrder().get("ugoldNum")).longValue();
        assertEquals(beans - used + 100, backend().memberByPhone(Fuel.PHONE).ugold);
        // The coupon reached by the amount, the red packet to share, the draw and the station's goods.
        String dialogs = "";
        // Each shown dialog adds its class name followed by its visible texts to one string, so a
        // contains check can match a class name directly followed by its texts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialogs += d.getClass().getSimpleName() + AppDriver.shownTexts(d.getWindow().getDecorView());
        }
        // The coupon dialog's texts must begin, in order, with the close label, 10, the yuan unit
        // and the fuel voucher label.
        assertTrue(dialogs, dialogs.contains(ConsumeCouponDialog.class.getSimpleName() + "[关闭, 10, 元, 油品抵用券"));
        assertTrue(dialogs, dialogs.contains(RedPacketsDialog.class.getSimpleName()) && dialogs.contains(LuckDialog.class.getSimpleName()));
        assertEquals(View.VISIBLE, suc.findViewById(R.id.lottery_rl).getVisibility());
        GridView goods = (GridView) suc.findViewById(R.id.rs_goods_sgv);
        assertEquals(2, goods.getAdapter().getCount());
        assertTrue(Fuel.shown(suc), Fuel.shown(suc).contains("Mineral water"));
    }

    /** After a balance payment with beans, the balance details and the bean details each list their own records. */
    @Test
    public void walletDetailsListBalanceAndBeanRecordsApart() {
        Fuel.login();
        Fuel.payByBalance("S1002", "100");
        Map<String, Object> order = Fuel.lastOrder();
        String paid = String.format("%.2f", ((Number) order.get("payMoney")).longValue() / 100.0);
        String balance = details(null);
        // The balance details show the payment as a minus entry and contain no plus entry and no
        // "--".
        assertTrue(balance, balance.contains("-" + paid) && !balance.contains("--") && !balance.contains("+"));
        String beans = details("gold");
        // The bean details show the spent beans as a minus entry and the 100 first-purchase beans
        // as a plus entry, but never the money amount.
        assertTrue(beans, beans.contains("-" + order.get("ugoldNum")) && beans.contains("+100") && !beans.contains(paid));
    }

    /**
     * A null gold extra opens the balance details and "gold" opens the bean details. Either way,
     * the screen's visible texts are returned after it settles.
     */
    private static String details(String gold) {
        Activity list = AppDriver.open(Fuel.intent(MineWalletOilGoldCoinDetail.class).putExtra("gold", gold));
        AppDriver.settle(1500);
        return Fuel.shown(list);
    }
}
