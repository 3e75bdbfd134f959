/*
 * Shows the gas stations passed in the launching Intent as swipeable pages, with arrow buttons and
 * a change button that move between them. initData gives the station list to the pager adapter.
 * Whichever page is current is bound through bindCurStation to the shared title and price views
 * and to mCurStation. The navigation and detail actions then read mCurStation. Swipes, arrow
 * clicks and the change button all end in flipPageChange, which keeps mCurPageIndex, the pager
 * position and the arrow images in step. initView must run first, because every later step
 * dereferences the view fields it fills.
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
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwitchOilStation2Activity extends BaseActivity {

    private String TAG = "SwitchOilStationActivity";

    private ImageView mClose;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private ViewPager mViewPager;

    private LinearLayout mTipLayout;
    private TextView mTipInvisible;

    private TextView mTitle;
    private TextView mChangeStation;
    private TextView mNavigation;
    private TextView mOilNum1;
    private TextView mOilNum1Price;
    private TextView mOilNum2;
    private TextView mOilNum3;
    private TextView mOilNum2Price;
    private TextView mOilNum3Price;
    private LinearLayout mGasStationDetailLayout;

    private AKeyRefuelingGasStationInfo mAKRGasStation;
    /**
     * Both coordinates default to 0 when the extras are absent and are only forwarded unchanged to
     * the detail screen.
     */
    private double mUserLongitude;
    private double mUserLatitude;
    private List<AKeyRefuelingGasStationInfo.AKRGasStation> mGasInfoList;

    /**
     * mCurPageIndex tracks the pager's current item and is written both by the button handlers and
     * by onPageSelected. mTotalPage is the station count, and stays 0 when no station extra
     * arrived.
     */
    private int mCurPageIndex;
    private int mTotalPage;

    /**
     * With a count at or below this value (0 or 1), the arrows are hidden and the change button is
     * disabled.
     */
    private final int ONLY_ONE_STATION = 1;
    /**
     * Next price slot to fill in bindCurStation, counting 1 to 3; a value of 4 means all three
     * slots are used.
     */
    private int mCurPrice = 1;

    /**
     * Stays null until a page has been bound, either by instantiateItem for the current item or by
     * onPageSelected.
     */
    private AKeyRefuelingGasStationInfo.AKRGasStation mCurStation;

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
        mOilNum3 = (TextView) findViewById(R.id.sos_right_gastype);
        mOilNum2Price = (TextView) findViewById(R.id.sos_price_02);
        mOilNum3Price = (TextView) findViewById(R.id.sos_price_03);
        mGasStationDetailLayout = (LinearLayout) findViewById(R.id.sos_address_layout);

        // Listeners are attached before initData, so the views are wired even when the station
        // extra is missing and initData returns early.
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
        Intent intent = getIntent();
        // A missing extra gives null here, and then the pager gets no adapter and every count
        // stays 0.
        mAKRGasStation = (AKeyRefuelingGasStationInfo) intent.getSerializableExtra("AKEY_STATION");
        mUserLongitude = intent.getDoubleExtra("user_longitude", 0d);
        mUserLatitude = intent.getDoubleExtra("user_latitude", 0d);

        if (mAKRGasStation != null) {
            mGasInfoList = mAKRGasStation.getStation();

            SwitchOilStationAdapter adapter = new SwitchOilStationAdapter();
            mTotalPage = mGasInfoList.size();
            adapter.setInfoList(mGasInfoList);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(new OilStationPage());

            // A single station needs no switching, so the change text is greyed and disabled and
            // the arrows give way to the tip view.
            if (mTotalPage <= ONLY_ONE_STATION) {
                mChangeStation.setEnabled(false);
                mChangeStation.setTextColor(Color.rgb(232, 232, 232));
                onlyOneImgBtnState();
            }
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.dsos_close:
                finish();
                break;
            case R.id.sos_left_iv:
                clickLeftBtn();
                break;
            case R.id.sos_right_iv:
                clickRightBtn();
                break;
            case R.id.sos_change_station:
                changeStation();
                break;
            case R.id.sos_navigation:
                navigation();
                break;
            case R.id.sos_address_layout:
                toGasStationDetail();
                break;
        }
    }

    /**
     * The chosen station goes back as STATION with result code 200. The result reaches the
     * activity that started this one; the class named in the Intent does not route it.
     */
    private void navigation() {
        Intent data = new Intent(SwitchOilStation2Activity.this, HomePageActivity.class);
        data.putExtra("STATION", mCurStation);
        setResult(200, data);
        finish();
    }

    private void toGasStationDetail() {
        Intent intent = new Intent(SwitchOilStation2Activity.this, GasStationDetailFromMarkerActivity.class);
        intent.putExtra("user_latitude", mUserLatitude);
        intent.putExtra("user_longitude", mUserLongitude);
        // Nothing is opened until a page has been shown, since mCurStation is read directly.
        if (mCurStation == null) {
            return;
        }
        intent.putExtra("station_id", mCurStation.getStation().getId());
        intent.putExtra("station_details", mCurStation);
        startActivity(intent);
    }

    /**
     * Makes the station current and refills the shared header views. All six price texts are
     * blanked first, so a station with fewer prices does not keep the previous station's extra
     * slots. Example: a map with two entries fills slots 1 and 2, leaves slot 3 empty, and ends
     * with mCurPrice at 3.
     */
    private void bindCurStation(AKeyRefuelingGasStationInfo.AKRGasStation station) {
        mCurStation = station;
        AKeyRefuelingGasStationInfo.AKRGasStationInner info = mCurStation.getStation();
        Map<String, String> priceMap = mCurStation.getOilPrices();

        mTitle.setText(info.getStationName());
        mOilNum1.setText("");
        mOilNum1Price.setText("");
        mOilNum2.setText("");
        mOilNum2Price.setText("");
        mOilNum3.setText("");
        mOilNum3Price.setText("");

        // Restart at slot 1 for every station shown. The loop then fills at most three oil slots
        // in the map's iteration order and skips any further entries.
        mCurPrice = 1;
        if (priceMap != null) {
            Set<Map.Entry<String, String>> set = priceMap.entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (mCurPrice == 1) {
                    mOilNum1.setText(entry.getKey());
                    mOilNum1Price.setText(entry.getValue());
                    mCurPrice += 1;
                } else if (mCurPrice == 2) {
                    mOilNum2.setText(entry.getKey());
                    mOilNum2Price.setText(entry.getValue());
                    mCurPrice += 1;
                } else if (mCurPrice == 3) {
                    mOilNum3.setText(entry.getKey());
                    mOilNum3Price.setText(entry.getValue());
                    mCurPrice += 1;
                }
            }
        }
    }

    /**
     * Moves back one page, clamped at 0. At index 0 it stays 0, but flipPageChange still runs and
     * re-applies the dim left arrow.
     */
    private void clickLeftBtn() {
        if (mCurPageIndex <= 0) {
            mCurPageIndex = 0;
        } else {
            mCurPageIndex--;
        }
        flipPageChange(mCurPageIndex, mTotalPage);
    }

    /**
     * Moves forward one page, clamped at the last index. With 3 stations, index 2 stays 2. With 0
     * or 1 stations, the count is forced to 1 and the index to 0.
     */
    private void clickRightBtn() {
        if (mCurPageIndex >= mTotalPage - 1) {
            if (mTotalPage <= ONLY_ONE_STATION) {
                mTotalPage = ONLY_ONE_STATION;
                mCurPageIndex = 0;
            } else {
                mCurPageIndex = mTotalPage - 1;
            }
        } else {
            mCurPageIndex++;
        }
        flipPageChange(mCurPageIndex, mTotalPage);
    }

    /**
     * Unlike the right arrow, this wraps around. With 3 stations, index 2 goes to 0 and index 1
     * goes to 2.
     */
    private void changeStation() {

        if (mCurPageIndex >= mTotalPage - 1) {
            if (mTotalPage <= ONLY_ONE_STATION) {
                mTotalPage = ONLY_ONE_STATION;
            }
            mCurPageIndex = 0;
        } else {
            mCurPageIndex++;
        }
        flipPageChange(mCurPageIndex, mTotalPage);

    }

    /**
     * The dim image marks the first page and the deep image marks any later page; rightBtnLastImg
     * does the same for the last page.
     */
    private void leftBtnLastImg(boolean isDim) {
        if (isDim) {
            mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_dim));
        } else {
            mLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.round_arrow_left_deep));
        }
    }

    private void rightBtnLastImg(boolean isDim) {
        if (isDim) {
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

    /**
     * The parameter shadows the field of the same name, and every caller passes that field.
     * setCurrentItem fires onPageSelected only when the page actually changes, and that listener
     * binds the station. When the index is unchanged, only the arrow images change here. Example
     * with 3 pages: i=0 gives a dim left and deep right arrow, i=2 the reverse, and with 1 page
     * both are dim.
     */
    private void flipPageChange(int i, int mTotalPage) {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(i);

        if (i <= 0) {
            leftBtnLastImg(true);
        } else {
            leftBtnLastImg(false);
        }
        if (i >= mTotalPage - 1) {
            rightBtnLastImg(true);
        } else {
            rightBtnLastImg(false);
        }
    }

    /**
     * 切换站点的适配器
     */
    private class SwitchOilStationAdapter extends PagerAdapter {

        /**
         * Holds the same list object the activity stores in mGasInfoList, not a copy. setInfoList
         * replaces null with an empty list, so getCount returns 0 rather than failing.
         */
        private List<AKeyRefuelingGasStationInfo.AKRGasStation> gasInfoList;

        public void setInfoList(List<AKeyRefuelingGasStationInfo.AKRGasStation> gasInfoList) {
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
        public boolean isViewFromObject(View view, Object o) {
            // Each page key is the inflated view that instantiateItem returns, so an identity
            // check is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the container.addView done in instantiateItem for the same page view.
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand below, as PagerAdapter
            // requires.
            View paperView = View.inflate(SwitchOilStation2Activity.this, R.layout.item_switch_oil_station2, null);
            CommonImageView img = (CommonImageView) paperView.findViewById(R.id.sos_img);
            TextView address = (TextView) paperView.findViewById(R.id.sos_location_tv);
            TextView navBtn = (TextView) paperView.findViewById(R.id.sos_navigation);

            // Navigation and detail read mCurStation. It and the shared title and prices follow
            // the page shown: bound here for the current item, otherwise when a page is selected.
            AKeyRefuelingGasStationInfo.AKRGasStation station = gasInfoList.get(position);
            if (position == mViewPager.getCurrentItem()) {
                bindCurStation(station);
            }

            AKeyRefuelingGasStationInfo.AKRGasStationInner info = station.getStation();
            long distance = station.getDistance();

            // The address line is the station address followed by 约 and the distance as converted
            // by StringUtil.mToKm.
            address.setText(info.getGasStationAddress()+"约"+ StringUtil.mToKm(distance));

            setSingleImage(info, img);

            container.addView(paperView);
            return paperView;
        }

        /**
         * Tags the view with the station id, then picks an image URL. The first entry of the
         * comma-separated photogs value wins over the logo, so "a,b" gives "a". An empty photogs
         * string splits into one empty entry, which replaces the logo and leaves the image
         * cleared.
         */
        private void setSingleImage(AKeyRefuelingGasStationInfo.AKRGasStationInner station, CommonImageView img) {
            img.setTag(station.getId());

            String photoUrl = station.getLogo();
            if (station.getPhotogs() != null) {
                List<String> photoList = new ArrayList<String>(Arrays.asList(station.getPhotogs().split(",")));
                if (photoList != null && photoList.size() >= 1) {
                    photoUrl = photoList.get(0);
                }
            }

            if (!TextUtils.isEmpty(photoUrl)) {
                GetImageRequest request = new GetImageRequest();
                request.setGzip(false);
                request.setTag(station.getId());
                request.setUrl(photoUrl);
                // The bitmap is set only if this call returns an OK result that holds a bitmap. In
                // any other case the view is cleared, so a reused image view shows no stale
                // picture.
                ImageResult result = TaskManager.startLargeImageTask(request, img);
                if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                    img.setImageBitmap(result.getRetBitmap());
                } else {
                    img.setImageBitmap(null);
                }
            } else {
                img.setImageBitmap(null);
            }
        }
    }

    /**
     * Of the three callbacks, only onPageSelected does any work: it keeps the activity's state in
     * line with swipes and with programmatic page changes.
     */
    private class OilStationPage implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 滑动选项的时候
        }

        @Override
        public void onPageSelected(int position) {
            // 选中新选项的时候
            mCurPageIndex = position;
            bindCurStation(mGasInfoList.get(position));
            flipPageChange(mCurPageIndex, mTotalPage);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 滑动选项的状态

        }
    }
}
