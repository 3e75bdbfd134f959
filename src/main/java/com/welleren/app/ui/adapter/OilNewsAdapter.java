/*
 * Binds groups of news items to list rows, each with one header story and a strip of smaller child
 * stories. getView splits a group's entries by their showTop flag: entries with the flag fill the
 * header views, the others each inflate a child row. Both kinds load their picture through
 * getImage, which picks the full image or the thumbnail by the same flag and falls back to a
 * default bitmap from getDefaultImage. Taps on the header or a child pass that entry's URL to the
 * optional OnNewsClickListener.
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
import android.widget.RelativeLayout;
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

public class OilNewsAdapter extends BaseListAdapter<OilNewsListInfo> {
    
    public interface OnNewsClickListener {
        void onNewsClick(String url);
    }
    
    private OnNewsClickListener mListener;
    
    /**
     * Stores the list view in the inherited mListView field alongside the context; getView itself
     * does not read it.
     */
    public OilNewsAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }
    
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
    }

    /**
     * A recycled row keeps its cached views through the tag, and its contents are reset before the
     * new group is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oil_news, null);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_news);
            holder.mainTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mainImage = (CommonImageView) convertView.findViewById(R.id.iv_main_news);
            holder.mainTitle = (TextView) convertView.findViewById(R.id.tv_main_news_title);
            holder.sonNewsContain = (LinearLayout) convertView.findViewById(R.id.ll_son_news_contain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        OilNewsListInfo item = mDataList.get(position);
        if (item != null) {
            List<NewsInfo> singleDetial = item.getNewsInfo();
            // Child rows are rebuilt only when the group has entries. Because rows are recycled,
            // the old children and header content are cleared first.
            holder.sonNewsContain.removeAllViews();
            holder.mainTime.setText("");
            holder.mainTitle.setText("");
            // The reset header shows the top-news default image, so a group without a showTop
            // entry still shows a placeholder and has no header click.
            holder.mainImage.setImageBitmap(getDefaultImage(true));
            holder.mainLayout.setOnClickListener(null);
            if (singleDetial != null && singleDetial.size() > 0) {
                for (final NewsInfo info : singleDetial) {
                    // Entries are handled in list order and every flagged one overwrites the
                    // header; example: [top A, B, top C] gives header C and one child row for B.
                    if (info.getShowTop() == 1) {
                        holder.mainTime.setText(StringUtil.getTime(info.getBeginTime()));
                        holder.mainTitle.setText(info.getShowTitle());
                        getImage(info, holder.mainImage);
                        
                        // The lambda captures this entry, so the header tap sends the URL of the
                        // last flagged entry bound.
                        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onNewsClick(info.getUrl());
                                }
                            }
                        });
                    } else {
                        // Child rows are fresh views for each entry, added after the earlier
                        // removeAllViews so that only this group's children remain.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_oil_news_son, null);
                        CommonImageView image = (CommonImageView) view.findViewById(R.id.iv_son_news_pic);
                        TextView title = (TextView) view.findViewById(R.id.tv_son_news_title);
                        // Child rows use getTitle while the header uses getShowTitle.
                        title.setText(info.getTitle());
                        getImage(info, image);
                        
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onNewsClick(info.getUrl());
                                }
                            }
                        });
                        
                        holder.sonNewsContain.addView(view);
                    }
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * The entry id is set as the tag on both the image view and the request; an empty URL or a
     * result without an OK bitmap leaves the default image for the entry's kind.
     */
    private void getImage(NewsInfo info, CommonImageView image) {
        image.setTag(info.getId());
        // The showTop flag set to 1 picks the full image URL and the top default; any other value
        // picks the thumbnail URL and the normal default.
        boolean isTop = info.getShowTop() == 1 ? true : false;
        String url = isTop ? info.getImgUrl() : info.getThumbnailsUrl();
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getId());
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, image);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                image.setImageBitmap(result.getRetBitmap());
            } else {
                image.setImageBitmap(getDefaultImage(isTop));
            }
        } else {
            image.setImageBitmap(getDefaultImage(isTop));
        }
    }
    
    /**
     * Single place that maps the header or child role to its default bitmap, used for both the
     * reset in getView and the fallbacks in getImage.
     */
    private Bitmap getDefaultImage(boolean isTop) {
        if (isTop) {
            return DefaulImageUtil.getDefaultTopNewsImage();
        } else {
            return DefaulImageUtil.getDefaultNewsImage();
        }
    }

    private class ViewHolder {
        RelativeLayout mainLayout;
        TextView mainTime;
        CommonImageView mainImage;
        TextView mainTitle;
        LinearLayout sonNewsContain;
    }
}
