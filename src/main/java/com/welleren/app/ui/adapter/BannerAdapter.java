/*
 * Pages a fixed set of image views for the home banner, pairing page i with banner info i.
 * instantiateItem adds the page's view to the pager, starts its image load and attaches a click
 * handler that passes that banner's info to the listener; destroyItem removes the same view again.
 */
package com.welleren.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.HomeBannerInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<CommonImageView> mListViews;
    private List<HomeBannerInfo> mHomeBannerList;
    private OnBannerClickListener mListener;
    public interface OnBannerClickListener{
        public void onBannerClick(HomeBannerInfo info);
    }
    public BannerAdapter(Activity activity,List<CommonImageView> mListViews,List<HomeBannerInfo> bannerList) {
        // Both lists are copied, so later changes to the caller's lists do not change the pages;
        // the banner list needs at least as many entries as there are views, since getCount counts
        // views and instantiateItem indexes both lists by the same position.
        this.mListViews = new ArrayList<CommonImageView>(mListViews);
        this.mHomeBannerList = new ArrayList<HomeBannerInfo>(bannerList);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position));
        final HomeBannerInfo info = mHomeBannerList.get(position);
        CommonImageView view = mListViews.get(position);
        // 调用接口的方法获取图片
        getImage(position,view);
        // Each instantiate replaces the click listener; mListener is read at click time, so a
        // listener set after the pages are built still receives clicks.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onBannerClick(info);
                }
            }
        });
        // Returning the view itself is what lets isViewFromObject compare by identity.
        return mListViews.get(position);
    }

    private void getImage(int position, CommonImageView view) {
        if(mHomeBannerList == null) return;
        if(position < 0 || position >= mHomeBannerList.size()) return;
        String imgUrl = mHomeBannerList.get(position).getImgUrl();
        // The view and the request are both tagged with the page index.
        view.setTag(position);
        if(!TextUtils.isEmpty(imgUrl)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(position);
            request.setUrl(imgUrl);
            // 获取图片
            ImageResult ret = TaskManager.startSmallImageTask(request, view);
            if (ret != null && ret.isResultOK() && ret.getRetBitmap() != null) {
                view.setImageBitmap(ret.getRetBitmap());
            } else {
                view.setImageBitmap(DefaulImageUtil
                        .getDefaultTopNewsImage());
            }
        } else {
            // A banner with no image URL shows the default image and sends no request.
            view.setImageBitmap(DefaulImageUtil
                    .getDefaultTopNewsImage());
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
