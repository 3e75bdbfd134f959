/*
 * Shows the gas stations passed in through the intent as swipeable pages, one per station, each
 * with prices, image, distance and links. initView finds the views, attaches click listeners, then
 * reads the intent extras and builds the adapter. The arrow buttons, the per-page change link and
 * swipes all move the shared mCurPageIndex and call flipPageChange, which moves the pager and dims
 * whichever arrow has reached its end. Navigation returns the chosen station to the caller with
 * result code 200, the address opens station details, and the scan button opens scanning and
 * closes this screen.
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
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.zxing.ScanOrderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 油站切换
 */

public class SwitchOilStationActivity extends BaseActivity {
	private String TAG = "SwitchOilStationActivity";
	
	/**
	 * A station count at or below this hides both arrows and the tip row; the right arrow and
	 * change link also use it to reset an empty count to one.
	 */
	private final int ONLY_ONE_STATION = 1;
	private ImageView mClose, mLeftBtn, mRightBtn;
	private Button mScanBtn;
	private TextView mTipInvisible;
	private LinearLayout mTipLayout;
	private ViewPager mViewPager;
	
	
	private AKeyRefuelingGasStationInfo mAKRGasStation;
	private List<AKeyRefuelingGasStationInfo.AKRGasStation> mGasInfoList;
	private double mUserLongitude, mUserLatitude;
	/**
	 * Only mCurPrice starts at 1, so paging starts at index 0; mCurPrice is a price-slot counter
	 * reused by every page build.
	 */
	private int mTotalPage, mCurPageIndex, mCurPrice = 1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_switch_oil_station);
	}

	@Override
	public void initView() {
		mClose = (ImageView) this.findViewById(R.id.dsos_close);
		mLeftBtn = (ImageView) this.findViewById(R.id.sos_left_iv);
		mRightBtn = (ImageView) this.findViewById(R.id.sos_right_iv);
		mViewPager = (ViewPager) this.findViewById(R.id.sos_viewpager);
		mTipLayout = (LinearLayout) this.findViewById(R.id.sos_horizontal_tip_ll);
		mTipInvisible = (TextView) this.findViewById(R.id.isos_invisible_tip);
		
		mScanBtn = (Button) this.findViewById(R.id.dsos_scan_btn);
		initEvent();
		initData();
	}

	private void initEvent() {
		mClose.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		
	}
	
	private void initData() {
		// When the station extra is missing, no adapter is set and the pager stays empty; missing
		// coordinates default to 0 and are only forwarded to the detail screen.
		mAKRGasStation = (AKeyRefuelingGasStationInfo) getIntent().getSerializableExtra("AKEY_STATION");
		mUserLongitude = getIntent().getDoubleExtra("user_longitude", 0);
		mUserLatitude = getIntent().getDoubleExtra("user_latitude", 0);
		if (mAKRGasStation != null) {
			mGasInfoList = mAKRGasStation.getStation();
			SwitchOilStationAdapter adapter = new SwitchOilStationAdapter();
			// mTotalPage mirrors the list size and drives arrow clamping; the adapter separately
			// turns a null list into an empty one.
			mTotalPage = mGasInfoList != null ? mGasInfoList.size() : 0;
			adapter.setInfoList(mGasInfoList);
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(new OilStationPage());
			// With zero or one station, paging controls are hidden and the alternate tip is shown
			// instead.
			if (mTotalPage <= ONLY_ONE_STATION) {
				onlyOneImgBtnState();
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.dsos_close:
			finish();
			break;
		case R.id.dsos_scan_btn:
			toScanQRCOrderAct();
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

	private void clickLeftBtn() {
		// Clamps at the first page, but still calls flipPageChange so the left arrow is redrawn
		// dim.
		if (mCurPageIndex <= 0) {
			mCurPageIndex = 0;
		} else {
			mCurPageIndex -= 1; 
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
	private void clickRightBtn() {
		// Stops at the last page instead of wrapping; with at most one station, mTotalPage is
		// forced to 1 and the index to 0, e.g. a count of 0 becomes 1.
		if (mCurPageIndex >= mTotalPage - 1) {
			if (mTotalPage <= ONLY_ONE_STATION) {
				mTotalPage = ONLY_ONE_STATION;
				mCurPageIndex = 0;
			} else {
				mCurPageIndex = mTotalPage - 1;
			}
		} else {
			mCurPageIndex += 1; 
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
	private void changeStation() {
		// Unlike the right arrow, this wraps around: with 3 stations, index 2 goes to 0 and index
		// 0 goes to 1.
		if (mCurPageIndex >= mTotalPage - 1 ) {
			if (mTotalPage <= ONLY_ONE_STATION) {
				mTotalPage = ONLY_ONE_STATION;
			}
			mCurPageIndex = 0;
		} else {
			mCurPageIndex += 1;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
	private void toScanQRCOrderAct() {
		startActivity(new Intent(SwitchOilStationActivity.this, ScanOrderActivity.class));
		// Closing after starting the scan screen keeps this one from being returned to.
		finish();
	}
	
	private void leftBtnLastImg(boolean flag) {
		// A true flag means the arrow is at its end and gets the dim image; false gives the deep
		// one.
		if (flag) {
			mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_dim));
		} else {
			mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_deep));
		}
	}
	
	private void rightBtnLastImg(boolean flag) {
		if (flag) {
			mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_right_dim));
		} else {
			mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_right_deep));
		}
	}
	
	private void onlyOneImgBtnState() {
		mLeftBtn.setVisibility(View.GONE);
		mRightBtn.setVisibility(View.GONE);
		mTipLayout.setVisibility(View.GONE);
		mTipInvisible.setVisibility(View.VISIBLE);
	}

	private class OilStationPage implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the shared index in step with swipes so the arrows continue from the swiped
			// page.
			mCurPageIndex = position;
			flipPageChange(position, mTotalPage);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}
	
	private void flipPageChange(int position, int totalPage) {
		if (mViewPager == null) {
			return;
		}
		// If the item changes, the pager's selection callback calls this again with the same
		// position, which only repeats the same image updates.
		mViewPager.setCurrentItem(position);
		// With 3 pages, position 0 dims left only, 2 dims right only; with 1 page, position 0 dims
		// both.
		if (position <= 0) {
			leftBtnLastImg(true);
		} else {
			leftBtnLastImg(false);
		}
		if (position >= totalPage - 1) {
			rightBtnLastImg(true);
		} else {
			rightBtnLastImg(false);
		}
	}

	private class SwitchOilStationAdapter extends PagerAdapter {
		private List<AKeyRefuelingGasStationInfo.AKRGasStation> gasInfoList;
		
		public void setInfoList(List<AKeyRefuelingGasStationInfo.AKRGasStation> gasInfoList) {
			// A null list is replaced by an empty one so getCount and the page building can read
			// it.
			if (gasInfoList != null) {
				this.gasInfoList = gasInfoList;
			} else {
				this.gasInfoList = new ArrayList<AKeyRefuelingGasStationInfo.AKRGasStation>();
			}
		}
		
		@Override
		public int getCount() {
			return gasInfoList != null ? gasInfoList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated view itself, as returned by instantiateItem.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View contentView = View.inflate(SwitchOilStationActivity.this, R.layout.item_switch_oil_station, null);
			TextView title = (TextView) contentView.findViewById(R.id.sos_title);
			CommonImageView img = (CommonImageView) contentView.findViewById(R.id.sos_img);
			TextView location = (TextView) contentView.findViewById(R.id.sos_location_tv);
			TextView changeStation = (TextView) contentView.findViewById(R.id.sos_change_station);
			TextView navigation = (TextView) contentView.findViewById(R.id.sos_navigation);
			TextView leftGasType = (TextView) contentView.findViewById(R.id.sos_left_gastype);
			TextView leftPrice = (TextView) contentView.findViewById(R.id.sos_price_01);
			TextView midGasType = (TextView) contentView.findViewById(R.id.sos_mid_gastype);
			TextView midPrice = (TextView) contentView.findViewById(R.id.sos_price_02);
			TextView rightGasType = (TextView) contentView.findViewById(R.id.sos_right_gastype);
			TextView rightPrice = (TextView) contentView.findViewById(R.id.sos_price_03);
			LinearLayout stationLayout = (LinearLayout) contentView.findViewById(R.id.sos_address_layout);
			
			//只有一个不可切换
			if (gasInfoList.size() == 1) {
				changeStation.setEnabled(false);
				changeStation.setTextColor(Color.rgb(232, 232, 232));
			}
			AKeyRefuelingGasStationInfo.AKRGasStationInner gasStation = gasInfoList.get(position).getStation();
			Map<String, String> price = gasInfoList.get(position).getOilPrices();
			long distance = gasInfoList.get(position).getDistance();
			title.setText(gasStation.getStationName());
			// The distance goes through StringUtil.mToKm and is appended after the address.
			location.setText(gasStation.getGasStationAddress() + "约" +  StringUtil.mToKm(distance));
			setSingleImage(gasStation, img);
			// Reset per page, then advanced once per map entry to fill the left, middle and right
			// slots in the map's iteration order; entries past the third are ignored, and with
			// fewer than three the unused slots keep their layout text.
			mCurPrice = 1;
			if(price != null) {
				for(Map.Entry<String, String> entry : price.entrySet()) {
					if(mCurPrice == 1) {
						leftGasType.setText(entry.getKey());
						leftPrice.setText(entry.getValue());
						mCurPrice += 1;
					} else if (mCurPrice == 2) {
						midGasType.setText(entry.getKey());
						midPrice.setText(entry.getValue());
						mCurPrice += 1;
					} else if (mCurPrice == 3 ) {
						rightGasType.setText(entry.getKey());
						rightPrice.setText(entry.getValue());
						mCurPrice += 1;
					}
				}
			}
			changeStation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeStation();
				}
			});
			//导航
			navigation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SwitchOilStationActivity.this, HomePageActivity.class);
					// The final position captured here picks the station whose inner record is
					// returned to the caller under STATION.
					intent.putExtra("STATION", gasInfoList.get(position).getStation());
					SwitchOilStationActivity.this.setResult(200, intent);
					finish();
				}
			});
			
			//进入加油站详情
			stationLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SwitchOilStationActivity.this, GasStationDetailFromMarkerActivity.class);
					intent.putExtra("user_latitude", mUserLatitude);
					intent.putExtra("user_longitude", mUserLongitude);
					// The detail screen gets both the station id and the whole station entry, cast
					// to Serializable.
					intent.putExtra("station_id", gasInfoList.get(position).getStation().getId());
					intent.putExtra("station_details", (Serializable) gasInfoList.get(position));
					startActivity(intent);
				}
			});
			
			// The same view added here is what isViewFromObject compares and destroyItem removes.
			container.addView(contentView);
			return contentView;
		}
		
		private void setSingleImage(final AKeyRefuelingGasStationInfo.AKRGasStationInner gasStation, CommonImageView view) {
			view.setTag(gasStation.getId());
			// The logo is the fallback URL, or an empty string when there is none.
			String imgUrl = !TextUtils.isEmpty(gasStation.getLogo()) ? gasStation.getLogo() : "";
			// A non-null photo list takes precedence over the logo when its first comma-separated
			// entry is not blank. That entry is used.
			if (gasStation.getPhotogs() != null) {
				// An empty photo string splits into one empty element, so the logo is kept.
				List<String> img = new ArrayList<String>(Arrays.asList(gasStation.getPhotogs().split(",")));
				if (img != null && img.size() >= 1 && !TextUtils.isEmpty(img.get(0))) {
					imgUrl = img.get(0);
				}
			}
			if (!TextUtils.isEmpty(imgUrl)) {
				GetImageRequest request = new GetImageRequest();
				request.setGzip(false);
				request.setTag(gasStation.getId());
				request.setUrl(imgUrl);
				// The view and the request both carry the station id as tag; a bitmap already
				// available in the returned result is shown at once, otherwise the view is
				// cleared.
				ImageResult ret = TaskManager.startLargeImageTask(request, view);
				if (ret != null && ret.isResultOK() && ret.getRetBitmap() != null) {
					view.setImageBitmap(ret.getRetBitmap());
				} else {
					view.setImageBitmap(null);
				}
			} else {
				// With neither photo nor logo, the image is cleared.
				view.setImageBitmap(null);
			}
		}
	}
	
}
