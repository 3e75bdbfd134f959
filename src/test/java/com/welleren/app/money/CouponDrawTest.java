/*
 * Drives the card pack, coupon display, lottery draws and reward pop-ups against the test backend,
 * using WalletTest's login, open, shown, backend and PHONE. Some tests change the backend's member
 * record before opening screens: one coupon is made used with a minimum spend, and draws are
 * cleared so each draw test starts with none recorded. The recharge test walks from the success
 * page to the gift page, then to sharing and the draw. It passes activity results back by hand and
 * drops queued intents so that each check reads the screen it expects.
 */
package com.welleren.app.money;

import static com.welleren.app.money.WalletTest.PHONE;
import static com.welleren.app.money.WalletTest.backend;
import static com.welleren.app.money.WalletTest.login;
import static com.welleren.app.money.WalletTest.open;
import static com.welleren.app.money.WalletTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.main.ActivityGiveDraw;
import com.welleren.app.ui.main.ActivityRechargeSuccess;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.MinePrivilege;
import com.welleren.app.ui.main.mine.MineCouponCardActivity;
import com.welleren.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Card pack coupons, draws after paying, privilege draw, reward pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class CouponDrawTest {

    @Test
    public void couponsListDetailAndCashCoupons() {
        AppDriver.setLocation(39.9087, 116.3975);
        login(PHONE, "123456");
        MineCouponCardActivity pack = open(new Intent(RuntimeEnvironment.getApplication(), MineCouponCardActivity.class)
                .putExtra("content", true));
        ListView list = (ListView) pack.findViewById(R.id.lv_coupons);
        // The first row's view is built straight from the adapter, so the check does not depend on
        // the list being laid out.
        String row = AppDriver.shownTexts(list.getAdapter().getView(0, null, list)).toString();
        assertTrue(row, row.contains("New member"));
        list.performItemClick(null, 0, 0);
        Activity detail = open(shadowOf(pack).getNextStartedActivity());
        assertTrue(shown(detail), shown(detail).contains("One per order"));
        pack.findViewById(R.id.my_coupon_used_tv).performClick();
        Activity used = open(shadowOf(pack).getNextStartedActivity());
        // Only the prefix of the used-coupon screen's class name is checked.
        assertTrue(used.getClass().getSimpleName(), used.getClass().getSimpleName().startsWith("DisUseCoupon"));

        // Switching to cash coupons reloads the list, so the list view is looked up again before
        // reading it.
        pack.findViewById(R.id.cash_coupon_ll).performClick();
        AppDriver.settle(1500);
        list = (ListView) pack.findViewById(R.id.lv_coupons);
        row = AppDriver.shownTexts(list.getAdapter().getView(0, null, list)).toString();
        assertTrue(row, row.contains("Welcome voucher"));
        pack.findViewById(R.id.my_coupon_used_tv).performClick();
        Activity usedCash = open(shadowOf(pack).getNextStartedActivity());
        assertEquals("DisUseCouponCashActivity", usedCash.getClass().getSimpleName());
    }

    /** A used coupon's minimum spend shows in yuan with its fraction, and the help text opens the help page. */
    @Test
    public void usedCouponsShowMinimumSpendAndOpenHelp() {
        login(PHONE, "123456");
        Map<String, Object> coupon = backend().memberByPhone(PHONE).coupons.get(0);
        // State 1 puts the coupon in the used list. A leastCost of 1550 hundredths is 15.5 yuan,
        // which the row must show with its fraction.
        coupon.put("state", 1);
        coupon.put("leastCost", 1550);
        MineCouponCardActivity pack = open(new Intent(RuntimeEnvironment.getApplication(), MineCouponCardActivity.class)
                .putExtra("content", true));
        pack.findViewById(R.id.my_coupon_used_tv).performClick();
        Activity used = open(shadowOf(pack).getNextStartedActivity());
        ListView list = (ListView) used.findViewById(R.id.lv_coupons);
        String row = AppDriver.shownTexts(list.getAdapter().getView(0, null, list)).toString();
        assertTrue(row, row.contains(used.getString(R.string.limit_3, "15.5")));
        // The title's right-hand text starts the web view that holds the help.
        used.findViewById(R.id.title_rigth_tv).performClick();
        Intent help = shadowOf(used).getNextStartedActivity();
        assertNotNull(help);
        assertEquals(ActivityWebView.class.getName(), help.getComponent().getClassName());
    }

    /** Success page → gold pop-up → share → draw; a second spin is refused. */
    @Test
    public void rechargeSuccessGivesGoldThenDrawAfterSharing() {
        login(PHONE, "123456");
        BackendServer.Member me = backend().memberByPhone(PHONE);
        // Draws are cleared so that the size check later counts only this test's spin.
        me.draws.clear();
        long beans = me.ugold;
        SpUpdate.setLottery(true);   // as ActivityRecharge does once MEMBER_UGOLD answers
        ActivityRechargeSuccess success = open(new Intent(RuntimeEnvironment.getApplication(), ActivityRechargeSuccess.class)
                .putStringArrayListExtra("recharge_info", new ArrayList<String>(Arrays.asList("100", "Alipay", "10"))));
        success.findViewById(R.id.btn_draw).performClick();
        // Drawing before sharing is refused with the no-share tip.
        assertEquals(success.getString(R.string.lottery_no_share_tips), ShadowToast.getTextOfLatestToast());

        // This is the gift page the success page started when it opened. Its text carries the "10"
        // from recharge_info.
        Intent giftIntent = shadowOf(success).getNextStartedActivity();
        Activity gift = open(giftIntent);
        assertTrue(shown(gift), shown(gift).contains(success.getString(R.string.gift_box_recharge_tips, "10")));
        gift.findViewById(R.id.btn_share).performClick();
        // The gift page's result after sharing is handed to the success page by hand, which is how
        // the success page learns of the share.
        shadowOf(success).receiveResult(giftIntent, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
        AppDriver.settle(500);

        success.findViewById(R.id.btn_draw).performClick();
        Intent drawIntent = shadowOf(success).getNextStartedActivity();
        // Intents are popped until one names the draw screen. A null means none was started, and
        // the next assert fails.
        while (drawIntent != null && !drawIntent.getComponent().getClassName().endsWith("ActivityDraw")) {
            drawIntent = shadowOf(success).getNextStartedActivity();   // skip the share sheet
        }
        assertNotNull(drawIntent);
        Activity draw = open(drawIntent);
        assertTrue(shown(draw), shown(draw).contains("100 beans"));
        // Emptying the queue here means the intent read after the spin is the one the spin itself
        // starts.
        while (shadowOf(draw).getNextStartedActivity() != null) {
            // drop the screens started before the spin (share sheet)
        }
        draw.findViewById(R.id.btn_run).performClick();
        Intent won = AppDriver.nextStarted(draw, 15000);
        assertEquals(ActivityGiveDraw.class.getName(), won.getComponent().getClassName());
        // Exactly one draw is recorded and the member's beans rose, so the prize was credited.
        assertEquals(1, me.draws.size());
        assertTrue(me.ugold > beans);
        draw.findViewById(R.id.btn_run).performClick();
        // A second spin on the same draw screen is refused with the already-run tip.
        assertEquals(draw.getString(R.string.lottery_alreay_run), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privilegeDrawUsesTheDailyChance() {
        login(PHONE, "123456");
        BackendServer.Member me = backend().memberByPhone(PHONE);
        // Clearing draws leaves the member's daily chance unused.
        me.draws.clear();
        MinePrivilege privilege = open(MinePrivilege.class);
        privilege.findViewById(R.id.tv_try_luck).performClick();
        Activity draw = open(shadowOf(privilege).getNextStartedActivity());
        draw.findViewById(R.id.btn_run).performClick();
        Intent won = AppDriver.nextStarted(draw, 15000);
        assertEquals(ActivityGiveDraw.class.getName(), won.getComponent().getClassName());
        assertEquals(1, me.draws.size());

        MinePrivilege again = open(MinePrivilege.class);
        again.findViewById(R.id.tv_try_luck).performClick();
        // After the one spin, a freshly opened privilege page refuses another try with the
        // no-draw-times toast.
        assertEquals(again.getString(R.string.u_have_no_draw_times_), ShadowToast.getTextOfLatestToast());
    }
}
