/*
 * Shows and edits the signed-in member's profile: nickname, sex, phone, address, invoice title,
 * licence plate and head picture, all read from the login info that LoginManager keeps. initView
 * binds the views, copies the stored values into plain fields and then fills the screen, and
 * onResume refreshes the fields and the invoice, car, name and phone labels. Sex and address picks
 * come back through onActivityResult into the new* fields, which saveProfile sends and addGold
 * writes back once the server accepts them. A new head picture goes through pick or capture, crop,
 * a local save, an upload and finally the stored login info.
 */
package com.welleren.app.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.config.AppConfig;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.MemberInfo;
import com.welleren.app.model.pojo.PerfectInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.BitmapUtils;
import com.welleren.app.utils.BitmapUtils2;
import com.welleren.app.utils.ChoiceDialogUtils;

import java.io.File;
import java.util.ArrayList;

public class MyPersonalMessageActivity extends BaseActivity {

	/**
	 * Snapshot of the stored member, overwritten each time loadUserFields or showHeadPicture
	 * re-reads login info.
	 */
	private MemberInfo memberInfo;

	private LoginInfo loginInfo;

	private Button backButton;
	private RelativeLayout headPictureLayout, sexLayout, phoneLayout,
			billLayout, carLayout, cityLayout;
	private String[] sexArray;
	private ArrayList<String> sexChoices;
	private EditText nameEdit;
	private TextView keepText, sexText, addressText, phoneText,
			billCompanyText, carNoText;
	private ImageView headPictureView;
	private String memberId, sex = "1", photo;
	private String uploadedPhotoUrl;
	private String nickName, phone;
	private String province, city, district;
	/**
	 * Position in the sex_choice list, passed to the choice dialog as the preselected row: 0 goes
	 * with code "1", 1 with code "0".
	 */
	private int sexIndex;
	private Context context;
	private Intent intent;
	private String invoiceName, licensePlate;

	/**
	 * Values to submit. newSex starts empty and stays so unless the picker or the label lookup in
	 * saveProfile sets it. The three address parts stay null until the city picker returns.
	 */
	private String newNickName, newPhone, newSex = "", newProvince, newCity,
			newDistrict;

	/**
	 * Runs the image request synchronously through TaskExecutor and returns its bitmap, falling
	 * back to the default bitmap when the request fails or yields no bitmap.
	 */
	private Bitmap loadBitmap(String url) {
		ImageRequest request = new ImageRequest();
		request.setCacheEnabled(false);
		request.setUrl(url);
		ImageResult result = TaskExecutor.execute(request,
				MyPersonalMessageActivity.this);
		if (result.isSuccess() && result.getBitmap() != null) {
			return result.getBitmap();
		}
		return BitmapUtils.getDefaultBitmap();
	}

	/**
	 * Runs only after the server accepted an update. It adds the awarded gold to the balance (for
	 * example 10 + 5 = 15), sets perfect to 1 and copies the submitted nickname, sex and phone
	 * into the member. Address parts are copied only when all three are non-empty, so a save
	 * without a city pick keeps the stored address. The info is saved and then broadcast as
	 * changed.
	 */
	private void addGold(long gold) {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo info = loginManager.getLoginInfo();
		if (info != null) {
			info.setuGoldNum(info.getuGoldNum() + gold);
			info.setPerfect(1);
			MemberInfo member = info.getMember();
			member.setNickName(newNickName);
			member.setSex(newSex);
			member.setPhone(newPhone);
			if (!TextUtils.isEmpty(newProvince) && !TextUtils.isEmpty(newCity)
					&& !TextUtils.isEmpty(newDistrict)) {
				member.setProvince(newProvince);
				member.setCity(newCity);
				member.setDistrict(newDistrict);
			}

			loginManager.saveLoginInfo(info);

			Intent intent = new Intent("com.welleren.app.action.LOGIN_INFO_CHANGED");
			sendBroadcast(intent);
		}
	}

