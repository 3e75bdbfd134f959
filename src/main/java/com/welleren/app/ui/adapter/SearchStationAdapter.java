/*
 * Shows search results as station rows with a logo, name, order count, distance and address. Taps
 * on a row's navigation area go to the SearchNavClick given at construction. setList swaps the
 * data, getCount and getItem treat a null or empty list as having no items, and getView binds a
 * row only when the result and its nested station are both non-null. Logos load through
 * TaskManager's small-image path, with a default station image as fallback. Each bind installs a
 * fresh click listener, so a recycled row navigates to the station it currently shows.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.CouponStation;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class SearchStationAdapter extends BaseAdapter {
    /**
     * Result beans, each wrapping a distance and a nested station; null means there is no data.
     */
    private List<CouponStation.ResultListBean> list;
    private Context context;
    private SearchNavClick mNavListener;
    private LayoutInflater mInflater;

    public void setList(List<CouponStation.ResultListBean> list) {
        this.list = list;
    }

    public SearchStationAdapter(Context context, SearchNavClick navClick) {
        this.context = context;
        this.mNavListener = navClick;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of indexing when the list is null or empty.
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_available_gas_station, null);
            holder = new ViewHolder();

            holder.logo = (CommonImageView) convertView.findViewById(R.id.available_station_logo_iv);
            holder.stationName = (TextView) convertView.findViewById(R.id.available_station_name_tv);
            holder.totalOrder = (TextView) convertView.findViewById(R.id.total_order_tv);
            holder.distance = (TextView) convertView.findViewById(R.id.station_distance_tv);
            holder.address = (TextView) convertView.findViewById(R.id.available_station_address_tv);
            holder.navLayout = (LinearLayout) convertView.findViewById(R.id.available_station_nav_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            final CouponStation.ResultListBean bean = list.get(position);
            if (bean != null) {
                final CouponStation.ResultListBean.StationBean entity = bean.getStation();
                if (entity != null) {
                    setSingleImage(entity, holder.logo);
                    final String stationName = entity.getStationName();
                    final String address = entity.getGasStationAddress();
                    holder.stationName.setText(!TextUtils.isEmpty(stationName) ? stationName : "");
                    // The order count is followed by the 单 suffix, so 12 orders read "12单". The
                    // distance comes from the result bean itself, not from the nested station.
                    holder.totalOrder.setText(entity.getOrderCount() + "单");
                    holder.distance.setText(StringUtil.metreToKm(bean.getDistance()));
                    holder.address.setText(!TextUtils.isEmpty(address) ? address : "");
                    // The listener captures this row's station, name and address. The latitude and
                    // longitude strings are parsed to doubles only when the tap happens, and
                    // nothing is sent if no listener was supplied.
                    holder.navLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mNavListener != null) {
                                double lat = Double.parseDouble(entity.getLatitude());
                                double lon = Double.parseDouble(entity.getLongitude());
                                String id = entity.getId();
                                mNavListener.navClick(lat, lon, id, stationName, address);
                            }
                        }
                    });
                }
            }

        }


        return convertView;
    }

    /**
     * Both the view and the request are tagged with the station id. A successful result with a
     * bitmap is shown directly; otherwise, and for an empty logo URL, the default station image is
     * used.
     */
    private void setSingleImage(CouponStation.ResultListBean.StationBean stationBean,
                                CommonImageView headView) {
        headView.setTag(stationBean.getId());
        String url = stationBean.getLogo();

        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(stationBean.getId());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, headView);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                headView.setImageBitmap(result.getRetBitmap());
            } else {
                headView.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            headView.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    /**
     * Implemented by the caller to receive the tapped station's coordinates, id, name and address,
     * in that order.
     */
    public interface SearchNavClick {
        void navClick(double latitude, double longitude, String id, String name, String addr);
    }

    class ViewHolder {
        private CommonImageView logo;
        private TextView stationName;
        private TextView totalOrder;
        private TextView distance;
        private TextView address;
        private LinearLayout navLayout;
    }
}
