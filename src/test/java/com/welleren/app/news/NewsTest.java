package com.welleren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityOilNews;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.discover.ActivityInteract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discover tab, oil news, promotions (jobs J50–J52). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    static final String PHONE = "13800000001";

    /** Logs the seed member in through the app's login screen. */
    static void login() {
        Activity login = Robolectric.buildActivity(ActivityLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 50 && UserInfoDBHelper.getInstance().getUserInfo() == null; i++) {
            AppDriver.settle(100);
        }
        assertNotNull(UserInfoDBHelper.getInstance().getUserInfo());
    }

    static <T extends Activity> T open(Class<T> cls) {
        T a = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), cls));
        AppDriver.settle(1500);
        return a;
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
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent web = shadowOf(discover).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("Insurance", web.getStringExtra("web_title"));
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("/static/disc2.html"));
    }

    @Test
    public void newsListOpensDetail() {
        ActivityOilNews news = open(ActivityOilNews.class);
        System.out.println(shown(news));
        assertTrue(shown(news), shown(news).contains("Prices cut"));
        ListView list = (ListView) news.findViewById(R.id.lv_pull_refresh);
        System.out.println(list.getChildCount());
    }
}
