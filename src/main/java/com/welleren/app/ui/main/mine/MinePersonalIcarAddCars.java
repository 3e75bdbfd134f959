/*
 * Lets the user add a new car or edit one passed in as the "car" extra, choosing model, brand,
 * fuel and color from lists fetched from the server. initView binds the views and listeners, fills
 * the fields from the passed car, then calls loveCarInit to request the option lists. The reply
 * fills the four arrays that the pickers in onClickEvent read. Picked values come back through
 * onActivityResult into the text views. Confirm sends those texts through updateCar or
 * saveCarInfo, and a reply code of 100 closes the screen with RESULT_OK.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.ICarList;
import com.welleren.app.model.pojo.CarInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.MyPersonalIcarAddCarsSelectBrandListview;
import com.welleren.app.ui.view.EditTextView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.EditTextFocusUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.SelectUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

public class MinePersonalIcarAddCars extends BaseActivity {

	/**
	 * 燃料、品牌、车型、颜色选择标记
	 */
	public final static int OIL_REQUEST_CODE = 1, BRAND_REQUEST_CODE = 2, TYPE_REQUEST_CODE = 3, COLOR_REQUEST_CODE = 4;
	private ImageView mBtnBack; // 返回
	private Button mBtnConfirm; // 确定
	private RelativeLayout mRlType, mRlBrand, mRlOil, mRlColor;
	private EditTextView mEtCarNo;
	private TextView mTvType, mTvBrand, mTvOil, mTvColor;
	private String[] mColors, mOils, mBrands,mModeCodeList;
	private LoadingDialog mLoadingDialog;
	/**
	 * Index of the last pick from each list, passed back to the picker as the preselected row; all
	 * three start at 0 as int fields.
	 */
	private int positionOil = 0,positionType,positionColor;
	private String mMemberId,mCarId;
	private ICarList mCarList;
	private ICarInfo mCar;
	/**
	 * intentData keeps the launching intent for setData; intent is rebuilt on each brand-picker
	 * launch.
	 */
	private Intent intent,intentData;
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;
	
	/**
	 * Values copied from the passed car; updateCar later overwrites mLicenseplate with the edited
	 * text.
	 */
	private String mModels;
	private String mLicenseplate;
	private String mBrand;
	private String mOctanerating;
	private String mColorMode;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_add_car);
	}

	@Override
	public void initView() {
		// intentData and the views must exist before setListener and setData use them, so this
		// order is required.
		intentData = getIntent();
		mLoadingDialog = new LoadingDialog(this);
		findWidget();
		setListener();
		initTitleBar();
		setData();
		// The option lists are fetched on every open; the loading view's retry button calls this
		// same method.
		loveCarInit();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "爱车");
	}

	private void setData() {
		mCarList = (ICarList) intentData.getSerializableExtra("CAR_LIST");
		// A non-null mCar puts the screen in edit mode, and the confirm button then routes to
		// updateCar instead of saveCarInfo.
		mCar = (ICarInfo) intentData.getSerializableExtra("car");
		
		if(mCar != null){
			mCarId=mCar.getId();
			mModels = mCar.getModels();
			mLicenseplate=mCar.getLicensePlate();
			mBrand=mCar.getBrand();
			mOctanerating=mCar.getOctaneRating();
			mColorMode=mCar.getColorMode();
			
			// Pre-fills each field from the car, so confirming without changes sends the same
			// values back.
			mEtCarNo.setText(mLicenseplate);
			mTvType.setText(mModels);
			mTvBrand.setText(mBrand);
			mTvOil.setText(mOctanerating);
			mTvColor.setText(mColorMode);
		}
	}

	private void setListener() {
		mRlType.setOnClickListener(this);
		mRlBrand.setOnClickListener(this);
		mRlOil.setOnClickListener(this);
		mRlColor.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		EditTextFocusUtil.editTextFocus(mEtCarNo);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loveCarInit();
			}
		});
		
		mEtCarNo.setInputDoneLinstener(new EditTextView.InputDoneLinstener() {
			@Override
			public void onInputDone() {
				MobileUtil.hideKeyboard(MinePersonalIcarAddCars.this);
				// Trims and uppercases the plate with the default locale, so " ab123 " becomes
				// "AB123".
				String s = mEtCarNo.getText().toString().trim().toUpperCase(Locale.getDefault());
				mEtCarNo.setText(s);
				// Replacing the text moves the cursor, so it is placed back at the end; this is
				// skipped for empty text.
				if(!TextUtils.isEmpty(s)){
					mEtCarNo.setSelection(s.length());
				}
			}
		});
	}

	private void findWidget() {
		mBtnBack= (ImageView) findViewById(R.id.title_left_iv);
		mBtnConfirm= (Button) findViewById(R.id.btn_confirm);
		mTvType= (TextView) findViewById(R.id.tv_type);
		mTvBrand= (TextView) findViewById(R.id.tv_brand);
		mTvOil= (TextView) findViewById(R.id.tv_oil);
		mTvColor= (TextView) findViewById(R.id.tv_color);
		mRlType = (RelativeLayout) findViewById(R.id.rl_type);
		mRlBrand = (RelativeLayout) findViewById(R.id.rl_brand);
		mRlOil = (RelativeLayout) findViewById(R.id.rl_oil);
		mRlColor = (RelativeLayout) findViewById(R.id.rl_color);
		mEtCarNo= (EditTextView) findViewById(R.id.et_car_no);
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * Does nothing without a stored user; otherwise checks the typed plate with isLicensePlate and
	 * shows an error toast instead of sending when it fails.
	 */
	public void saveCarInfo() {
		UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
		if (user != null) {
			mMemberId = user.getMemberid();
			if (StringUtil.isLicensePlate(mEtCarNo.getText().toString())) {
				String bufOil = mTvOil.getText().toString();
				String bufModels = mTvType.getText().toString();
				String bufColor = mTvColor.getText().toString();
				String bufBrand = mTvBrand.getText().toString();
				// The plate is uppercased only after the check, so the check sees the text exactly
				// as typed.
				String bufLicensePlate = mEtCarNo.getText().toString().toUpperCase();
				// The wait dialog is closed in onHttpRecvOK for this tag or in onHttpRecvError.
				mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
				TaskManager.startHttpDataRequset(WelleRenGas.getInstance().saveCarInfo(
						mMemberId, bufModels, bufLicensePlate,bufBrand,bufOil,bufColor), this);
			} else{
				TipsToast.getInstance().showTipsError(getResources().getString(R.string.input_right_lincese_plate));
			}
		}
	}
	
	public void startAct(){
		// RESULT_OK tells the launching screen that the car list changed.
		setResult(RESULT_OK);
		finish();
	}
	
	public void updateCar() {
		UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
		if (user != null) {
			mMemberId = user.getMemberid();
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			// The plate is sent as typed, together with mCarId from the passed car and the current
			// texts of the other fields.
			mLicenseplate=mEtCarNo.getText().toString();
			String bufOil = mTvOil.getText().toString();
			String bufModels = mTvType.getText().toString();
			String bufColor = mTvColor.getText().toString();
			String bufBrand = mTvBrand.getText().toString();
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().updateCar(
					mMemberId, mCarId, bufModels, mLicenseplate,bufBrand,bufOil,bufColor), this);
		}
	}
	
	public void loveCarInit() {
		UserInfo user = UserInfoDBHelper.getInstance().getUserInfo();
		if (user != null) {
			mMemberId = user.getMemberid();
			// Puts the layout in loading state 3; the reply moves it to 0 on code 100 or 1 on
			// another code, and errors move it to 2.
			changeLoadingView(3, mLlAllContent, mLoadingView);
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().loveCarInit(
					mMemberId), this);
		}
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object parameter, Object object) {
		super.onHttpRecvOK(httpTag, parameter, object);
		// Closes the wait dialog first whatever the reply holds.
		if (HttpTagDispatch.HttpTag.SAVA_CAR_INFO.equals(httpTag)) {// 新增爱车
			ResponseRet rsp = (ResponseRet) object;
			mLoadingDialog.closeDlg();
			if (rsp != null) {
				// Code 100 closes the screen with RESULT_OK. Any other code shows the server
				// message and leaves the screen open with the input kept, as a null reply does.
				if (rsp.getMsgcode() == 100) {
					startAct();
				} else {
					TipsToast.getInstance().showTipsError(rsp.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.UPDATE_CAR.equals(httpTag)) {// 修改爱车
			ResponseRet rsp = (ResponseRet) object;
			mLoadingDialog.closeDlg();
			if (rsp != null) {
				if (rsp.getMsgcode() == 100) {
					startAct();
				} else {
					TipsToast.getInstance().showTipsError(rsp.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.LOVE_CAR_IN_IT.equals(httpTag)) {
			// A null reply changes nothing, so the layout stays in loading state 3.
			CarInfo mICarProperty = (CarInfo) object;
			if (mICarProperty != null) {
				if (mICarProperty.getMsgcode() == 100) {
					changeLoadingView(0, mLlAllContent,
							mLoadingView);
					mColors = mICarProperty.getColorList();
					mOils = mICarProperty.getOctaneRatingList();
					mBrands = mICarProperty.getVehicleList();
					mModeCodeList = mICarProperty.getModeCodeList();
				}else{
					changeLoadingView(1, mLlAllContent, mLoadingView);
					mLoadingDialog.closeDlg();
					TipsToast.getInstance().showTipsError(mICarProperty.getMsg());
					startAct();
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode errorCode,
			String errorMsg) {
		// Every failed request, including save and update, switches to state 2, whose retry button
		// reloads the option lists.
		mLoadingDialog.closeDlg();
		changeLoadingView(2, mLlAllContent, mLoadingView);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv: // 返回
			finish();
			break;
		case R.id.btn_confirm:
			if (mCar != null) {
				updateCar();
			} else {
				saveCarInfo();
			}
			break;
		case R.id.rl_type:
			ArrayList<String> strTypeList = new ArrayList<String>();
			// Copies the array into a list for the picker; an empty array opens no picker.
			if(mModeCodeList.length > 0) {
				for(int i = 0; i < mModeCodeList.length; i++) {
					strTypeList.add(mModeCodeList[i]);
				}
				SelectUtil.startSelectList(this, strTypeList, positionType, TYPE_REQUEST_CODE, "");
			}
			break;
		case R.id.rl_brand:
			if (mBrands.length > 0) {
				// Brands use their own list screen, which receives the whole array as "brands"
				// along with a title.
				intent = new Intent(MinePersonalIcarAddCars.this,MyPersonalIcarAddCarsSelectBrandListview.class);
				Bundle b= new Bundle();
				b.putStringArray("brands", mBrands);
                intent.putExtras(b);
                intent.putExtra("title",getResources().getString(R.string.choice_brand));
				startActivityForResult(intent, BRAND_REQUEST_CODE);
			}
			break;
		case R.id.rl_oil:
			ArrayList<String> strList = new ArrayList<String>();
			if (mOils.length > 0) {
				for (int i = 0; i < mOils.length; i++) {
					strList.add(mOils[i]);
				}
				SelectUtil.startSelectList(this, strList, positionOil, OIL_REQUEST_CODE, "");
			}
			break;
		case R.id.rl_color:
			ArrayList<String> strColorList = new ArrayList<String>();
			if (mColors.length > 0) {
				for (int i = 0; i < mColors.length; i++) {
					strColorList.add(mColors[i]);
				}
				SelectUtil.startSelectList(this, strColorList, positionColor, COLOR_REQUEST_CODE, "");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each list picker returns "choosen_index", which indexes the same array it was built
		// from; picking the third fuel returns 2, which shows mOils[2].
		switch (requestCode) {
		case OIL_REQUEST_CODE:// 燃料
			if (RESULT_OK == resultCode) {
				positionOil = data.getIntExtra("choosen_index", 0);
				mTvOil.setText(mOils[positionOil]);
			}
			break;
		case BRAND_REQUEST_CODE:
			if (RESULT_OK == resultCode) {
				Bundle bundle=data.getExtras();
				// Brand comes back as text under "result" and no index is kept, so the next brand
				// picker opens without a preselected row.
				String bufBrand = bundle.getString("result");
				mTvBrand.setText(bufBrand);
			}
			break;
		case TYPE_REQUEST_CODE:
			if (RESULT_OK == resultCode) {
				positionType = data.getIntExtra("choosen_index", 0);
				mTvType.setText(mModeCodeList[positionType]);
			}
			break;
		case COLOR_REQUEST_CODE:// 颜色
			if (RESULT_OK == resultCode) {
				positionColor = data.getIntExtra("choosen_index", 0);
				mTvColor.setText(mColors[positionColor]);
			}
			break;
		}
		// The parent handler runs after the request codes of this screen are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