	/**
	 * Records the uploaded URL on the stored member, which is where showHeadPicture and later
	 * reads of login info find it.
	 */
	private void savePhoto(String photoUrl) {
		LoginManager loginManager = LoginManager.getInstance();
		LoginInfo info = loginManager.getLoginInfo();
		if (info != null) {
			MemberInfo member = info.getMember();
			member.setPhoto(photoUrl);
			info.setMember(member);
		}
		loginManager.saveLoginInfo(info);
	}

	/**
	 * Re-reads login info and, when a photo URL is stored, loads it synchronously and draws it as
	 * a circle. With no URL the view keeps its layout image.
	 */
	private void showHeadPicture() {
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberInfo = loginInfo.getMember();
			photo = memberInfo.getPhoto();
			if (!TextUtils.isEmpty(photo)) {
				Bitmap mHeadPicture = loadBitmap(photo);
				headPictureView.setImageBitmap(BitmapUtils2
						.getCircleBitmap(mHeadPicture));
			}
		}
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object object, Object data) {
		super.onRequestSuccess(tag, object, data);
		if (HttpTag.UPDATE_MEMBER.equals(tag)) {
			final PerfectInfo info = (PerfectInfo) data;
			// Message code 100 means the server accepted the update; any other code shows the
			// server's message and keeps the screen open.
			if (info != null && info.getMsgcode() == 100) {
				if (info.getGold() != null) {
					addGold(info.getGold().getMoney());
				} else {
					addGold(0);
				}
				// The success toast appears only when no gold was awarded: money 5 calls
				// addGold(5) and shows no toast here, while money 0 or a missing gold object shows
				// it.
				if (info.getGold() == null || info.getGold().getMoney() == 0) {
					ToastManager.getInstance().showMessage(
							getResources().getString(
									R.string.update_persenal_message_success));
				}
				finish();
			} else if (info != null) {
				ToastManager.getInstance().showError(info.getMsg());
			}
		} else if (HttpTag.UP_LOAD_USER_LOGO.equals(tag)) {
			BaseResponse response = (BaseResponse) data;
			if (response.getMsgcode() == 100) {
				// On upload success the response message carries the new photo URL.
				uploadedPhotoUrl = response.getMsg();
				savePhoto(uploadedPhotoUrl);
				if (!TextUtils.isEmpty(uploadedPhotoUrl)) {
					// Shown as returned, without the circle crop used by showHeadPicture and
					// onImageLoaded.
					Bitmap bitmap = loadBitmap(uploadedPhotoUrl);
					headPictureView.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public void onImageLoaded(ImageType type, Object tag, Bitmap bitmap,
			String url) {
		// Only SMALL_IMAGE loads change the head view; other image types are ignored.
		if (ImageType.SMALL_IMAGE.equals(type)) {
			headPictureView
					.setImageBitmap(BitmapUtils2.getCircleBitmap(bitmap));
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.my_personal_message);

	}

	private void bindViews() {
		keepText = (TextView) findViewById(R.id.tv_keep);
		headPictureLayout = (RelativeLayout) findViewById(R.id.rl_head_picture);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		billLayout = (RelativeLayout) findViewById(R.id.rl_bill);
		carLayout = (RelativeLayout) findViewById(R.id.rl_icar);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);

		sexText = (TextView) findViewById(R.id.tv_sex_choice);
		addressText = (TextView) findViewById(R.id.tv_choice_address);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		billCompanyText = (TextView) findViewById(R.id.tv_bill_company_name);
		carNoText = (TextView) findViewById(R.id.tv_car_no);

		nameEdit = (EditText) findViewById(R.id.et_name);

		backButton = (Button) findViewById(R.id.btn_back);

		headPictureView = (ImageView) findViewById(R.id.iv_head_picture);
	}

	private void bindClickListeners() {
		headPictureLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		keepText.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		// Phone and city open screens for a result (codes 3 and 5). The bill and car screens open
		// without one, and their changes appear because onResume re-reads login info.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_keep:
			saveProfile();
			break;
		case R.id.rl_sex:
			// The list is rebuilt from resources on every tap; sexChoices must exist before
			// onActivityResult reads a position from it for code 2.
			sexArray = getResources().getStringArray(R.array.sex_choice);
			sexChoices = new ArrayList<String>();
			for (int i = 0; i < sexArray.length; i++) {
				sexChoices.add(sexArray[i]);
			}
			ChoiceDialogUtils.showChoiceDialog(this, sexChoices, sexIndex,
					2, getResources().getString(
							R.string.setMyUserSex));
			break;
		case R.id.rl_head_picture:
			showPhotoDialog();
			break;
		case R.id.rl_phone:
			intent = new Intent(context,
					MyPersonalMessageChangePhoneNumber.class);
			// Code 3 has no case in onActivityResult; the new phone shows because onResume
			// rewrites phoneText from stored login info.
			startActivityForResult(intent, 3);
			break;
		case R.id.rl_city:
			intent = new Intent(context, GenaralSelectProvince.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.rl_bill:
			intent = new Intent(context, MyPersonalMessageBill.class);
			startActivity(intent);
			break;
		case R.id.rl_icar:
			intent = new Intent(context, MyPersonalICar.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void initView() {
		context = MyPersonalMessageActivity.this;
		// Keeps the keyboard hidden on entry even though the name field can take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		bindViews();

		bindClickListeners();

		// Must run before showSexAndAddress, which reads the fields this fills.
		loadUserFields();

		showSexAndAddress();

		showHeadPicture();
	}

	/**
	 * Nickname comes from the edit field. Phone prefers the stored value and falls back to the
	 * label. Sex is re-derived from the label text, and a label matching neither string leaves
	 * newSex as it was. newPhone is not sent; addGold writes it back only after success.
	 */
	public void saveProfile() {

		LoginInfo info = LoginManager.getInstance().getLoginInfo();
		if (info != null) {
			memberId = info.getMemberid();
			newNickName = nameEdit.getText().toString();

			newPhone = info.getMember().getPhone();
			if (TextUtils.isEmpty(newPhone)) {
				newPhone = phoneText.getText().toString();
			}
			String choiceSex = sexText.getText().toString();
			if (choiceSex.equals(getResources().getString(
					R.string.setMyUserSex_rightBoy))) {
				newSex = "1";
			} else if (choiceSex.equals(getResources().getString(
					R.string.setMyUserSex_rightGirl))) {
				newSex = "0";
			}

			TaskExecutor.execute(ApiService.getInstance()
					.updateMember(memberId, newNickName, "", newCity,
							newProvince, newSex, newDistrict, "0", ""),
					MyPersonalMessageActivity.this);
		}
	}

	/**
	 * Uploads the file that the crop result was saved to, so this path must match the one used
	 * there.
	 */
	public void uploadPhoto() {
		LoginInfo info = LoginManager.getInstance().getLoginInfo();
		if (info != null) {
			memberId = info.getMemberid();
			String localStorePath = AppConfig.imageDir + "headPicture.jpg";
			TaskExecutor.execute(ApiService.getInstance()
					.uploadUserLogo(memberId, localStorePath),
					MyPersonalMessageActivity.this);
		}
	}

	/**
	 * Before API 19 this uses ACTION_GET_CONTENT, from 19 on ACTION_PICK, both filtered to images;
	 * code 203 sends the chosen URI to cropImage.
	 */
	final void pickImage() {
		Intent i = null;
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 19) {
			i = new Intent(Intent.ACTION_PICK, null);
		} else {
			i = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, 203);
	}

	final void captureImage() {
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		// The camera writes the photo to temp.jpg at the external storage root, and the code 204
		// branch rebuilds that same path.
		getImageByCamera.putExtra(
				"output",
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp.jpg")));
		startActivityForResult(getImageByCamera, 204);
	}

	private void showPhotoDialog() {

		String head = getResources().getString(R.string.select_picture_way);
		String[] sexArray = new String[] {
				getResources().getString(R.string.select_picture),
				getResources().getString(R.string.take_picture) };
		new AlertDialog.Builder(this)
				.setTitle(head)
				.setItems(sexArray,
						new HeadPictureListener(
								MyPersonalMessageActivity.this)).show();
	}

	/**
	 * Asks for a square 1:1 crop scaled to 200 x 200. return-data makes the crop return the bitmap
	 * in the "data" extra that code 205 reads.
	 */
	public void cropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 205);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				// Position 1 maps to "0" and any other position to "1", matching the mapping in
				// showSexAndAddress.
				sexIndex = intent.getIntExtra("choosen_select", 0);
				sexText.setText(sexChoices.get(sexIndex));
				if (sexIndex == 1) {
					newSex = "0";
				} else {
					newSex = "1";
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				newProvince = intent.getStringExtra("provinceName");
				newCity = intent.getStringExtra("cityName");
				newDistrict = intent.getStringExtra("areaName");
				addressText.setText(newProvince + " " + newCity + " "
						+ newDistrict);
			}
			break;
		case 203:
			if (resultCode == RESULT_OK) {
				cropImage(intent.getData());
			}
			break;
		case 204:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				cropImage(Uri.fromFile(temp));
			}
			break;
		case 205:
			if (resultCode == RESULT_OK) {
				final Bundle extras = intent.getExtras();
				if (extras != null) {
					// Saved as JPEG quality 85 to the path uploadPhoto sends; the upload starts
					// only if the save reports success.
					String fileName = AppConfig.imageDir + "headPicture.jpg";
					if (BitmapUtils2.saveBitmap(
							(Bitmap) extras.getParcelable("data"), fileName,
							85)) {
						uploadPhoto();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies stored values into plain fields. Without login info nothing is touched, and the
	 * fields keep their previous values.
	 */
	private void loadUserFields() {
		loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			memberInfo = loginInfo.getMember();
			photo = memberInfo.getPhoto();
			nickName = memberInfo.getNickName();
			phone = memberInfo.getPhone();
			sex = memberInfo.getSex();
			province = memberInfo.getProvince();
			city = memberInfo.getCity();
			district = memberInfo.getDistrict();

			invoiceName = loginInfo.getInvoiceName();
			licensePlate = loginInfo.getLicensePlate();
		}
	}

	private void showSexAndAddress() {
		// The address label is set only when all three parts are non-empty; otherwise it keeps its
		// layout text.
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(district)) {
			String mUserAddress = province + " " + city + " " + district;
			addressText.setText(mUserAddress);
		}

		/* 显示用户性别 */
		if (sex != null && sex.equals("1")) {
			sexText.setText(getResources().getString(
					R.string.setMyUserSex_rightBoy));
			sexIndex = 0;
		} else if (sex != null && sex.equals("0")) {
			sexText.setText(getResources().getString(
					R.string.setMyUserSex_rightGirl));
			sexIndex = 1;
		}

		showInvoiceAndCar();

	}

	private void showInvoiceAndCar() {
		// 用户是否已经有开票抬头信息
		if (!TextUtils.isEmpty(invoiceName)) {
			billCompanyText.setText(invoiceName);
		} else {
			billCompanyText.setText(getResources().getString(
					R.string.please_set_bill));
		}
		// 用户是否已经设置常用车牌信息
		if (!TextUtils.isEmpty(licensePlate)) {
			carNoText.setText(licensePlate);
		} else {
			carNoText.setText(getResources().getString(R.string.please_set_car));
		}
		// Runs on every onResume too, so the name field is reset to the stored nickname and text
		// typed before leaving the screen is replaced. The cursor goes to the end.
		if (nickName != null) {
			nameEdit.setText(nickName);
			nameEdit.setSelection(nameEdit.getText().length());
		}
		if (phone != null) {
			phoneText.setText(phone);
		}
	}

	@Override
	public void onRequestError(HttpTag tag, HttpCode code, String message) {
		// The same network-failure toast is shown for every tag and code.
		ToastManager.getInstance().showError(
				getResources().getString(R.string.net_connect_fail));
	}

	@Override
	protected void onResume() {
		// Refreshes after returning from the phone, bill or car screens, which change stored login
		// info.
		loadUserFields();
		showInvoiceAndCar();

		super.onResume();
	}

}
