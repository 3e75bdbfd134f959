/*
 * Pages a fixed set of CommonImageView banners for a ViewPager, pairing each view with the
 * DiscoverBanner at the same index. instantiateItem adds the view, loads its image and sets a
 * click that passes that banner to the OnBannerClickListener, and destroyItem removes the view
 * again. Both lists are copied at construction, so the page count cannot change afterwards.
 */
package com.welleren.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.DiscoverBanner;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  发现广告条 适配器
 */
public class DiscoverBannerAdapter extends PagerAdapter {
    private List<CommonImageView> mListViews;
    private List<DiscoverBanner> mBannerList;
    private OnBannerClickListener mListener;

    /**
     * The banner list must hold at least as many entries as there are views, because
     * instantiateItem reads it for every page index below getCount.
     */
    public DiscoverBannerAdapter(Activity activity, List<CommonImageView> listViews, List<DiscoverBanner> list) {
        super();
        mListViews = new ArrayList<>(listViews);
        mBannerList = new ArrayList<>(list);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    /**
     * The page key returned is the view itself, which isViewFromObject then matches by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position));
        final DiscoverBanner info = mBannerList.get(position);
        CommonImageView view = mListViews.get(position);
        getImage(position, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onBannerClick(info);
                }
            }
        });
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    private void getImage(int position, CommonImageView imageView) {
        // Out-of-range positions leave the view's current image as it is.
        if (mBannerList == null || position < 0 || position >= mBannerList.size()) {
            return;
        }
        // Both the view and the request are tagged with the page index; an empty url, a failed
        // result or a missing bitmap falls back to the default top-news image.
        imageView.setTag(position);
        String adImg = mBannerList.get(position).getAdImg();
        if (!TextUtils.isEmpty(adImg)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(position);
            request.setUrl(adImg);

            ImageResult result = TaskManager.startSmallImageTask(request, imageView);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                imageView.setImageBitmap(result.getRetBitmap());
            } else {
                imageView.setImageBitmap(DefaulImageUtil.getDefaultTopNewsImage());
            }
        } else {
            imageView.setImageBitmap(DefaulImageUtil.getDefaultTopNewsImage());
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(DiscoverBanner item);
    }
}
