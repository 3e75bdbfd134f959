/*
 * Drives the group-buying voucher flow against the test backend: buying a voucher from a station's
 * offer list, using it to refuel, and refunding it. Each test calls buyVoucher first, which walks
 * the offer list, the offer details and the pay screen, paying 9500 from the balance.
 * myVoucherDetails then reopens the newest voucher from the member's own list, so use and refund
 * both act on the voucher just bought. The use test also checks the 100 first-purchase beans, and
 * the refund test checks that the 9500 comes back.
 */
package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.ui.fragment.MyGroupBuyingFragment;
import com.welleren.app.ui.main.ActivityGasDone;
import com.welleren.app.ui.main.ActivityGiveGold;
import com.welleren.app.ui.main.ActivityGroupBuying;
import com.welleren.app.ui.main.ActivityGroupBuyingStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Buy a group-buying voucher, use it to refuel (first-purchase beans), refund one. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTest {

    @Test
    public void buyVoucherAtStationByBalance() {
        Fuel.login();
        long before = backend().balance(Fuel.PHONE);
        buyVoucher();
        // 9500 is the voucher price in hundredths.
        assertEquals(before - 9500, backend().balance(Fuel.PHONE));
        Map<String, Object> order = Fuel.lastOrder();
        // Kind "group" with state "1" marks the newest order as a paid group-buying order.
        assertEquals("group", order.get("kind"));
        assertEquals("1", order.get("state"));
    }

    @Test
    public void useVoucherToRefuel() {
        Fuel.login();
        buyVoucher();
        // Beans are read after buying, so only the refuel's reward is counted in the final check.
        long beans = backend().memberByPhone(Fuel.PHONE).ugold;
        Activity details = myVoucherDetails();
        details.findViewById(R.id.btn_use).performClick();
        Activity use = AppDriver.open(AppDriver.nextStarted(details, 1000));
        AppDriver.settle(1500);
        use.findViewById(R.id.btn_commit).performClick();
        // Committing before a nozzle is chosen is refused with a prompt to pick the nozzle number.
        assertEquals("请选择油枪号", ShadowToast.getTextOfLatestToast());
        use.findViewById(R.id.rl_gun_number).performClick();
        // The nozzle picker is answered by hand: the intent it was started with gets RESULT_OK and
        // choosen_index 0, which selects the first nozzle.
        shadowOf(use).receiveResult(AppDriver.nextStarted(use, 1000), Activity.RESULT_OK,
                new Intent().putExtra("choosen_index", 0));
        ((EditText) use.findViewById(R.id.et_license_plate)).setText("京A12345");
        use.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent done = AppDriver.nextStarted(use, 3000);
        assertEquals(ActivityGasDone.class.getName(), done.getComponent().getClassName());
        // used becomes 1 once the voucher has paid for the refuel.
        assertEquals(1, ((Number) Fuel.lastOrder().get("used")).intValue());
        // A first fuel purchase: the done page pops up the beans given, and they are credited.
        Activity doneScreen = AppDriver.open(done);
        Intent gift = AppDriver.nextStarted(doneScreen, 2000);
        assertEquals(ActivityGiveGold.class.getName(), gift.getComponent().getClassName());
        // The gift text is the gas tip formatted with 100, and the member's beans rise by that
        // same 100.
        assertEquals(doneScreen.getString(R.string.gift_box_gas_tips, 100), gift.getStringExtra("gift_content"));
        assertEquals(beans + 100, backend().memberByPhone(Fuel.PHONE).ugold);
    }

    @Test
    public void refundNeedsCauseAndReasonThenReturnsMoney() {
        Fuel.login();
        buyVoucher();
        // The balance is taken after the purchase, so a successful refund must add back exactly
        // the 9500 price.
        long paid = backend().balance(Fuel.PHONE);
        Activity details = myVoucherDetails();
        details.findViewById(R.id.btn_refund).performClick();
        Activity refund = AppDriver.open(AppDriver.nextStarted(details, 1000));
        AppDriver.settle(1500);
        refund.findViewById(R.id.btn_commit).performClick();
        // Committing with neither a cause nor a reason is refused with the refund check tip.
        assertEquals(refund.getString(R.string.group_buying_refund_check_tips), ShadowToast.getTextOfLatestToast());
        RadioGroup causes = (RadioGroup) refund.findViewById(R.id.rg_cause);
        assertEquals("Plans changed", ((RadioButton) causes.getChildAt(0)).getText().toString());
        ((RadioButton) causes.getChildAt(0)).setChecked(true);
        ((EditText) refund.findViewById(R.id.et_content)).setText("Plans changed");
        refund.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        // The refund page finishing after the confirmation is what shows the request was accepted.
        assertTrue(refund.isFinishing());
        assertEquals(paid + 9500, backend().balance(Fuel.PHONE));
    }

    /** Buys the station's 92# voucher from its offer list, paying from the balance. */
    private static void buyVoucher() {
        // The station object carries id S1001 to the offer screen as the station_details extra.
        GroupBuyingStation station = new GroupBuyingStation();
        station.setBusinessid("S1001");
        station.setBusinessname("Chaoyang Road Station");
        Intent intent = Fuel.intent(ActivityGroupBuyingStation.class);
        intent.putExtra("station_details", station);
        Activity offers = AppDriver.open(intent);
        AppDriver.settle(1500);
        ListView lv = (ListView) offers.findViewById(R.id.lv_pull_refresh);
        // List positions count header rows, so the header count is the position of the first
        // offer.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity details = AppDriver.open(AppDriver.nextStarted(offers, 1000));
        AppDriver.settle(1000);
        details.findViewById(R.id.btn_buy).performClick();
        Activity pay = AppDriver.open(AppDriver.nextStarted(details, 1000));
        AppDriver.settle(1500);
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        pay.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        // The pay screen finishing after the confirmation marks the purchase as done.
        assertTrue(pay.isFinishing());
    }

    /** Opens the newest voucher from "my group-buying". */
    private static Activity myVoucherDetails() {
        // group_buying_to_my opens the screen on the member's own vouchers.
        Activity mine = AppDriver.open(Fuel.intent(ActivityGroupBuying.class).putExtra("group_buying_to_my", true));
        AppDriver.settle(1500);
        ListView lv = null;
        // The list sits inside a fragment, so the loop picks the one in MyGroupBuyingFragment. If
        // there is none, lv stays null and the click below throws.
        for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGroupBuyingFragment) {
                lv = (ListView) f.getView().findViewById(R.id.lv_pull_refresh);
            }
        }
        // The first row after the headers is taken as the newest voucher.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity details = AppDriver.open(AppDriver.nextStarted(mine, 1000));
        AppDriver.settle(1000);
        return details;
    }
}
