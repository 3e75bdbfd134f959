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

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.NaviType;
import com.welleren.app.ui.main.GPSNaviActivity;
import com.welleren.app.ui.main.NavSelectedActivity;
import com.welleren.app.utils.Utility;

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

    @Test
    public void navigateToStationWithBuiltInNavigation() throws Exception {
        Fuel.login();
        Intent intent = Fuel.intent(NavSelectedActivity.class);
        intent.putExtra("nav_station", Utility.getNavStation("S1003", "110100", "Xicheng Lake Station",
                "3 Xinjiekou Ave", Fuel.LAT, Fuel.LNG, 39.9120, 116.3660));
        Activity nav = AppDriver.open(intent);
        AppDriver.settle(1000);
        nav.findViewById(R.id.nav_select_iv).performClick();
        AppDriver.settle(300);
        android.app.DialogFragment menu = (android.app.DialogFragment) nav.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        android.view.ViewGroup items = menu.getDialog().findViewById(R.id.bottom_menu_items);
        items.getChildAt(items.getChildCount() - 1).performClick();
        Intent next = AppDriver.nextStarted(nav, 1000);
        assertEquals(GPSNaviActivity.class.getName(), next.getComponent().getClassName());
        Activity navi = AppDriver.open(next);
        AppDriver.settle(500);
        assertEquals(false, navi.isFinishing());
        java.lang.reflect.Field type = AMapNavi.class.getDeclaredField("mNaviType");
        type.setAccessible(true);
        assertEquals(NaviType.GPS, type.getInt(AMapNavi.getInstance(navi)));
    }
}
