/*
 * Shows a swipeable set of guide pages with a row of dot indicators, and leaves the guide through
 * a button on the last page or the back key. initView inflates the pages, hands them to a
 * ViewPager adapter, builds one dot per page and registers the listeners. Each page change moves
 * the highlighted dot, and mOldPosition remembers the last highlighted dot. The button calls
 * startNextActivity, which opens the main activity only when the guide was launched from the
 * splash screen.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.config.Constants;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.BasePermissionActivity;
import com.welleren.app.utils.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends BasePermissionActivity implements ViewPager.OnPageChangeListener{

    private boolean mIsSplash;  //用于区分是闪屏页，还是Main页的引导
    private ViewPager mViewPager;
    private LinearLayout mDotArea;
    private PagerAdapter mPagerAdapter;

    private ArrayList<View> mViews;
    private View mGuide1;
    private View mGuide2;
    private View mGuide3;
    private View mGuide4;

    private Button mBtnExperience;

    private int mOldPosition ; // 记录上一次点的位置

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpage);
        mDotArea = (LinearLayout) findViewById(R.id.ll_dot);
        mGuide1 = View.inflate(ActivityGuide.this, R.layout.layout_guide1, null);
        mGuide2 = View.inflate(ActivityGuide.this, R.layout.layout_guide2, null);
        mGuide4 = View.inflate(ActivityGuide.this, R.layout.layout_guide4, null);
        mBtnExperience = (Button) mGuide4.findViewById(R.id.btn_go_experience);
        mBtnExperience.setVisibility(View.VISIBLE);
        // A missing "is_splash" extra gives false, so the guide then just closes back to its
        // caller.
        mIsSplash = getIntent().getBooleanExtra("is_splash", false);
        mViews = new ArrayList<>();
        mViews.add(mGuide1);
        mViews.add(mGuide2);
        mViews.add(mGuide4);

        // The adapter and initDotView both read mViews, so page i and dot child i share an index.
        // That shared index is what onPageSelected uses.
        mPagerAdapter = new BasePagerAdapter(mViews);
        mViewPager.setAdapter(mPagerAdapter);
        initDotView();
        initListener();
    }

    private void initListener(){
        mBtnExperience.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initDotView(){
        mDotArea.removeAllViews();
        LinearLayout.LayoutParams params ;
        // 加载页面点
        for (int i = 0; i < mViews.size(); i++) {
            // 添加指示点
            ImageView iv = new ImageView(ActivityGuide.this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot gets no margin and starts selected. Each later dot sits 18dp after the
            // previous one and starts unselected, so with three pages dot 0 is highlighted.
            if (i > 0) {
                params.setMargins(MobileUtil.dpToPx(18), 0, 0, 0);
                //未选中的点
                iv.setBackgroundResource(R.drawable.banner_point);
            } else{
                //刚进入的时候默认是第一个选中的
                iv.setBackgroundResource(R.drawable.banner_point_selected);
            }
            iv.setLayoutParams(params);
            // 把指示点依次添加
            mDotArea.addView(iv, i);
        }
    }


    @Override
    public void onClickEvent(View view) {
        if (view == mBtnExperience){
            startNextActivity();
        }
    }

    @Override
    public void onPageSelected(int position) {
        //先把上一点设为未选中
        mDotArea.getChildAt(mOldPosition).setBackgroundResource(R.drawable.banner_point);
        //再把当前点设为选中
        mDotArea.getChildAt(position).setBackgroundResource(R.drawable.banner_point_selected);
        mOldPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2){

    }

    /**
     * 跳转到主页面
     */
    private void startNextActivity() {
        // Only a splash launch sets the guide-dialog flag, saves the version code and splash
        // version, and opens the main activity. Otherwise nothing is saved and the activity just
        // finishes.
        if (mIsSplash) {
            Constants.SHOW_GUIDE_DIALOG = true;
            Intent intent = new Intent();
            intent.setClass(ActivityGuide.this, ActivityMain.class);
            // With CLEAR_TOP, if the main activity is already in the task, the activities above it
            // are removed rather than a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SpUpdate.saveVer(MobileUtil.getVersionCode());
            SpUpdate.setSplashVersion(WelleRenGasApplication.SPLASH_VERSION);
            startActivity(intent);
        }
        // In splash mode quitActivity sets no transition, so the slide-from-right entry and
        // slide-to-left exit set here are what play.
        quitActivity();
        //动画在finish之后调用才有效果
        overridePendingTransition(R.anim.slide_into_from_right,R.anim.slide_out_from_left);
    }



    @Override
    public void onBackPressed() {
        // Back always leaves without starting the main activity or saving any version values, even
        // on a splash launch.
        quitActivity();
    }

    private void quitActivity(){
        finish();
        if (!mIsSplash) {
            overridePendingTransition(R.anim.slide_into_from_right,R.anim.slide_out_from_right);
        }
    }


    /**
     * Pages are built once and reused, so the adapter only attaches and detaches them.
     */
    public class BasePagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();

        public BasePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
