package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.homepage.RefuelingSucActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J30: one-key refuel order at a station, paid from the account balance. */
@RunWith(RobolectricTestRunner.class)
public class FuelPayTest {

    @Test
    public void payFuelByBalance() {
        Fuel.login();
        long before = backend().balance(Fuel.PHONE);
        Activity pay = Fuel.toPayment("S1001", "100");
        // The shown total is the price less the best coupon and the oil-gold beans it allows.
        String total = ((android.widget.TextView) pay.findViewById(R.id.pm_amount_tv)).getText().toString();
        pay.findViewById(R.id.pm_payment_btn).performClick();
        Fuel.payPassword("123456");
        Intent done = AppDriver.nextStarted(pay, 3000);
        assertEquals(RefuelingSucActivity.class.getName(), done.getComponent().getClassName());
        List<Map<String, Object>> orders = backend().orders(Fuel.PHONE);
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("1", order.get("state"));
        assertEquals("￥" + String.format("%.2f", ((Number) order.get("payMoney")).longValue() / 100.0), total);
        assertEquals(before - ((Number) order.get("payMoney")).longValue(), backend().balance(Fuel.PHONE));
        Activity suc = AppDriver.open(done);
        AppDriver.settle(2000);
        assertTrue(Fuel.shown(suc), Fuel.shown(suc).contains("加油成功"));
    }

    @Test
    public void balanceShortOfTotalIsRefusedBeforeAsking() {
        Fuel.login();
        backend().setBalance(Fuel.PHONE, 1000);
        try {
            Activity pay = Fuel.toPayment("S1002", "200");
            pay.findViewById(R.id.pm_payment_btn).performClick();
            AppDriver.settle(500);
            assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
            assertEquals(1000, backend().balance(Fuel.PHONE));
        } finally {
            backend().setBalance(Fuel.PHONE, 50000);
        }
    }
}
