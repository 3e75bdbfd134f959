/*
 * Tests the car and invoice-title screens end to end. Each test registers a fresh member through
 * Accounts, then clicks through the list, add and edit screens, opening the intents they start. It
 * then checks the latest toast, whether the editor is finishing, and what the test backend stored
 * under the member's phone. Successful saves are expected to finish the editor, and refused ones
 * to keep it open.
 */
package com.welleren.app.account;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.ui.main.MinePersonalMessageBill;
import com.welleren.app.ui.main.mine.MineInvoiceInfoActivity;
import com.welleren.app.ui.main.mine.MinePersonalICar;
import com.welleren.app.ui.main.mine.MinePersonalIcarAddCars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // The title-bar button started the add-car screen; it is opened here from that intent.
        Activity add = AppDriver.open(shadowOf(cars).getNextStartedActivity());
        AppDriver.settle(1000);
        add.findViewById(R.id.rl_brand).performClick();
        Intent brandIntent = shadowOf(add).getNextStartedActivity();
        Activity brands = AppDriver.open(brandIntent);
        // Picks the first brand in the list. The picker puts its choice in the result intent, and
        // receiveResult hands that to the add screen as onActivityResult would.
        shadowOf((ListView) brands.findViewById(R.id.country_lvcountry)).performItemClick(0);
        Intent brand = shadowOf(brands).getResultIntent();
        shadowOf(add).receiveResult(brandIntent, Activity.RESULT_OK, brand);
        ((EditText) add.findViewById(R.id.et_car_no)).setText("A12345");
        add.findViewById(R.id.btn_confirm).performClick();
        // No settle is run before this check, so the plate without its leading character is
        // refused on the screen itself with the input_right_lincese_plate toast.
        assertEquals(add.getString(R.string.input_right_lincese_plate), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_car_no)).setText("京a12345");
        add.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1000);
        List<Map<String, Object>> stored = backend().memberByPhone("13911110031").cars;
        assertEquals(1, stored.size());
        // The plate was typed with a lowercase letter and is stored in uppercase, so the screen
        // upper-cases it before saving.
        assertEquals("京A12345", stored.get(0).get("licensePlate"));
        // The stored brand must equal the "result" extra the brand picker returned.
        assertEquals(brand.getStringExtra("result"), stored.get(0).get("brand"));
        assertTrue(add.isFinishing());
    }

    /** Opens the add-car screen (for a car's edit, the intent given), sets the plate and confirms. */
    private static Activity confirmCar(Intent intent, String plate) {
        // Waits after opening, so whatever the screen loads has arrived before the plate is set.
        Activity screen = AppDriver.open(intent);
        AppDriver.settle(1000);
        ((EditText) screen.findViewById(R.id.et_car_no)).setText(plate);
        screen.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1000);
        return screen;
    }

    @Test
    public void refusedCarSaveKeepsTheScreenOpen() {
        // The same phone is used in another test. That works because each test starts with a new
        // backend holding only the seed data.
        Accounts.register("13911110033", "abc123");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), MinePersonalIcarAddCars.class);
        assertTrue(confirmCar(add, "京A12345").isFinishing());
        // The same intent opens a second add screen. Saving the plate already on file is refused
        // by the backend, and the screen must stay open.
        Activity again = confirmCar(add, "京A12345");
        assertEquals("该车牌已添加", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void refusedCarUpdateKeepsTheScreenOpen() {
        Accounts.register("13911110034", "abc123");
        confirmCar(new Intent(RuntimeEnvironment.getApplication(), MinePersonalIcarAddCars.class), "京A12345");
        MinePersonalICar cars = Robolectric.buildActivity(MinePersonalICar.class).setup().get();
        AppDriver.settle(1000);
        // Tapping the first car opens its management screen, and its change row opens the edit
        // form used below.
        shadowOf((ListView) cars.findViewById(R.id.listview)).performItemClick(0);
        Activity manage = AppDriver.open(shadowOf(cars).getNextStartedActivity());
        manage.findViewById(R.id.rl_change).performClick();
        // An empty plate is refused with a prompt for the plate number, and the edit form stays
        // open.
        Activity edit = confirmCar(shadowOf(manage).getNextStartedActivity(), "");
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void addsAnInvoiceTitleAndListsIt() {
        Accounts.register("13911110032", "abc123");
        MineInvoiceInfoActivity list = Robolectric.buildActivity(MineInvoiceInfoActivity.class).setup().get();
        AppDriver.settle(1000);
        list.findViewById(R.id.add_invoice_info_tv).performClick();
        Activity editor = AppDriver.open(shadowOf(list).getNextStartedActivity());
        // Saving with no company name is refused at once with a toast, before any wait.
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.company_name_et)).setText("Acme Fuel Ltd");
        ((EditText) editor.findViewById(R.id.taxpayer_num_et)).setText("91110000123456789X");
        editor.findViewById(R.id.save_btn).performClick();
        AppDriver.settle(1000);
        assertTrue(editor.isFinishing());
        // The backend keeps the company name under the key invoiceName.
        assertEquals("Acme Fuel Ltd", backend().memberByPhone("13911110032").invoices.get(0).get("invoiceName"));
        MineInvoiceInfoActivity again = Robolectric.buildActivity(MineInvoiceInfoActivity.class).setup().get();
        AppDriver.settle(1000);
        // The collected texts double as the failure message, so a failed check prints what the
        // list actually showed.
        String shown = AppDriver.shownTexts(again.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Acme Fuel Ltd"));
    }

    /** Editing a title that was deleted meanwhile is refused: the form stays open with the server's message. */
    @Test
    public void refusedInvoiceEditKeepsTheForm() {
        Accounts.register("13911110033", "abc123");
        MinePersonalMessageBill bills = Robolectric.buildActivity(MinePersonalMessageBill.class).setup().get();
        bills.findViewById(R.id.title_rigth_tv).performClick();
        Activity add = AppDriver.open(shadowOf(bills).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_invoice_name)).setText("Acme Fuel Ltd");
        add.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1000);
        Activity list = AppDriver.open(shadowOf(add).getNextStartedActivity());
        ListView rows = (ListView) list.findViewById(R.id.lv_bill);
        // ListView.performItemClick needs a row view, so one is built from the adapter for
        // position 0, with id 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity sheet = AppDriver.open(shadowOf(list).getNextStartedActivity());
        sheet.findViewById(R.id.rl_change).performClick();
        Activity edit = AppDriver.open(shadowOf(sheet).getNextStartedActivity());
        // Emptying the member's invoices on the backend makes the title vanish between opening the
        // form and confirming it.
        backend().memberByPhone("13911110033").invoices.clear();
        edit.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1000);
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the refused edit did not move on from the form.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }
}
