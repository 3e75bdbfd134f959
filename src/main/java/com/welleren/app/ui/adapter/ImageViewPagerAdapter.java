/*
 * Builds one image page per url. Each page is a new view, added to the pager's container in
 * instantiateItem and removed in destroyItem. Images load through TaskManager's small-image path,
 * with the default station image as placeholder.
 */
package com.welleren.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情翻页适配器: one page per image url.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private List<String> mUrls = new ArrayList<String>();

    public void setData(List<String> urls) {
        // Copies the list, so later changes to the caller's list need another setData call. Null
        // gives no pages.
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<String>(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // new urls replace the pages already shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonImageView view = new CommonImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = mUrls.get(position);
        view.setTag(url);
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(url);
            request.setUrl(url);
            // Because this is the small-image path, an image whose side is 960 px or more is
            // decoded at a reduced sample size. For example, a 1000 px side halves to 500, even
            // for a full-page view.
            ImageResult result = TaskManager.startSmallImageTask(request, view);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                view.setImageBitmap(result.getRetBitmap());
            } else {
                view.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            view.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
