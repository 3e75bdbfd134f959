/*
 * Implements a home screen where a menu panel slides up over a map area inside a vertical
 * ScrollView. On its first measure pass the view finds its child views and attaches click
 * listeners. It then posts a runnable that sizes the content area once the real heights are known.
 * While scrolling, the content is translated by the scroll offset so it stays fixed, and reaching
 * the top or bottom switches the menu between collapsed and expanded. The view also runs a shared
 * spinning loading indicator, a popup list of preferred oil types whose selection is kept in the
 * static comOilNum map, a home popup menu, and menu icons read from the app cache, with retries
 * until the icon views exist.
 */
package com.welleren.app.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.config.Constants;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.HabitOilTypes;
import com.welleren.app.model.pojo.HpMenuIcon;
import com.welleren.app.model.pojo.MyHabitOilTypesEntity;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.adapter.MyHabitOilTypesAdapter;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.JsonBuilder;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Expects exactly one LinearLayout child whose first child is the content ViewGroup and whose
 * second is the menu ViewGroup. Call setClickListener before the first measure pass, because
 * initView attaches the external listener only if it is already set.
 */
public class SlidingMenu extends ScrollView {
	private String TAG = "SlidingMenu";
	private ViewGroup mContent, mMenu;

	private ImageView mSlidingBar;
	private LinearLayout mVisibilityLayout;
	private LinearLayout mTipsLayout;

	/**
	 * Ensures initView and initParamsEvents run only on the first onMeasure, since measuring
	 * happens many times.
	 */
	private boolean once;
	/**
	 * True while the menu is expanded. It is written by setSlidingBarBg and also by isCloseMenu.
	 */
	private boolean isShow;
	private int mMenuH;
	/**
	 * Screen height in pixels, read once from the default display in the constructor.
	 */
	private int mSreenH;
	/**
	 * Height of the strip of the menu that is always visible. Filled in by the posted runnable in
	 * initParamsEvents.
	 */
	private int mVisibilityH;
	/**
	 * Menu height minus the visible strip, which is the distance show and dismiss scroll. It stays
	 * 0 until the posted runnable has run.
	 */
	private int mInvisibleH;
	private int mContentH;
	private int DURATION = 1000;
	private int ANIMATOR_DURATION = 1000;
	private CommonImageView mAKeyRefuelingIv;
	private CommonImageView mMyCardIv;
	private CommonImageView mStoreIv;
	private ImageView mMapZoomPlusIv;
	private ImageView mMapZoomMinusIv;
	private ImageView mMapRelocationIv;
	private TextView tips;
	private TextView tipsGone;
	private MapView mMapView;
	/**
	 * Largest possible scroll offset, recomputed on every scroll change and used by isCloseMenu.
	 */
	private int scrollHeight;
	/**
	 * Latest vertical scroll offset t from onScrollChanged.
	 */
	private int curScrollHeight;
	private ImageView mLoadingIv;
	private LinearLayout mLoadingLl;
	/**
	 * Static, so one spinner animator serves every instance in the process. It is built once and
	 * pointed at the calling instance's mLoadingIv on every start.
	 */
	private static ObjectAnimator mObjAnim;
	/**
	 * Duration in milliseconds of the fade and slide of the map zoom and relocation buttons.
	 */
	private final int MAP_ANIMATE_TIME = 500;

	private TextView mSelectOilTv;

	private MyHabitOilTypesEntity mHabitOil;

	private List<HabitOilTypes> mHabitOilList = new ArrayList<HabitOilTypes>();
	private HabitOilTypes mCurHabitOil = new HabitOilTypes();

	/**
	 * Static map from oil id to "selected", shared by every instance. Selection code first sets
	 * every key already present to false and then marks the chosen id true.
	 */
	public static HashMap<Integer, Boolean> comOilNum = new HashMap<Integer, Boolean>();

	private BtnOnClicListener mBtnLis;
	private LayoutInflater mInflater;
	private View mOilView;
	private View mMenuV;
	private ListView mOilNoLv;
	private RelativeLayout mHpMenuLl;
	public MyHabitOilTypesAdapter mOilNoAdapter;
	private Animation mOilNumAnim;
	private PopupWindow mOilNumPopWindow;
	private PopupWindow mMenuPop;
	private TextView mNoticeUnReadMsg;
	private TextView mAddUnReadMsgTv;
	private CommonImageView mHfaxIv;
	private TextView mHfaxTv;
	private ACache mAcache;

