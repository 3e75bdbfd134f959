/*
 * Feeds a ViewPager with a fixed set of CommonImageView pages, where page i loads the image at url
 * i. instantiateItem adds the prebuilt view to the container, loads its image and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity. destroyItem removes
 * the same view again by position.
 */
package com.welleren.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片翻页适配器: page i shows image url i in view i.
 */
public class NotOilNotBuyGoodsDetailPagerAdapter extends PagerAdapter {

    private List<CommonImageView> mListViews;
    private String[] mUrls;

    public NotOilNotBuyGoodsDetailPagerAdapter(List<CommonImageView> listViews, String[] urls) {
        // The view list is copied, so the page count is fixed at construction; the url array is
        // kept by reference.
        mListViews = new ArrayList<CommonImageView>(listViews);
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // Counts views, not urls, so there may be fewer urls than pages.
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonImageView view = mListViews.get(position);
        container.addView(view);
        // The image is requested again every time a page is instantiated.
        getImage(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    private void getImage(int position, CommonImageView imageView) {
        imageView.setTag(position);
        // Guards against a null or short url array. With three views and two urls, position 2 gets
        // null here and shows the default goods image.
        String url = mUrls != null && position < mUrls.length ? mUrls[position] : null;
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(position);
            request.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(request, imageView);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                imageView.setImageBitmap(result.getRetBitmap());
            } else {
                imageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
            }
        } else {
            imageView.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
        }
    }
}
