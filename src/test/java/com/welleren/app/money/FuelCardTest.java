/*
 * Drives the fuel-card screens end to end against the stub backend, reusing the login, open,
 * shown, confirm and backend helpers from WalletTest. One test walks from the card pack's add
 * button through the card list, card detail and recharge screen to a confirmed payment, then
 * checks that the backend recorded exactly one unpaid card order. The other puts a card straight
 * into the member's backend list and checks that the list and the detail screen render its
 * amounts.
 */
package com.welleren.app.money;

import static com.welleren.app.money.WalletTest.PHONE;
import static com.welleren.app.money.WalletTest.backend;
import static com.welleren.app.money.WalletTest.confirm;
import static com.welleren.app.money.WalletTest.login;
import static com.welleren.app.money.WalletTest.open;
import static com.welleren.app.money.WalletTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Fuel cards: apply for one, my cards and their top-up. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    @Test
    public void applyForCardReachesAlipayWhichAnswersUnpaid() {
        AppDriver.setLocation(39.9087, 116.3975);
        login(PHONE, "123456");
        MineCouponCardActivity pack = open(MineCouponCardActivity.class);
        pack.findViewById(R.id.title_rigth_tv).performClick();   // "新增"
        Activity cards = open(shadowOf(pack).getNextStartedActivity());
        AppDriver.settle(1500);
        assertTrue(shown(cards), shown(cards).contains("Fuel card"));
        ListView list = (ListView) cards.findViewById(R.id.lv_pull_refresh);
        // Position getHeaderViewsCount() is the first data row, because the list's header views
        // come before it; position 0 would click a header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = open(shadowOf(cards).getNextStartedActivity());
        assertTrue(shown(detail), shown(detail).contains("Real-name card"));
        detail.findViewById(R.id.btn_charge).performClick();
        Activity recharge = open(shadowOf(detail).getNextStartedActivity());
        assertTrue(shown(recharge), shown(recharge).contains("Card holder"));
        recharge.findViewById(R.id.btn_commit).performClick();
        confirm();
        // Counts only orders of kind card, and each one must still be in state 0, the unpaid state
        // that WalletTest.orders also checks.
        int n = 0;
        for (Map<String, Object> o : backend().orders(PHONE)) {
            if ("card".equals(o.get("kind"))) {
                assertEquals("0", o.get("state"));
                n++;
            }
        }
        assertEquals(1, n);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCardsListAndDetailShowBalance() {
        login(PHONE, "123456");
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("id", "CARD-T1");
        card.put("cardId", "CARD-T1");
        card.put("templateId", "OC1");
        // Amounts are held in hundredths: balance 12345 is expected as ¥123.45 and giftAmount 345
        // as ¥3.45 on the detail screen.
        card.put("balance", 12345L);
        card.put("rechargeAmount", 12000L);
        card.put("giftAmount", 345L);
        // The card goes into the member record before the pack opens, so the pack's first load
        // already sees it.
        backend().memberByPhone(PHONE).oilCards.add(card);
        MineCouponCardActivity pack = open(MineCouponCardActivity.class);
        assertTrue(shown(pack), shown(pack).contains("Beijing fuel card"));
        ListView list = (ListView) pack.findViewById(R.id.lv_coupons);
        // Position 0 is taken as the first card here, unlike the pull-refresh list above, so this
        // list is expected to have no header rows.
        list.performItemClick(null, 0, 0);
        Activity detail = open(shadowOf(pack).getNextStartedActivity());
        assertTrue(shown(detail), shown(detail).contains("¥123.45"));
        assertTrue(shown(detail), shown(detail).contains("¥3.45"));
    }
}
