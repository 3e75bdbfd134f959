/*
 * Shows the nearby gas stations passed in through the launching intent as swipeable pages, with
 * arrow buttons, a change-station button, a details screen and a navigation result for the caller.
 * initView finds the views, then initData reads the serialized station list, builds the pager
 * adapter and selects the starting page. Page selection flows through onPageSelected into
 * showStationInfo, which sets mCurStation and fills the title and price slots, and into
 * flipPageChange, which moves the pager and updates the arrow images. The click handlers share
 * mCurPageIndex and mTotalPage, and read mCurStation.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OilStationDetails2Activity extends BaseActivity {
	private String TAG = OilStationDetails2Activity.class.getSimpleName();
	private ImageView mClose; 
	
	private LinearLayout mTipLayout; 
	private ImageView mLeftBtn, mRightBtn; 
	private TextView mTitle, mChangeStation, mNavigation; 
	private LinearLayout mGasStationDetailLayout; 
	private TextView mOilNum1, mOilNum1Price, mOilNum2, mOilNum2Price, mOilNum3, mOilNum3Price;
	
	private TextView mTipInvisible;
	private ViewPager mViewPager;
	private List<NearStationList.GasStationInfo> mGasInfoList;
	private NearStationList.GasStationInfo mCurStation;
	private NearStationList mAKRGasStation;
	/**
	 * mCurPageIndex mirrors the pager's selected page; mTotalPage is the station count, 0 when the
	 * list is null.
	 */
	private int mCurPageIndex, mTotalPage;
	private double mUserLongitude, mUserLatitude;
	private int initStationPos; 
	/**
	 * Slot counter used only inside showStationInfo: 1 to 3 pick the next empty price slot, and 4
	 * means all three are filled.
	 */
	private int mCurPrice = 1;
	/**
	 * Serves both as the one-station threshold and as the offset from count to last index: with 5
	 * stations the last index is 5 - 1 = 4.
	 */
	private final int ONLY_ONE_STATION = 1; 
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_switch_oil_station2);
	}

	@Override
	public void initView() {
		mClose = (ImageView) findViewById(R.id.dsos_close);
		
		mLeftBtn = (ImageView) findViewById(R.id.sos_left_iv);
		mRightBtn = (ImageView) findViewById(R.id.sos_right_iv);
		mViewPager = (ViewPager) findViewById(R.id.sos_viewpager);
		
		mTipLayout = (LinearLayout) findViewById(R.id.sos_horizontal_tip_ll);
		mTipInvisible = (TextView) findViewById(R.id.isos_invisible_tip);
		mTitle = (TextView) findViewById(R.id.sos_title);
		mChangeStation = (TextView) findViewById(R.id.sos_change_station);
		mNavigation = (TextView) findViewById(R.id.sos_navigation);
		mOilNum1 = (TextView) findViewById(R.id.sos_left_gastype);
		mOilNum1Price = (TextView) findViewById(R.id.sos_price_01);
		mOilNum2 = (TextView) findViewById(R.id.sos_mid_gastype);
		mOilNum3 = (TextView)findViewById(R.id.sos_right_gastype);
		mOilNum2Price = (TextView) findViewById(R.id.sos_price_02);
		mOilNum3Price = (TextView)findViewById(R.id.sos_price_03);
		
		mGasStationDetailLayout = (LinearLayout) findViewById(R.id.sos_address_layout);
		
		// initEvent and initData both need the views found above, so they run last.
		initEvent();
		initData();
	}

	private void initEvent() {
		mClose.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mGasStationDetailLayout.setOnClickListener(this);
        mChangeStation.setOnClickListener(this);
        mNavigation.setOnClickListener(this);
	}

	private void initData() {
        // Nothing else is set up when this extra is missing, so the pager stays without an
        // adapter.
        mAKRGasStation = (NearStationList)this.getIntent().getSerializableExtra("NEAR_STATION"); 
        mUserLongitude = this.getIntent().getDoubleExtra("user_longitude", 0);
        mUserLatitude = this.getIntent().getDoubleExtra("user_latitude", 0);

		if(mAKRGasStation != null) {
			initStationPos = this.getIntent().getIntExtra("CUR_POSTION", 0);
			mGasInfoList = mAKRGasStation.getGasStationList();
			SwitchOilStationAdapter adapter = new SwitchOilStationAdapter(); 
			mTotalPage = mGasInfoList != null ? mGasInfoList.size() : 0;
			adapter.setInfoList(mGasInfoList);
			mViewPager.setAdapter(adapter);
			// The listener is registered before setCurrentItem below, so a jump to the starting
			// page reaches onPageSelected and updates mCurPageIndex.
			mViewPager.setOnPageChangeListener(new OilStationPage());
			// With zero or one station the change button is greyed out and disabled, and the
			// arrows are swapped for the single-station tip.
			if(mTotalPage <= ONLY_ONE_STATION) {
				mChangeStation.setEnabled(false);
				mChangeStation.setTextColor(Color.rgb(232, 232, 232));
				onlyOneImgBtnState();
			}
			
			// An out-of-range start position is ignored and the pager stays on page 0.
			if(mTotalPage > initStationPos) {
				mViewPager.setCurrentItem(initStationPos);
			}
			// Called directly because the pager does not report a selection when the page stays at
			// 0.
			showStationInfo(mViewPager.getCurrentItem());
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Routes each view registered in initEvent to its handler by id.
		switch (v.getId()) {
		case R.id.dsos_close:
			this.finish();
			break;
		case R.id.sos_left_iv:
			clickLeftBtn();
			break;
		case R.id.sos_right_iv:
			clickRightBtn();
			break;
		case R.id.sos_address_layout:
			toGasStationDetail();
			break;
		case R.id.sos_change_station:
			changeStation();
		    break;
		case R.id.sos_navigation:
			navigation();
			break;
		default:
			break;
		}
	}
	
	private void navigation() {
		// The intent only carries the current station back to the caller under result code 200
		// before this screen closes.
		Intent intent = new Intent(OilStationDetails2Activity.this, HomePageActivity.class);
		intent.putExtra("STATION", mCurStation);
		setResult(200, intent);
		this.finish();
	}

	private void toGasStationDetail() {
		if(mCurStation == null) {
			return;
		}
		// Passes the user's coordinates, the station id and the whole station object to the detail
		// screen.
		Intent detailIntent = new Intent(OilStationDetails2Activity.this, GasStationDetailActivity.class);
		detailIntent.putExtra("user_latitude", mUserLatitude);
		detailIntent.putExtra("user_longitude", mUserLongitude);
		detailIntent.putExtra("station_id", mCurStation.getId());
		detailIntent.putExtra("station_details", mCurStation);
		startActivity(detailIntent);
	}
	
	private class OilStationPage implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        	// Every page change, from a swipe or from setCurrentItem, comes through here, so the
        	// index, station info and arrow images stay in step.
        	mCurPageIndex = position;
        	showStationInfo(position);
        	flipPageChange(position, mTotalPage);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
	

	/**
	 * Steps back one page and stops at 0 without wrapping, so from index 0 the pager stays on 0.
	 */
	private void clickLeftBtn() {
		if(mCurPageIndex <= 0) {
			mCurPageIndex = 0;
		} else {
			mCurPageIndex -= 1;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}

	private void clickRightBtn() {
		// Steps forward one page and stops at the last index: with 5 stations, index 4 stays 4.
		// With one station or none, the count is forced to 1 and the index to 0.
		if(mCurPageIndex >= mTotalPage - ONLY_ONE_STATION) {
			if(mTotalPage <= ONLY_ONE_STATION){
				mTotalPage = ONLY_ONE_STATION;
				mCurPageIndex = 0;
			} else {
                mCurPageIndex = mTotalPage - ONLY_ONE_STATION;
			}
		} else {
			mCurPageIndex += 1;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
	}
	
    private void changeStation() {
		// Unlike the right arrow, this wraps around: with 3 stations, index 0 goes to 1, index 1
		// to 2, and index 2 back to 0.
		if(mCurPageIndex >= mTotalPage - ONLY_ONE_STATION) {
			if(mTotalPage <= ONLY_ONE_STATION){
				mTotalPage = ONLY_ONE_STATION;
			} {
				mCurPageIndex = 0;
			}
		} else {
            mCurPageIndex += 1;
		}
		flipPageChange(mCurPageIndex, mTotalPage);
    }

    
    /**
     * true shows the dim left arrow, used on the first page; false shows the deep one.
     */
    private void leftBtnLastImg(boolean param) {
    	if(param) {
           mLeftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.round_arrow_left_dim));
    	} else {
           mLeftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.round_arrow_left_deep));
    	}
    }
    
    /**
     * true shows the dim right arrow, used on the last page; false shows the deep one.
     */
    private void rightBtnLastImg(boolean param) {
    	if(param) {
           mRightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.round_arrow_right_dim));
    	} else {
           mRightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.round_arrow_right_deep));
    	}
    }
    
    /**
     * Replaces the arrows and the horizontal tip with the single-station tip.
     */
    private void onlyOneImgBtnState() {
    	mLeftBtn.setVisibility(View.GONE);
    	mRightBtn.setVisibility(View.GONE);
    	mTipLayout.setVisibility(View.GONE);
    	mTipInvisible.setVisibility(View.VISIBLE);
    }
    
    /**
     * The mTotalPage parameter hides the field; every caller passes the field. Setting the current
     * page fires onPageSelected, which calls back here with the same page. Setting an unchanged
     * page does not fire it again, so the nested call ends there.
     */
    private void flipPageChange(int position, int mTotalPage){
    	if(mViewPager == null) {
    		return;
    	}
        mViewPager.setCurrentItem(position);
		// Example with 3 pages: position 0 dims the left arrow, position 2 dims the right arrow,
		// and position 1 dims neither. With one page both arrows are dim.
		if(position <= 0) {
			leftBtnLastImg(true);
		} else  {
			leftBtnLastImg(false);
		} 
		if (position >= mTotalPage - ONLY_ONE_STATION) {
			rightBtnLastImg(true);
		} else {
			rightBtnLastImg(false);
		}
    }

    private void showStationInfo(int position) {
    	// Out-of-range positions leave mCurStation and the views as they were.
    	if(mGasInfoList == null || position < 0 || position >= mGasInfoList.size()) {
    		return;
    	}
    	mCurStation = mGasInfoList.get(position);
    	Map<String, String> oilPriceMap = mCurStation.getOilPrices();
    	mTitle.setText(mCurStation.getStationName());
    	// Only the first three oil prices are shown
    	mOilNum1.setText("");
    	mOilNum1Price.setText("");
    	mOilNum2.setText("");
    	mOilNum2Price.setText("");
    	mOilNum3.setText("");
    	mOilNum3Price.setText("");
    	mCurPrice = 1;
    	if(oilPriceMap != null) {
    		// Prices fill the three slots in the map's iteration order. Slots not reached stay
    		// empty.
    		for(Map.Entry<String, String> item : oilPriceMap.entrySet()) {
    			// Entries after the third reach none of the branches and are skipped.
    			if (mCurPrice == 1) {
    				mOilNum1.setText(item.getKey());
    				mOilNum1Price.setText(item.getValue());
    				mCurPrice += 1;
    			}else if (mCurPrice == 2) {
    				mOilNum2.setText(item.getKey());
    				mOilNum2Price.setText(item.getValue());
    				mCurPrice += 1;
    			}else if (mCurPrice == 3) {
    				mOilNum3.setText(item.getKey());
    				mOilNum3Price.setText(item.getValue());
    				mCurPrice += 1;
    			}
    		}
    	}
    }
	
	

	private class SwitchOilStationAdapter extends PagerAdapter {
		private List<NearStationList.GasStationInfo> gasInfoList;

		public void setInfoList(List<NearStationList.GasStationInfo> gasInfoList) {
			// A null list becomes an empty one, so getCount and instantiateItem never read a null
			// list.
			if (gasInfoList != null) {
				this.gasInfoList = gasInfoList;
			} else {
				this.gasInfoList = new ArrayList<NearStationList.GasStationInfo>();
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so the key is compared to
			// the view by identity.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return gasInfoList != null ? gasInfoList.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem once the pager drops that page.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View currentView = View.inflate(OilStationDetails2Activity.this, R.layout.item_switch_oil_station2, null);
			CommonImageView showImag = (CommonImageView) currentView.findViewById(R.id.sos_img);
			TextView addressText = (TextView) currentView.findViewById(R.id.sos_location_tv); 
			TextView toNavi = (TextView) currentView.findViewById(R.id.sos_navigation); 
			
			// mCurStation, the title and the prices follow the selected page (showStationInfo),
			// since the pager also builds neighbouring pages.
			NearStationList.GasStationInfo station = gasInfoList.get(position);
			long distance = station.getDistance();
			// The address text is the station address, then 约, then the distance as formatted by
			// StringUtil.mToKm.
			addressText.setText(station.getGasStationAddress() + "约" + StringUtil.mToKm(distance));
			setSingleImage(station, showImag);

			// The click reads the station from the adapter's list by the captured position when it
			// happens, not when the page was built.
			showImag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent(OilStationDetails2Activity.this, GasStationDetailActivity.class);
					detailIntent.putExtra("user_latitude", mUserLatitude);
					detailIntent.putExtra("user_longitude", mUserLongitude);
					detailIntent.putExtra("station_id", gasInfoList.get(position).getId());
					detailIntent.putExtra("station_details", gasInfoList.get(position));
					startActivity(detailIntent);
				}
			});
			
			// The page must be added to the container here, because the pager only gets the
			// returned key back.
			container.addView(currentView);
			
			return currentView;
		}
		
		private void setSingleImage(NearStationList.GasStationInfo stationInfo, CommonImageView showImag) {
			// The image view is tagged with the station id, the same tag given to the image
			// request.
			showImag.setTag(stationInfo.getId());
			String url = stationInfo.getLogo();
			String str = stationInfo.getPhotogs();
			List<String> iconList;
			// The first comma-separated photo wins over the logo when it is non-empty.
			// "a.jpg,b.jpg" gives a.jpg, while ",b.jpg" splits into an empty first entry, so the
			// logo is kept.
			if(stationInfo.getPhotogs() != null) {
				iconList = new ArrayList<String>(Arrays.asList(str.split(",")));
				if (iconList != null && iconList.size() >= 1 && !TextUtils.isEmpty(iconList.get(0))) {
					url = iconList.get(0);
				}
			}
			if(!TextUtils.isEmpty(url)) {
				GetImageRequest request = new GetImageRequest(); 
				request.setGzip(false);
				request.setTag(stationInfo.getId());
				request.setUrl(url);
				// Only a result that is OK and carries a bitmap shows the image. Any other result,
				// or an empty URL, clears the image so a reused view shows no previous picture.
				ImageResult result = TaskManager.startLargeImageTask(request, showImag);
				if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
					showImag.setImageBitmap(result.getRetBitmap());
				} else {
					showImag.setImageBitmap(null);
				} 
			}else {
				showImag.setImageBitmap(null);
			}
		}
		
	}


}
