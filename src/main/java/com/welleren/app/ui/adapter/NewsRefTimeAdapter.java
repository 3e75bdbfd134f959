/*
 * Lists NewsRefTime items from a list the caller sets, each row showing a thumbnail, a title and a
 * display time. Unlike the BaseListAdapter subclasses, it keeps its own list, and getCount treats
 * a null list as empty. getView reuses rows through a ViewHolder in the row tag. setSingleImage
 * loads the thumbnail through TaskManager or falls back to the default news image.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.NewsRefTimeEntity;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.List;

/**
 * 活动精选列表适配器: thumbnail, title and time of each activity.
 */
public class NewsRefTimeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference as passed to setList, so later changes the caller makes to that list show
     * up at the next redraw.
     */
    private List<NewsRefTimeEntity.NewsRefTime> mList;

    public NewsRefTimeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only swaps the reference; the list view redraws from it once notifyDataSetChanged is called
     * on this adapter.
     */
    public void setList(List<NewsRefTimeEntity.NewsRefTime> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_ref_time, null);
            holder.ivPic = (CommonImageView) convertView.findViewById(R.id.iv_news_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsRefTimeEntity.NewsRefTime news = mList.get(position);
        if (news != null) {
            // Prefers the show title; when it is null or empty, the plain title is shown instead.
            holder.tvTitle.setText(TextUtils.isEmpty(news.getShowTitle()) ? news.getTitle() : news.getShowTitle());
            holder.tvTime.setText(news.getShowTime());
            setSingleImage(news, holder.ivPic);
        }
        return convertView;
    }

    /**
     * Uses the news id as tag on both view and request. The thumbnail bitmap is shown only for a
     * non-null, OK result with a bitmap. Any other result, or an empty thumbnail url, gives the
     * default news image.
     */
    private void setSingleImage(NewsRefTimeEntity.NewsRefTime news, CommonImageView iv) {
        iv.setTag(news.getId());
        String url = news.getThumbnailsUrl();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(news.getId());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, iv);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                iv.setImageBitmap(result.getRetBitmap());
            } else {
                iv.setImageBitmap(DefaulImageUtil.getDefaultNewsImage());
            }
        } else {
            iv.setImageBitmap(DefaulImageUtil.getDefaultNewsImage());
        }
    }

    static class ViewHolder {
        CommonImageView ivPic;
        TextView tvTitle;
        TextView tvTime;
    }
}
