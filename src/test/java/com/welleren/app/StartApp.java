/*
 * Runs the app from its launch intent as a first-time user would and prints each screen's visible
 * texts. It starts with the splash and the agreement dialog if one is showing. It then goes
 * through the guide pages into the tab screen, or straight into the tab screen, and finally opens
 * every tab's own screen. Every print waits 1.5 seconds first, so network replies can reach the
 * screen.
 */
package com.welleren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app from its launcher against the backend stand-in, as a first-time user
 * does, and prints what each screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        // The location and permissions are set before launch, so the splash finds them when it
        // asks.
        AppDriver.setLocation(39.9087, 116.3975);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppDriver.open(launch);
        show(splash);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("[dialog] " + shadowOf(agreement).getTitle() + ": " + shadowOf(agreement).getMessage());
            // Accepting the agreement is what lets the splash go on and start its next screen.
            agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Waits up to 20 seconds for the splash to start its next screen.
        Activity screen = AppDriver.open(AppDriver.nextStarted(splash, 20000));
        show(screen);
        // Any screen that is not a TabActivity is taken to be the guide. Its pages from index 1 on
        // are printed one by one, since page 0 was printed when the screen opened.
        if (!(screen instanceof android.app.TabActivity)) {
            android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpage);
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                show(screen);
            }
            screen.findViewById(R.id.btn_go_experience).performClick();
            screen = AppDriver.open(AppDriver.nextStarted(screen, 5000));
        }
        TabHost tabs = ((android.app.TabActivity) screen).getTabHost();
        show(screen);
        // Robolectric doesn't run a TabActivity's embedded activities, so each tab's screen is
        // opened from the intent ActivityMain gave its tab.
        for (Intent tab : tabIntents(tabs)) {
            show(AppDriver.open(tab));
        }
    }

    /**
     * Selects tab 0, 1, 2 and so on, collecting each tab's content intent in order. TabHost
     * ignores an out-of-range index and keeps the previous tab, so a repeated spec marks the end;
     * a thrown IndexOutOfBoundsException or a null spec ends it too.
     */
    private static java.util.List<Intent> tabIntents(TabHost tabs) {
        java.util.List<Intent> out = new java.util.ArrayList<Intent>();
        TabHost.TabSpec last = null;
        for (int i = 0; ; i++) {
            TabHost.TabSpec spec;
            try {
                tabs.setCurrentTab(i);
                spec = shadowOf(tabs).getCurrentTabSpec();
            } catch (IndexOutOfBoundsException end) {
                return out;
            }
            if (spec == null || spec == last) {
                return out;
            }
            out.add(shadowOf(spec).getContentAsIntent());
            last = spec;
        }
    }

    /**
     * Settles first so replies that arrive late still show up in the printed texts.
     */
    private static void show(Activity screen) {
        AppDriver.settle(1500);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppDriver.shownTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
