package com.welleren.app.fuel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.ui.main.ActivityNearSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J26 search by name, J29 navigation, J31 scan, J32 unpaid order, J33 fuel records. */
@RunWith(RobolectricTestRunner.class)
public class FuelMoreTest {

    @Test
    @SuppressWarnings("unchecked")
    public void searchStationByName() {
        Fuel.login();
        Intent intent = Fuel.intent(ActivityNearSearch.class);
        intent.putExtra("user_latitude", Fuel.LAT);
        intent.putExtra("user_longitude", Fuel.LNG);
        Activity search = AppDriver.open(intent);
        ((EditText) search.findViewById(R.id.et_keyword_input)).setText("lake");
        search.findViewById(R.id.tv_search_keyword).performClick();
        AppDriver.settle(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        List<GasStationInfo> found = (List<GasStationInfo>) shadowOf(search).getResultIntent().getSerializableExtra("choosen_station");
        assertEquals(1, found.size());
        assertEquals("Xicheng Lake Station", found.get(0).getStationName());
    }
}
