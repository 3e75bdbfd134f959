/*
 * Checks pages that call back into the app through JavaScript interfaces on their WebViews: the
 * wallet started from the Mine screen, and the goods page that reports a tapped item to the
 * server. Each test fetches the interface object Robolectric recorded on the WebView and invokes
 * its method by reflection with the message the page's script would send. It then settles so the
 * app's handlers and network replies run. The wallet tests rely on the Mine screen first fetching
 * an auth key for the logged-in member and packing it into the intent it starts.
 */
package com.welleren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.tools.HfaxSerializableMap;
import com.ixremex.hfaxsdk.view.HfaxActivity;
import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityTBBCWebView;
import com.welleren.app.ui.main.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Pages that call the app through JS bridges: Taobao goods, the Hfax wallet. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void walletGetsAuthKeyAndPageMessageReachesHandler() throws Exception {
        NewsTest.login();
        MineActivity mine = NewsTest.open(MineActivity.class);
        mine.findViewById(R.id.mine_hfax_wallet_rl).performClick();
        AppDriver.settle(1500);
        // The wallet is started for a result, so the caller can read the code and data it finishes
        // with; this test expects request code 2.
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        Intent intent = started.intent;
        assertEquals("wallet", intent.getStringExtra("state"));
        // The map extra carries the parameters the wallet reads, and its authKey must be the exact
        // key the backend holds for this member.
        Map<String, Object> map = ((HfaxSerializableMap) intent.getSerializableExtra("map")).getMap();
        assertEquals(TestWelleRenGasApplication.backend().memberByPhone(NewsTest.PHONE).hfaxAuthKey, map.get("authKey"));
        assertTrue(String.valueOf(map.get("authKey")).startsWith("AK"));

        HfaxActivity hfax = AppDriver.open(intent);
        AppDriver.settle(500);
        WebView web = (WebView) hfax.findViewById(com.ixremex.hfaxsdk.R.id.webview_hfax_fragment);
        Object page = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        // The bridge message is double-encoded: the outer JSON names the handler and a callback
        // id, and its data field is itself a JSON string, here holding the order number that must
        // come back in the result.
        page.getClass().getMethod("postMessage", String.class).invoke(page,
                "{\"handlerName\":\"purchaseSuccess\",\"callbackId\":\"cb1\",\"data\":\"{\\\"result\\\":{\\\"orderNO\\\":\\\"T42\\\"}}\"}");
        AppDriver.settle(300);
        // A purchase-success message makes the wallet finish at once with result code 6 and hand
        // the raw callback data back under payCallBackData.
        assertTrue(hfax.isFinishing());
        assertEquals(6, shadowOf(hfax).getResultCode());
        assertTrue(shadowOf(hfax).getResultIntent().getStringExtra("payCallBackData").contains("T42"));
    }

    @Test
    public void taobaoItemTapReportsTheGoodsToTheServer() throws Exception {
        NewsTest.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTBBCWebView.class);
        intent.putExtra("web_title", "Taobao");
        intent.putExtra("web_url", TestWelleRenGasApplication.backend().baseUrl() + "/static/tb.html");
        intent.putExtra("web_can_go_back", true);
        ActivityTBBCWebView shop = AppDriver.open(intent);
        // The goods page's interface is registered under the name albc; calling
        // showTaoBaoItemDetail with an item id should make the app post a goods notice to the
        // backend.
        Object page = shadowOf((WebView) shop.findViewById(R.id.webView)).getJavascriptInterface("albc");
        page.getClass().getMethod("showTaoBaoItemDetail", String.class).invoke(page, "556");
        AppDriver.settle(1000);
        List<Map<String, Object>> notices = TestWelleRenGasApplication.backend().goodsNotices();
        // The backend appends notices in order, so the last one is the notice this tap produced.
        Map<String, Object> last = notices.get(notices.size() - 1);
        assertEquals("556", last.get("goodsid"));
        assertEquals("0", last.get("state")); // the Baichuan stand-in reports no purchase
        assertEquals(UserInfoDBHelper.getInstance().getUserInfo().getMemberid(), last.get("memberid"));
    }

    /** The intent the Mine screen's wallet entry starts, for a logged-in user. */
    private static Intent walletIntent() {
        NewsTest.login();
        MineActivity mine = NewsTest.open(MineActivity.class);
        mine.findViewById(R.id.mine_hfax_wallet_rl).performClick();
        AppDriver.settle(1500);
        // Repeats the first steps of the wallet test without its assertions and returns only the
        // started intent, so other tests can open the wallet their own way.
        return shadowOf(mine).getNextStartedActivityForResult().intent;
    }

    /** The wallet page sends a bridge message, as its script does. */
    private static void postFromPage(HfaxActivity hfax, String message) throws Exception {
        ViewGroup pages = (ViewGroup) hfax.findViewById(com.ixremex.hfaxsdk.R.id.fl_hfax_activity_container);
        // The wallet stacks its pages in this container with the topmost as the last child, so
        // messages go to the page a user would be looking at.
        WebView web = (WebView) pages.getChildAt(pages.getChildCount() - 1).findViewById(com.ixremex.hfaxsdk.R.id.webview_hfax_fragment);
        Object page = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        page.getClass().getMethod("postMessage", String.class).invoke(page, message);
        AppDriver.settle(300);
    }

    @Test
    public void walletPageAskingToCallANumberShowsTheNumber() throws Exception {
        HfaxActivity hfax = AppDriver.open(walletIntent());
        AppDriver.settle(500);
        // phoneNumber is sent as a JSON number, not a string, and the confirm dialog's message
        // must end with those digits.
        postFromPage(hfax, "{\"handlerName\":\"callPhone\",\"callbackId\":\"cb2\",\"data\":\"{\\\"phoneNumber\\\":4008123123}\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(com.ixremex.hfaxsdk.R.id.tv_hfax_dialog_message);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith("4008123123"));
    }

    @Test
    public void walletRecreatedKeepsOnePageAndItsPopStillCloses() throws Exception {
        // Building through a controller keeps a handle that can recreate the activity, as a
        // rotation would.
        ActivityController<HfaxActivity> controller = Robolectric.buildActivity(HfaxActivity.class, walletIntent()).setup();
        AppDriver.settle(500);
        controller.recreate();
        AppDriver.settle(500);
        HfaxActivity hfax = controller.get();
        ViewGroup pages = (ViewGroup) hfax.findViewById(com.ixremex.hfaxsdk.R.id.fl_hfax_activity_container);
        // After recreation the container must hold exactly one page, not a restored page plus a
        // freshly added one, and a pop sent to that page must still finish the activity.
        assertEquals(1, pages.getChildCount());
        postFromPage(hfax, "{\"handlerName\":\"pop\",\"callbackId\":\"cb3\",\"data\":\"{}\"}");
        assertTrue(hfax.isFinishing());
    }
}
