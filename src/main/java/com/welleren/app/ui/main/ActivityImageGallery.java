/*
 * Shows a swipeable set of images whose URLs and starting index come in as intent extras, with a
 * "current/total" counter in the title bar. initView binds the views and attaches the pager
 * adapter, then sets up the title bar, the page listener and finally the data. That order means
 * the adapter exists before setData and the listener exists before the starting page is chosen.
 * setImageDesc is the one place the counter text is written, called on every page change and once
 * after the first jump.
 */
package com.welleren.app.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ImageViewPagerAdapter;
import com.welleren.app.ui.view.ViewPagerEx2;

import java.util.ArrayList;

/**
 * @Description 图片具体详情页面，图片详情右侧滑动可以观看多个图片
 */
public class ActivityImageGallery extends BaseActivity {

	private TextView mTvPicIndex;//当前图片以及总数信息
	private ImageView mLlBack;//返回键

	private int mCurPosition;//当前位置
	/**
	 * Taken once from the list size in initData and reused for every counter update.
	 */
	private int mTotalNum;//总共多少个
	private ArrayList<String> mPicsData;//图片数据
	private ImageViewPagerAdapter mImageDetailAdapter;
	private ViewPagerEx2 mImagesViewPager;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_image_gallery);
	}

	@Override
	public void initView() {
		mLlBack = (ImageView)findViewById(R.id.title_left_iv);
		mTvPicIndex = (TextView)findViewById(R.id.title_rigth_tv);
		mImagesViewPager = (ViewPagerEx2)findViewById(R.id.images_viewpager);
		mImageDetailAdapter = new ImageViewPagerAdapter();
		mImagesViewPager.setAdapter(mImageDetailAdapter);

		//初始化标题栏
		initTitleBar();
		initListener();
		// Runs last because it fills the adapter and moves the pager, both of which need the
		// earlier setup.
		initData();
	}

	/**
	 *初始化标题栏
	 */
	private void initTitleBar(){
		mTvPicIndex.setVisibility(View.VISIBLE);
		setLeftIC(true,R.drawable.selector_back_bg);
		setTextStr(true,"图片详情");
	}

	@Override
	public void onClickEvent(View v) {
		if(mLlBack == v){
			finish();
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);

		mImagesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setImageDesc(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 初始化数据
	 * */
	private void initData(){
		mPicsData = getIntent().getStringArrayListExtra("image_urls");
		mCurPosition = getIntent().getIntExtra("image_index", 0);
		mTotalNum = mPicsData.size();
		mImageDetailAdapter.setData(mPicsData);
		// The counter is written directly after this rather than left to the page listener, so it
		// shows even when the start page is 0.
		mImagesViewPager.setCurrentItem(mCurPosition);
		setImageDesc(mCurPosition);
	}

	private void setImageDesc(int position) {
		// Out-of-range positions leave the old text; for example position 2 of 5 images shows
		// "3/5".
		if(mPicsData != null && position < mPicsData.size()){

			int showNum = position + 1;
			String picInfo=showNum+"/"+mTotalNum;

			mTvPicIndex.setText(picInfo);
		}
	}

	@Override
	protected void onDestroy() {
		//关闭线程
		TaskManager.cancelAllHttpThread();
		super.onDestroy();
	}
}
