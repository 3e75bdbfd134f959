/*
 * Tests the discover grid, oil news, promotions, invite sharing and the share-layer web page.
 * Screens open through AppDriver with a settle so their backend loads finish. Sharing is checked
 * by picking a platform in the share dialog and reading the ACTION_SEND intent wrapped inside the
 * chooser that the application context started. Two tests stop the stub backend after a first load
 * to show that news and sales come back from what was cached. The share tests first fetch the
 * remote system config, as the splash screen does.
 */
package com.welleren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityOilNews;
import com.welleren.app.ui.main.ActivityShareLayer;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.discover.ActivityInteract;
import com.welleren.app.ui.main.discover.ActivityRecommend;
import com.welleren.app.ui.main.notify.ActivitySale;
import com.welleren.app.utils.RemoteConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Discover tab, oil news, promotions, sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Same seed member and password as WalletTest, and MessagesTest reads this constant too.
     */
    static final String PHONE = "13800000001";

    /** Logs the seed member in through the app's login screen. */
    static void login() {
        AppDriver.login(PHONE, "123456");
        assertNotNull(UserInfoDBHelper.getInstance().getUserInfo());
    }

    static <T extends Activity> T open(Class<T> cls) {
        T a = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), cls));
        AppDriver.settle(1500);
        return a;
    }

    /** A system notice as the backend keeps it, for a test to add to the seed member's list. */
    static Map<String, Object> notice(String title, String content, String createdTime, int msgType) {
        // The keys follow the backend's notice record, and LinkedHashMap keeps them in insertion
        // order. Callers may add further keys, such as sysNotifyJsonMsg, before putting the map
        // into a member's notices list.
        Map<String, Object> notice = new LinkedHashMap<String, Object>();
        notice.put("title", title);
        notice.put("content", content);
        notice.put("createdTime", createdTime);
        notice.put("msgType", msgType);
        return notice;
    }

    static String shown(Activity a) {
        return AppDriver.shownTexts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void discoverServiceOpensWebPage() {
        login();
        ActivityInteract discover = open(ActivityInteract.class);
        assertTrue(shown(discover), shown(discover).contains("Insurance"));
        android.widget.GridView grid = (android.widget.GridView) discover.findViewById(R.id.gv_service);
        // Position 1 is the second service, whose title and /static/disc2.html page are what the
        // assertions expect.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent web = shadowOf(discover).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("Insurance", web.getStringExtra("web_title"));
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("/static/disc2.html"));
    }

    @Test
    public void newsItemOpensPageThatSharesTheLink() {
        login();
        ActivityOilNews news = open(ActivityOilNews.class);
        assertTrue(shown(news), shown(news).contains("Fuel prices cut tonight"));
        ListView list = (ListView) news.findViewById(R.id.lv_pull_refresh);
        // Builds the first data row past the headers from the adapter. The first child of
        // ll_son_news_contain is a single news item.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ((ViewGroup) row.findViewById(R.id.ll_son_news_contain)).getChildAt(0).performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("/static/news1.html"));

        ActivityWebView page = AppDriver.open(web);
        page.findViewById(R.id.title_rigth_tv).performClick();
        // The title-bar button raises the share dialog, which is read back as the latest dialog.
        Dialog share = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) share.findViewById(R.id.gv_share);
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        AppDriver.settle(500);
        // The share intent is started from the application context inside a chooser. It is
        // therefore read from the application's shadow and unwrapped from EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/static/news1.html"));
    }

    @Test
    public void oilNewsShowsCachedNewsWhenTheServerCannotBeReached() {
        login();
        ActivityOilNews first = open(ActivityOilNews.class);
        assertTrue(shown(first), shown(first).contains("Fuel prices cut tonight"));
        first.finish();
        // The backend is stopped after one successful load, so the second screen can only show the
        // title from what the first load cached.
        TestWelleRenGasApplication.backend().stop();
        ActivityOilNews again = open(ActivityOilNews.class);
        assertTrue(shown(again), shown(again).contains("Fuel prices cut tonight"));
    }

    @Test
    public void salesListOpensPromotion() {
        // No login happens here, so the sales list must load without a member.
        ActivitySale sale = open(ActivitySale.class);
        assertTrue(shown(sale), shown(sale).contains("Car wash half price"));
        ListView list = (ListView) sale.findViewById(R.id.lv_content);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent web = shadowOf(sale).getNextStartedActivity();
        assertEquals("2", web.getStringExtra("web_share_type"));
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("/static/sale1.html"));
    }

    @Test
    public void salesShowCachedPromotionsWhenTheServerCannotBeReached() {
        ActivitySale first = open(ActivitySale.class);
        assertTrue(shown(first), shown(first).contains("Car wash half price"));
        first.finish();
        TestWelleRenGasApplication.backend().stop();
        ActivitySale again = open(ActivitySale.class);
        assertTrue(shown(again), shown(again).contains("Car wash half price"));
    }

    @Test
    public void recommendSharesInviteLinkWithMemberId() {
        login();
        RemoteConfigHelper.getInstance().getSystemConfig(); // as the splash does
        AppDriver.settle(1000);
        ActivityRecommend recommend = open(ActivityRecommend.class);
        recommend.findViewById(R.id.btn_share).performClick();
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        // Picks platform 1 here, unlike 0 in the news test. The invite text must carry uid=
        // followed by the member id.
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        AppDriver.settle(500);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        String memberId = UserInfoDBHelper.getInstance().getUserInfo().getMemberid();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).contains("invite.html?uid=" + memberId));
    }

    /** Logs in, fetches the share config as the splash does, and opens the share page. */
    private static <T extends Activity> T sharePage(Class<T> cls) {
        login();
        RemoteConfigHelper.getInstance().getSystemConfig();
        AppDriver.settle(1000);
        return open(cls);
    }

    @Test
    public void shareLayerOpensAnOutsideLinkOutsideItsPage() {
        ActivityShareLayer layer = sharePage(ActivityShareLayer.class);
        WebView web = (WebView) layer.findViewById(R.id.webView);
        // Records the page the web view first loaded, so the checks below can see whether an
        // overridden navigation replaced it.
        String page = shadowOf(web).getLastLoadedUrl();
        // An outside URL must leave the web view on its page and instead start an activity whose
        // data is that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.example.org/", shadowOf(layer).getNextStartedActivity().getDataString());
        // A link on the page's own site is made by swapping share.html for invite.html in the
        // loaded URL, and this link must load inside the web view.
        String ownLink = page.replace("share.html", "invite.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ownLink);
        assertEquals(ownLink, shadowOf(web).getLastLoadedUrl());
    }

    /** Calls the page's "share" bridge method the way a page script does: on a thread of its own. */
    private static void shareFromPage(Activity screen) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("share");
        // The bridge call runs on a thread of its own, so any throwable is carried out in a
        // one-slot array and rethrown as an AssertionError after join.
        Throwable[] failed = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                bridge.getClass().getMethod("shareAct").invoke(bridge);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        thread.start();
        // join waits for the bridge call to return, and settle then runs whatever that call
        // queued, such as showing the panel.
        thread.join();
        AppDriver.settle(500);
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        // The latest dialog counts as the share panel only if it is showing and holds the gv_share
        // grid.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertNotNull(panel.findViewById(R.id.gv_share));
    }

    @Test
    public void shareLayerPageScriptOpensTheSharePanel() throws Exception {
        // Both page tests use the same shareFromPage check, differing only in the screen class
        // opened.
        shareFromPage(sharePage(ActivityShareLayer.class));
    }

    @Test
    public void recommendPageScriptOpensTheSharePanel() throws Exception {
        shareFromPage(sharePage(ActivityRecommend.class));
    }
}
