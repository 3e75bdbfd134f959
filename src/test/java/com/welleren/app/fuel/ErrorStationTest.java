/*
 * Pays for fuel at S1001 through the Fuel helper, then opens the correction screen for that order
 * by its tradeNo. Commit is refused until a station and then a gun have been chosen. Picker
 * results are delivered with receiveResult instead of opening the pickers.
 */
package com.welleren.app.fuel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.ActivityErrorStationImprove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A fuel order booked at the wrong station is moved to the right station and gun. */
@RunWith(RobolectricTestRunner.class)
public class ErrorStationTest {

    @Test
    public void correctTheStationOfAPaidOrder() {
        Fuel.login();
        Fuel.payByBalance("S1001", "30");
        Map<String, Object> order = Fuel.lastOrder();

        Activity fix = AppDriver.open(Fuel.intent(ActivityErrorStationImprove.class)
                .putExtra("system_message_id", (String) order.get("tradeNo")));
        AppDriver.settle(1500);
        fix.findViewById(R.id.btn_commit).performClick();
        assertEquals(fix.getString(R.string.error_station_unselect_station_tips), ShadowToast.getTextOfLatestToast());
        fix.findViewById(R.id.rl_station).performClick();
        // The station picker's intent carries the nearby station list under station_list; entry 1
        // is sent back as choosen_station.
        Intent pick = AppDriver.nextStarted(fix, 1000);
        // The second nearest station is the right one.
        Serializable right = (Serializable) ((List<?>) pick.getSerializableExtra("station_list")).get(1);
        shadowOf(fix).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choosen_station", right));
        fix.findViewById(R.id.btn_commit).performClick();
        assertEquals(fix.getString(R.string.error_station_unselect_oil_gun_tips), ShadowToast.getTextOfLatestToast());
        fix.findViewById(R.id.rl_gun_number).performClick();
        shadowOf(fix).receiveResult(AppDriver.nextStarted(fix, 1000), Activity.RESULT_OK,
                new Intent().putExtra("choosen_index", 0));
        fix.findViewById(R.id.btn_commit).performClick();
        // The final commit asks for confirmation. After confirming, the order map read before the
        // correction holds S1003, so the backend updated that same record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
        assertEquals(fix.getString(R.string.error_station_improve_success), ShadowToast.getTextOfLatestToast());
        assertEquals("S1003", order.get("stationId"));
    }
}
