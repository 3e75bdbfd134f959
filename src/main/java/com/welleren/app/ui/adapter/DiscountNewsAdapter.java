/*
 * Shows one row per OilNewsListInfo, filled from the NewsInfo inside it whose showTop is 1: begin
 * time, title, image and a click that passes that item's url to the registered
 * OnNewsClickListener. Every bind first clears the row, so an entry with no such item shows blank
 * text, the default top image and no click handler. Images come from
 * TaskManager.startSmallImageTask, with default bitmaps from DefaulImageUtil when no bitmap comes
 * back.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.NewsInfo;
import com.welleren.app.model.pojo.OilNewsListInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

/**
 * 资讯头条列表
 */
public class DiscountNewsAdapter extends BaseListAdapter<OilNewsListInfo> {

    private OnNewsClickListener mListener;

    /**
     * The list view is kept in the inherited mListView field alongside the context.
     */
    public DiscountNewsAdapter(Context context, ListView listView) {
        super();
        mContext = context;
        mListView = listView;
    }

    /**
     * The listener is read only at click time, so it can be set or replaced after rows are bound.
     */
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount, null);
            holder.mainTime = (TextView) convertView.findViewById(R.id.discount_news_time_tv);
            holder.mainTitle = (TextView) convertView.findViewById(R.id.discount_news_title_tv);
            holder.mainImage = (CommonImageView) convertView.findViewById(R.id.discount_news_img);
            holder.content = (TextView) convertView.findViewById(R.id.discount_news_content_tv);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.discount_news_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears everything a recycled row may still show from another entry before binding this
        // one.
        holder.mainTime.setText("");
        holder.mainTitle.setText("");
        holder.mainImage.setTag(null);
        holder.mainImage.setImageBitmap(getDefaultImage(true));
        holder.mainLayout.setOnClickListener(null);
        OilNewsListInfo item = mDataList.get(position);
        if (item != null) {
            List<NewsInfo> infoList = item.getNewsInfo();
            if (infoList != null && infoList.size() > 0) {
                // Each entry with showTop 1 overwrites the row, so when several qualify the last
                // one in the list is what stays visible and clickable.
                for (final NewsInfo info : infoList) {
                    if (info.getShowTop() == 1) {
                        String beginTime = info.getBeginTime();
                        if (!TextUtils.isEmpty(beginTime)) {
                            // StringUtil.getTime formats the begin time; an empty or null time
                            // leaves the cleared text.
                            holder.mainTime.setText(StringUtil.getTime(beginTime));
                        }
                        holder.mainTitle.setText(info.getShowTitle());
                        getImage(info, holder.mainImage);
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mListener) {
                                    mListener.onNewsClick(info.getUrl());
                                }
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mainTime;
        TextView mainTitle;
        CommonImageView mainImage;
        TextView content;
        LinearLayout mainLayout;
    }

    /**
     * Tags the view and the request with the news id, then shows the bitmap the task hands back
     * right away, or a default when none is ready or the result is not OK.
     */
    private void getImage(NewsInfo info, CommonImageView imageView) {
        imageView.setTag(info.getId());
        // Top items use the full image url and others the thumbnail; getView calls this only for
        // top items.
        boolean isTopNews = info.getShowTop() == 1;
        String url = null;
        if (isTopNews) {
            url = info.getImgUrl();
        } else {
            url = info.getThumbnailsUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getId());
            request.setUrl(url);

            ImageResult result = TaskManager.startSmallImageTask(request, imageView);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                imageView.setImageBitmap(result.getRetBitmap());
            } else {
                imageView.setImageBitmap(getDefaultImage(isTopNews));
            }
        } else {
            imageView.setImageBitmap(getDefaultImage(isTopNews));
        }
    }

    /**
     * Picks the default bitmap for the item kind: the top-news image for true, the plain news
     * image otherwise.
     */
    private Bitmap getDefaultImage(boolean newsTop) {
        if (newsTop) {
            return DefaulImageUtil.getDefaultTopNewsImage();
        }
        return DefaulImageUtil.getDefaultNewsImage();
    }

    public interface OnNewsClickListener {
        void onNewsClick(String url);
    }
}
