/*
 * Shows group-buying stations as list rows, each with an image, name, address, distance and a
 * nested list of its deals. For every bind, getView clears the row's deal container and inflates
 * one child view per deal. The child views forward taps to OnGroupBuyingClickListener with both
 * the station and the deal. A "more" area forwards to OnMoreClickListener and is only visible when
 * the station's size exceeds 2. setSingleImage loads the station picture through TaskManager, with
 * a default image as fallback.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

@SuppressWarnings("unchecked")
public class GroupBuyingAdapter extends BaseListAdapter<GroupBuyingStation> {

    /**
     * Called with the station and the tapped deal; may be null, so clicks check it first.
     */
    private OnGroupBuyingClickListener mListener;
    /**
     * Called with the station when the "more" area is tapped; null-checked at click time.
     */
    private OnMoreClickListener mMoreListener;

    public void setOnGroupBuyingClickListener(OnGroupBuyingClickListener listener) {
        mListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mMoreListener = listener;
    }

    public GroupBuyingAdapter(Context ctx) {
        this.mContext = ctx;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_buying, null);
            holder.stationImage = (CommonImageView) convertView.findViewById(R.id.iv_station);
            holder.stationName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.stationAddr = (TextView) convertView.findViewById(R.id.tv_station_address);
            holder.stationDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.sonNewsContain = (LinearLayout) convertView.findViewById(R.id.ll_son_news_contain);
            holder.moreGroupBuying = (RelativeLayout) convertView.findViewById(R.id.rl_group_buying_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding entirely, so a recycled row keeps the previous station's
        // content.
        final GroupBuyingStation data = mDataList.get(position);
        if (data != null) {
            holder.stationName.setText(data.getBusinessname());
            holder.stationAddr.setText(data.getConsumptionaddress());
            // A distance of 0 shows empty text; other values are formatted by StringUtil.mToKm.
            holder.stationDistance.setText(data.getDistance() == 0 ? "" : StringUtil.mToKm(data.getDistance()));
            setSingleImage(data, holder.stationImage);
            // The size decides visibility: a size of 3 shows the "more" area, and 2 hides it. The
            // click listener is set either way.
            holder.moreGroupBuying.setVisibility(data.getSize() > 2 ? View.VISIBLE : View.GONE);
            holder.moreGroupBuying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mMoreListener) {
                        mMoreListener.onMoreClick(data);
                    }
                }
            });
            // The deal list may be null or empty, in which case the container is left empty.
            final List<GroupBuying> groups = data.getGroup();
            // Recycled rows still hold the previous station's deal views. Without clearing them,
            // each bind would append more children to the container.
            holder.sonNewsContain.removeAllViews();
            if (groups != null && groups.size() > 0) {
                // A new child view is inflated for every deal on every bind. Child views are not
                // reused between binds.
                for (int i = 0; i < groups.size(); i++) {
                    final GroupBuying groupBuying = groups.get(i);
                    View sonView = LayoutInflater.from(mContext).inflate(R.layout.item_group_buying_son, null);
                    TextView tvOil = (TextView) sonView.findViewById(R.id.tv_oil);
                    TextView tvOPrice = (TextView) sonView.findViewById(R.id.tv_o_price);
                    TextView tvDesc = (TextView) sonView.findViewById(R.id.tv_desc);
                    TextView tvDiscount = (TextView) sonView.findViewById(R.id.tv_discount);
                    TextView tvPrice = (TextView) sonView.findViewById(R.id.tv_price);
                    TextView tvCount = (TextView) sonView.findViewById(R.id.tv_count);
                    View viewLine = sonView.findViewById(R.id.view_line);

                    tvOil.setText(groupBuying.getOctaneRating());
                    // Prices are converted with StringUtil.fromFenToYuan. The sale price also gets
                    // a "¥" prefix, and the original price does not.
                    tvOPrice.setText(StringUtil.fromFenToYuan(groupBuying.getOriginalprice()));
                    tvDesc.setText(groupBuying.getGoodname());
                    // The discount and the count are each filled into a format string resource as
                    // its argument.
                    tvDiscount.setText(mContext.getString(R.string.group_buying_discount, groupBuying.getDiscount()));
                    tvPrice.setText("¥" + StringUtil.fromFenToYuan(groupBuying.getSaleprice()));
                    tvCount.setText(mContext.getString(R.string.group_buying_count, groupBuying.getCount()));
                    // The station and the deal are captured per child, so each child reports its
                    // own deal.
                    sonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mListener) {
                                mListener.onGroupBuyingClick(data, groupBuying);
                            }
                        }
                    });
                    // The divider is hidden under the last deal only. With 3 deals, i = 0 and 1
                    // show it and i = 2 hides it.
                    viewLine.setVisibility(i == groups.size() - 1 ? View.GONE : View.VISIBLE);
                    holder.sonNewsContain.addView(sonView);
                }
            }
        }

        return convertView;
    }

    /**
     * The business id tags both the view and the request, and the goods picture URL is loaded. An
     * empty URL, or a result that is not OK or has no bitmap, gives the default station image.
     */
    private void setSingleImage(GroupBuyingStation station, CommonImageView img) {
        img.setTag(station.getBusinessid());
        String url = station.getGoodspic();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(station.getBusinessid());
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
     * Holds the row's fixed views; the deal child views are not cached here.
     */
    static private class ViewHolder {
        CommonImageView stationImage;
        TextView stationName;
        TextView stationAddr;
        TextView stationDistance;
        LinearLayout sonNewsContain;
        RelativeLayout moreGroupBuying;
    }

    /**
     * Receives the station together with the specific deal that was tapped.
     */
    public interface OnGroupBuyingClickListener {
        void onGroupBuyingClick(GroupBuyingStation station, GroupBuying groupBuying);
    }

    /**
     * Receives the station whose "more" area was tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick(GroupBuyingStation station);
    }
}
