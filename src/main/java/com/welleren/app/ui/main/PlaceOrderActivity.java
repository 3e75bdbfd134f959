/*
 * Runs the fuel order screen: it shows a loading state, gets a location, then requests order setup
 * data for the logged-in member at those coordinates. A successful reply fills the station, oil
 * number, gun and licence plate fields from the first entries of each list. Each field opens a
 * picker screen under its own request code (200 station, 201 gun, 202 oil machine, 203 plate), and
 * onActivityResult writes the chosen index back into the matching field. On commit, buildPreOrder
 * checks the inputs and stores a PreOrder in PreOrderHolder, then the pay screen opens under code
 * 204. When payment returns RESULT_OK, this screen finishes with RESULT_OK too.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.manager.LoginManager;
import com.welleren.app.manager.PreOrderHolder;
import com.welleren.app.model.pojo.ApplyInit;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.GasStation;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.InvoiceInit;
import com.welleren.app.model.pojo.KeyValueConfig;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberCar;
import com.welleren.app.model.pojo.OilGun;
import com.welleren.app.model.pojo.OilMachine;
import com.welleren.app.model.pojo.PreOrder;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ClickEventListener;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.LocationHelper;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下单页面
 */
public class PlaceOrderActivity extends BaseActivity implements ClickEventListener {
    /**
     * Log tag used by the debug calls in this class.
     */
    static final String                         TAG                        = PlaceOrderActivity.class
            .getSimpleName();
    private LinearLayout                        contentLayout;                                                                              // 页面内容
    private RelativeLayout                     currentStationLayout, gunNumberLayout, oilNumberLayout, licensePlateLayout;                 // 当前加油站，油枪号，油号，车牌号
    private LinearLayout                        backLayout;                                                                                // 返回

    private TextView                            stationNameView, stationAddressView, distanceView, oilGunNumberView, oilNumberView, licensePlateView; // 加油站名称，地址，距离，油枪号，油号，车牌号
    private EditTextView                        plateEditView;                                                     // 车牌号输入框
    private Button commitButton;                                                                               // 提交订单

    private LoadingView                         loadingView;                                                                                // 页面加载
    /**
     * Stays null until an APPLY_INIT reply with msgcode 100 arrives; its station list is then
     * never null.
     */
    private ApplyInit                           applyInit;                                                     // 下单返回数据

    private List<BankCard> bankCardList;             // 银行卡列表

    /**
     * oilGunIndex is -1 while no gun is chosen, and buildPreOrder refuses to build an order in
     * that state; the other two indexes are passed to the picker as the preselected row.
     */
    private int                                 carIndex, oilMachineIndex, oilGunIndex;                                 // 当前相应单位下标
    private MemberCar                           memberCar;                 // 当前车辆信息
    private GasStation gasStation;     // 当前加油站
    private OilMachine oilMachine;       // 当前油机号
    private OilGun oilGun;       // 当前油枪号

    // 车牌号相关——可以手动输入
    private boolean                             isOtherPlate;
    /**
     * Set to true once the reply has at least one member car; it decides which plate view is shown
     * and which one buildPreOrder validates.
     */
    private boolean                             hasCar;                                                                                   
    /**
     * Plate prefix taken from the located address; it is put back into the input box whenever that
     * box is reset.
     */
    private String formattedPlate;                                                                                             // 格式化的车牌号
    /**
     * These are only updated when a non-null location arrives, so the request otherwise uses the
     * previous values, or 0.0 on the first load.
     */
    double latitude, longitude;
    boolean isOffline;

    private LoginInfo                           loginInfo;
    private InitConfig                          initConfig;                                                             // 金额、支付方式配置
    private List<MemberCar>                     memberCarList;             // 车辆列表
    private List<OilMachine>                    oilMachineList;     // 油机号列表
    private List<OilGun>                        oilGunList;     // 油枪号列表

