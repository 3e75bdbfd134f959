/*
 * Builds the list rows for goods stations: each row shows the station's logo, name, address and
 * distance, then a nested strip of goods rows inflated from the station's goods group. getView
 * reuses a recycled row's ViewHolder, rebinds the station fields, rebuilds the goods strip from
 * scratch and wires taps to the two optional listeners, which callers register through the
 * setters. Station logos and goods thumbnails both go through TaskManager.startSmallImageTask and
 * fall back to a default bitmap from DefaulImageUtil when no bitmap comes back. The list data
 * lives in the inherited mDataList, and mContext is assigned by the constructor.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class NotOilWaitBuyAdapter extends BaseListAdapter<GoodsStation> {

    /**
     * Cap on goods rows shown per station; it applies only when the group is larger than this, so
     * a group of 5 shows 2 rows while a group of 2 shows both through the other branch.
     */
    private final int VIS_GOODS_ITEM = 2;

    /**
     * Receives the station bound to the row whose more view was tapped; tapping does nothing until
     * a listener is set.
     */
    public interface OnMoreClickListener {
        void onMoreClick(GoodsStation item);
    }

    /**
     * Receives both the row's station and the tapped goods entry, so the handler knows which
     * station the goods belongs to.
     */
    public interface OnSingleGoodsListener {
        void onSingleGoodsClick(GoodsStation station, Goods goods);
    }

    private OnMoreClickListener mMoreListener;

    private OnSingleGoodsListener mSingleGoodsListener;

    /**
     * Sets the inherited context that getView uses to inflate layouts and resolve strings.
     */
    public NotOilWaitBuyAdapter(Context context) {
        mContext = context;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mMoreListener = listener;
    }

    public void setOnSingleGoodsClickListener(OnSingleGoodsListener listener) {
        mSingleGoodsListener = listener;
    }

    /**
     * Bound fields are rewritten on every call because convertView may still hold another
     * station's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation looks up the child views; recycled rows get them back from the
        // tag, so the tag must stay the ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.not_oil_list_wait_buy_item, null);
            holder.ivStationImage = (CommonImageView) convertView.findViewById(R.id.iv_station_logo);
            holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.tvStationAddr = (TextView) convertView.findViewById(R.id.tv_station_address);
            holder.tvStationDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.llSonNewsContain = (LinearLayout) convertView.findViewById(R.id.ll_son_news_contain);
            holder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final GoodsStation station = mDataList.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (station != null) {
            holder.tvStationDistance.setText(StringUtil.mToKm(station.getDistance()));
            holder.tvStationName.setText(station.getStationname());
            holder.tvStationAddr.setText(station.getGasstationaddress());
            setSingleImage(station, holder.ivStationImage);
            
            // The listener is replaced on each bind so that a tap reports the station now in this
            // row, not the one first bound to it.
            holder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreListener != null) {
                        mMoreListener.onMoreClick(station);
                    }
                }
            });
            
            // Goods rows are inflated anew on each bind, so the old ones must go first or a
            // recycled row would pile up rows from earlier stations.
            holder.llSonNewsContain.removeAllViews();
            List<Goods> group = station.getGroup();
            // With a null group, tvMore keeps the visibility the recycled row had and no goods
            // rows are added.
            if (group != null) {
                // One goods entry hides the more view; any other size, including an empty group,
                // shows it, so a row recycled from a one-item station gets it back.
                if (group.size() == 1) {
                    holder.tvMore.setVisibility(View.GONE);
                } else {
                    if (holder.tvMore.getVisibility() == View.GONE) {
                        holder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
                
                // Example: 3 goods give 2 inflated rows from indexes 0 and 1; 2 or fewer goods
                // take the else branch and show every entry.
                if (group.size() > VIS_GOODS_ITEM) {
                    for (int j = 0; j < VIS_GOODS_ITEM; j++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.not_oil_list_wait_buy_item_son, null);
                        final Goods goods = group.get(j);
                        TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
                        TextView tvSelledNo = (TextView) view.findViewById(R.id.tv_selled_no);
                        TextView tvInfactPrice = (TextView) view.findViewById(R.id.tv_infact_price);
                        TextView tvDefaultPrice = (TextView) view.findViewById(R.id.tv_default_price);
                        CommonImageView ivConductLogo = (CommonImageView) view.findViewById(R.id.iv_conduct_logo);
                        
                        setGoodsSingleImage(goods, ivConductLogo);
                        
                        tvGoodsName.setText(goods.getGoodname());
                        // The sold count is passed as a string here but as the raw value in the
                        // other branch, so the format argument of sell_no_104_ differs between the
                        // two.
                        tvSelledNo.setText(mContext.getString(R.string.sell_no_104_, goods.getSaledamount()+""));
                        tvInfactPrice.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getSaleprice())));
                        // Each goods row is a new view, so hiding the original price here affects
                        // only this entry; a zero original price means no struck price is shown.
                        if (goods.getOriginalprice() == 0) {
                            tvDefaultPrice.setVisibility(View.GONE);
                        }
                        tvDefaultPrice.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getOriginalprice())));
                        // Each goods row reports its own entry together with the enclosing
                        // station.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSingleGoodsListener != null) {
                                    mSingleGoodsListener.onSingleGoodsClick(station, goods);
                                }
                            }
                        });
                        
                        holder.llSonNewsContain.addView(view);
                    }
                } else {
                    // This branch also fills the back coin text from the discount amount, which
                    // the capped branch above leaves untouched.
                    for (int j = 0; j < group.size(); j++) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.not_oil_list_wait_buy_item_son, null);
                        final Goods goods = station.getGroup().get(j);
                        TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
                        TextView tvSelledNo = (TextView) view.findViewById(R.id.tv_selled_no);
                        TextView tvInfactPrice = (TextView) view.findViewById(R.id.tv_infact_price);
                        TextView tvDefaultPrice = (TextView) view.findViewById(R.id.tv_default_price);
                        TextView tvBackCoin = (TextView) view.findViewById(R.id.tv_back_coin);
                        CommonImageView ivConductLogo = (CommonImageView) view.findViewById(R.id.iv_conduct_logo);
                        
                        setGoodsSingleImage(goods, ivConductLogo);
                        
                        tvGoodsName.setText(goods.getGoodname());
                        tvSelledNo.setText(mContext.getString(R.string.sell_no_104_, goods.getSaledamount()));
                        tvInfactPrice.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getSaleprice())));
                        if (goods.getOriginalprice() == 0) {
                            tvDefaultPrice.setVisibility(View.GONE);
                        }
                        tvDefaultPrice.setText(mContext.getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getOriginalprice())));
                        tvBackCoin.setText(mContext.getString(R.string.back_coin, goods.getDiscountamount()));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSingleGoodsListener != null) {
                                    mSingleGoodsListener.onSingleGoodsClick(station, goods);
                                }
                            }
                        });
                        
                        holder.llSonNewsContain.addView(view);
                    }
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * The station id is set as the tag on both the view and the request before loading; the
     * default station image is used when the logo URL is empty or no bitmap comes back.
     */
    private void setSingleImage(GoodsStation info, CommonImageView view) {
        view.setTag(info.getStationid());
        String logo = info.getStationlogo();
        if (!TextUtils.isEmpty(logo)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getStationid());
            request.setUrl(logo);
            // The returned result decides the bitmap shown now; only a result that is OK and
            // carries a bitmap replaces the default.
            ImageResult result = TaskManager.startSmallImageTask(request, view);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                view.setImageBitmap(result.getRetBitmap());
            } else {
                view.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            view.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }
    
    /**
     * Same flow as setSingleImage but keyed by an empty tag and falling back to the default goods
     * image, since goods entries carry no id here.
     */
    private void setGoodsSingleImage(Goods goods, CommonImageView view) {
        view.setTag("");
        String logo = goods.getThumbnail();
        if (!TextUtils.isEmpty(logo)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag("");
            request.setUrl(logo);
            ImageResult result = TaskManager.startSmallImageTask(request, view);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                view.setImageBitmap(result.getRetBitmap());
            } else {
                view.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
            }
        } else {
            view.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
        }
    }

    /**
     * Holds the station-level views found once per inflated row; goods rows are not cached because
     * they are rebuilt on every bind.
     */
    class ViewHolder {
        CommonImageView ivStationImage;
        TextView tvStationName;
        TextView tvStationAddr;
        TextView tvStationDistance;
        LinearLayout llSonNewsContain;
        TextView tvMore;
    }

}
