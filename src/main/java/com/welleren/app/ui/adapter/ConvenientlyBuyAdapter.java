/*
 * Shows a fixed list of prebuilt LinearLayout pages in a pager and reports a tap on either of a
 * page's first two children as the Goods stored in that child's tag. The constructor copies the
 * list it receives, so later changes to the caller's list do not reach the pager. instantiateItem
 * adds the page view itself and returns it as the page key, which is why isViewFromObject compares
 * by identity. The listener is read at tap time, so it can be set or replaced after pages exist.
 */
package com.welleren.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welleren.app.model.pojo.Goods;

import java.util.ArrayList;
import java.util.List;

public class ConvenientlyBuyAdapter extends PagerAdapter {

    private List<LinearLayout> mListViews;
    private OnSingleClickListener mListener;

    public ConvenientlyBuyAdapter(Activity activity, List<LinearLayout> mListViews) {
        this.mListViews = new ArrayList<>(mListViews);
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page removed is looked up by position, which relies on the copied list keeping its
        // order.
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout rootView = mListViews.get(position);
        container.addView(rootView);
        // Only children 0 and 1 are wired, and a page with fewer children skips the missing one.
        // Each time a page is instantiated, its click handlers are set again, replacing the
        // earlier ones.
        for (int i = 0; i < 2; i++) {
            final View singleView = rootView.getChildAt(i);
            if (singleView != null) {
                singleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // The child's tag is cast to Goods, so it must hold a Goods or null.
                            mListener.onSingleClick((Goods) singleView.getTag());
                        }
                    }
                });
            }
        }
        return mListViews.get(position);
    }

    public interface OnSingleClickListener {
        void onSingleClick(Goods goods);
    }
}
