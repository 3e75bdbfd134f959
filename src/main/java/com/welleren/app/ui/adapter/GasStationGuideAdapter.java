/*
 * Shows gas stations as list rows with a logo, name, address, distance and a news title, and
 * passes taps on the news line and on the navigation button to listeners the caller sets. getView
 * inflates a row or reuses a recycled one, caching its child views in a ViewHolder stored as the
 * row's tag, then binds the station at that position. setSingleImage tags the logo view with the
 * station id and asks TaskManager for the bitmap. It shows a default station image when the URL is
 * empty or no usable bitmap comes back.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GasStationInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

public class GasStationGuideAdapter extends BaseListAdapter<GasStationInfo> {

    /**
     * Set by setOnNaviClickListener; may stay null, so the button's click handler checks it before
     * calling.
     */
    private OnNaviClickListener mOnNaviClickListener;

    /**
     * 设置点击导航的监听
     *
     * @param listener
     */
    public void setOnNaviClickListener(OnNaviClickListener listener) {
        mOnNaviClickListener = listener;
    }

    // ------------------ 新闻的点击回调 ------------------
    private OnNewsClickListener mOnNewsClickListener;

    public interface OnNewsClickListener {
        void onNewsClick(GasStationInfo item);
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mOnNewsClickListener = listener;
    }

    /**
     * The context is kept for LayoutInflater; the row data comes from mDataList in the base
     * adapter.
     */
    public GasStationGuideAdapter(Context ctx) {
        mContext = ctx;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // A null convertView means a new row: inflate it and find its views once. A recycled row
        // gets its holder back from the tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_guide, null);
            holder.ivLogo = (CommonImageView) convertView.findViewById(R.id.iv_logo);
            holder.txtName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.txtAddr = (TextView) convertView.findViewById(R.id.tv_station_address);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tvNews = (TextView) convertView.findViewById(R.id.tv_station_news);
            holder.btnNavi = (Button) convertView.findViewById(R.id.btn_navi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the entry is null nothing is bound, so a recycled row keeps the previous station's
        // text and listeners.
        final GasStationInfo station = mDataList.get(position);
        if (null != station) {
            setSingleImage(station, holder.ivLogo);
            holder.txtName.setText(station.getStationName());
            holder.txtAddr.setText(station.getGasStationAddress());
            // A distance of 0 is shown as empty text; any other value is formatted by
            // StringUtil.mToKm.
            holder.tvDistance.setText(station.getDistance() == 0 ? "" : StringUtil.mToKm(station.getDistance()));
            holder.tvNews.setText(station.getTitle());
            // The news line is only clickable when the station has a URL. The listener reads
            // mOnNewsClickListener at click time, so a listener set after binding still receives
            // the click.
            if (!TextUtils.isEmpty(station.getUrl())) {
                holder.tvNews.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnNewsClickListener != null) {
                            mOnNewsClickListener.onNewsClick(station);
                        }
                    }
                });
            } else {
                // 复用的视图不能保留上一条的点击
                holder.tvNews.setOnClickListener(null);
            }
            // The navigation listener is replaced on every bind, so a recycled button always
            // reports the station now shown in the row.
            holder.btnNavi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mOnNaviClickListener) {
                        mOnNaviClickListener.onNaviClick(station);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The same station id goes on the view tag and on the request tag, which ties the request to
     * this view. If the call returns an OK result with a bitmap, it is shown at once; otherwise
     * the default image is set.
     */
    private void setSingleImage(GasStationInfo station, CommonImageView img) {
        img.setTag(station.getStationid());
        String url = station.getLogo();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(station.getStationid());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, img);
            if (null != result && result.isResultOK() && null != result.getRetBitmap()) {
                img.setImageBitmap(result.getRetBitmap());
            } else {
                img.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            img.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    /**
     * Receives the station whose navigation button was tapped.
     */
    public interface OnNaviClickListener {
        void onNaviClick(GasStationInfo station);
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the view lookups.
     */
    static class ViewHolder {
        CommonImageView ivLogo;
        TextView txtName;
        TextView txtAddr;
        TextView tvDistance;
        TextView tvNews;
        Button btnNavi;
    }
}
