/*
 * Drives buying a station's goods from the balance and the delivery that follows, against the test
 * backend. The purchase test is first refused for a missing plate, then pays, checks that the
 * balance fell by the 150 price, and uses the new order's id to open tracking. On the tracking
 * screen, two taps on the same view move deliverstatus from 1 to 2. The second test sets the
 * balance below that price before logging in.
 */
package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.NotOilBuySuccess;
import com.welleren.app.ui.main.NotOilWaitSendGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Browse a station's goods, buy one by balance, have it brought and confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Test
    public void buyGoodsByBalanceThenTrackDelivery() {
        Fuel.login();
        long before = backend().balance(Fuel.PHONE);
        Activity goods = Fuel.stationGoods();
        assertTrue(Fuel.shown(goods), Fuel.shown(goods).contains("Mineral water"));
        Activity pay = Fuel.goodsPayScreen(goods);
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        pay.findViewById(R.id.btn_commit).performClick();
        // The password alone is not enough: committing without a plate is refused with a prompt
        // for the plate number.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_license_plate)).setText("京A12345");
        pay.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent done = AppDriver.nextStarted(pay, 3000);
        assertEquals(NotOilBuySuccess.class.getName(), done.getComponent().getClassName());
        Map<String, Object> order = Fuel.lastOrder();
        // 150 is the goods price in hundredths, taken in full from the balance.
        assertEquals(before - 150, backend().balance(Fuel.PHONE));

        // "I'm here" asks the station to bring the goods to the car, then receipt is confirmed.
        Activity track = AppDriver.open(Fuel.intent(NotOilWaitSendGoods.class)
                .putExtra("memberbuygoodsid", (String) order.get("memberbuygoodsid")));
        AppDriver.settle(1500);
        // The first tap asks the station to bring the goods and needs the dialog's confirmation.
        track.findViewById(R.id.tv_broadcast).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        // Read from the same map fetched after paying, with no fresh lookup.
        assertEquals(1, ((Number) order.get("deliverstatus")).intValue());
        // A second tap on the same view confirms receipt, with no dialog, and moves the status to
        // 2.
        track.findViewById(R.id.tv_broadcast).performClick();
        AppDriver.settle(1500);
        assertEquals(2, ((Number) order.get("deliverstatus")).intValue());
    }

    /** With the balance short of the price, the pay-way list shows the balance as not enough. */
    @Test
    public void payWaysShowBalanceShortOfGoodsPrice() {
        // 100 is below the 150 price the other test pays. It is set before login so the pay-way
        // list sees the short balance.
        backend().setBalance(Fuel.PHONE, 100);
        Fuel.login();
        Activity pay = Fuel.goodsPayScreen(Fuel.stationGoods());
        pay.findViewById(R.id.rl_pay_method).performClick();
        Activity ways = AppDriver.open(AppDriver.nextStarted(pay, 1000));
        AppDriver.settle(500);
        assertTrue(Fuel.shown(ways), Fuel.shown(ways).contains(ways.getString(R.string.pay_way_balance_not_enough)));
    }
}
