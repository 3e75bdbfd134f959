/*
 * Shows and edits the signed-in user's profile: nickname, sex, region, phone, invoice title,
 * plate, level and avatar. init binds views and listeners, copies the cached UserInfo from
 * UserManager into fields, and fills the form. onResume reloads those fields and redraws the
 * invoice, plate and phone texts, so changes made in child screens appear on return. Sex and
 * region choices come back through onActivityResult. The avatar goes from gallery or camera
 * (203/204) to crop (205), then to a saved file and an upload. Saving sends updateMember, and a
 * successful reply rewrites the cached user, broadcasts a change and closes the page.
 */
package com.welleren.app.ui.main;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.config.AppConfig;
import com.welleren.app.user.UserManager;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.CollectResponse;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.pojo.PerfectPayInfo;
import com.welleren.app.model.pojo.RefreshUserPoint;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.UserPersonalInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.utils.BitmapUtils;
import com.welleren.app.utils.CacheManager;
import com.welleren.app.utils.ChoiceDialogUtils;
import com.welleren.app.utils.DefaultImages;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息页面
 */
public class MinePersonalMessageActivity extends BaseActivity {

	/** * 个人信息页面返回按钮 */
	private Button btnBack;
	/** * 编辑后的昵称 */
	private String newNickName;
	/** * 编辑后的电话号码 */
	private String newPhone;
	/** * 编辑后的市 */
	private String newCity;
	/** * 编辑后的省 */
	private String newProvince;
	/** * 编辑后的区域 */
	private String newDistrict;
	/** * 性别选中的位置 */
	private int sexIndex;
	/**
	 * Set to this in init and used as the Context for every child-screen Intent built in
	 * onClickEvent.
	 */
	private Context context;
	/**
	 * Shared by the navigation cases in onClickEvent; it only holds the last Intent built.
	 */
	private Intent intent;

	/** * 用户头像 */
	private ImageView headImage;

	/** * 等级控件 */
	private TextView levelText;
	/** * 保存字段 */
	private TextView tvKeep;
	/**
	 * 停车费发票抬头
	 */
	private String invoiceName;
	/**
	 * 车牌信息
	 */
	private String licensePlate;
	/**
	 * 上传后的头像图片位置
	 */
	private String uploadedPhoto;
	/** 头像显示 */
	private RelativeLayout rlHeadPicture;
	/** 编辑名字(用户昵称) */
	private EditText nameEdit;

	/**
	 * Rebuilt from the sex string array each time the sex row is clicked; onActivityResult case 2
	 * reads it to label the choice.
	 */
	private ArrayList<String> sexList;
	/** 性别 ,接受时候的值，性别编码 */
	private String sex = "1";
	/**
	 * 发送时候的值 *
	 */
	private String sexCode = "3";
	/**
	 * 性别
	 */
	private RelativeLayout rlSex;
	/**
	 * Its displayed label is read back by saveProfile to decide sexCode, so the text must match
	 * the boy or girl string resources.
	 */
	private TextView sexText;
	/** 省市区信息 */
	private RelativeLayout rlCity;
	/** 省市区控件 */
	private TextView addressText;
	/**
	 * 手机号码
	 */
	private RelativeLayout rlPhone;
	/** 手机号码控件 */
	private TextView phoneText;
	/** 停车费发票抬头 */
	private RelativeLayout rlBill;
	/** 停车费发票抬头控件 */
	private TextView billText;
	/** 车牌信息 */
	private RelativeLayout rlIcar;
	/** 车牌信息控件 */
	private TextView carNoText;
	/** 等级 */
	private RelativeLayout rlLevel;
	/** 用户详细 信息 */
	private UserInfo userInfo;
	/** 用户基本信息 */
	private UserPersonalInfo member;
	/** 用户id */
	private String memberId;
	/** 用户头像地址 */
	private String photo;
	/** 性别字段 */
	private String[] sexArray;
	/** 用户昵称 */
	private String nickName;
	/** 用户电话号码 */
	private String phone;
	/** 用户所在省 */
	private String province;
	/** 用户所在市 */
	private String city;
	/** 用户所在区 */
	private String district;

