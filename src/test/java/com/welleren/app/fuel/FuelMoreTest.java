/*
 * Logs in through Fuel.login and covers search by name, built-in navigation, QR scanning from an
 * album photo, the unpaid-order tip and purchase records. Screens are opened with AppDriver and
 * followed through the intents they start, while pickers and the album are answered with
 * receiveResult. Orders made by Fuel.toPayment or payByBalance are read back from the backend
 * through Fuel.lastOrder. buyGoods and albumPhoto create the goods purchase and the QR photo the
 * tests need.
 */
package com.welleren.app.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.NaviType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.model.pojo.PayOrderInfoEntity;
import com.welleren.app.ui.main.ActivityNearSearch;
import com.welleren.app.ui.main.GPSNaviActivity;
import com.welleren.app.ui.main.NavSelectedActivity;
import com.welleren.app.ui.main.homepage.AKeyRefuelingActivity;
import com.welleren.app.ui.main.homepage.HomePageActivity;
import com.welleren.app.ui.main.homepage.PaymentMethodActivity;
import com.welleren.app.ui.main.mine.MineBuyOilRecordActivity;
import com.welleren.app.utils.Utility;
import com.welleren.app.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Search by name, navigation, scan to order, unpaid order, fuel and goods records. */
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
        // Search returns to its caller with RESULT_OK and the matches as a list under
        // choosen_station, rather than opening a new screen.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        List<GasStationInfo> found = (List<GasStationInfo>) shadowOf(search).getResultIntent().getSerializableExtra("choosen_station");
        assertEquals(1, found.size());
        assertEquals("Xicheng Lake Station", found.get(0).getStationName());
    }

    @Test
    public void navigateToStationWithBuiltInNavigation() throws Exception {
        Fuel.login();
        Intent intent = Fuel.intent(NavSelectedActivity.class);
        // getNavStation packs the station id, city code, name, address, the user's coordinates and
        // the station's coordinates into one extra.
        intent.putExtra("nav_station", Utility.getNavStation("S1003", "110100", "Xicheng Lake Station",
                "3 Xinjiekou Ave", Fuel.LAT, Fuel.LNG, 39.9120, 116.3660));
        Activity nav = AppDriver.open(intent);
        AppDriver.settle(1000);
        nav.findViewById(R.id.nav_select_iv).performClick();
        AppDriver.settle(300);
        // The map menu is a DialogFragment found by its tag; its entries are the children of
        // bottom_menu_items.
        DialogFragment menu = (DialogFragment) nav.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        // The built-in navigation is the last entry of the map menu.
        ViewGroup items = menu.getDialog().findViewById(R.id.bottom_menu_items);
        items.getChildAt(items.getChildCount() - 1).performClick();
        Intent next = AppDriver.nextStarted(nav, 1000);
        assertEquals(GPSNaviActivity.class.getName(), next.getComponent().getClassName());
        Activity navi = AppDriver.open(next);
        AppDriver.settle(500);
        // The route was planned (a failure closes the screen) and GPS navigation started.
        assertFalse(navi.isFinishing());
        // The mode is read from AMapNavi's private mNaviType field by reflection and must equal
        // NaviType.GPS.
        Field type = AMapNavi.class.getDeclaredField("mNaviType");
        type.setAccessible(true);
        assertEquals(NaviType.GPS, type.getInt(AMapNavi.getInstance(navi)));
    }

    @Test
    public void scanQrCodeFromAlbumToOrderFuel() throws Exception {
        Fuel.login();
        // A phone on silent: the scanner vibrates and plays no beep (the host can't open the raw sound).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Activity scan = AppDriver.open(Fuel.intent(CaptureActivity.class).putExtra("HAS_NON_PAYMENT_ORDER", false));
        // The photo encodes a URL ending in QR1003, which the scan must resolve to station S1003.
        Uri photo = albumPhoto(scan, "https://pay.example/qr/QR1003");
        // The title's right button opens the album picker, and its intent is answered with the
        // photo's URI.
        scan.findViewById(R.id.title_rigth_tv).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        AppDriver.settle(1500);
        // Decoding shows a list dialog, and item 1 is the choice that starts
        // AKeyRefuelingActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = AppDriver.nextStarted(scan, 1000);
        assertEquals(AKeyRefuelingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1003", next.getStringExtra("stationid"));
    }

    @Test
    public void payOrCancelTheUnpaidFuelOrder() {
        Fuel.login();
        // toPayment stops at the pay-way screen and leaves an unpaid order for the home page to
        // announce.
        Fuel.toPayment("S1004", "100");
        HomePageActivity home = AppDriver.open(Fuel.intent(HomePageActivity.class));
        // Polls at most 60 times 500 ms, 30 s of simulated time, until the unpaid-order tip is
        // shown.
        for (int i = 0; i < 60 && !home.findViewById(R.id.hp_tips_tv).isShown(); i++) {
            AppDriver.settle(500);
        }
        home.findViewById(R.id.hp_tips_tv).performClick();
        Activity unpaid = AppDriver.open(AppDriver.nextStarted(home, 5000));
        assertTrue(Fuel.shown(unpaid), Fuel.shown(unpaid).contains("Haidian Tech Station"));
        assertEquals("100.00", ((TextView) unpaid.findViewById(R.id.npo_total_tv)).getText().toString());
        // Pay goes on to the pay-way screen with the same order.
        unpaid.findViewById(R.id.npo_pay_tv).performClick();
        Intent pay = AppDriver.nextStarted(unpaid, 3000);
        assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> order = Fuel.lastOrder();
        // The PayOrderInfoEntity passed to the pay-way screen must carry the newest backend
        // order's id.
        assertEquals(order.get("orderId"), ((PayOrderInfoEntity) pay.getSerializableExtra("PayOrderInfoEntity")).getOrderId());
        // Cancel drops the order.
        unpaid.findViewById(R.id.npo_cancel_tv).performClick();
        AppDriver.settle(1500);
        assertEquals("您已成功取消订单", ShadowToast.getTextOfLatestToast());
        // After cancel the newest order's state is "2" and the unpaid screen is finishing.
        assertEquals("2", Fuel.lastOrder().get("state"));
        assertTrue(unpaid.isFinishing());
    }

    @Test
    public void viewFuelAndGoodsRecords() {
        Fuel.login();
        // A paid fuel order and a goods purchase both exist before the records screen opens.
        Fuel.payByBalance("S1005", "100");
        buyGoods();
        Activity records = AppDriver.open(Fuel.intent(MineBuyOilRecordActivity.class));
        AppDriver.settle(1500);
        assertTrue(Fuel.shown(records), Fuel.shown(records).contains("Fengtai South Station"));
        ((ListView) records.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity detail = AppDriver.open(AppDriver.nextStarted(records, 1000));
        assertTrue(Fuel.shown(detail), Fuel.shown(detail).contains("京A12345"));
        assertTrue(Fuel.shown(detail), Fuel.shown(detail).contains("¥100.00"));

        // ll_not_oil switches to the goods records, which are listed in lv_not_oil.
        records.findViewById(R.id.ll_not_oil).performClick();
        AppDriver.settle(1500);
        ((ListView) records.findViewById(R.id.lv_not_oil)).performItemClick(null, 0, 0);
        Activity goods = AppDriver.open(AppDriver.nextStarted(records, 1000));
        assertTrue(Fuel.shown(goods), Fuel.shown(goods).contains("Mineral water"));
    }

    /** Buys the first goods item of a station by balance. */
    private static void buyGoods() {
        Activity pay = Fuel.goodsPayScreen(Fuel.stationGoods());
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        ((EditText) pay.findViewById(R.id.et_license_plate)).setText("京A12345");
        pay.findViewById(R.id.btn_commit).performClick();
        // The goods purchase is confirmed through a dialog before settling.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);
    }

    /** Puts a photo of a QR code (drawn with ZXing) into the device's album. */
    private static Uri albumPhoto(Activity screen, String text) throws Exception {
        // Encodes the text into a 200×200 bit matrix and copies it pixel by pixel into an RGB
        // image, with set bits black (0) and the rest white (0xffffff).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "scan.png");
        // Inserting the row yields its URI; the row's DATA column names the file path, whose
        // folders are created before the PNG is written there, and the try-with-resources closes
        // the cursor.
        Uri photo = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor stored = screen.getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            stored.moveToFirst();
            File file = new File(stored.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
        }
        return photo;
    }
}
