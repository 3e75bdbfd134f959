package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.ui.main.NotOilMoreGoods;
import com.welleren.app.ui.main.homepage.AKeyRefuelingActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Logs in through the app's login screen and walks the screens the way a user does. */
final class Fuel {

    static final String PHONE = "13800000001";
    static final double LAT = 39.9087;
    static final double LNG = 116.3975;

    private Fuel() {
    }

    static void login() {
        AppDriver.setLocation(LAT, LNG);
        AppDriver.login(PHONE, "123456");
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static String shown(Activity screen) {
        return AppDriver.shownTexts(screen.getWindow().getDecorView()).toString();
    }

    static String memberId() {
        return backend().memberByPhone(PHONE).id;
    }

    /** One-key refuel at the station (first gun, the amount in yuan, a typed plate) up to the pay-way screen. */
    static Activity toPayment(String stationId, String yuan) {
        Intent intent = intent(AKeyRefuelingActivity.class);
        intent.putExtra("stationid", stationId);
        intent.putExtra("memberid", memberId());
        intent.putExtra("cityid", "Beijing");
        Activity akey = AppDriver.open(intent);
        AppDriver.settle(1500);
        akey.findViewById(R.id.akey_refueling_grease_gun_num_rl).performClick();
        Intent pick = AppDriver.nextStarted(akey, 1000);
        shadowOf(akey).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choosen_index", 0));
        ((EditText) akey.findViewById(R.id.akey_refueling_refueling_amount_et)).setText(yuan);
        akey.findViewById(R.id.akey_refueling_next_btn).performClick();
        Activity confirm = AppDriver.open(AppDriver.nextStarted(akey, 1000));
        AppDriver.settle(1500);
        ((EditText) confirm.findViewById(R.id.et_license_plate)).setText("京A12345");
        confirm.findViewById(R.id.co_confirm_order_ll).performClick();
        Activity pay = AppDriver.open(AppDriver.nextStarted(confirm, 3000));
        AppDriver.settle(1500);
        return pay;
    }

    /** Refuels at the station up to the pay-way screen and pays from the balance with the pay password; returns the pay-way screen. */
    static Activity payByBalance(String stationId, String yuan) {
        Activity pay = toPayment(stationId, yuan);
        pay.findViewById(R.id.pm_payment_btn).performClick();
        payPassword("123456");
        return pay;
    }

    /** From a station's goods list, opens the first item and taps "buy now"; returns the goods pay screen. */
    /** The goods screen of station S1001, loaded. */
    static Activity stationGoods() {
        GoodsStation station = new GoodsStation();
        station.setStationid("S1001");
        station.setStationname("Chaoyang Road Station");
        Activity goods = AppDriver.open(intent(NotOilMoreGoods.class).putExtra("station_details", station).putExtra("goods_buy_source", 2));
        AppDriver.settle(1500);
        return goods;
    }

    static Activity goodsPayScreen(Activity goods) {
        ((ListView) goods.findViewById(R.id.lv_goods)).performItemClick(null, 0, 0);
        Activity detail = AppDriver.open(AppDriver.nextStarted(goods, 1000));
        AppDriver.settle(1000);
        detail.findViewById(R.id.tv_buy_right_now).performClick();
        Activity pay = AppDriver.open(AppDriver.nextStarted(detail, 1000));
        AppDriver.settle(1500);
        return pay;
    }

    /** The member's newest order in the backend stand-in. */
    static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = backend().orders(PHONE);
        return orders.get(orders.size() - 1);
    }

    /** Types the pay password into the dialog the pay button opened, and confirms. */
    static void payPassword(String pwd) {
        AppDriver.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dsf_pwd_et)).setText(pwd);
        dialog.findViewById(R.id.dsf_confirm_tv).performClick();
        AppDriver.settle(1500);
    }
}
