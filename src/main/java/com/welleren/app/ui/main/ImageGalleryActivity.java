/*
 * Shows a swipeable list of images whose URLs and starting position come from the launching
 * intent, with a "current/total" caption kept in step with the pager. initViews sets up the
 * adapter and listeners before loadImages fills them.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ImageAdapter;
import com.welleren.app.ui.view.ViewPagerEx2;

import java.util.ArrayList;

/**
 * 图片大图展示
 */
public class ImageGalleryActivity extends BaseActivity {

    private ViewPagerEx2 viewPager;
    private ImageAdapter imageAdapter;
    private LinearLayout backButton;
    private TextView pageIndexView;

    private ArrayList<String> imageUrls;
    private int startIndex;
    private int imageCount;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
    }

    private void updatePageIndex(int pageIndex) {
        // An index at or beyond the list size leaves the caption unchanged.
        if (imageUrls != null && pageIndex < imageUrls.size())
        {
            // Pages are counted from zero but shown from one: index 0 of 5 images gives "1/5".
            pageIndexView.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append("/").append(imageCount).toString());
        }
    }

    // 加载图片
    private void loadImages() {
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // With no image_index extra the gallery opens at the first image.
        startIndex = getIntent().getIntExtra("image_index", 0);
        imageCount = imageUrls.size();
        imageAdapter.setUrls(imageUrls);
        viewPager.setCurrentItem(startIndex);
        updatePageIndex(startIndex);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.image_gallery_activity);
    }

    @Override
    public void initViews() {
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        pageIndexView = (TextView) findViewById(R.id.tv_picture_index);
        viewPager = (ViewPagerEx2) findViewById(R.id.images_viewpager);
        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        bindListeners();
        loadImages();
    }

    @Override
    public void onClickEvent(View v) {
        if (backButton == v) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels all TaskExecutor tasks before the activity is torn down.
        TaskExecutor.cancelAll();
        super.onDestroy();
    }
}
