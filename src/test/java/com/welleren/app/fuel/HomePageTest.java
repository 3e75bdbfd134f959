package com.welleren.app.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.amap.api.maps.MapView;
import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home map shows the stations near the user's fix, for the oil type the guest is given; a member gets the alert placed there. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void guestSeesNearbyStationMarkers() {
        AppDriver.setLocation(39.9087, 116.3975);
        HomePageActivity home = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        MapView map = (MapView) home.findViewById(R.id.gas_station_mv);
        for (int i = 0; i < 20 && map.getMap().getMapScreenMarkers().isEmpty(); i++) {
            AppDriver.settle(500);
        }
        assertTrue(map.getMap().getMapScreenMarkers().size() > 1);
        // The camera went to the fix, and the marker labels show the prices of the habitual oil.
        assertEquals(39.9087, map.getMap().getCameraPosition().target.latitude, 1e-6);
        List<String> shown = AppDriver.shownTexts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("92#") && shown.contains("最低价"));
    }

    @Test
    public void memberSeesTheAlertPlacedAtTheirPosition() {
        Fuel.login();
        AppDriver.open(Fuel.intent(HomePageActivity.class));
        String alert = "";
        for (int i = 0; i < 20 && !alert.contains("Fuel prices change at midnight tonight"); i++) {
            AppDriver.settle(500);
            alert = "";
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                alert += d.isShowing() ? AppDriver.shownTexts(d.getWindow().getDecorView()) : "";
            }
        }
        assertTrue(alert, alert.contains("Fuel prices change at midnight tonight"));
    }

    @Test
    public void anAlertArrivingWhileTheHomeIsCoveredWaitsForItsReturn() {
        Fuel.login();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
                Fuel.intent(HomePageActivity.class)).setup();
        String alert = "";
        for (int i = 0; i < 20 && !alert.contains("Fuel prices change at midnight tonight"); i++) {
            AppDriver.settle(500);
            alert = shownAlert();
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_confirm) != null) {
                d.findViewById(R.id.btn_confirm).performClick();
            }
        }
        // The member leaves the home tab, comes back to it and leaves again before the alert asked
        // for on the way back arrives: it does not open over the other tab.
        home.pause().resume().pause();
        AppDriver.settle(3000);
        assertFalse(shownAlert().contains("Fuel prices change at midnight tonight"));
        home.resume();
        alert = "";
        for (int i = 0; i < 20 && !alert.contains("Fuel prices change at midnight tonight"); i++) {
            AppDriver.settle(500);
            alert = shownAlert();
        }
        assertTrue(alert, alert.contains("Fuel prices change at midnight tonight"));
    }

    private static String shownAlert() {
        String alert = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            alert += d.isShowing() ? AppDriver.shownTexts(d.getWindow().getDecorView()) : "";
        }
        return alert;
    }
}