	/**
	 * Called by BaseActivity to set the content view before init binds views from it.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mine_personal_info);
	}

	@Override
	protected void onResume() {
		// 如果用户回退的时候，就要刷新用户的数据
		refreshUserData();
		// Only the invoice, plate and phone texts are redrawn here, not fillForm, so unsaved
		// nickname, sex and address edits on screen survive a return from a child screen.
		fillInfoTexts();
		super.onResume();
	}

	/**
	 * Views must be bound before listeners are attached and before fillForm or loadHeadPhoto touch
	 * them, and refreshUserData must run before fillForm because fillForm reads the fields it
	 * sets.
	 */
	@Override
	public void init() {
		context = this;
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 绑定控件
		bindViews();
		// 绑定控件的监听事件
		bindClickListeners();
		// 刷新用户中心的数据
		refreshUserData();
		// 填充表单
		fillForm();
		// 填充headImage
		loadHeadPhoto();
	}

	/** * 动态加载一下头像 */
	private void loadHeadPhoto() {
		// 获得用户详细 信息
		userInfo = UserManager.getInstance().getUserInfo();
		// With no cached user the default avatar from the layout stays in place.
		if (userInfo != null) {
			member = userInfo.getMember();
			photo = member.getPhoto();
			if (!TextUtils.isEmpty(photo)) {
				// loadBitmap hands back DefaultImages.getDefault() when the fetch fails, so
				// roundBitmap receives that default image rather than nothing.
				headImage.setImageBitmap(BitmapUtils.roundBitmap(loadBitmap(photo)));
			}
		}
	}

	/** * 绑定控件id */
	private void bindViews() {

		// 保存修改
		tvKeep = findViewById(R.id.tv_keep);
		// 头像
		rlHeadPicture = findViewById(R.id.rl_head_picture);
		// 性别
		rlSex = findViewById(R.id.rl_sex);
		// 电话号码
		rlPhone = findViewById(R.id.rl_phone);
		// 停车费发票抬头
		rlBill = findViewById(R.id.rl_bill);
		// 车牌信息
		rlIcar = findViewById(R.id.rl_icar);
		// 省市区
		rlCity = findViewById(R.id.rl_city);
		// 等级
		rlLevel = findViewById(R.id.rl_level);
		// 性别设置时候显示的控件
		sexText = findViewById(R.id.tv_sex_choice);
		// 省市区
		addressText = findViewById(R.id.tv_choice_address);
		// 电话号码
		phoneText = findViewById(R.id.tv_phone);
		// 停车费发票抬头
		billText = findViewById(R.id.tv_bill_company_name);
		// 车牌信息
		carNoText = findViewById(R.id.tv_car_no);
		// 等级
		levelText = findViewById(R.id.tv_level);
		// 应该显示的昵称
		nameEdit = findViewById(R.id.et_name);
		// 返回按钮
		btnBack = findViewById(R.id.btn_back);
		// 头像
		headImage = findViewById(R.id.iv_head_picture);
	}

	/** * 绑定控件的监听事件 */
	private void bindClickListeners() {

		// 头像
		rlHeadPicture.setOnClickListener(this);
		// 返回按钮
		btnBack.setOnClickListener(this);
		// 性别
		rlSex.setOnClickListener(this);
		// 电话号码
		rlPhone.setOnClickListener(this);
		// 停车费发票抬头
		rlBill.setOnClickListener(this);
		// 车牌信息
		rlIcar.setOnClickListener(this);
		// 省市区
		rlCity.setOnClickListener(this);
		// 等级
		rlLevel.setOnClickListener(this);
		// 保存修改
		tvKeep.setOnClickListener(this);
	}

