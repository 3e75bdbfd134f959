package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.mine.MineInvoiceInfoActivity;
import com.welleren.app.ui.main.mine.MinePersonalICar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** My cars, invoice titles. */
@RunWith(RobolectricTestRunner.class)
public class CarsInvoicesTest {

    @Test
    public void addsACarWithBrandAndValidPlate() {
        Accounts.register("13911110031", "abc123");
        MinePersonalICar cars = Robolectric.buildActivity(MinePersonalICar.class).setup().get();
        AppDriver.settle(1000);
        cars.findViewById(R.id.title_rigth_tv).performClick();
        Activity add = AppDriver.open(shadowOf(cars).getNextStartedActivity());
        AppDriver.settle(1000);
        add.findViewById(R.id.rl_brand).performClick();
        Intent brandIntent = shadowOf(add).getNextStartedActivity();
        Activity brands = AppDriver.open(brandIntent);
        shadowOf((ListView) brands.findViewById(R.id.country_lvcountry)).performItemClick(0);
        Intent brand = shadowOf(brands).getResultIntent();
        shadowOf(add).receiveResult(brandIntent, Activity.RESULT_OK, brand);
        ((EditText) add.findViewById(R.id.et_car_no)).setText("A12345");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals(add.getString(R.string.input_right_lincese_plate), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_car_no)).setText("京a12345");
        add.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1000);
        List<Map<String, Object>> stored = backend().memberByPhone("13911110031").cars;
        assertEquals(1, stored.size());
        assertEquals("京A12345", stored.get(0).get("licensePlate"));
        assertEquals(brand.getStringExtra("result"), stored.get(0).get("brand"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addsAnInvoiceTitleAndListsIt() {
        Accounts.register("13911110032", "abc123");
        MineInvoiceInfoActivity list = Robolectric.buildActivity(MineInvoiceInfoActivity.class).setup().get();
        AppDriver.settle(1000);
        list.findViewById(R.id.add_invoice_info_tv).performClick();
        Activity editor = AppDriver.open(shadowOf(list).getNextStartedActivity());
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.company_name_et)).setText("Acme Fuel Ltd");
        ((EditText) editor.findViewById(R.id.taxpayer_num_et)).setText("91110000123456789X");
        editor.findViewById(R.id.save_btn).performClick();
        AppDriver.settle(1000);
        assertTrue(editor.isFinishing());
        assertEquals("Acme Fuel Ltd", backend().memberByPhone("13911110032").invoices.get(0).get("invoiceName"));
        MineInvoiceInfoActivity again = Robolectric.buildActivity(MineInvoiceInfoActivity.class).setup().get();
        AppDriver.settle(1000);
        String shown = AppDriver.shownTexts(again.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Acme Fuel Ltd"));
    }
}