	public interface MyHabitOilTypeClickListener {
		void habitOilTypeClick(int oilId);
	}

	private MyHabitOilTypeClickListener mHabitOilTypeListener;
	/**
	 * When true, initView does not apply the cached menu icons, even if the global icon flag is
	 * set.
	 */
	private boolean hpLoadIcon = false;

	/**
	 * Schedules the delayed retries of setMenuIcon through the runnable field.
	 */
	private Handler mHandler = new Handler();

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mSreenH = outMetrics.heightPixels;

		// Kept for inflating the popups and creating the oil-type adapter.
		this.mContext = context;
	}

	private Context mContext;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first measure pass is the earliest point where the children from the layout are
		// attached and can be looked up.
		if (!once) {
			initView();
			initParamsEvents();
			once = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Casts fail here if the layout does not match the expected LinearLayout with content and
		// menu children.
		LinearLayout wrapper = (LinearLayout) getChildAt(0);
		mContent = (ViewGroup) wrapper.getChildAt(0);
		mMenu = (ViewGroup) wrapper.getChildAt(1);

		mSlidingBar = (ImageView) mMenu.findViewById(R.id.hpm_bar_iv);
		mVisibilityLayout = (LinearLayout) mMenu.findViewById(R.id.hpm_visibility_layout);
		mTipsLayout = (LinearLayout) mContent.findViewById(R.id.hp_tips_close_ll);

		LinearLayout mAKeyRefuelingLl = (LinearLayout) mMenu.findViewById(R.id.hpm_a_key_refueling_ll);
		LinearLayout mMyCardLl = (LinearLayout) mMenu.findViewById(R.id.hpm_my_card_ll);
		LinearLayout hfaxWalletLl = (LinearLayout) mMenu.findViewById(R.id.hpm_hfax_wallet_ll);
		LinearLayout mStoreLl = (LinearLayout) mMenu.findViewById(R.id.hpm_store_ll);

		mAKeyRefuelingIv = (CommonImageView) mMenu.findViewById(R.id.hp_akey_refueling_iv);
		mMyCardIv = (CommonImageView) mMenu.findViewById(R.id.hp_my_card_iv);
		mStoreIv = (CommonImageView) mMenu.findViewById(R.id.hp_store_iv);
		mHfaxIv = (CommonImageView) mMenu.findViewById(R.id.hp_hfax_iv);
		mHfaxTv = (TextView) mMenu.findViewById(R.id.hpm_hfax_wallet);

		ImageView tipsCloseIv = (ImageView) mContent.findViewById(R.id.hp_tips_close_iv);
		// tips选择油卡
		tips = (TextView) mContent.findViewById(R.id.hp_tips_tv);
		tipsGone = (TextView) mContent.findViewById(R.id.hp_tips_gone_tv);
		mMapView = (MapView) mContent.findViewById(R.id.gas_station_mv);
		mMapZoomPlusIv = (ImageView) mContent.findViewById(R.id.hp_map_zoom_plus_iv);
		mMapZoomMinusIv = (ImageView) mContent.findViewById(R.id.hp_map_zoom_minus_iv);
		mMapRelocationIv = (ImageView) mContent.findViewById(R.id.hp_map_relocation_iv);
		// These two views are looked up from this view rather than from mContent, so they may sit
		// anywhere in the hierarchy.
		mLoadingIv = (ImageView) findViewById(R.id.hp_map_refresh_iv);
		mLoadingLl = (LinearLayout) findViewById(R.id.hp_map_refresh_ll);

		mSelectOilTv = (TextView) mContent.findViewById(R.id.hp_select_oil_tv);
		mHpMenuLl = (RelativeLayout) mContent.findViewById(R.id.hp_add_rl);
		LinearLayout mCommonOilLl = (LinearLayout) mContent.findViewById(R.id.hp_common_oil_ll);

		// 设置添加加油照片后的未读消息显示
		mAddUnReadMsgTv = (TextView) mContent.findViewById(R.id.hp_add_msg_tv);

		// The internal listener handles the popups and the menu toggle. Every other button goes to
		// the external mClickListener.
		mBtnLis = new BtnOnClicListener();
		mSlidingBar.setOnClickListener(mBtnLis);
		mHpMenuLl.setOnClickListener(mBtnLis);
		mCommonOilLl.setOnClickListener(mBtnLis);

		// If no external listener is set by now, these views never get one, because initView runs
		// only once.
		if (mClickListener != null) {
			mMenu.setOnClickListener(mClickListener);
			mAKeyRefuelingLl.setOnClickListener(mClickListener);
			mMyCardLl.setOnClickListener(mClickListener);
			hfaxWalletLl.setOnClickListener(mClickListener);
			mStoreLl.setOnClickListener(mClickListener);
			tipsCloseIv.setOnClickListener(mClickListener);
			tips.setOnClickListener(mClickListener);
			mMapZoomPlusIv.setOnClickListener(mClickListener);
			mMapZoomMinusIv.setOnClickListener(mClickListener);
			mMapRelocationIv.setOnClickListener(mClickListener);
			mLoadingLl.setOnClickListener(mClickListener);
		}

		getIconSize();

		// Starts in the collapsed state, which also fades the map buttons in and shows the up
		// arrow.
		setSlidingBarBg(true);

		int[] location = new int[2];

		// location is never filled, so location[1] is 0 and the animation slides from -700 px to 0
		// over DURATION ms.
		mOilNumAnim = new TranslateAnimation(0, 0, -700, location[1]);
		mOilNumAnim.setDuration(DURATION);

		/** 加载 地图icon 成功 执行添加 */
		if (!hpLoadIcon && Constants.ICON_ICON_FINISH) {
			Log.i("devlog", "-----SlidingMenu---setOnMapLoadedListener---loadIconFinish--------");
			setMenuIcon();
		}
		;
		// 根据开关状态显示钱包入口
		hfaxShow();
	}

	private int mIconW, mIconH;

	@SuppressWarnings("deprecation")
	private void getIconSize() {
		// The reference drawable is decoded only to read its size, then recycled at once.
		// reqMenuIcon scales downloaded icons to this size.
		Bitmap iconTmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.selected_activitiy);
		mIconW = iconTmp.getWidth();
		mIconH = iconTmp.getHeight();
		iconTmp.recycle();
	}

	/**
	 * Stops the spinner but leaves the loading container as it is. closeLoading also hides the
	 * container.
	 */
	public void stopLoading() {
		if (mObjAnim != null && mObjAnim.isRunning()) {
			mObjAnim.end();
		}
	}

	public void closeLoading() {
		if (mObjAnim != null && mObjAnim.isRunning()) {
			mObjAnim.end();
		}
		mLoadingLl.setVisibility(View.INVISIBLE);
	}

	/**
	 * 网络不可用loading状态
	 */
	public void netInavailable() {
		// Shows the container without starting the spinner. In that state enabledClickLoading
		// returns true, so a retry is allowed.
		if (mLoadingLl != null) {
			mLoadingLl.setVisibility(View.VISIBLE);
		}
	}

	public void startLoading() {
		if (mLoadingLl != null) {
			// Only an INVISIBLE container is made visible. A container set to GONE elsewhere stays
			// GONE.
			if (mLoadingLl.getVisibility() == View.INVISIBLE) {
				mLoadingLl.setVisibility(View.VISIBLE);
			}

			// The static animator is created once and then retargeted, so at most one spinner runs
			// at a time across instances.
			if (mObjAnim == null) {
				mObjAnim = ObjectAnimator.ofPropertyValuesHolder(mLoadingIv,
						PropertyValuesHolder.ofFloat("rotation", 360f));
			}
			mObjAnim.setTarget(mLoadingIv);

			// One full turn every 800 ms, repeating without end. The linear interpolator keeps the
			// speed constant.
			mObjAnim.setDuration(800);
			mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
			mObjAnim.setInterpolator(new LinearInterpolator());
			mObjAnim.start();
		}
	}

	/**
	 * 是否允许点击重新定位按钮
	 */
	public boolean enabledClickLoading() {
		// Returns true when either view is missing, or when the spinner is stopped while the
		// container is visible. For example, after netInavailable it returns true, while spinning
		// it returns false, and after closeLoading (hidden, stopped) it returns false.
		if (mObjAnim == null || mLoadingLl == null || (!mObjAnim.isRunning() && mLoadingLl.getVisibility() == View.VISIBLE)) {
			return true;
		}
		return false;
	}

	/**
	 * 地图操作按钮渐隐的动画
	 */
	private void mapMenuClose() {
		// Fades the map buttons out while moving them 100 px to the left. Used when the menu
		// expands.
		mMapZoomPlusIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(0f).translationX(-100).start();
		mMapZoomMinusIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(0f).translationX(-100).start();
		mMapRelocationIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(0f).translationX(-100).setStartDelay(200);
	}

	/**
	 * 地图操作按钮渐显的动画
	 */
	private void mapMenuOpen() {
		// Reverses mapMenuClose, bringing the buttons back to full opacity at their original
		// position.
		mMapZoomPlusIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(1f).translationX(0).start();
		mMapZoomMinusIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(1f).translationX(0).start();
		mMapRelocationIv.animate().setDuration(MAP_ANIMATE_TIME).alpha(1f).translationX(0).setStartDelay(200);
	}

	/**
	 * 动画停止
	 */
	public void closeAnim() {
		// Cancels any running fade or slide on the three map buttons, leaving them where they are.
		if (mMapZoomPlusIv != null && mMapZoomMinusIv != null && mMapRelocationIv != null) {
			mMapZoomPlusIv.animate().cancel();
			mMapZoomMinusIv.animate().cancel();
			mMapRelocationIv.animate().cancel();
		}
	}

	public void setTips(String s) {
		if (tips != null) {
			tips.setText(s);
		}
	}

	public View.OnClickListener mClickListener;

	public void setClickListener(OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	private void initParamsEvents() {

		// Posted so that the heights are read after layout. For example, with a 1920 px screen, a
		// 200 px visible strip and an 800 px menu, mInvisibleH is 600 and the content height is
		// 1920 - 400 = 1520.
		post(new Runnable() {

			@Override
			public void run() {
				mMenuH = mMenu.getHeight();
				mVisibilityH = mVisibilityLayout.getHeight();
				mInvisibleH = mMenuH - mVisibilityH;
				mContentH = mContent.getLayoutParams().height = mSreenH - mVisibilityH * 2;
			}

		});

	}

	/**
	 * Exactly one of the full tips bar and its collapsed replacement is visible after this call.
	 * Nothing happens before initView.
	 */
	public void setTipsVisible(boolean flag) {
		if (mTipsLayout != null) {
			if (flag) {
				mTipsLayout.setVisibility(View.VISIBLE);
				tipsGone.setVisibility(View.GONE);
			} else {
				mTipsLayout.setVisibility(View.GONE);
				tipsGone.setVisibility(View.VISIBLE);
			}
		}
	}

	private void anim(ViewGroup layout) {
		new AnimatorSet();
	}

	// -----------------------------点击喜好油号弹出window-------------

	/** 点击常用选择油号*/
	private void clickHabitOilWindow() {
		// When no data was set through setHabitOilWindowData, the entity is loaded from the app
		// cache under a fixed key.
		if (mHabitOil == null) {
			if (mAcache == null) {
				mAcache = WelleRenGasApplication.getInstance().getCache();
			}
			mHabitOil = (MyHabitOilTypesEntity) mAcache.getAsObject("acache_habit_oiltypes");
		}

		showHabitOilWindow();
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Scrolls the menu open and marks it expanded right away, before the scroll has finished.
	 */
	public void show() {
		if (!isShow) {
			startMoveAnim(-mInvisibleH, mInvisibleH, DURATION);
			setSlidingBarBg(false);
		}
	}

	/**
	 * Scrolls back and marks the menu collapsed right away. onScrollChanged sets the same state
	 * again when the top is reached.
	 */
	public void dismiss() {
		if (isShow) {
			startMoveAnim(0, -mInvisibleH, DURATION);
			setSlidingBarBg(true);
		}
	}

	/**
	 * The one place that ties isShow, the map button animation and the bar arrow together. flag
	 * true means collapsed. Before initView, mSlidingBar is null and nothing changes, not even
	 * isShow.
	 */
	private void setSlidingBarBg(boolean flag) {
		if (mSlidingBar != null) {
			if (flag) {
				isShow = false;
				mapMenuOpen();
				mSlidingBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.sliding_menu_up));
			} else {
				isShow = true;
				mapMenuClose();
				mSlidingBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.sliding_menu_down));
			}
		}
	}

	/**
	 *  首页位移动画
	 */
	private void startMoveAnim(int startY, int stopY, int time) {
		// The scroll is animated by ScrollView.smoothScrollTo.
		this.smoothScrollTo(startY, stopY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		curScrollHeight = t;
		// 滚动的总高度
		scrollHeight = this.computeVerticalScrollRange() - getHeight();

		if (mContent != null) {
			// Translating the content down by the scroll offset cancels the scroll for it. The map
			// stays fixed on screen while the menu slides over it.
			mContent.setTranslationY(t);
		}
		// 滚动到底部时，菜单为展开状态
		if (getHeight() + t >= this.computeVerticalScrollRange()) {
			setSlidingBarBg(false);
		}

		// 滚动到顶部时，菜单为收起状态
		if (t == 0) {
			setSlidingBarBg(true);
		}
	}

	/**
	 * 判断是否展开菜单
	 */
	public boolean isCloseMenu() {
		// The threshold is scrollHeight / 5.5. For example, with scrollHeight 600 the threshold is
		// about 109.1, so an offset of 120 returns true and sets isShow. This method does not
		// scroll.
		if (curScrollHeight > (scrollHeight / 5.5)) {
			isShow = true;
			return true;
		} else {
			return false;
		}
	}

	// --------------------------------喜好油号弹出列表--------------------------------------

	/**
	 * 设置喜好油号数据
	 * 
	 * @param habitOil
	 */
	public void setHabitOilWindowData(MyHabitOilTypesEntity habitOil, MyHabitOilTypeClickListener listener) {
		// A null entity is ignored, including its listener. The list is rebuilt and the selection
		// applied only when the header has exactly one entry. That entry is the current choice and
		// the body entries are the choices offered.
		if (habitOil != null) {
			mHabitOil = habitOil;

			mHabitOilTypeListener = listener;

			Map<String, Integer> oilTypeHeader = mHabitOil.getOilTypeHeader();
			if (oilTypeHeader != null && oilTypeHeader.size() == 1) {
				// Runs exactly once, because the header was checked to hold a single entry.
				for (Map.Entry<String, Integer> entry : oilTypeHeader.entrySet()) {
					mCurHabitOil.setName(entry.getKey());
					mCurHabitOil.setOilId(entry.getValue());
				}
				addHabitOilListData(mHabitOil.getOilTypeBody());
				initHabitWindow();
			}

		}
	}

	private void initHabitWindow() {
		if (mHabitOilList != null && mCurHabitOil != null && mSelectOilTv != null) {
			int curHabitId = mCurHabitOil.getOilId();

			// Every list entry whose id matches the current selection updates the label, is marked
			// in comOilNum and is reported to the listener. Other ids in the map are cleared first.
			for (Integer key : comOilNum.keySet()) {
				comOilNum.put(key, false);
			}
			for (int i = 0; i < mHabitOilList.size(); i++) {
				if (curHabitId == mHabitOilList.get(i).getOilId()) {
					//添加到列表
					mSelectOilTv.setText(mHabitOilList.get(i).getName());
					comOilNum.put(mHabitOilList.get(i).getOilId(), true);
					if (mHabitOilTypeListener != null) {
						mHabitOilTypeListener.habitOilTypeClick(mHabitOilList.get(i).getOilId());
					}
				}
			}
		}
	}

	/**
	 * 添加喜爱的油号列表数据
	 */
	private void addHabitOilListData(Map<String, Integer> oilTypeBody) {
		// Clears and refills the list in the map's iteration order. A null body leaves the
		// existing list untouched.
		if (oilTypeBody != null && mHabitOilList != null) {

			mHabitOilList.clear();

			for (Map.Entry<String, Integer> entry : oilTypeBody.entrySet()) {
				HabitOilTypes habitOil = new HabitOilTypes();
				habitOil.setName(entry.getKey());
				habitOil.setOilId(entry.getValue());

				mHabitOilList.add(habitOil);
			}
		}
	}

	private void addHabitOilData(Map<String, Integer> oilTypeHeader) {
		// Fills mCurHabitOil only when it is null. With several header entries, the last one
		// iterated would win.
		if (oilTypeHeader != null && mCurHabitOil == null) {
			mCurHabitOil = new HabitOilTypes();
			for (Map.Entry<String, Integer> entry : oilTypeHeader.entrySet()) {

				HabitOilTypes habitOilHead = new HabitOilTypes();
				mCurHabitOil.setName(entry.getKey());
				mCurHabitOil.setOilId(entry.getValue());

			}
		}
	}

	/**
	 * 喜好油号数据展示
	 */
	private void showHabitOilWindow() {

		// Hides the add button while the popup is open. The existing list is reused, or it is
		// rebuilt from a single-entry header before showing. The arrow is turned up even when no
		// popup is shown.
		if (mSelectOilTv != null && mHabitOil != null) {
			mHpMenuLl.setVisibility(View.INVISIBLE);
			Map<String, Integer> oilTypeBody = mHabitOil.getOilTypeBody();
			if (mHabitOilList != null && mHabitOilList.size() >= 1) {
				showOilPopWindow();
			} else {
				Map<String, Integer> oilTypeHeader = mHabitOil.getOilTypeHeader();
				if (oilTypeHeader != null && oilTypeHeader.size() == 1) {
					addHabitOilData(oilTypeHeader);
					addHabitOilListData(oilTypeBody);
					showOilPopWindow();
				}
			}
			changeArrowState(true);
		}
	}

	/** 油号列表， 并选择当前的油号 */
	private void showOilPopWindow() {
		// The inflater, popup view and popup window are created on first use and reused. Their
		// settings are applied again on every show.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(mContext);
		}

		if (mOilView == null) {
			mOilView = mInflater.inflate(R.layout.pop_select_oilno, null);
		}

		if (mOilNumPopWindow == null) {
			mOilNumPopWindow = new PopupWindow(mOilView, 300, 500);
		}
		// These sizes override the 300x500 given to the constructor.
		mOilNumPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mOilNumPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside touch lets a tap outside the popup dismiss
		// it.
		mOilNumPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mOilNumPopWindow.setOutsideTouchable(true);
		mOilNumPopWindow.setFocusable(true);
		mOilNumPopWindow.setTouchable(true);

		View oilNumShade = mOilView.findViewById(R.id.com_oil_num_shade);

		oilNumShade.setOnClickListener(mBtnLis);

		mOilNoLv = (ListView) mOilView.findViewById(R.id.com_oil_num_lv);

		// A new adapter is created on each show and stored in the public field, so outside holders
		// of the old adapter stop seeing refreshes.
		mOilNoAdapter = new MyHabitOilTypesAdapter(mContext);
		mOilNoLv.setAdapter(mOilNoAdapter);
		mOilNoAdapter.setList(mHabitOilList);
		mOilNoAdapter.notifyDataSetChanged();

		// The listener keeps the same list object, so later rebuilds of mHabitOilList are seen by
		// it.
		OilNOSelectedListener oilNoListener = new OilNOSelectedListener(mHabitOilList);

		mOilNoLv.setOnItemClickListener(oilNoListener);

		// Undoes what showHabitOilWindow changed: the arrow points down again and the add button
		// reappears.
		mOilNumPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeArrowState(false);
				mHpMenuLl.setVisibility(View.VISIBLE);
			}
		});

		// Drops the popup below the selected-oil label, offset 28 px down.
		mOilNumPopWindow.showAsDropDown(mSelectOilTv, 0, 28);
	}

	private class OilNOSelectedListener implements AdapterView.OnItemClickListener {
		private List<HabitOilTypes> listOil;

		public OilNOSelectedListener(List<HabitOilTypes> habitOilList) {
			this.listOil = habitOilList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Relies on each row's tag being the adapter's ViewHolder.
			MyHabitOilTypesAdapter.ViewHolder holder = (MyHabitOilTypesAdapter.ViewHolder) view.getTag();

			// Resets every id to unselected, marks the tapped id, tells the listener, refreshes
			// the rows and the label, then dismisses the popup. The dismiss listener restores the
			// arrow and the add button.
			Iterator<Integer> iterator = comOilNum.keySet().iterator();
			while (iterator.hasNext()) {
				Integer map = iterator.next();
				comOilNum.put(map, false);
			}

			holder.rb.setChecked(true);
			comOilNum.put(listOil.get(position).getOilId(), holder.rb.isChecked());

			if (mHabitOilTypeListener != null) {
				mHabitOilTypeListener.habitOilTypeClick(listOil.get(position).getOilId());
			}
			mOilNoAdapter.notifyDataSetChanged();
			mSelectOilTv.setText(listOil.get(position).getName());

			collapse();
		}
	}

	private class BtnOnClicListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches by view id. Ids not listed here are ignored; the external listener
			// handles those.
			switch (v.getId()) {
			case R.id.com_oil_num_shade:
				collapse();
				break;
			case R.id.hp_common_oil_ll:
				clickHabitOilWindow();
				break;
			case R.id.hp_add_rl:
				showHpmenu(mHpMenuLl);
				break;
			case R.id.hpm_bar_iv:
				// The bar toggles between expanded and collapsed based on the current isShow.
				if (!isShow) {
					show();
				} else {
					dismiss();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 显示的常用喜好油号列表收缩动画
	 */
	private void collapse() {
		if (mOilNumPopWindow != null) {
			mOilNumPopWindow.dismiss();
		}
	}

	// ----------------------------选择喜好油号小箭头-----------------------------------
	private void changeArrowState(boolean flag) {
		// Up arrow while the oil popup is open, down arrow after it is dismissed.
		Drawable right;
		if (flag) {
			right = getResources().getDrawable(R.drawable.hp_arrow_up);
		} else {
			right = getResources().getDrawable(R.drawable.hp_arrow_down);
		}

		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
		// first.
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		mSelectOilTv.setCompoundDrawables(null, null, right, null);
	}

	// -----------------------------主页选项菜单---------------------------------------
	/**
	 * 添加加油照片后，未读消息显示新增
	 */
	public void showAddUnReadMsg(boolean flag) {
		if (mAddUnReadMsgTv != null) {
			if (flag) {
				mAddUnReadMsgTv.setVisibility(VISIBLE);
			} else {
				mAddUnReadMsgTv.setVisibility(GONE);
			}
		}
	}

	private void showNoticeUnReadMsg(boolean flag) {
		if (mNoticeUnReadMsg != null) {
			if (flag) {
				mNoticeUnReadMsg.setVisibility(VISIBLE);
			} else {
				mNoticeUnReadMsg.setVisibility(GONE);
			}
		}
	}

	/**
	 * 显示主页菜单选项
	 */
	private void showHpmenu(View view) {
		// The menu opens only when an external listener exists, because every item in it reports
		// to that listener.
		if (mClickListener != null) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(mContext);
			}

			if (mMenuV == null) {
				mMenuV = mInflater.inflate(R.layout.pop_hp_menu, null);
			}

			if (mMenuPop == null) {
				mMenuPop = new PopupWindow(mMenuV, 300, 400);
			}

			mMenuPop.setWidth(LayoutParams.WRAP_CONTENT);
			mMenuPop.setHeight(LayoutParams.WRAP_CONTENT);
			mMenuPop.setBackgroundDrawable(new BitmapDrawable());
			mMenuPop.setOutsideTouchable(true);
			mMenuPop.setFocusable(true);
			mMenuPop.setTouchable(true);

			LinearLayout mMenuMsgLl = (LinearLayout) mMenuV.findViewById(R.id.menu_msg_layout);
			LinearLayout mMenuScanLl = (LinearLayout) mMenuV.findViewById(R.id.menu_scan_layout);
			LinearLayout mMenuStationListLl = (LinearLayout) mMenuV.findViewById(R.id.menu_station_list_layout);
			LinearLayout mMenuDiscount = (LinearLayout) mMenuV.findViewById(R.id.menu_discount_layout);
			// Assigned only here, so showNoticeUnReadMsg does nothing before the menu has been
			// opened once.
			mNoticeUnReadMsg = (TextView) mMenuV.findViewById(R.id.msg_center_notice_tv);

			mMenuMsgLl.setOnClickListener(mClickListener);
			mMenuScanLl.setOnClickListener(mClickListener);
			mMenuStationListLl.setOnClickListener(mClickListener);
			mMenuDiscount.setOnClickListener(mClickListener);

			// Drops the menu below the anchor, shifted 130 px left and 15 px down.
			mMenuPop.showAsDropDown(view, -130, 15);

			// The unread badge follows the global flag each time the menu opens.
			if (Constants.MSG_CENTER_UNREAD_MAG) {
				showNoticeUnReadMsg(true);
			} else {
				showNoticeUnReadMsg(false);
			}

		}
	}

	public void closeHpMenu() {
		if (mMenuPop != null) {
			mMenuPop.dismiss();
		}
	}

	// 根据开关状态显示钱包入口
	public void hfaxShow() {

		// When the switch is off, the icon is replaced with a placeholder and the label changes
		// with it.
		final boolean showFlag = StringUtil.hfaxSwitch();
		if (mHfaxIv != null && mHfaxTv != null) {
			if (showFlag) {
				mHfaxTv.setText("油惠理财");
			} else {
				mHfaxIv.setBackgroundResource(R.drawable.hp_other_icon);
				mHfaxTv.setText("敬请期待");
			}
		}

	}

	public void setHpLoadIconSuc(boolean flag) {
		hpLoadIcon = flag;
	}

	/**
	 * Reads a cached JSON list of icons and requests each one by type. Readiness depends only on
	 * the four image views, so either the first entry fails and nothing is requested, or all
	 * entries go through. On failure the whole method is retried every 1500 ms until the views
	 * exist.
	 */
	public void setMenuIcon() {
		if (mAcache == null) {
			mAcache = WelleRenGasApplication.getInstance().getCache();
		}
		String menuIcon = mAcache.getAsString("icon_hp_menu");

		if (!TextUtils.isEmpty(menuIcon)) {
			List menuIconList = JsonBuilder.toObjectArray(menuIcon, HpMenuIcon.class);

			if (menuIconList != null && menuIconList.size() > 0) {
				
				for (int i = 0; i < menuIconList.size(); i++) {
					HpMenuIcon icon = (HpMenuIcon) menuIconList.get(i);
					
					if (icon != null) {
						boolean dispIconResult = dispatchIcon(icon.getUrl(), icon.getType());
						if (!dispIconResult) {
							// 图标控件尚未初始化，稍后重试
							mHandler.postDelayed(runnable, 1500);
							return;
						}
					}
				}
			}
		}
	}

	private boolean dispatchIcon(String urlTemp, String type) {
		boolean result = false;
		// Returns true whenever all four views exist. Entries with an unknown type are skipped
		// without failing.
		if (mAKeyRefuelingIv != null && mMyCardIv != null && mStoreIv != null && mHfaxIv != null) {

			result = true;
			if ("oneKeyOil".equals(type)) {
				// 设置一键加油图标
				reqMenuIcon(urlTemp, mAKeyRefuelingIv);
			} else if ("myCard".equals(type)) {
				reqMenuIcon(urlTemp, mMyCardIv);
			} else if ("store".equals(type)) {
				reqMenuIcon(urlTemp, mStoreIv);
			} else if ("moneyManage".equals(type)) {
				reqMenuIcon(urlTemp, mHfaxIv);
			}
		}

		return result;
	}

	/**
	 * Retry entry point posted by setMenuIcon, which runs the full icon pass again.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			setMenuIcon();
		}
	};

	/**
	 * Empty URLs are skipped. When the task result already holds a bitmap, it is applied here,
	 * scaled to mIconW x mIconH when both are known and shown as is otherwise.
	 */
	private void reqMenuIcon(String imgUrl, CommonImageView imageView) {
		if (!TextUtils.isEmpty(imgUrl)) {
			GetImageRequest req = new GetImageRequest();
			req.setGzip(false);
			req.setUrl(imgUrl);

			ImageResult result = TaskManager.startSmallImageTask(req, imageView);
			if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
				if (mIconW != 0 && mIconH != 0) {
					imageView.setImageBitmap(ImageUtil.resizeBitmapSmooth(result.getRetBitmap(), mIconW, mIconH));
				} else {
					imageView.setImageBitmap(result.getRetBitmap());
				}
			}
		}
	}
}