    /**
     * 获取加油优惠中的优惠金钱
     * 
     * @param isOnactivity
     *            是否有活动
     * @return 当前油号的优惠金额，没有则为 0
     */
    private double findOilMoney(boolean isOnactivity) {
        // Returns the discount of the first activity entry whose oil name equals the current oil
        // machine name, compared with case-sensitive equals. For example, with entries for oils A
        // and B and machine name B, B's amount is returned; with no activity or no match the
        // result is 0. It needs oilMachine to be non-null.
        if (isOnactivity && gasStation.getActivity() != null) {
            List<GasStationOilDetails> oilMoneys = gasStation.getActivity().getOilMoney();
            for (GasStationOilDetails oilMoney : oilMoneys) {
                Logger.debug("devuser", "mCurrOilConfig.getOilMachineName()===" + oilMachine
                        .getOilMachineName());
                Logger.debug("devuser", "oilMoney.getOil()===" + oilMoney.getOil());
                if (oilMachine.getOilMachineName().equals(oilMoney.getOil())) {
                    Logger.debug("devuser", "return oilMoney.getOilMoney()===" + oilMoney
                            .getOilMoney());
                    return oilMoney.getOilMoney();
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * 页面数据加载逻辑
     */
    final void loadPageData() {
        // Each load starts as online and shows the loading state; a network status of 0 is treated
        // as offline and shows the no-network state without requesting a location.
        isOffline = false;
        setViewState(3);
        if (NetStatusReceiver.netStatus != 0) {
            // The request is sent from inside the location callback, so it always waits for a
            // location result, even a null one.
            LocationHelper.getInstance().requestLocation(new LocationHelper.OnLocationCallBack() {
                @Override
                public void onLocated(BDLocation location, String address) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    PlaceOrderActivity.this.onLocated(location, address);
                    requestApplyInit();
                }
            });
        } else {
            isOffline = true;
            setViewState(2);
        }
    }

    /**
     * 根据状态设置页面
     * 
     * @param state
     *            0 显示内容，1 加载异常，2 无网络，3 加载中
     */
    private void setViewState(int state) {
        // Shows either the content or the loading view, never both; state 2 also gives the loading
        // view the no-connect code, and any unknown state changes nothing.
        switch (state) {
        case 0:
            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingView.setState(0);
            break;
        case 1:
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(1);
            break;
        case 2:
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(2);
            loadingView.setHttpCode(HttpEngine.HttpCode.ERROR_NO_CONNECT);
            break;
        case 3:
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(3);
            break;
        default:
            break;
        }
    }

    /**
     * 定位回调，根据定位地址预填车牌号
     * 
     * @param location
     *            定位结果
     * @param address
     *            定位地址
     */
    final void onLocated(BDLocation location, String address) {
        // Both a location and a non-empty address are required; when present, the derived prefix
        // overwrites whatever was typed in the plate box.
        if (location != null && !TextUtils.isEmpty(address)) {
            formattedPlate = MoneyFormatter.getPlatePrefix(address);
            plateEditView.setText(formattedPlate);
        }
    }

    /**
     * 跳转到列表选择页
     * 
     * @param strings
     *            列表填充数组
     * @param selectIndex
     *            当前选择下标
     * @param requestCode
     *            requestCode
     */
    private void startSelectList(ArrayList<String> strings, int selectIndex, int requestCode) {
        // The picker gets the display strings and the current index; it sends the chosen index
        // back under the same "choosen_select" key that onActivityResult reads.
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putStringArrayListExtra("select_list", strings);
        intent.putExtra("choosen_select", selectIndex);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 完成页面
     * 
     * @param isCancel
     *            是否取消操作
     */
    private void finishPage(boolean isCancel) {
        // The result code tells the caller whether the user backed out (RESULT_CANCELED) or paid
        // (RESULT_OK).
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 构建预下单信息
     * 
     * @return 是否有效预单
     */
    private boolean buildPreOrder() {
        // Checks run in order: a station exists, a gun is chosen, then the plate. The holder is
        // cleared before the gun and plate checks, so a failed check leaves no stale order behind.
        boolean isOK = false;
        if (applyInit.getStation() == null || applyInit.getStation().size() == 0) {
            ToastManager.getInstance().show(getString(R.string.place_order_no_station_here));
        } else {
            PreOrderHolder.getInstance().resetPreOrder();
            if (oilGunIndex == -1) {
                ToastManager.getInstance().show(getString(R.string.place_order_oilGun_tips));
            } else {
                PreOrder preOrder = new PreOrder();
                preOrder.setMemberid(loginInfo.getMemberid());
                preOrder.setSessionid(loginInfo.getSessionid());
                preOrder.setPurposes("1");
                // A typed "other" plate is first copied into licensePlateView, so the hasCar
                // branch below validates the typed text and not the old car's plate.
                if (isOtherPlate) {
                    syncPlateInput();
                }
                if (hasCar) {
                    String plate = licensePlateView.getText().toString().trim();
                    if (TextUtils.isEmpty(plate)) {
                        ToastManager.getInstance().show(getString(R.string.place_order_select_plate));
                        return isOK;
                    } else if (!MoneyFormatter.isValidPlate(plate)) {
                        ToastManager.getInstance().show(getString(R.string.please_input_valide_Plate));
                        return isOK;
                    }
                    // This text is already upper-case when it came from syncPlateInput, which
                    // upper-cases it before copying.
                    preOrder.setLicenseplate(plate);
                } else {
                    String plate = plateEditView.getText().toString().trim();
                    if (TextUtils.isEmpty(plate)) {
                        ToastManager.getInstance().show(getString(R.string.please_input_licensePlate_tips));
                        // An empty box is refilled with the location prefix so the user can finish
                        // typing the plate.
                        plateEditView.resetText(formattedPlate);
                        return isOK;
                    } else if (!MoneyFormatter.isValidPlate(plate)) {
                        ToastManager.getInstance().show(getString(R.string.please_input_valide_Plate));
                        plateEditView.requestFocus();
                        // The cursor is moved to the end of the invalid plate so it can be
                        // corrected in place.
                        plateEditView.setSelection(plate.length());
                        return isOK;
                    }
                    preOrder.setLicenseplate(plate.toUpperCase(Locale.getDefault()));
                }
                Logger.debug(TAG, "getLicenseplate: " + preOrder.getLicenseplate());
                // The oil machine id goes into the octane field, and the station name into the
                // address field.
                preOrder.setOctanerating(oilMachine.getId());
                preOrder.setOiladdress(gasStation.getStationName());
                // oilGun is non-null here: oilGunIndex is only set to a value other than -1 in the
                // 201 result branch, which also assigns oilGun.
                preOrder.setGunid(oilGun.getId());
                PreOrderHolder.getInstance().setPreOrder(preOrder);
                Logger.debug(TAG, "getPreOrder().getLicenseplate: "
                        + PreOrderHolder.getInstance().getPreOrder().getLicenseplate());
                isOK = true;
            }
        }
        return isOK;
    }

    /**
     * 列表数据绑定
     */
    private void bindInitData() {
        // The member's gold count from the reply is merged into the stored login info and saved
        // back through LoginManager.
        loginInfo = LoginManager.getInstance().getLoginInfo();
        loginInfo.setuGoldNum(applyInit.getuGoldNum());
        LoginManager.getInstance().setLoginInfo(loginInfo);
        bankCardList = applyInit.getMemberBankCardList();
        // The first station becomes the default; it then fills in the station views and picks that
        // station's first oil machine.
        if (applyInit.getStation().size() > 0) {
            gasStation = (GasStation) applyInit.getStation().get(0);
            bindStation();
            bindOilMachine();
        } else {
            stationNameView.setText(R.string.place_order_no_station_here);
        }
        initConfig = applyInit.getInitConfig();
        memberCarList = applyInit.getMemberCarList();
        // With cars present, the first car is the default, and a synthetic "other" entry is
        // appended last. With two cars the list holds three entries, and choosing index 2 in the
        // 203 result sets isOtherPlate.
        if (memberCarList == null || memberCarList.size() <= 0) {
        } else {
            hasCar = true;
            memberCar = memberCarList.get(0);
            licensePlateView.setText(memberCar.getLicensePlate());
            MemberCar carPlate = new MemberCar();
            carPlate.setLicensePlate(getString(R.string.place_order_license_plate_other));
            memberCarList.add(carPlate);
        }
        // Exactly one plate view is visible: the picker label when cars exist, otherwise the text
        // input.
        licensePlateView.setVisibility(hasCar ? View.VISIBLE : View.GONE);
        plateEditView.setVisibility(hasCar ? View.GONE : View.VISIBLE);
    }

    /**
     * 加油站信息绑定
     */
    private void bindStation() {
        stationNameView.setText(gasStation.getStationName());
        stationAddressView.setVisibility(View.VISIBLE);
        distanceView.setVisibility(View.VISIBLE);
        stationAddressView.setText(gasStation.getGasStationAddress());
        // A distance of 0 is shown as empty text and not as a formatted distance.
        distanceView.setText(gasStation.getDistance() == 0 ? "" : MoneyFormatter.formatDistance(gasStation
                .getDistance()));
    }

    /**
     * 油机号信息绑定
     */
    private void bindOilMachine() {
        // With no oil machines, the machine and gun lists are cleared and oilGunIndex is set to
        // -1, so a commit stops at the gun hint.
        oilMachineList = gasStation.getOilMachine();
        if (oilMachineList == null || oilMachineList.size() <= 0) {
            oilMachine = null;
            oilGunList = null;
            oilGunIndex = -1;
            oilNumberView.setText("");
            oilGunNumberView.setText(R.string.place_order_oilGun_hint);
        } else {
            // Otherwise the first machine is selected and its guns are rebound.
            oilMachineIndex = 0;
            oilMachine = oilMachineList.get(oilMachineIndex);
            oilNumberView.setText(oilMachine.getOilMachineName());
            bindOilGun();
        }
    }

    /**
     * 油枪号信息绑定
     */
    private void bindOilGun() {
        // Guns belong to the current machine, so any earlier gun choice is cleared with -1 and the
        // hint text is shown again.
        oilGunList = oilMachine.getOilGun();
        oilGunIndex = -1;
        oilGunNumberView.setText(R.string.place_order_oilGun_hint);
    }

    /**
     * The activity handles every click and the end of plate editing; the loading view's reload
     * button runs the full location and request cycle again.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        currentStationLayout.setOnClickListener(this);
        gunNumberLayout.setOnClickListener(this);
        oilNumberLayout.setOnClickListener(this);
        licensePlateLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        plateEditView.setOnEditFinishListener(this);
        loadingView.setOnReloadListener(new LoadingView.IReload() {

            @Override
            public void reload() {
                loadPageData();
            }
        });
    }

    /**
     * 页面跳转——直接跳转到支付页
     */
    private void goToPayOrder() {
        // 去支付
        List<KeyValueConfig> payConfigList = initConfig.getPayConfig();
        // Passes the pay methods, bank cards, invoice list, amount config, oil name and total oil
        // purchase amount to the pay screen; the lists are cast to Serializable to fit the Intent
        // extras.
        List<InvoiceInit> invoiceInitList = applyInit.getInvoiceList();
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("pay_list", (Serializable) payConfigList);
        intent.putExtra("payment_list", (Serializable) bankCardList);
        intent.putExtra("invoice_list", (Serializable) invoiceInitList);
        intent.putExtra("money_list", initConfig.getMoneyConfig());
        intent.putExtra("oil_number", oilMachine.getOilMachineName());
        intent.putExtra("buy_oil_sum_money", applyInit.getBuyOilSumMoney());
        boolean isOnactivity;
        // Only an onactivity value of exactly 1 counts as an active promotion; that flag decides
        // whether findOilMoney looks up a discount.
        if (gasStation.getOnactivity() == 1) {
            isOnactivity = true;
        } else {
            isOnactivity = false;
        }
        intent.putExtra("is_have_activity", isOnactivity);
        intent.putExtra("oil_money_l", findOilMoney(isOnactivity));
        intent.putExtra("station_activity", gasStation.getActivity());
        // Request code 204 routes the pay result back to onActivityResult.
        startActivityForResult(intent, 204);
    }

    /**
     * Choosing "other" shows the input box reset to the location prefix; choosing a real car shows
     * its stored plate in the label.
     */
    private void updatePlateView() {
        Logger.debug(TAG, "changePlateView: " + isOtherPlate);
        if (isOtherPlate) {
            plateEditView.setVisibility(View.VISIBLE);
            licensePlateView.setVisibility(View.GONE);
            plateEditView.resetText(formattedPlate);
        } else {
            plateEditView.setVisibility(View.GONE);
            licensePlateView.setVisibility(View.VISIBLE);
            licensePlateView.setText(memberCar.getLicensePlate());
        }
    }
    /**
     * 输入车牌号结束之后将内容显示在View上。
     */
    private void syncPlateInput() {
        // The keyboard is always hidden. Only with member cars is the upper-cased input copied
        // into the label and the input box hidden; without cars the box stays as the only plate
        // input.
        Logger.debug(TAG, "checkInputView====hasCar: " + hasCar);
        AppUtils.hideKeyboard(this);
        if (hasCar) {
            Logger.debug(TAG, "checkInputView===plate=");
            String plate = plateEditView.getText().toString().trim().toUpperCase(Locale.getDefault());
            if (TextUtils.isEmpty(plate)) {
                licensePlateView.setText("");
                // An empty input clears the label and shows the select-plate hint, which later
                // makes buildPreOrder reject the order.
                licensePlateView.setHint(R.string.place_order_select_plate);
            } else {
                licensePlateView.setText(plate);
            }
            plateEditView.setVisibility(View.GONE);
            licensePlateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求下单初始化信息
     */
    final void requestApplyInit() {
        // Without login info no request is sent, and the screen stays in whatever state it was in.
        loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            setViewState(3);
            // The activity is passed as the callback, and the reply comes back through the
            // onRequest methods tagged APPLY_INIT.
            TaskExecutor.execute(ApiService.getInstance().buildApplyInitRequest(loginInfo.getMemberid(), latitude, longitude), this);
        }
    }

    @Override
    public void onNetworkUnavailable(HttpTagDispatch.HttpTag httpTag) {
        // Only the APPLY_INIT request changes the page state; other tags are ignored.
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(httpTag)) {
            setViewState(2);
        }
    }

    @Override
    public void onRequestError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode reason, String e) {
        // A no-connect failure shows the no-network state; every other failure shows the generic
        // error state.
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(httpTag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(reason)) {
                setViewState(2);
            } else {
                setViewState(1);
            }
        }
    }

    @Override
    public void onRequestSuccess(HttpTagDispatch.HttpTag tag, Object o, Object r) {
        super.onRequestSuccess(tag, o, r);
        // The third argument is cast to ApplyInit; only msgcode 100 counts as success, and any
        // other reply shows the error state plus the server's message when one exists.
        if (HttpTagDispatch.HttpTag.APPLY_INIT.equals(tag)) {
            applyInit = (ApplyInit) r;
            if (applyInit != null && applyInit.getMsgcode() == 100) {
                // A null station list is replaced with an empty one, so the size() checks in
                // bindInitData, buildPreOrder and the station click work on a list.
                if (applyInit.getStation() == null) {
                    applyInit.setStation(new ArrayList<GasStation>());
                }
                setViewState(0);
                bindInitData();
            } else {
                setViewState(1);
                if (applyInit != null) {
                    ToastManager.getInstance().show(applyInit.getMsg());
                }
            }
        }

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.place_order_activity);
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
        currentStationLayout = (RelativeLayout) findViewById(R.id.rl_current_station);
        gunNumberLayout = (RelativeLayout) findViewById(R.id.rl_gun_number);
        oilNumberLayout = (RelativeLayout) findViewById(R.id.rl_oil_number);
        licensePlateLayout = (RelativeLayout) findViewById(R.id.rl_license_plate);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        stationNameView = (TextView) findViewById(R.id.tv_station_name);
        stationAddressView = (TextView) findViewById(R.id.tv_station_address);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        oilGunNumberView = (TextView) findViewById(R.id.tv_oil_gun_number);
        oilNumberView = (TextView) findViewById(R.id.tv_oil_number);
        licensePlateView = (TextView) findViewById(R.id.tv_license_plate);
        plateEditView = (EditTextView) findViewById(R.id.et_license_plate);
        commitButton = (Button) findViewById(R.id.btn_commit);

        loadingView = (LoadingView) findViewById(R.id.loading_layout);

        // Loading starts before the listeners are attached; the reload listener is only needed
        // after a failed load.
        loadPageData();
        bindListeners();
    }

    @Override
    public void onEditFinish() {
        // Called when plate editing ends; it moves the typed plate into the label when the member
        // has cars.
        syncPlateInput();
    }

    /**
     * 结果返回启动
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            intent 数据携带
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker result is written back under its request code: 200 station, 201 gun, 202 oil
        // machine, 203 plate, 204 payment.
        switch (requestCode) {
        case 200:
            if (resultCode == RESULT_OK && data != null) {
                GasStation station = (GasStation) data.getSerializableExtra("choosen_station");
                if (station != null) {
                    gasStation = station;
                    // A new station rebinds its views and resets the machine and gun to that
                    // station's defaults.
                    bindStation();
                    bindOilMachine();
                }
            }
            break;
        case 201:
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra falls back to index 0.
                oilGunIndex = data.getIntExtra("choosen_select", 0);
                oilGun = oilGunList.get(oilGunIndex);
                oilGunNumberView.setText(oilGun.getOilGunName());

            }
            break;
        case 202:
            if (resultCode == RESULT_OK && data != null) {
                oilMachineIndex = data.getIntExtra("choosen_select", 0);
                oilMachine = oilMachineList.get(oilMachineIndex);
                oilNumberView.setText(oilMachine.getOilMachineName());
                // A new machine has its own guns, so the gun choice is cleared.
                bindOilGun();
            }
            break;
        case 203:
            if (resultCode == RESULT_OK && data != null) {
                carIndex = data.getIntExtra("choosen_select", 0);
                // The last entry is the synthetic "other" item added in bindInitData, so choosing
                // it switches to typed input.
                isOtherPlate = memberCarList.size() - 1 == carIndex;
                memberCar = memberCarList.get(carIndex);
                updatePlateView();
            }
            break;
        case 204:
            // A successful payment closes this screen with RESULT_OK.
            if (resultCode == RESULT_OK) {
                finishPage(false);
            } else if (data != null) {
                // Otherwise the pay screen may return an updated card list; it is copied into a
                // new list so the next pay launch shows the new cards.
                List<BankCard> cards = (List<BankCard>) data.getSerializableExtra("new_bank_card");
                if (cards != null) {
                    bankCardList = new ArrayList<BankCard>(cards);
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * 点击返回按钮触发
     */
    @Override
    public void onBackPressed() {
        // The system back key reports the same cancelled result as the on-screen back button.
        finishPage(true);
    }

    /**
     * 点击事件逻辑
     * 
     * @param v
     *            被点击view
     */
    @Override
    public void onClickEvent(View v) {
        if (v == backLayout) {
            finishPage(true);
        } else if (v == currentStationLayout) {
            // The station picker only opens when the reply has at least one station.
            if (applyInit.getStation() == null || applyInit.getStation().size() == 0) {

            } else {
                Intent intent = new Intent(this, StationListActivity.class);
                intent.putExtra("station_list", (Serializable) applyInit.getStation());
                startActivityForResult(intent, 200);
            }
        } else if (v == gunNumberLayout) {
            if (oilGunList == null || oilGunList.size() <= 0) {

            } else {
                // Names are added in list order, so the index the picker returns maps straight
                // back to oilGunList.
                ArrayList<String> arrayList = new ArrayList<String>();
                for (OilGun oilGun : oilGunList) {
                    arrayList.add(oilGun.getOilGunName());
                }
                startSelectList(arrayList, oilGunIndex, 201);
            }
        } else if (v == oilNumberLayout) {
            if (oilMachineList == null || oilMachineList.size() <= 0) {

            } else {
                ArrayList<String> arrayList = new ArrayList<String>();
                for (OilMachine oilMachine : oilMachineList) {
                    arrayList.add(oilMachine.getOilMachineName());
                }
                startSelectList(arrayList, oilMachineIndex, 202);
            }
        } else if (v == licensePlateLayout) {
            // The plate picker only opens when the member has cars; its list includes the trailing
            // "other" entry.
            if (hasCar) {
                ArrayList<String> arrayList = new ArrayList<String>();
                for (MemberCar car : memberCarList) {
                    arrayList.add(car.getLicensePlate());
                }
                startSelectList(arrayList, carIndex, 203);
            }
        } else if (v == commitButton) {
            // The statistics event is sent before validation, so every tap is counted, even when
            // buildPreOrder rejects the order.
            StatService.onEvent(PlaceOrderActivity.this, "event_gas_place",
                    getString(R.string.place_order_event_place), 1);
            if (buildPreOrder()) {
                goToPayOrder();
            }
        }
    }
}
