/*
 * Lets the signed-in user view and edit their profile: nickname, sex, region, head picture, and
 * links to the invoice, plate, level and phone screens. initData copies the stored UserInfo from
 * UserInfoDBHelper into fields, and setData and setDataExceptPca push those fields into the views.
 * Choices made in picker screens come back through onActivityResult. The head picture follows
 * album or camera, then crop, then save to the cache file, then upload. Save sends updateMember; a
 * successful reply in onHttpRecvOK writes the inputs into the local record, broadcasts a change
 * and closes the screen.
 */
package com.welleren.app.ui.main.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.CachePathConstants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.PerfectPayInfo;
import com.welleren.app.model.pojo.RecommendData;
import com.welleren.app.model.pojo.RefreshUserPoint;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivitySelectProvince;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.MinePersonalMessageBill;
import com.welleren.app.ui.main.MinePersonalMessageChangePhoneNumber;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.SelectUtil;
import com.welleren.app.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class MinePersonalMessageActivity extends BaseActivity {
	private Context context;
	private ImageView mBtnBack,mIvHead;
	private TextView mTvKeep,mTvSexChoice,mTvChoiceAddress,mTvPhone,mTvBillCompanyName,mTvCarNo,mTvLevel;
	private RelativeLayout mRlHeadPicture,mRlSex,mRlBill,mRlIcar,mRlCity,mRlLevel;
	private EditText mEtName;
	
	/**
	 * Values read from the stored record by initData; the views are filled from these, not
	 * directly from the database.
	 */
	private String pictureUrl,mNickName,mPhone,mProvince,mCity,mDistrict,mInvoiceName,mLicensePlate;
	private String TAG = MinePersonalMessageActivity.class.getSimpleName();
	private Intent intent;
	private UserInfo mLoginInfo;
	private UserPersonalInfo mMemberInfo;
	private int positionSex;
	private String[] mListArray;
	private ArrayList<String> mArrayList;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int SEX_REQUEST_CODE = 2;
	private static final int PHONE_REQUEST_CODE = 3;
	private static final int PCA_REQUEST_CODE = 5;
	/**
	 * sex:1表示男
	 * sex:0:表示女
	 */
	private String sex = "1";//上面默认是 1 
	/**
	 * The region chosen in ActivitySelectProvince; these stay null until a PCA_REQUEST_CODE result
	 * arrives.
	 */
	private String mProvinceParam;
	private String mCityParam;
	private String mAreaParam;
	private String mNickNameInput;
	/**
	 * Overwritten with "1" or "0" from the sex label on save or from the picker result; it keeps
	 * "3" only if neither has set it.
	 */
	private String mSexInput = "3";//默认是 3
	private String mPhoneInput;
	/**
	 * Head picture chain: REQ_HEAD_SELECT or REQ_HEAD_TAKE leads to a crop request, whose result
	 * comes back as REQ_HEAD_RESULT.
	 */
	private static final int REQ_HEAD_SELECT = 203;
	private static final int REQ_HEAD_TAKE = 204;
	private static final int REQ_HEAD_RESULT = 205;
	private String mHeadUrlFromServer;
	private String mMemberId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_personal_info);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		initData();
		setDataExceptPca();
	}
	
	@Override
	public void initView(){
		context = this;
		// Keeps the keyboard closed on entry even though the nickname EditText is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findWidget();
		setListener();
		initTitleBar();
		initData();
		setData();
		getHeadPicUrl();
	}
	
	private void initTitleBar(){
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "个人信息");
		// This right-side title text acts as the Save button; onClickEvent handles it under
		// title_rigth_tv.
		setRightTextAndTextColorAndTextSize(true, "保存", R.color.selector_black_title_bar_text, 15.0F);
	}
	
	/**
	 * Fetches the stored photo URL through getBitMapImage and shows it as a round bitmap; with no
	 * stored user or an empty URL the layout's default image stays.
	 */
	private void getHeadPicUrl(){
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(mLoginInfo!=null){
			mMemberInfo = mLoginInfo.getMember();
			pictureUrl = mMemberInfo.getPhoto();
			if(!TextUtils.isEmpty(pictureUrl)){
				mIvHead.setImageBitmap(ImageUtil.toRoundBitmap(getBitMapImage(pictureUrl)));
			}
		}
	}
	
	/**
	 * @Description 找到控件
	 */
	private void findWidget(){
		mTvKeep = (TextView) findViewById(R.id.title_rigth_tv);
		mRlHeadPicture = (RelativeLayout) findViewById(R.id.rl_head_picture);
		mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		mRlBill = (RelativeLayout) findViewById(R.id.rl_bill);
		mRlIcar = (RelativeLayout) findViewById(R.id.rl_icar);
		mRlCity = (RelativeLayout) findViewById(R.id.rl_city);
		mRlLevel = (RelativeLayout) findViewById(R.id.rl_level);
		mTvSexChoice = (TextView) findViewById(R.id.tv_sex_choice);
		mTvChoiceAddress = (TextView) findViewById(R.id.tv_choice_address);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvBillCompanyName = (TextView) findViewById(R.id.tv_bill_company_name);
		mTvCarNo = (TextView) findViewById(R.id.tv_car_no);
		mTvLevel = (TextView) findViewById(R.id.tv_level);
		mEtName = (EditText) findViewById(R.id.et_name);
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mIvHead = (ImageView) findViewById(R.id.iv_head_picture);
	}
	
	/**
	 * @Description 设置各个按钮的监听器
	 */
	private void setListener(){
		mRlHeadPicture.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mRlSex.setOnClickListener(this);
		mRlBill.setOnClickListener(this);
		mRlIcar.setOnClickListener(this);
		mRlCity.setOnClickListener(this);
		mRlLevel.setOnClickListener(this);
		mTvKeep.setOnClickListener(this);
	}
	
	
	/**
	 * Only refreshes fields, plus the level row through initLevel; if no user is stored, the
	 * fields keep their earlier values.
	 */
	private void initData(){
		mLoginInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(mLoginInfo!=null){
			mMemberInfo = mLoginInfo.getMember();
			pictureUrl = mMemberInfo.getPhoto();
			mNickName = mMemberInfo.getNickName();
			mPhone = mMemberInfo.getPhone();
			sex = mMemberInfo.getSex();
			mProvince = mMemberInfo.getProvince();
			mCity = mMemberInfo.getCity();
			mDistrict = mMemberInfo.getDistrict();
			//发票抬头
			mInvoiceName = mLoginInfo.getInvoiceName();
			//车牌号
			mLicensePlate = mLoginInfo.getLicensePlate();
			initLevel();
		}
	}
	/**
	 * 等级
	 */
	private void initLevel(){
		RecommendData swap = mLoginInfo.getSwap();
		if(swap!=null){
			RefreshUserPoint pointMap = swap.getPointMap();
			if(pointMap!=null){
				//1:普通 2：白银 3：黄金 4:钻石
				Drawable drawable = null;
				// Levels 1 to 3 map to normal, silver and gold; any other value, such as 4 or 0,
				// falls to the diamond icon.
				switch(pointMap.getLv()){
				case 1:
					drawable = getResources().getDrawable(R.drawable.icon_level_normal);
					break;
				case 2:
					drawable = getResources().getDrawable(R.drawable.icon_level_silver);
					break;
				case 3:
					drawable = getResources().getDrawable(R.drawable.icon_level_gold);
					break;
				default:
					drawable = getResources().getDrawable(R.drawable.icon_level_deaman);
					break;
				}
				// setCompoundDrawables draws using the drawable's bounds, so they are set to the
				// intrinsic size first; without this the icon would not appear.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mTvLevel.setCompoundDrawables(drawable, null, null, null);
				mTvLevel.setText(pointMap.getLvName());
			}else{
				mTvLevel.setText("");
			}
		}
	}
	
	/**
	 * Uses TaskManager's small-image result; when the result is not OK or has no bitmap, the
	 * default avatar is returned instead.
	 */
	private Bitmap getBitMapImage(String url) {
		GetImageRequest request = new GetImageRequest();
		request.setGzip(false);
		request.setUrl(url);
		ImageResult result = TaskManager.startSmallImageTask(request, this);
		if (result.isResultOK() && result.getRetBitmap() != null) {
			return result.getRetBitmap();
		} else {
			return DefaulImageUtil.getDefaultAvatarImage();
		}
	}
	
	/**
	 * @Description 设置一开始进来的时候初始化的数据
	 */
	private void setData(){
		// The address shows only when all three parts are present; for example, a stored province
		// and city with an empty district leave the layout's text as it is.
		if(!TextUtils.isEmpty(mProvince)&&!TextUtils.isEmpty(mCity)&&!TextUtils.isEmpty(mDistrict)){
			mTvChoiceAddress.setText(mProvince + " " + mCity + " " + mDistrict);
		}
		// "1" selects the boy label and picker index 0, and "0" selects the girl label and index
		// 1. positionSex is the index pre-selected when the sex picker opens.
		if(sex!=null){
			if (sex.equals("1")) {
				mTvSexChoice.setText(getResources().getString(R.string.setMyUserSex_rightBoy));
				positionSex = 0;
			} else if (sex.equals("0")) {
				mTvSexChoice.setText(getResources().getString(R.string.setMyUserSex_rightGirl));
				positionSex = 1;
			}
		}
		
		if(mNickName!=null){
			mEtName.setText(mNickName);
			mEtName.setSelection(mEtName.getText().length());//将光标移至文字末尾    
		}
		setDataExceptPca();
	}
	
	/**
	 *@Description 设置发票和车牌
	 */
	private void setDataExceptPca(){
		// Invoice title and plate fall back to prompt strings when empty.
		if(!TextUtils.isEmpty(mInvoiceName)){
			mTvBillCompanyName.setText(mInvoiceName);
		}else{
			mTvBillCompanyName.setText(getResources().getString(R.string.please_set_bill));
		}
		if(!TextUtils.isEmpty(mLicensePlate)){
			mTvCarNo.setText(mLicensePlate);
		}else{
			mTvCarNo.setText(getResources().getString(R.string.please_set_car));
		}
		if (mPhone!=null) {
			//要做手机号码加密的处理
			mTvPhone.setText(StringUtil.encryptionNumber(mPhone));
		}
	}
	/**
	 * @Description 保存信息
	 */
	public void updateMember(){
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo!=null){
			mMemberId = userInfo.getMemberid();
			mNickNameInput = mEtName.getText().toString().trim();//要去掉空格的
			mPhoneInput = userInfo.getMember().getPhone() == null ? "" : userInfo.getMember().getPhone().trim();//这个数据是从数据库里面读出来的
			if(TextUtils.isEmpty(mPhoneInput)){
				mPhoneInput = mTvPhone.getText().toString();
			}
			// Sex is derived from the label text, so it reflects either the stored value set by
			// setData or a later picker choice; a label matching neither string leaves mSexInput
			// unchanged.
			String sexString = mTvSexChoice.getText().toString();
			if(sexString.equals(getResources().getString(R.string.setMyUserSex_rightBoy))){
				mSexInput = "1";
			}
			else if(sexString.equals(getResources().getString(R.string.setMyUserSex_rightGirl))){
				mSexInput = "0";
			}
			
			WelleRenGas checDaoGas = WelleRenGas.getInstance();
			TaskManager.startHttpDataRequset(checDaoGas.updateMember(mMemberId, mNickNameInput, "", mCityParam, mProvinceParam, mSexInput, mAreaParam, "1", "身份证号"), this);
		}
	}
	
	@Override
	public void onImageRecvOK(ImageType type, Object userData, Bitmap imageBmp,
			String imageUrl) {
		if(ImageType.SMALL_IMAGE.equals(type)){
			mIvHead.setImageBitmap(ImageUtil.toRoundBitmap(imageBmp));
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object objResult) {
		// The base handling runs first, before the tag-specific branches below.
		super.onHttpRecvOK(tag, param, objResult);
		if(HttpTagDispatch.HttpTag.UPDATE_MEMBER.equals(tag)){
			if(objResult!=null){
				PerfectPayInfo perfectPayInfo = (PerfectPayInfo) objResult;
				// A msgcode of 100 marks success. If there is no gold object, the local record is
				// updated with no reward.
				if(perfectPayInfo!=null&&perfectPayInfo.getMsgcode() == 100){
					if(perfectPayInfo.getGold()==null){
						keepData2Db(0);
					}else{
						keepData2Db(perfectPayInfo.getGold().getMoney());
						// The success toast shows only when the reward is zero; with a nonzero
						// reward no toast is shown here, but the screen still finishes.
						if(perfectPayInfo.getGold().getMoney()==0){
							TipsToast.getInstance().showTipsSuccess(getResources().getString(R.string.update_persenal_message_success));	
						}
					}
					finish();
				}else{
					// Any reply code other than 100 shows the server's message and keeps the
					// screen open.
					TipsToast.getInstance().showTipsError(perfectPayInfo.getMsg());
				}
			}
		}else if(HttpTagDispatch.HttpTag.UP_LOAD_USER_LOGO.equals(tag)){
			//图片上的的结果
			ResponseRet responseRet = (ResponseRet) objResult;
			if(responseRet!=null&&responseRet.getMsgcode() == 100){
				mHeadUrlFromServer = responseRet.getMsg();
				if(mHeadUrlFromServer!=null){
					keepPictureData2Db(mHeadUrlFromServer);
					if(!TextUtils.isEmpty(mHeadUrlFromServer)){
						mIvHead.setImageBitmap(getBitMapImage(mHeadUrlFromServer));
					}
				}
			}
		}
	}
	/**
	 * 保存头像的URl
	 * @param memberphoto
	 */
	private void keepPictureData2Db(String memberphoto){
		UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance();
		UserInfo userInfo = userInfoDBHelper.getUserInfo();
		if(userInfo!=null){
			UserPersonalInfo member = userInfo.getMember();
			member.setPhoto(memberphoto);
			userInfo.setMember(member);
		}
		userInfoDBHelper.saveUserInfo(userInfo);
	}
	
	/**
	 * 完善信息成功后回调本地数据库
	 */
	private void keepData2Db(long money){
		UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance();
		UserInfo userInfo = userInfoDBHelper.getUserInfo();
		if(userInfo!=null){
			//加钱
			userInfo.setuGoldNum(userInfo.getuGoldNum()+money);
			userInfo.setPerfect(1);
			UserPersonalInfo userPersonalInfo = userInfo.getMember();
			userPersonalInfo.setNickName(mNickNameInput);
			userPersonalInfo.setSex(mSexInput);
			userPersonalInfo.setPhone(mPhoneInput);
			if(!TextUtils.isEmpty(mProvinceParam)&&!TextUtils.isEmpty(mCityParam)&&!TextUtils.isEmpty(mAreaParam)){
				userPersonalInfo.setProvince(mProvinceParam);
				userPersonalInfo.setCity(mCityParam);
				userPersonalInfo.setDistrict(mAreaParam);
			}
			userInfoDBHelper.saveUserInfo(userInfo);
			sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
		}
	}

	/**
	 * @Description: 接口请求出错执行的方法
	 * @param tag 根据tag区分接口
	 * @param retCode
	 * @param retMsg
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode retCode, String retMsg) {
		// Every failing request, whatever its tag or code, shows the same network-failure tip.
		TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
	}

	/**
	 * 打开相册
	 */
	private void openAlbum(){
		Intent intent = null;
		// KitKat and later use ACTION_PICK, while older versions use ACTION_GET_CONTENT; both
		// point at external image media.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
		startActivityForResult(intent, REQ_HEAD_SELECT);
	}
	
	/**
	 * 拍照
	 */
	private void takePicture(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its photo to temp.jpg at the external storage root. The REQ_HEAD_TAKE
		// branch rebuilds this same path, so the two must stay in step.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, REQ_HEAD_TAKE);
	}
	
	/**
	 * 上传图片到服务器
	 */
	public void uploadUserLogo(){
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo!=null){
			mMemberId = userInfo.getMemberid();
			WelleRenGas gas = WelleRenGas.getInstance();
			// Uploads the file written by the REQ_HEAD_RESULT branch; both use the same cache
			// path.
			TaskManager.startHttpDataRequset(gas.uploadUserLogo(mMemberId, CachePathConstants.CACHE_IMAGE_DIR+"headPicture"+".jpg"), this);
		}
	}
	
	/**
	 * Asks for a square 1:1 crop scaled to 200 by 200. With return-data true, the cropped bitmap
	 * comes back in the "data" extra read in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQ_HEAD_RESULT);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rl_head_picture:
			selectPictureWay();
		break;
		case R.id.rl_sex:
			// mArrayList is rebuilt here before the picker opens, because the SEX_REQUEST_CODE
			// result indexes into it to set the label.
			mListArray = getResources().getStringArray(R.array.sex);
			mArrayList = new ArrayList<String>();
			for (int i = 0; i < mListArray.length; i++) {
				mArrayList.add(mListArray[i]);
			}
			SelectUtil.startSelectList(MinePersonalMessageActivity.this, mArrayList, positionSex,
					SEX_REQUEST_CODE, getResources().getString(R.string.setMyUserSex));
			break;
		case R.id.rl_bill:
			intent = new Intent(context, MinePersonalMessageBill.class);
			startActivity(intent);
			break;
		case R.id.rl_icar:
			intent = new Intent(context, MinePersonalICar.class);
			startActivity(intent);
			break;
		case R.id.rl_city:
			intent = new Intent(context, ActivitySelectProvince.class);
			startActivityForResult(intent, PCA_REQUEST_CODE);
			break;
		case R.id.rl_level:
			// IS_TEST chooses between the test and live level page URLs.
			startWeb(WelleRenGas.IS_TEST ? WelleRenGas.TEST_MY_LEVEL_URL : WelleRenGas.MY_LEVEL_URL, getString(R.string.setMyUserLevel));
			break;
		case R.id.rl_phone:
			intent = new Intent(context, MinePersonalMessageChangePhoneNumber.class);
			startActivityForResult(intent, PHONE_REQUEST_CODE);
			break;
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.title_rigth_tv:
			// Records a statistics event, then sends the profile update.
			StatService.onEvent(this, "event_mine_info_save", "我个人信息保存", 1);
			updateMember();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开网页
	 * 
	 * @param url
	 * @param title
	 */
	private void startWeb(String url, String title) {
		// The page URL is formatted with the member id; with no stored user nothing opens.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo!=null){
			Intent intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("web_title", title);
			intent.putExtra("web_right_top_type", 3);
			String baseUrl = WelleRenGas.getInstance().getFormatUrlWithMebmerId(url, userInfo.getMemberid());
			intent.putExtra("web_url", baseUrl);
			startActivity(intent);
		}
	}

	/**
	 * 选择照片方式
	 */
	private void selectPictureWay() {
		String[] action = { getResources().getString(R.string.select_picture),
				getResources().getString(R.string.take_picture) };
		new AlertDialog.Builder(MinePersonalMessageActivity.this)
				.setTitle(getResources().getString(R.string.select_picture_way))
				.setItems(action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int item) {
						// Item indexes follow the action array: 0 opens the album and 1 opens the
						// camera.
						switch (item) {
						// 选择照片
						case 0:
							openAlbum();
							break;
						// 拍照
						case 1:
							takePicture();
							break;
						default:
							break;
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SEX_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The index defaults to 0 if the extra is missing. For example, index 1 sets the
				// label to mArrayList.get(1) and mSexInput to "0"; any other index gives "1".
				positionSex = data.getIntExtra("choosen_index", 0);
				mTvSexChoice.setText(mArrayList.get(positionSex));
				if(positionSex==1){
					mSexInput = "0";
				}else{
					mSexInput = "1";
				}
			}
			break;
		case REQ_HEAD_SELECT:
			if(resultCode==RESULT_OK){
				// The picked image's content URI goes straight to the crop step.
				startPhotoZoom(data.getData());
			}
			break;
		case REQ_HEAD_TAKE:
			if(resultCode==RESULT_OK){
				startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
			}
			break;
		case REQ_HEAD_RESULT:
			if(resultCode==RESULT_OK){
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm = extras.getParcelable("data");
					// The cropped bitmap is saved at quality 85, and the upload starts only if
					// saving succeeded.
					if(ImageUtil.saveBitmap(bm, CachePathConstants.CACHE_IMAGE_DIR + "headPicture"+".jpg", 85)){
						uploadUserLogo();//上传头像到服务器
					}
				}
			}
			break;
			
		case PCA_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// Only the label and these fields change here; the stored record takes the region
				// after a successful save.
				mProvinceParam = data.getStringExtra("provinceName");
				mCityParam = data.getStringExtra("cityName");
				mAreaParam = data.getStringExtra("areaName");
				mTvChoiceAddress.setText(mProvinceParam + " " + mCityParam + " " + mAreaParam);
			}
			break;
		default:
			break;
		}
	}
	
}
