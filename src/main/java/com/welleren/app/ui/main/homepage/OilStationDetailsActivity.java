/*
 * Shows the nearby gas stations passed in the launching Intent as a swipeable pager, one page per
 * station, with left and right arrows and a "change station" link for moving between pages.
 * initView binds the views, wires the close and arrow buttons, then initData reads the station
 * list and installs the adapter and the page listener. The shown page is tracked in mCurPageIndex,
 * which both the arrow handlers and onPageSelected update before calling flipPageChange; that
 * method moves the pager and switches each arrow between its dim and deep icon. Taps on
 * navigation, address or image need a stored user: with one, navigation returns the station to the
 * caller and address or image open a detail screen, and without one the login/register screen
 * starts, and its result leads on to the login screen.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.ActivityLogin;
import com.welleren.app.ui.main.ActivityLoginRegister;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OilStationDetailsActivity extends BaseActivity{
	private String TAG = OilStationDetailsActivity.class.getSimpleName();
	/**
	 * Page count at or below which the list counts as a single station; set to 1 in the
	 * constructor and compared with mTotalPage to hide the arrows and to clamp the index.
	 */
	private final int ONLY_ONE_STATION; //只有一个油站时
	private ViewPager mViewPager;//用来放置图片的控件
	private ImageView mClose;
	private LinearLayout mTipLayout;
	private TextView mTipInvisible;
	
	private List<GasStationInfo> mGasInfoList;
	/**
	 * Zero-based index of the shown page; the arrow handlers keep it within 0..mTotalPage-1, and
	 * onPageSelected overwrites it after swipes.
	 */
	private int mCurPageIndex; //当前ViewPager
	private int mTotalPage; //页数总数
	/**
	 * Slot counter (1 to 3) used while filling the three fuel type and price columns of one page;
	 * reset to 1 for each page built.
	 */
	private int mCurPrice = 1;
	private NearStationList mAKRGasStation;
	private ImageView mLeftBtn;
	private ImageView mRightBtn;
	private Button mScanBtn;
	private int initStationPos; //选中油站
	private UserInfo mUserInfo;
	private double mUserLatitude;
	private double mUserLongitude;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on REQ_LOGIN_REGISTER.
	 */
	private static final int REQ_LOGIN_REGISTER = 203;
	private static final int REQ_LOGIN = 204;
	public OilStationDetailsActivity() {
        super();
        this.ONLY_ONE_STATION=1;
    }
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_switch_oil_station);
	}

	@Override
	public void initView() {
		mClose = (ImageView)findViewById(R.id.dsos_close);
		mLeftBtn = (ImageView)findViewById(R.id.sos_left_iv);
		mRightBtn = (ImageView)findViewById(R.id.sos_right_iv);
		mViewPager = (ViewPager)findViewById(R.id.sos_viewpager);
		mTipLayout = (LinearLayout)findViewById(R.id.sos_horizontal_tip_ll); //左右滑动提示文字
		mTipInvisible = (TextView)findViewById(R.id.isos_invisible_tip);
		mScanBtn = (Button)findViewById(R.id.dsos_scan_btn);
		mScanBtn.setVisibility(View.GONE);
		
		// Listeners are attached before data is loaded, so the close button works even when
		// initData finds no stations and leaves the pager empty.
		initEvent();
		initData();
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		mClose.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// A null user means nobody is logged in; the page click handlers check this field to
		// choose between acting and starting login.
		mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
		Intent intent = getIntent();
		if(intent != null){
			mAKRGasStation = (NearStationList) intent.getSerializableExtra("NEAR_STATION");
			// Coordinates default to 0 when absent and are only forwarded to the station detail
			// screen.
			mUserLongitude = intent.getDoubleExtra("user_longitude", 0);
			mUserLatitude = intent.getDoubleExtra("user_latitude", 0);
			if(mAKRGasStation!=null){
				mGasInfoList = mAKRGasStation.getGasStationList();
				if(mGasInfoList != null && mGasInfoList.size()>0){
						// Starting page from the caller; it is applied only when it is below the
						// station count, so 3 stations with CUR_POSTION 5 leave the pager on page
						// 0.
						initStationPos = intent.getIntExtra("CUR_POSTION", 0);
						SwitchOilStationAdapter mAdapter = new SwitchOilStationAdapter();
						mTotalPage = mGasInfoList.size();
						mAdapter.setInfoList(mGasInfoList);
						mViewPager.setAdapter(mAdapter);
						// Registered before setCurrentItem so that a jump to a non-zero start page
						// reaches onPageSelected, which records the index and sets the arrow
						// icons.
						mViewPager.setOnPageChangeListener(new OilStationPage());
						if(mTotalPage <= ONLY_ONE_STATION){
							onlyOneImgBtnState();
						}
						if(mTotalPage > initStationPos){
							mViewPager.setCurrentItem(initStationPos);
						}
				}
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.dsos_close:// 关闭弹窗
			finish();
			break;
		case R.id.sos_left_iv:
			clickLeftBtn();
			break;
		case R.id.sos_right_iv:
			clickRightBtn();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击左滑动箭头
	 */
	private void clickLeftBtn() {
		// Clamps at the first page; flipPageChange still runs so the icons are refreshed.
		if(mCurPageIndex<=0){
			mCurPageIndex = 0;
		}
		else{
			mCurPageIndex--;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
	/**
	 * 点击右滑动箭头
	 */
	private void clickRightBtn() {
		// The right arrow stops at the last page instead of wrapping, so with 3 stations index 2
		// stays 2; with one station or none the index is forced to 0 and mTotalPage to 1.
		if(mCurPageIndex>=(mTotalPage-1)){
			if(mTotalPage<=ONLY_ONE_STATION){
				mTotalPage = ONLY_ONE_STATION;
				mCurPageIndex = 0;
			}
			else{
				mCurPageIndex = mTotalPage-1;
			}
		}
		else{
			mCurPageIndex++;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
	/**
	 * 切换另外测加油站
	 */
	private void changeStation() {
		// Unlike clickRightBtn this wraps from the last page back to the first: with 3 stations
		// index 2 becomes 0.
		if(mCurPageIndex>=(mTotalPage-1)){
			if(mTotalPage<=ONLY_ONE_STATION){
				mTotalPage = ONLY_ONE_STATION;
			}
			mCurPageIndex = 0;
		}
		else{
			mCurPageIndex++;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	/**
	 * 左边图片是不是最后一张 左边
	 */
	private void leftBtnLastImg(boolean flag){
		// true means the shown page is the first one, so the arrow is dimmed.
		if(flag){
			mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_dim)); //暗色
		}
		else{
			mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_deep)); //深色
		}
	}
	
	/**
	 * 右边图片是不是最后一张
	 */
	private void rightBtnLastImg(boolean flag){
		if(flag){
			mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_right_dim));
		}
		else{
			mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_right_deep));
		}
	}
	
	/**
	 * 当只有一个加油站时，改变按钮状态
	 */
	private void onlyOneImgBtnState(){
		mLeftBtn.setVisibility(View.GONE);
		mRightBtn.setVisibility(View.GONE);
		mTipLayout.setVisibility(View.GONE);
		mTipInvisible.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 滑动切换按钮图片
	 */
	private void flipPageChange(int curIndex, int totalPage){
		if(mViewPager == null){
			return;
		}
		mViewPager.setCurrentItem(curIndex);
		// With totalPage 3: index 0 gives a dim left and deep right arrow, index 2 a deep left and
		// dim right; with totalPage 1 both are dim.
		if(curIndex <= 0){
			leftBtnLastImg(true);//暗色
		}
		else{
			leftBtnLastImg(false);
		}
		if(curIndex >= totalPage-1){
			rightBtnLastImg(true);
		}
		else{
			rightBtnLastImg(false);
		}
	}
	
	/**
	 * Builds every station page fresh in instantiateItem; the page key is the inflated root view
	 * itself, which is why isViewFromObject compares by identity and destroyItem removes the
	 * object as a View.
	 */
	private class SwitchOilStationAdapter extends PagerAdapter {

		private List<GasStationInfo> gasInfoList;

		public void setInfoList(List<GasStationInfo> gasInfoList) {
			// null is replaced by an empty list so the size calls in getCount and instantiateItem
			// have a list to work on.
			if (gasInfoList != null) {
				this.gasInfoList = gasInfoList;
			} else {
				this.gasInfoList = new ArrayList<GasStationInfo>();
			}
		}

		@Override
		public int getCount() {
			return gasInfoList != null ? gasInfoList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = View.inflate(OilStationDetailsActivity.this, R.layout.item_switch_oil_station, null);
			TextView mTitle = (TextView)v.findViewById(R.id.sos_title);
			CommonImageView mIV = (CommonImageView)v.findViewById(R.id.sos_img);
			TextView mAddress = (TextView)v.findViewById(R.id.sos_location_tv);
			TextView mChangeStation = (TextView)v.findViewById(R.id.sos_change_station);
			TextView mGuide = (TextView)v.findViewById(R.id.sos_navigation);
			TextView mOilStation_01 = (TextView)v.findViewById(R.id.sos_left_gastype);
			TextView mOilPrice01 = (TextView)v.findViewById(R.id.sos_price_01);
			TextView mOilStation_02 = (TextView)v.findViewById(R.id.sos_mid_gastype);
			TextView mOilPrice02 = (TextView)v.findViewById(R.id.sos_price_02);
			TextView mOilStation_03 = (TextView)v.findViewById(R.id.sos_right_gastype);
			TextView mOilPrice03 = (TextView)v.findViewById(R.id.sos_price_03);
			LinearLayout mAddressLayout = (LinearLayout)v.findViewById(R.id.sos_address_layout);
			
			// With a single station the change-station link is disabled and greyed out.
			if(gasInfoList.size() == 1){
				mChangeStation.setEnabled(false);
				mChangeStation.setTextColor(Color.rgb(232, 232, 232));
			}
			GasStationInfo mGasStationInfo = gasInfoList.get(position);
			if(mGasStationInfo != null){
				Map<String, String> oilPriceMap = mGasStationInfo.getOilPrices();
				long distance = mGasStationInfo.getDistance();
				mTitle.setText(mGasStationInfo.getStationName());
				mAddress.setText(mGasStationInfo.getGasStationAddress()+"约"+StringUtil.mToKm(distance));
				//设置图片，优先使用第一张照片
				setSingleImage(mGasStationInfo,mIV);
				
				// Only the first three entries of the price map, in its iteration order, fill the
				// columns; further entries are ignored and unused columns keep their layout text.
				mCurPrice = 1;
				for(Map.Entry<String,String> entry:oilPriceMap.entrySet()){
					if(mCurPrice == 1){
						mOilStation_01.setText(entry.getKey());
						mOilPrice01.setText(entry.getValue());
						mCurPrice++;
					}
					else if(mCurPrice == 2){
						mOilStation_02.setText(entry.getKey());
						mOilPrice02.setText(entry.getValue());
						mCurPrice++;
					}
					else if(mCurPrice==3){
						mOilStation_03.setText(entry.getKey());
						mOilPrice03.setText(entry.getValue());
						mCurPrice++;
					}
				}
			}
			// position is final, so each page's listeners act on that page's own station.
			mChangeStation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeStation();
				}
			});
			
			mGuide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mUserInfo != null){
						Intent intent = new Intent(OilStationDetailsActivity.this, HomePageActivity.class);
						// Hands this page's station back to the calling screen under "STATION"
						// with result code 200, then closes.
						intent.putExtra("STATION", (Serializable)gasInfoList.get(position));
						setResult(200, intent);
						finish();
					}
					else{
						startLoginRegisterAct();
					}
				}
			});
			
			mAddressLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mUserInfo != null){
						GasStationInfo mStationInfo = gasInfoList.get(position);
						if(mStationInfo != null){
							startStationInfo(mStationInfo.getId(), mStationInfo);
						}
					}
					else{
						startLoginRegisterAct();
					}
				}
			});
			
			mIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mUserInfo != null){
						GasStationInfo mStationInfo = gasInfoList.get(position);
						if(mStationInfo != null){
							startStationInfo(mStationInfo.getId(), mStationInfo);
						}
					}
					else{
						startLoginRegisterAct();
					}
				}
			});
			container.addView(v);
			return v;
			
		}
		
		private void setSingleImage(GasStationInfo stationInfo, CommonImageView mIV){
			// The first entry of the comma-separated photo list takes precedence over the logo,
			// e.g. "a.jpg,b.jpg" gives a.jpg; the logo is used only when photogs is empty.
			mIV.setTag(stationInfo.getId());
			String imageUrl = stationInfo.getLogo();
			String photogs = stationInfo.getPhotogs();
			if(!TextUtils.isEmpty(photogs)){
				List<String> photoList = new ArrayList<String>(Arrays.asList(photogs.split(",")));
				if(photoList != null && photoList.size()>=1){
					imageUrl = photoList.get(0);
				}
			}
			if(!TextUtils.isEmpty(imageUrl)){
				GetImageRequest mRequest = new GetImageRequest();
				mRequest.setGzip(false);
				mRequest.setTag(stationInfo.getId());
				mRequest.setUrl(imageUrl);
				ImageResult mResult = TaskManager.startLargeImageTask(mRequest, mIV);
				// A bitmap is shown only when the returned result is OK and carries one; in every
				// other case the view is set to null.
				if(mResult != null && mResult.isResultOK() && mResult.getRetBitmap() != null){
					mIV.setImageBitmap(mResult.getRetBitmap());
				}
				else{
					mIV.setImageBitmap(null);
				}
			}
			else {
				mIV.setImageBitmap(null);
			}
		}
	}
	
	private class OilStationPage implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int curIndex) {
			// Both swipes and setCurrentItem calls land here, keeping mCurPageIndex in step so the
			// arrows continue from the page actually shown.
			mCurPageIndex = curIndex;
			flipPageChange(curIndex, mTotalPage);
		}
		
	}
	
	/**
	 * <pre> 
	 * 启动登陆/注册页面
	 * </pre>
	 */
	private void startLoginRegisterAct(){
		Intent intent = new Intent(this,ActivityLoginRegister.class);
		startActivityForResult(intent, REQ_LOGIN_REGISTER);
	}
	
	private void startStationInfo(String stationId, GasStationInfo stationInfo){
		Intent mIntent = new Intent(this, GasStationDetailActivity.class);
		mIntent.putExtra("user_latitude", mUserLatitude);
		mIntent.putExtra("user_longitude", mUserLongitude);
		mIntent.putExtra("station_id", stationId);
		mIntent.putExtra("station_details", stationInfo);
		startActivity(mIntent);
	}

	
	/**
	 * 第一次登录
	 * @param isLoginRegister
	 */
	private void startFirstLogin(boolean isLoginRegister){
		Intent intent = new Intent(this, ActivityLogin.class);
		intent.putExtra("is_login_register", isLoginRegister);
		startActivityForResult(intent, REQ_LOGIN);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloaded for every returned result, so after a login the next tap on navigation, address
		// or image acts instead of prompting again.
		mUserInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(requestCode == REQ_LOGIN_REGISTER && resultCode == RESULT_OK){//登陆注册页面
			boolean isLogin;
			// A login_type of "login_register" passes true to ActivityLogin as is_login_register;
			// any other value passes false.
			if ("login_register".equals(data.getStringExtra("login_type"))) {
				isLogin = true;
			}else {
				isLogin = false;
			}
			startFirstLogin(isLogin);
		}
	}

}