	/** * 刷新用户中心的数据 */
	private void refreshUserData() {
		// With no cached user every field keeps its earlier value, and the level text is not
		// touched.
		userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			member = userInfo.getMember();
			photo = member.getPhoto();
			nickName = member.getNickName();
			phone = member.getPhone();
			// 所存储的，有男女区分，①　男，０　女
			sex = member.getSex();
			// 显示省市县信息
			province = member.getProvince();
			city = member.getCity();
			district = member.getDistrict();
			// 停车费发票抬头
			invoiceName = userInfo.getInvoiceName(); // 车牌信息
			// Invoice name and plate come from UserInfo itself, while the other values come from
			// its member object.
			licensePlate = userInfo.getLicensePlate();
			// 显示等级
			showLevel();
		}
	}

	/**
	 * Reads the point record cached under the member id: lv 1 gives the normal icon, 2 silver, 3
	 * gold, and any other value, such as 0 or 4, the deaman icon; with no record the text is
	 * cleared.
	 */
	private void showLevel() {
		RefreshUserPoint refreshUserPoint = CacheManager.getUserPoint(userInfo.getMemberid());
		if (refreshUserPoint != null) {
			// 设置图片
			Drawable level;
			switch (refreshUserPoint.getLv()) {
			case 1:
				level = getResources().getDrawable(R.drawable.icon_level_normal);
				break;
			case 2:
				level = getResources().getDrawable(R.drawable.icon_level_silver);
				break;
			case 3:
				level = getResources().getDrawable(R.drawable.icon_level_gold);
				break;
			default:
				level = getResources().getDrawable(R.drawable.icon_level_deaman);
				break;
			}
			// setCompoundDrawables draws with the drawable's own bounds, so without these
			// intrinsic bounds the icon would have zero size and not appear.
			level.setBounds(0, 0, level.getIntrinsicWidth(), level.getIntrinsicHeight());
			levelText.setCompoundDrawables(level, null, null, null);
			levelText.setText(refreshUserPoint.getLvName());
		} else {
			// 设置等级数据
			levelText.setText("");
		}
	}

	/**
	 * 加载头像图片
	 */
	private Bitmap loadBitmap(String id) {
		// Caching is off, so each call fetches the URL again; the returned ImageResult is used
		// directly, and a failure or a null bitmap yields the default image.
		ImageRequest request = new ImageRequest();
		request.setCacheable(false);
		request.setUrl(id);
		ImageResult result = TaskExecutor.execute(request, this);
		if (result.isSuccess() && result.getBitmap() != null) {
			return result.getBitmap();
		} else {
			return DefaultImages.getDefault();
		}
	}

	/** * 填充表单 */
	private void fillForm() {
		// 填充显示省市县信息
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
			// The address is shown only when all three parts are non-empty, so a partial region
			// leaves the layout's text.
			addressText.setText(province + " " + city + " " + district);
		}
		// 填充--性别
		if (sex != null && sex.equals("1")) {
			// "1" maps to the boy label and index 0, "0" to the girl label and index 1; null or
			// any other code leaves the label and sexIndex (default 0) unchanged.
			sexText.setText(getResources().getString(R.string.setMyUserSex_rightBoy));
			sexIndex = 0;
		} else if (sex != null && sex.equals("0")) {
			sexText.setText(getResources().getString(R.string.setMyUserSex_rightGirl));
			sexIndex = 1;
		}
		// Moving the cursor to the end after setText lets the user keep typing after the existing
		// name.
		if (nickName != null) {
			nameEdit.setText(nickName);
			// 设置数据源后，手动把光标移到末尾
			nameEdit.setSelection(nameEdit.getText().length());
		}
		// 填充停车费发票抬头,车牌号
		fillInfoTexts();
	}

	/** * 填充停车费发票抬头,车牌号 */
	private void fillInfoTexts() {
		// 显示停车费发票抬头名称
		if (!TextUtils.isEmpty(invoiceName)) {
			// Empty or null values fall back to the please-set prompts, so the rows always show
			// some text.
			billText.setText(invoiceName);
		} else {
			billText.setText(getResources().getString(R.string.please_set_bill));
		}
		// 显示车牌号
		if (!TextUtils.isEmpty(licensePlate)) {
			carNoText.setText(licensePlate);
		} else {
			carNoText.setText(getResources().getString(R.string.please_set_car));
		}
		// A null phone leaves whatever text the view already had.
		if (phone != null) {
			// 显示手机号
			phoneText.setText(phone);
		}
	}

	/**
	 * 保存个人信息
	 */
	public void saveProfile() {

		// The result is handled in onHttpResponse under HttpTag.UPDATE_MEMBER; nothing is sent
		// when no user is cached.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
			// 编辑后的昵称
			newNickName = nameEdit.getText().toString().trim();
			// 使用保存的电话号码
			newPhone = userInfo.getMember().getPhone() != null ? userInfo.getMember().getPhone().trim() : "";
			// 如果没有，使用控件上显示的号码
			if (TextUtils.isEmpty(newPhone)) {
				// Example: a cached phone of " 138 " becomes "138"; a null or blank cached phone
				// takes the text shown in the phone row.
				newPhone = phoneText.getText().toString();
			}
			// 编辑后的性别，①　男，０　女
			String sex = sexText.getText().toString();
			// Label to code: boy label gives "1", girl label gives "0"; any other label keeps the
			// previous sexCode, which starts as "3".
			if (sex.equals(getResources().getString(R.string.setMyUserSex_rightBoy))) {
				sexCode = "1";
			} else if (sex.equals(getResources().getString(R.string.setMyUserSex_rightGirl))) {
				sexCode = "0";
			}
			// 实名认证企业类型
			String mine_info_enterpriseType = "0";
			// 实名认证企图名称
			String mine_info_enterpriseName = "身份证号";
			// newCity, newProvince and newDistrict stay null unless the region picker returned
			// RESULT_OK during this visit.
			TaskExecutor.execute(ApiFactory.getInstance().updateMember(memberId, newNickName, "", newCity, newProvince,
					sexCode, newDistrict, mine_info_enterpriseType, mine_info_enterpriseName), this);
		}
	}

	@Override
	public void onImageLoaded(ImageType type, Object arg1, Bitmap bitmap, String imagePath) {
		// Only SMALL_IMAGE loads update the avatar, and they are rounded to match loadHeadPhoto.
		if (ImageType.SMALL_IMAGE.equals(type)) {
			headImage.setImageBitmap(BitmapUtils.roundBitmap(bitmap));
		}
	}

	@Override
	public void onHttpResponse(HttpTag tag, Object request, Object resultObject) {
		// The base class handling runs first, then the tag decides which reply this is.
		super.onHttpResponse(tag, request, resultObject);
		if (HttpTag.UPDATE_MEMBER.equals(tag)) {
			// 获得修改结果
			PerfectPayInfo result = (PerfectPayInfo) resultObject;
			// Message code 100 marks success; a null result shows nothing, and any other code
			// shows the server's message.
			if (result != null && result.getMsgcode() == 100) {
				// The local user copy is rewritten on every success, with a reward of zero when the
				// response carries no gold object. A non-zero reward skips the success toast below.
				updateLocalUser(result.getGold() != null ? result.getGold().getMoney() : 0);
				if (result.getGold() == null || result.getGold().getMoney() == 0) {
					// 成功后吐司
					ToastUtil.getInstance().showSuccess(getResources().getString(R.string.update_persenal_message_success));
				}
				// 完成更新后，结束该页面
				finish();
			} else if (result != null) {
				// 失败了显示失败的原因
				ToastUtil.getInstance().showError(result.getMsg());
			}
		} else if (HttpTag.UP_LOAD_USER_LOGO.equals(tag)) {
			// On code 100 the message field carries the new photo address, which is stored in the
			// cached user before it is displayed.
			CollectResponse response = (CollectResponse) resultObject;
			if (response.getMsgcode() == 100) {
				this.uploadedPhoto = response.getMsg();
				// 刷新本地用户数据中的头像地址
				saveLocalPhoto(this.uploadedPhoto);
				if (!TextUtils.isEmpty(uploadedPhoto)) {
					headImage.setImageBitmap(loadBitmap(uploadedPhoto));
				}
			}
		}
	}

	/**
	 * 上传头像后，把新的头像地址保存到本地用户
	 */
	private void saveLocalPhoto(String uploadedPhoto) {
		// Writes the uploaded address into the cached member and persists the user, so
		// loadHeadPhoto on a later visit shows the new avatar.
		UserManager userManager = UserManager.getInstance();
		UserInfo userInfo = userManager.getUserInfo();
		if (userInfo != null) {
			UserPersonalInfo member = userInfo.getMember();
			member.setPhoto(uploadedPhoto);
			userInfo.setMember(member);
		}
		userManager.saveUserInfo(userInfo);
	}

	/**
	 * 修改成功后刷新本地用户，并且广播，修改
	 */
	private void updateLocalUser(long money) {
		// Example: a gold count of 120 with a reward of 20 becomes 140; the user is then marked
		// perfect (1) and given the nickname, sexCode and phone from saveProfile.
		UserManager userManager = UserManager.getInstance();
		UserInfo userInfo = userManager.getUserInfo();
		if (userInfo != null) {
			userInfo.setuGoldNum(userInfo.getuGoldNum() + money);
			// 标记为已完善
			userInfo.setPerfect(1);
			UserPersonalInfo member = userInfo.getMember();
			// 把修改后得nickName/电话号码/写入到userInfo里，
			member.setNickName(newNickName);
			// 这里的性别要转化为接口可识别得==sex！
			member.setSex(sexCode);
			member.setPhone(newPhone);
			// The region is replaced only when all three new parts are set, so a save without
			// using the picker keeps the cached region.
			if (!TextUtils.isEmpty(newProvince) && !TextUtils.isEmpty(newCity) && !TextUtils.isEmpty(newDistrict)) {
				// 新的省
				member.setProvince(newProvince);
				// 新的市
				member.setCity(newCity);
				// 新的区
				member.setDistrict(newDistrict);
			}
			// The broadcast follows the save, so any receiver that reloads from UserManager sees
			// the new values.
			userManager.saveUserInfo(userInfo);
			sendBroadcast(new Intent("com.welleren.app.action.USER_INFO_CHANGED"));
		}
	}

	@Override
	public void onHttpError(HttpTag tag, HttpCode code, String message) {
		// Every HTTP error, whatever its tag or code, shows the same network-failure message.
		ToastUtil.getInstance().showError(getResources().getString(R.string.net_connect_fail));
	}

	/**
	 * 打开图库页面
	 */
	final void openGallery() {
		// 利用系统调用选择图片
		Intent intent;
		// Build.VERSION.SDK is a string, so it is parsed; API 19 and above use ACTION_PICK, older
		// ones ACTION_GET_CONTENT, both limited to image types.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 203);
	}

	/**
	 * 打开相机激活程序
	 */
	final void openCamera() {
		// The camera writes the full photo to temp.jpg in external storage, and case 204 rebuilds
		// that same path instead of reading the result Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 拍照后的结果缓存地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, 204);
	}

	/**
	 * 上传头像
	 */
	public void uploadHeadPicture() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
			// The path must match the one case 205 saves the cropped bitmap to, or the upload
			// would send a different file.
			TaskExecutor.execute(ApiFactory.getInstance().uploadPhoto(memberId, AppConfig.imageDir + "headPicture.jpg"),
					this);
		}
	}

	/** * 照相／选择相册－－－》得到Uri===对图片进行裁剪（200＊200） */
	public void cropPhoto(Uri uri) {
		// 调用系统裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop asks for a 1:1 ratio and a 200×200 output, and return-data makes the bitmap
		// come back in the result extras under "data", which case 205 reads.
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 205);
	}

	@Override
	public void onClickEvent(View view) {

		// Each row either navigates, opens a dialog or saves; picker screens started for a result
		// report back through onActivityResult.
		switch (view.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		// 停车费发票抬头
		case R.id.rl_bill:
			intent = new Intent(context, MinePersonalMessageBill.class);
			startActivity(intent);
			break;
		case R.id.rl_level:
			openWebView(ApiFactory.levelUrl, getString(R.string.setMyUserLevel));
			break;
		// 保存修改
		case R.id.tv_keep:
			// The analytics event is logged before saving, so it counts taps, not successful
			// saves.
			StatService.onEvent(this, "event_mine_info_save", "我个人信息保存", 1);
			// 保存修改
			saveProfile();
			break;
		// 上传头像，使用照相机或者选择图片
		case R.id.rl_head_picture:
			showPickDialog();
			break;
		// 性别-------跳转
		case R.id.rl_sex:
			// 性别
			sexArray = getResources().getStringArray(R.array.sex);
			// The list copies the string array in order, so index 0 is the first sex label and
			// index 1 the second.
			sexList = new ArrayList<>();
			for (int i = 0; i < sexArray.length; i++) {
				sexList.add(sexArray[i]);
			}
			// 首先要传入的是默认选中的是。。。
			ChoiceDialogUtils.showChoiceDialog(this, sexList, sexIndex, 2, getResources()
					.getString(R.string.setMyUserSex));
			// The 2 passed here is the code that onActivityResult handles in case 2, and sexIndex
			// marks the preselected entry.
			break;
		// 手机号-------跳转
		case R.id.rl_phone:
			intent = new Intent(context, MinePersonalMessageChangePhoneNumber.class);
			// onActivityResult has no case 3, so the new number shows because onResume re-reads
			// the cached phone.
			startActivityForResult(intent, 3);
			break;
		// 省市区
		case R.id.rl_city:
			intent = new Intent(context, ActivitySelectProvince.class);
			// The picker's province, city and area names come back under request code 5.
			startActivityForResult(intent, 5);
			break;
		// 车牌信息
		case R.id.rl_icar:
			intent = new Intent(context, MinePersonalICar.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 等级
	 * 
	 * @param url
	 * @param title
	 */
	private void openWebView(String url, String title) {
		// Opens nothing when no user is cached, since the page URL is built with the member id.
		UserInfo ui = UserManager.getInstance().getUserInfo();
		if (ui != null) {
			Intent intnet = new Intent(MinePersonalMessageActivity.this, ActivityWebView.class);
			intnet.putExtra("web_title", title);
			intnet.putExtra("web_right_top_type", 3);
			String backUrl = ApiFactory.getInstance().buildWebUrl(url, ui.getMemberid());
			intnet.putExtra("web_url", backUrl);
			startActivity(intnet);
		}
	}

	/** 显示选择对话框 */
	private void showPickDialog() {
		// Item 0 is select-picture and item 1 is take-picture; PictureChoiceListener receives the
		// tapped index.
		String[] photo = { getResources().getString(R.string.select_picture), getResources().getString(R.string.take_picture) };
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.select_picture_way))
				.setItems(photo, new PictureChoiceListener(this)).show();
	}

	/**
	 * 返回的 code 数据处理 2 性别 5 省市区 203 图库 204 拍照 205 裁剪后保存并上传,并显示在头像处
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code other than RESULT_OK leaves all state unchanged in every case.
		switch (requestCode) {
		// 设置性别id
		case 2:
			if (resultCode == RESULT_OK) {
				// Index 1 maps to "0" and any other index to "1", matching fillForm, where "1" is
				// index 0 and "0" is index 1.
				sexIndex = data.getIntExtra("choosen_index", 0);
				sexText.setText(sexList.get(sexIndex));
				// ０ 是女， ① 是男
				if (sexIndex == 1) {
					sexCode = "0";
				} else {
					sexCode = "1";
				}
			}
			break;
		// 省市区
		case 5:
			if (resultCode == RESULT_OK) {
				newProvince = data.getStringExtra("provinceName");
				newCity = data.getStringExtra("cityName");
				newDistrict = data.getStringExtra("areaName");
				// These new values are held until saveProfile sends them and updateLocalUser
				// stores them.
				addressText.setText(newProvince + " " + newCity + " " + newDistrict);
			}
			break;
		// 从图库选中图片后，进行裁剪
		case 203:
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());
			}
			break;
		// 拍完照后，进行裁剪
		case 204:
			if (resultCode == RESULT_OK) {
				// The image is read back from the EXTRA_OUTPUT file set in openCamera.
				File attached = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				Uri uri = Uri.fromFile(attached);
				cropPhoto(uri);
			}
			break;
		// 裁剪后，保存并上传
		case 205:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped bitmap is saved at quality 85, and the upload starts only if
					// that save succeeded.
					Bitmap bitmap = extras.getParcelable("data");
					// 保存到指定目录
					boolean is = BitmapUtils.saveBitmap(bitmap, AppConfig.imageDir + "headPicture.jpg", 85);
					if (is) {
						// 上传头像，并刷新
						uploadHeadPicture();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
