/*
 * Two-step province and city picker shown as a drop-down under a given view. setData supplies the
 * province names and a map from each province to its cities and must be called before any province
 * is tapped, because the province click reads that map. Choosing a province marks it and fills the
 * city list from the map; choosing a city records it, writes "province-city" into the filter text,
 * reports both to the listener and closes the popup. The current choice stays in the fields
 * between showings, and showPopupWindow toggles the popup open or closed.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.OilCardCityInfo;
import com.welleren.app.ui.adapter.CityAdapter;
import com.welleren.app.ui.adapter.ProvinceAdapter;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PopupWindow for choosing city
 *
 */
public class CityPopup extends PopupWindow implements AdapterView.OnItemClickListener{
	//declare UI object
    private Context mContext;
    private TextView mTvFilter;
    /**
     * Shown until the first province is chosen, then hidden in place of the city list.
     */
    private TextView mCityGoneTv;
    private ListView mLvProvince;
    private ListView mLvCity;
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;

    //declare Object
    private HashMap<String, List<OilCardCityInfo>> mData;
    /**
     * Both fields keep the last choice while the popup is closed and reopened.
     */
    private OilCardCityInfo mCurrCity;//当前选中的城市对象
    private String mCurrProv;//当前选中的省份
    private List<String> mProvinceData;
    private OnChoosenDoneListener mOnChoosenDoneListener;

    public CityPopup(Activity context) {
        this.mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_popup, null);
        setContentView(contentView);
        setup();
        initView(contentView);
        initListener();
    }

    private void setup() {
        setWidth(MobileUtil.getScreenWidthIntPx());
        // Full screen width and a fixed 325 dp height.
        setHeight(MobileUtil.dpToPx(325));
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside close the popup, which older
        // platform versions require.
        setBackgroundDrawable(new BitmapDrawable());
    }
    private void initView(View myView) {
        mTvFilter = (TextView) myView.findViewById(R.id.tv_filter);
        mCityGoneTv = (TextView) myView.findViewById(R.id.lv_city_gone);
        mLvProvince = (ListView) myView.findViewById(R.id.lv_province);
        mLvCity = (ListView) myView.findViewById(R.id.lv_city);
        mProvinceAdapter = new ProvinceAdapter(mContext);
        mCityAdapter = new CityAdapter(mContext);
        mLvProvince.setAdapter(mProvinceAdapter);
        mLvCity.setAdapter(mCityAdapter);
    }

    private void initListener() {
        mLvProvince.setOnItemClickListener(this);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OilCardCityInfo city = (OilCardCityInfo) parent.getItemAtPosition(position);
                // Records the city, highlights it in the city list and reports it with the
                // province chosen before it.
                mCurrCity = city;
                LogUtil.i("appdebug", "city :" + mCurrCity.getCityname());
                mCityAdapter.setCurrCity(mCurrCity);
                mCityAdapter.notifyDataSetChanged();
                // With province A and city B the filter reads "A-B".
                mTvFilter.setText(mCurrProv + "-" + mCurrCity.getCityname());
                if (mOnChoosenDoneListener != null) {
                    mOnChoosenDoneListener.onChoosenDone(mCurrProv, city);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Province rows hold plain name strings; an empty name is ignored.
        String item = (String) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(item)) {
            if (mCityGoneTv.getVisibility() != View.GONE) {
                mCityGoneTv.setVisibility(View.GONE);
            }
            mProvinceAdapter.setCurrProvince(item);
            mProvinceAdapter.notifyDataSetChanged();

            mLvCity.setVisibility(View.VISIBLE);
            // The city list is cleared before the chosen province's cities are added, so it shows
            // only one province at a time.
            mCityAdapter.clearAdapterListData();
            mCityAdapter.addDataList(mData.get(item));
            mCityAdapter.notifyDataSetChanged();
            mCurrProv = item;
            LogUtil.i("appdebug", "province :" + mCurrProv);
        }
    }

    public void setOnChoosenDoneListener(OnChoosenDoneListener listener) {
        this.mOnChoosenDoneListener = listener;
    }

    public void setData(List<String> provinceData, HashMap<String, List<OilCardCityInfo>> mData) {
        this.mData = mData;
        LogUtil.i("appdebug", "mData.size() :" + mData.size());
        // Copies the names into a new list, so later changes to the caller's list do not reach the
        // adapter.
        mProvinceData = new ArrayList<String>(provinceData);
        mProvinceAdapter.addDataList(mProvinceData);
        mProvinceAdapter.notifyDataSetChanged();
    }
    public void showPopupWindow(View parent) {
        // A second call while the popup is showing closes it.
        if (!this.isShowing()) {
            LogUtil.i("appdebug", "showPopupWindow province :" + mCurrProv);
            LogUtil.i("appdebug", "showPopupWindow city :" + mCurrCity);
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }


    /**
     * Interface for listening choosing done action
     *
     */
    public interface OnChoosenDoneListener {
        public void onChoosenDone(String province, OilCardCityInfo city);
    }
}
