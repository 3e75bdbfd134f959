/*
 * Checks both start paths. On a first launch the app shows the agreement, goes to the guide, and
 * from its last page goes to ActivityMain. After a password login, a second launch shows no dialog
 * and goes straight to ActivityMain, with the stored member's phone still in place.
 */
package com.welleren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.ui.ActivitySplash;
import com.welleren.app.ui.main.ActivityGuide;
import com.welleren.app.ui.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppDriver.open(intent);
    }

    @Test
    public void firstRunAgreesAndPassesTheGuideThenALaterLoggedInRunOpensMain() {
        AppDriver.setLocation(39.9087, 116.3975);
        Activity splash = launch();
        assertTrue(splash instanceof ActivitySplash);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // A first run must show the agreement dialog before anything else starts.
        assertTrue(agreement.isShowing());
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent guideIntent = AppDriver.nextStarted(splash, 20000);
        assertEquals(ActivityGuide.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = AppDriver.open(guideIntent);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpage);
        // Jumps to the last guide page, the one a user swiping through would reach before pressing
        // the experience button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        AppDriver.settle(200);
        guide.findViewById(R.id.btn_go_experience).performClick();
        assertEquals(ActivityMain.class.getName(), AppDriver.nextStarted(guide, 5000).getComponent().getClassName());

        // The user logs in with a password, then starts the app again.
        AppDriver.login("13800000001", "123456");
        assertNotNull(UserInfoDBHelper.getInstance().getUserInfo());

        // Drains every intent started so far, such as the screens the login opened. The
        // nextStarted call below then sees only what the second launch starts.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the first run started are behind us
        }
        // Clears the recorded dialogs, so the null check below covers only the second launch.
        ShadowAlertDialog.reset();
        Activity again = launch();
        // A member who has already agreed is not shown the agreement again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent next = AppDriver.nextStarted(again, 20000);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // The splash logged the stored user in again with the saved phone and password.
        assertEquals("13800000001", UserInfoDBHelper.getInstance().getUserInfo().getMember().getPhone());
    }
}
