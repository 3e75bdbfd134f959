/*
 * Scans a code from the camera preview or from a gallery image, sends its text to the backend, and
 * routes the user by the reply. CaptureActivityHandler decodes camera frames and calls
 * handleDecode. Gallery picks come back through onActivityResult and decodePhone. Both paths end
 * in reqData, which needs a member id: it either checks for an unpaid order first or goes straight
 * to QR analysis, and onHttpRecvOK then dispatches by request tag to a choice dialog, a web page,
 * the refuelling screen or closing. Camera lifetime follows the surface and the pause/resume
 * cycle, and mNonPayOrder and mStationInner carry state from one reply to the next.
 */
package com.welleren.app.zxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityWebViewScan;
import com.welleren.app.ui.main.NotOilMoreGoods;
import com.welleren.app.ui.main.NotOilWaitSendGoods;
import com.welleren.app.ui.main.homepage.AKeyRefuelingActivity;
import com.welleren.app.ui.main.homepage.HomePageActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.MaskedDialog;
import com.welleren.app.ui.view.Ordergroupdto;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.Des3;
import com.welleren.app.utils.DialogUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 扫码界面
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Log tag used with LogUtil.
     */
    private final String TAG = CaptureActivity.class.getSimpleName();

    //订单标识
    private final String SCAN_ORDER_MARK = "/member/home/";
    //取消订单的成功标识
    private final String CANCEL_ORDER_SUC_CODE = "1";
    //取消订单时同样按成功处理的返回码
    private final int ORDER_SUC_CODE = 41124;

    /**
     * Created in initCamera only while null, and set back to null after quitSynchronously in
     * onPause and onDestroy, so each resume builds a fresh handler.
     */
    private CaptureActivityHandler handler;
    /**
     * Tracks whether the preview surface exists; onResume uses it to choose between opening the
     * camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Passed with characterSet to the CaptureActivityHandler constructor; onResume sets both to
     * null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * Left and right channel volume for the beep, on MediaPlayer's 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private Button mBtLightControl;
    private ImageView mBtBack;
    Camera m_Camera;
    private UserInfoDBHelper userDBHelper;

    private MultiFormatReader multiFormatReader;
    /**
     * Request code for the gallery picker, handled in onActivityResult.
     */
    private static final int IMAGE_CODE = 1;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private LoadingDialog mLoadingDialog;
    private String mMemberId;
    private UserInfo loginInfo;
    /**
     * Unpaid order taken from the launching intent's "non_pay_order" extra or from the
     * NON_PAYMENT_ORDER reply; while set, choosing refuelling cancels it first.
     */
    private Ordergroupdto mNonPayOrder;
    /**
     * Scanned text held between reqData and the later reqQrCodeAnalysis call from the unpaid-order
     * reply.
     */
    private String mScanResult;
    private String mOrderId;
    private TextView mLightControlTv;
    /**
     * Torch state toggled by the light control label; true after turning the light on.
     */
    private boolean mIsShow;
    private ViewfinderView viewfinderView;
    private TextView mTvPhoto;
    private TextView mTvScanTips;
    private TextView mTvHandInput;
    private MaskedDialog mMaskedDialog;
    /**
     * Rechecks network state whenever the app's connectivity action is broadcast; registered in
     * initView and unregistered in onDestroy.
     */
    private BroadcastReceiver netConectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welleren.app.action.CONNECTIVITY".equals(intent.getAction())) {
                initNetStatus();
            }
        }
    };
    /**
     * Request code for ActivityWebViewScan; a RESULT_OK from that screen closes this one.
     */
    private static final int WEB_REQUEST_CODE = 10;

    /**
     * Set only when HomePageActivity.mCtx is non-null; told when an unpaid order has been
     * cancelled.
     */
    private HomePageActivity.HomePageCallbackImp mListener;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface still exists, so the camera opens now; on first start
        // surfaceCreated opens it once the holder calls back.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type lets the camera preview feed the surface on older platform
            // versions; newer ones ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        // The beep is skipped in silent or vibrate ringer modes, while vibration stays enabled in
        // every mode.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver is closed, and nulled so
        // initCamera creates a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // The timer is shut down only here, since initView creates it once per activity.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Pairs with the registration in initView.
        unregisterReceiver(netConectReceiver);
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Resets the inactivity timer and gives beep and vibration feedback before the result is
     * checked, then forwards trimmed non-blank text to reqData; a null result or text that is
     * blank after trimming shows scan_failed instead.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (obj != null) {
            String resultString = obj.getText().trim();
            LogUtil.i(TAG, "resultString : " + resultString);
            if (TextUtils.isEmpty(resultString)) {
                Toast.makeText(CaptureActivity.this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
            } else {
                reqData(resultString);
            }
        } else {
            Toast.makeText(CaptureActivity.this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 跳到第三方网页
     *
     * @param resultString
     */
    private void startOtherWeb(String resultString) {
        // Opens the URL from the QR analysis reply under WEB_REQUEST_CODE, so a RESULT_OK from the
        // web screen also closes this one.
        Intent intent = new Intent(CaptureActivity.this, ActivityWebViewScan.class);
        LogUtil.i(TAG, "---------resultString-----------" + resultString);
        intent.putExtra("web_url", resultString);
        intent.putExtra("is_get_web_title", true);
        startActivityForResult(intent, WEB_REQUEST_CODE);
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any failure opening the camera is uploaded through uploadErrLog, shown as a toast and
        // ends the screen, since nothing can be scanned without it.
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        characterSet);
            }
        } catch (Exception e) {
            CommonMethodReqUtil.getInstance().uploadErrLog(e);
            Toast.makeText(CaptureActivity.this, getString(R.string.is_open_camera), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    private void initBeepSound() {
        // Builds the player once; when playBeep is false no player is made, and
        // playBeepSoundAndVibrate then only vibrates.
        if (playBeep && mediaPlayer == null) {
            // 提示音走音乐流
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw beep resource is read through its descriptor with start offset and length;
            // the descriptor is closed on both the success and the IOException path.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A player that failed to load is released and nulled so no beep is attempted.
                mediaPlayer.release();
                mediaPlayer = null;
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_CODE:
                if (resultCode == RESULT_OK) {
                    // The picked image URI is resolved to a file path through the MediaStore DATA
                    // column, and decodePhone reads that file from disk.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row of the cursor is read.
                        cursor.moveToFirst();
                        String path = cursor.getString(index);
                        decodePhone(path);
                    }
                }
                break;
            case 202:
                // The scan screen closes whether or not goods
                // details are opened.
                if (RESULT_OK == resultCode) {
                    String memberbuygoodsid = data.getStringExtra("memberbuygoodsid");
                    if (!TextUtils.isEmpty(memberbuygoodsid)) {
                        // A non-empty id from the goods screen opens its details before this
                        // screen closes below.
                        startDetails(memberbuygoodsid);
                    }
                }
                exitAct();
                break;
            case WEB_REQUEST_CODE:
                // Other results from the web screen leave scanning open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    private void startDetails(String memberbuygoodsid) {
        // Opens the details screen under request code 201; onActivityResult has no case for 201,
        // and this screen finishes right after in the 202 branch.
        Intent intent = new Intent(CaptureActivity.this, NotOilWaitSendGoods.class);
        intent.putExtra("memberbuygoodsid", memberbuygoodsid);
        startActivityForResult(intent, 201);
    }

    @Override
    public void initView() {
        multiFormatReader = new MultiFormatReader();

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        Vector<BarcodeFormat> decodeFormats = null;
        // The local list starts null, so this branch fills it with one-dimensional, QR and Data
        // Matrix formats for the reader's hints.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        multiFormatReader.setHints(hints);

        mBtBack = (ImageView) findViewById(R.id.title_left_iv);
        mBtLightControl = (Button) findViewById(R.id.btn_light_control);
        mTvPhoto = (TextView) findViewById(R.id.title_rigth_tv);
        mTvScanTips = (TextView) findViewById(R.id.tv_scan_tips);
        mTvHandInput = (TextView) findViewById(R.id.tv_hand_input);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mLightControlTv = (TextView) findViewById(R.id.scan_light_control_tv);
        initTitleBar();
        // Null when the caller passed no unpaid order; reqData then asks the backend for one.
        mNonPayOrder = (Ordergroupdto) getIntent().getSerializableExtra("non_pay_order");
        if (null != HomePageActivity.mCtx) {
            //在首页进来的
            mListener = ((HomePageActivity) HomePageActivity.mCtx).getmHomeCallBack();
        }

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTvScanTips.getLayoutParams();
        // Places the scan tip half a screen height plus the status bar height down; a 1920 px
        // screen with a 60 px status bar gives a 1020 px top margin.
        rl.topMargin = MobileUtil.getScreenHeightIntPx() / 2 + MobileUtil.getStatusBarHeight(this);
        mTvScanTips.setLayoutParams(rl);

        mBtBack.setOnClickListener(this);
        mBtLightControl.setOnClickListener(this);
        mTvPhoto.setOnClickListener(this);
        mTvHandInput.setOnClickListener(this);
        mLightControlTv.setOnClickListener(this);

        // Initialises CameraManager, whose get() is used by initCamera, onPause and onDestroy.
        CameraManager.init(getApplication());
        // Stays false until surfaceCreated, so the first onResume waits for the surface callback.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        mLoadingDialog = new LoadingDialog(this);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        // Shows the network mask at once when offline; the receiver keeps it in step afterwards.
        initNetStatus();
        IntentFilter filter = new IntentFilter("com.welleren.app.action.CONNECTIVITY");
        registerReceiver(netConectReceiver, filter);
        // getUserInfo must run before getMemberId, which reads the member id from loginInfo.
        getUserInfo();
        getMemberId();
    }

    private void initNetStatus() {
        // A netStatus of 0 shows the mask dialog, created once with NetWorkListener; any other
        // value dismisses it. Failures while showing are printed and uploaded.
        if (NetStatusReceiver.netStatus == 0) {
            try {
                if (mMaskedDialog == null) {
                    mMaskedDialog = new MaskedDialog(this, new NetWorkListener());
                }
                mMaskedDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                CommonMethodReqUtil.getInstance().uploadErrLog(e);
            }
        } else {
            if (mMaskedDialog != null) {
                mMaskedDialog.dismiss();
            }
        }
    }

    private void getMemberId() {
        // Fills mMemberId only while it is empty; with no stored user it stays empty and reqData
        // ignores every scan.
        if (TextUtils.isEmpty(mMemberId)) {
            if (loginInfo != null) {
                mMemberId = loginInfo.getMemberid();
            }
        }
    }

    private void getUserInfo() {
        // Loads the stored user once; later calls reuse loginInfo.
        if (userDBHelper == null) {
            userDBHelper = UserInfoDBHelper.getInstance();
        }
        if (loginInfo == null) {
            loginInfo = userDBHelper.getUserInfo();
        }
    }


    private void initTitleBar() {
        setTextInt(true, R.string.sweep);
        setLeftIC(true, R.drawable.selector_back_bg);
        setRightTextAndTextColorAndTextSize(true, "相册", R.color.selector_black_title_bar_text, 15);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.scan_light_control_tv:
                // Each tap makes a new LightControl and flips mIsShow; the label reads light_on
                // after turning on and light_off after turning off.
                LightControl lightContorlLibrary = new LightControl();
                if (mIsShow) {
                    mIsShow = false;
                    mLightControlTv.setText(getResources().getString(R.string.light_off));
                    lightContorlLibrary.turnOff();
                } else {
                    mIsShow = true;
                    mLightControlTv.setText(getResources().getString(R.string.light_on));
                    lightContorlLibrary.turnOn();
                }
                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.tv_hand_input:
                if (null != mStatistical) {
                    mStatistical.onEvent(CaptureActivity.this,
                            "event_scan_input", "手动输入");
                }
                // url stays null when no user is stored or building it throws, and is passed to
                // the web screen as it is.
                String url = null;
                if (UserInfoDBHelper.getInstance().getUserInfo() != null) {
                    getMemberId();
                    try {
                        // The s parameter is the Des3 encoding of a fixed string with all spaces
                        // removed; IS_TEST picks the test or the production base URL, and m
                        // carries the refreshed member id.
                        String s = Des3.encode("chedaoapp");
                        String replaceAll = s.replaceAll(" ", "");
                        if(WelleRenGas.IS_TEST){
                            url = WelleRenGas.TEST_HAND_INPUT_URL + "&m="
                                    + mMemberId + "&" + "s=" + replaceAll;
                        } else {
                            url = WelleRenGas.HAND_INPUT_URL + "&m=" + mMemberId + "&"
                                    + "s=" + replaceAll;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent webview = new Intent(CaptureActivity.this, ActivityWebViewScan.class);
                webview.putExtra("web_url", url);
                webview.putExtra("is_get_web_title", true);
                startActivityForResult(webview, WEB_REQUEST_CODE);
                break;
            case R.id.title_rigth_tv:
                // Opens the gallery picker; the chosen image comes back through onActivityResult
                // under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, IMAGE_CODE);
                break;
        }
    }

    /**
     * 展示扫码后的选择dialog
     */
    private void showScanDialog(AKeyRefuelingGasStationInfo.AKRGasStationInner stationInner,long distance) {
        // Offers three choices for the scanned station: shopping with the station and its
        // distance, refuelling, or closing. Refuelling with a held unpaid order first sends a
        // cancel request, and the CANCEL_ORDER reply then opens refuelling with mStationInner.
        DialogUtil.getIstance().showScanOrderDialog(this, new DialogUtil.ScanDialogClickListener() {
            @Override
            public void goodsOnClick() {
                //到便利店购物
                toGoodsAct(stationInner,distance);
            }

            @Override
            public void aKeyRefuelingOnClick() {
                //判断是否存在未支付订单
                if(mNonPayOrder != null) {
                    reqCancelPay();
                } else {
                    //去一键加油界面
                    toAKeyRefuelingAct(stationInner);
                }
            }

            @Override
            public void cancel() {
                //直接退出界面
                exitAct();
            }
        });
    }

    private void reqData(String str) {
        // Scans are dropped silently when no member id is known. A known unpaid order goes
        // straight to analysis; otherwise the unpaid-order check runs first and its reply triggers
        // the analysis.
        if (TextUtils.isEmpty(mMemberId))
            return;
        showLoading();
        mScanResult = str;
        if (mNonPayOrder != null) {
            reqQrCodeAnalysis();
        } else {
            //通过MemberId请求后台接口判断该用户是否已存在未支付订单
            reqNonPayOrder();
        }
    }

    /**
     * 请求未支付的订单
     */
    private void reqNonPayOrder() {
        // Replies come back to this activity through onHttpRecvOK or onHttpRecvError.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().nonPaymentOrder(mMemberId), this);
    }

    /**
     * 取消未支付的订单
     */
    private void reqCancelPay() {
        // Walks from order group to order to the order id and returns without a request if any
        // level, the member id or the order id is missing; loading is shown only when the request
        // is sent.
        if (mNonPayOrder == null)
            return;
        Ordergroupdto.OrdergroupdtoInter orderGroupDto = mNonPayOrder.getOrderGroupDto();
        if (orderGroupDto == null)
            return;

        Ordergroupdto.OrdergroupdtoInter.Order order = orderGroupDto.getOrder();
        if (order == null)
            return;

        mOrderId = order.getId();
        if (TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mOrderId))
            return;
        showLoading();
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().cancelOrder(mMemberId, mOrderId), this);
    }

    /**
     * 二维码解析,识别
     */
    private void reqQrCodeAnalysis() {
        // Sends the member id with the scanned text; the reply picks the next screen in the
        // QRCODE_ANALYSIS branch.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().qrCodeAnalysis(mMemberId, mScanResult), this);
    }

    public void turnOn() {
        // Sets flash mode to auto on the camera held by CameraManager; any exception, such as no
        // camera open, is caught and ignored.
        try {
            m_Camera = CameraManager.get().getCamera();
            Camera.Parameters mParameters = m_Camera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            m_Camera.setParameters(mParameters);
        } catch (Exception e) {

        }
    }


    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object object, Object Returnobj) {
        // Each tag branch handles one step of the scan flow, and super.onHttpRecvOK runs after the
        // branch whatever the tag.
        if (HttpTagDispatch.HttpTag.NON_PAYMENT_ORDER.equals(tag)) {
            dismissLoading();
            Ordergroupdto ordergroupdto = (Ordergroupdto) Returnobj;
            if (ordergroupdto != null) {
                // Msgcode 100 keeps the unpaid order only if it has an order group, then continues
                // to analysis; any other code shows the unpaid-order tip when a message is present
                // and closes. A null reply only hides the loading dialog.
                if (ordergroupdto.getMsgcode() == 100) {
                    if (ordergroupdto.getOrderGroupDto() != null) {
                        mNonPayOrder = ordergroupdto;
                    } else {
                        mNonPayOrder = null;
                    }
                    reqQrCodeAnalysis();
                } else {
                    if (!TextUtils.isEmpty(ordergroupdto.getMsg())) {
                        TipsToast.getInstance().showTipsError("您的订单中存在未支付订单，请取消后再试。");
                    }
                    mNonPayOrder = null;
                    finish();
                }
            }
        } else if (HttpTagDispatch.HttpTag.CANCEL_ORDER.equals(tag)) {
            // Msgcode 100 with msg "1", or msgcode ORDER_SUC_CODE, counts as cancelled: the home
            // listener is told, stored unpaid-order info for this member is cleared, and
            // refuelling opens. Msgcode 100 with another msg does nothing further; any other code
            // shows msg and closes.
            ResponseRet responseRet = (ResponseRet) Returnobj;
            dismissLoading();
            if (responseRet != null) {
                if (responseRet.getMsgcode() == 100) {
                    if (responseRet.getMsg().equals(CANCEL_ORDER_SUC_CODE)) {
                        if(mListener != null){
                            mListener.noNPaymentOrderCancel();
                        }
                        //用户取消了未支付的订单，继续生成一个新的订单
                        SharePrenceUtil.saveNonPaymentOrderInfo(this, null, mMemberId);
                        toAKeyRefuelingAct(mStationInner);
                    }
                } else if (responseRet.getMsgcode() == ORDER_SUC_CODE) {
                    //用户取消了未支付的订单，继续生成一个新的订单
                    if(mListener != null){
                        mListener.noNPaymentOrderCancel();
                    }
                    SharePrenceUtil.saveNonPaymentOrderInfo(this, null, mMemberId);
                    toAKeyRefuelingAct(mStationInner);
                } else {
                    TipsToast.getInstance().showTipsError(responseRet.getMsg());
                    finish();
                }
            }
        } else if (HttpTagDispatch.HttpTag.QRCODE_ANALYSIS.equals(tag)) {
            dismissLoading();
            if (Returnobj != null) {
                // Key "buyOil" needs exactly one station, and buyOilTag "1" with a non-null inner
                // station shows the choice dialog; any other non-empty key with a non-empty url
                // opens that url. An empty key leaves the screen open.
                AKeyRefuelingGasStationInfo stationInfo = (AKeyRefuelingGasStationInfo) Returnobj;
                if (stationInfo.getMsgcode() == 100) {
                    String key = stationInfo.getKey();
                    String buyOilTag = stationInfo.getBuyOilTag();
                    String url = stationInfo.getUrl();
                    if (!TextUtils.isEmpty(key)) {
                        if ("buyOil".equals(key)) {
                            List<AKeyRefuelingGasStationInfo.AKRGasStation> stationList = stationInfo.getStation();

                            // No station or several stations close the screen; a list of 2 takes
                            // this branch.
                            if (stationList == null || stationList.size() != 1) {
                                exitAct();
                            } else if ("1".equals(buyOilTag)) {
                                //当"1"时弹出扫码下单的选择框,否则退出界面
                                if (stationList.get(0) != null && stationList.get(0).getStation() != null) {
                                    // Kept for the CANCEL_ORDER branch, whose reply carries no
                                    // station.
                                    mStationInner = stationList.get(0).getStation();
                                    showScanDialog(mStationInner,stationList.get(0).getDistance());
                                }
                            } else {
                                //只要预支付，非预支付则就退出界面
                                exitAct();
                            }
                        } else if (!TextUtils.isEmpty(url)) {
                            startOtherWeb(url);
                        }
                    }
                } else {
                    exitAct();
                }
            } else {
                exitAct();
            }
        }

        super.onHttpRecvOK(tag, object, Returnobj);
    }

    /**
     * Station from the buyOil reply, read by the dialog choices and by the CANCEL_ORDER branch.
     */
    AKeyRefuelingGasStationInfo.AKRGasStationInner mStationInner;

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode arg1, String arg2) {
        // Any request error, whatever its tag, hides loading and closes the screen.
        dismissLoading();
        exitAct();
    }

    /**
     * 到一键加油界面
     *
     * @param bean
     */
    private void toAKeyRefuelingAct(AKeyRefuelingGasStationInfo.AKRGasStationInner bean) {
        if (null != mStatistical) {
            mStatistical.onEvent(CaptureActivity.this,
                    "event_scan_akey_refueling", "扫码下单");
        }
        // bean must be non-null here. Refuelling opens only when station id, member id and city id
        // are all non-empty, but the screen closes in either case.
        String stationid = bean.getId();
        String cityid = bean.getCity();
        if (!TextUtils.isEmpty(stationid) && !TextUtils.isEmpty(mMemberId) && !TextUtils.isEmpty(cityid)) {
            Intent intent = new Intent(this,AKeyRefuelingActivity.class);
            intent.putExtra("stationid",stationid);
            intent.putExtra("memberid",mMemberId);
            intent.putExtra("cityid",cityid);
            startActivity(intent);
        }
        exitAct();
    }

    /**
     * 到购物界面
     */
    private void toGoodsAct(AKeyRefuelingGasStationInfo.AKRGasStationInner bean, long distance) {
        if (null != mStatistical) {
            mStatistical.onEvent(CaptureActivity.this,
                    "event_scan_goods", "扫码便利店");
        }
        Intent intent = new Intent(CaptureActivity.this, NotOilMoreGoods.class);
        // Copies id, name, logo, address and the reply's distance into the GoodsStation extra.
        GoodsStation station = new GoodsStation();
        station.setStationid(bean.getId());
        station.setStationname(bean.getStationName());
        station.setStationlogo(bean.getLogo());
        station.setGasstationaddress(bean.getGasStationAddress());
        station.setDistance(distance);

        intent.putExtra("station_details", station);
        // Request code 202 returns to onActivityResult, which may open goods details and then
        // closes this screen.
        startActivityForResult(intent, 202);
    }

    private void exitAct() {
        finish();
    }

    private void showLoading() {
        // Skips showing when the dialog is already visible, so a second request does not show it
        // again.
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(this.getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.closeDlg();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses the network mask so it does not outlive the screen.
        if (mMaskedDialog != null) {
            mMaskedDialog.dismiss();
        }
        exitAct();
    }

    /**
     * Tapping the network mask dismisses it and closes the scan screen.
     */
    private class NetWorkListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMaskedDialog != null) {
                mMaskedDialog.dismiss();
                finish();
            }
        }
    }

    /**
     * 解析图片
     *
     * @param path
     */
    private void decodePhone(String path) {
        // Decoding exceptions are uploaded and end in scanImgError, as do a null result and blank
        // text; trimmed non-blank text goes to reqData like a camera scan.
        Result result = null;
        try {
            result = scanningImage(path);
        } catch (Exception e) {
            e.printStackTrace();
            CommonMethodReqUtil.getInstance().uploadErrLog(e);
            scanImgError();
            return;
        }
        if (result != null) {
            String recode = (result.getText()).trim();
            if (!TextUtils.isEmpty(recode)) {
                reqData(recode);
            } else {
                scanImgError();
            }
        } else {
            scanImgError();
        }
    }

    private void scanImgError() {
        // Shows can_not_know_code and closes the screen, so a failed gallery pick does not return
        // to scanning.
        Toast.makeText(CaptureActivity.this, getString(R.string.can_not_know_code), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 扫描二维码图片的方法
     *
     * @param path
     * @return
     */
    private Result scanningImage(String path) {
        // An empty path returns null, which decodePhone reports as unrecognised.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, so the sample size can be chosen before pixels
        // are loaded.
        options.inJustDecodeBounds = true; // 先获取原大小
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 再按采样率解码
        // The sample size is the height over 200, truncated: a 1600 px tall image gives 8 and
        // decodes about 200 px tall, and heights under 200 give 0, raised to 1. BitmapFactory
        // rounds inSampleSize down to a power of two, so 1000 px gives 5 and decodes at 1/4.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        // Only QRCodeReader is used here, so one-dimensional and Data Matrix codes in a picked
        // image are not found.
        QRCodeReader reader = new QRCodeReader();
        try {
            // Not-found, checksum and format errors are printed and fall through to a null result.
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }
}
