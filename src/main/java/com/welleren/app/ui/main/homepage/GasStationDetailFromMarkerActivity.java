/*
 * Shows the details of one gas station picked on the map and lets the user comment on it,
 * favourite it, navigate to it and open its offers. initView reads the station summary and user
 * coordinates from the intent, lays out a PullRefreshListView with two header views (station info,
 * then a tab header), and asks for the full details; when no station summary is passed it stops
 * before any listener or request is set up. Replies come back by tag through onHttpRecvOK,
 * onHttpRecvError and onHttpRecvCancelled; a successful details reply runs initData, which fills
 * the headers, the three tabs (comment, sale, service) and the comment paging. The string in
 * mCurrTab decides what changeTabContent, updatePage, updateListFoot and onClickFootView do.
 * Comment pages are tracked by mCommentPageNo and mCommentAllPage, and screens opened for a result
 * report back through onActivityResult, sometimes chaining on to another screen.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.model.pojo.GasStationDetails;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.StationComment;
import com.welleren.app.model.pojo.StationPreference;
import com.welleren.app.model.pojo.StationService;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationCommentAdapter;
import com.welleren.app.ui.adapter.StationServiceAdapter;
import com.welleren.app.ui.main.ActivityCommentReply;
import com.welleren.app.ui.main.ActivityGroupBuying;
import com.welleren.app.ui.main.ActivityGroupBuyingDetails;
import com.welleren.app.ui.main.ActivityGroupBuyingStation;
import com.welleren.app.ui.main.ActivityImageGallery;
import com.welleren.app.ui.main.ActivityPostComment;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.main.NavSelectedActivity;
import com.welleren.app.ui.main.NotOilList;
import com.welleren.app.ui.main.NotOilMoreGoods;
import com.welleren.app.ui.main.NotOilNotBuyGoodsDetail;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.GalleryView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.MyGridView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 点击地图站点获取的站点详情
 */
public class GasStationDetailFromMarkerActivity extends BaseActivity implements PullRefreshListView.OnScrollPositionListener,
		PullRefreshListView.OnClickFootViewListener, UserAlertDialog.OnOpenWebListener, AdapterView.OnItemClickListener {
	private String TAG = GasStationDetailFromMarkerActivity.class.getSimpleName();
	private boolean mIsFromGasPlace;
	private String mStationId;
	
	/**
	 * Sent as the page size with every comment request and used as the divisor when the total
	 * number of comment pages is derived from the total count.
	 */
	private static final int COMMENT_PAGE_SIZE = 10;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each value
	 * must stay distinct from the others.
	 */
	private static final int REQ_POST_COMMENT = 201;
	private static final int REQ_GROUP_BUYING_MORE = 202;
	private static final int REQ_GROUP_BUYING_DEATILS = 203;
	private static final int REQ_GROUP_BUYING_TO_MY = 204;
	private static final int REQ_GOODS_MORE = 205;
	private static final int REQ_GOODS_DEATILS = 206;
	private static final int REQ_GOODS_TO_MY = 207;
	private static final int REQ_COMMENT_REPLY = 208;

	/**
	 * Number of the next comment page to request. It starts at 1, updatePage advances it after
	 * each loaded page, and it is reset to 1 after a posted comment or a reply so that the next
	 * response replaces the list instead of extending it.
	 */
	private int mCommentPageNo = 1;
	/**
	 * Sale-tab page counter, advanced by updatePage only while the sale tab is current.
	 */
	private int mSalePageNo = 1;
	/**
	 * Total number of comments as reported by the server, not the size of the loaded list; it
	 * drives both the shown count and the page total.
	 */
	private long mCommentCount;

	/**
	 * Set from the "to_comment" extra; when true the comment composer opens at once, and
	 * cancelling it finishes this screen too.
	 */
	private boolean mIsToComment;
	/**
	 * Set once a user alert has passed every check in startAlert, so onResume stops requesting
	 * alerts after one has been shown.
	 */
	private boolean mIsAlreadyShowAlert;

	/**
	 * Floating copy of the tab bar, shown by onScroll once the detail header has scrolled out of
	 * view.
	 */
	private LinearLayout mLlSuspendedTab;
	private LinearLayout mLlBack;
	private LinearLayout mLlPostComment;
	private LinearLayout mLlCommentNoData;
	private LinearLayout mLlGroupBuying;
	private LinearLayout mLlGroupBuyingData;
	private LinearLayout mLlNotOil;
	private LinearLayout mLlNotOilData;
	private Button mBtnMap;
	private Button mBtnCollect;
	private TextView mTvCommentCount;

	/**
	 * Placeholder shown instead of the tab header for stations whose consociation value is 2.
	 */
	private LinearLayout mLLWaitOnline;

	private TextView mTvTabComment;
	private TextView mTvTabSale;
	private TextView mTvTabService;

	/**
	 * Copies of the three tab labels inside the floating bar; changeTabLayout keeps their selected
	 * state equal to the in-list tabs.
	 */
	private TextView mTvTabCommentSuspended;
	private TextView mTvTabSaleSuspended;
	private TextView mTvTabServiceSuspended;

	/**
	 * Hosts the two header views plus the comment rows; its footer serves as the "load more"
	 * control for comments.
	 */
	private PullRefreshListView mListView;
	private MyGridView mGridView;
	private View mMarginLayout;
	private TextView mTvSaleNoData;
	private TextView mTvServiceNoData;

	private LoadingDialog mLoadingDialog;
	private LoadingView mLoadingView;

	/**
	 * True between onPause and onResume; startAlert checks it so an alert reply arriving while
	 * paused shows no dialog.
	 */
	private boolean mIsPause;

	private GalleryView mGallery;
	private TextView mAkeyRefuelingTv;
	/**
	 * Offer entries taken from the details reply and shown by the gallery adapter.
	 */
	private List<GasStationDetails.Subtract> mGalleryList;
	private GalleryAdapter mApater;

	private TextView mPhotogsSizeTv; // 图片数量
	private ArrayList<String> mPhotogs;// 图片列表

	/**
	 * Inflated without a parent and added as the first list header, so it sits at list position 0.
	 */
	private View mDetailHeader;

	private RelativeLayout mRlNavigation;
	private CommonImageView mIvStationType;
	private TextView mTvStationName;
	private TextView mTvStationAddr;
	private TextView mTvOrderNum;
	private TextView mTvSale;
	private RelativeLayout mRlStationSale;
	private ImageView mIvSaleArrow;
	private ImageView mIvPartnerSign;

	private ImageView mIvStar1;
	private ImageView mIvStar2;
	private ImageView mIvStar3;
	private ImageView mIvStar4;
	private ImageView mIvStar5;

	private TextView mTvOil93;
	private TextView mTvOil97;
	private TextView mTvOil0;
	private TextView mTvOil98;

	private TextView mTvOilMoney93;
	private TextView mTvOilMoney97;
	private TextView mTvOilMoney0;
	private TextView mTvOilMoney98;

	/**
	 * Second list header holding the tabs and the content of all three tabs; it is removed for
	 * stations whose consociation value is 2.
	 */
	private View mTabHeader;

	private TextView mTvGroupBuyingOil;
	private TextView mTvOPrice;
	private TextView mTvDesc;
	private TextView mTvDiscount;
	private TextView mTvSPrice;
	private TextView mTvCount;
	private RelativeLayout mRlGroupBuyingMore;

	private TextView mTvGoodsName;
	private TextView mTvSaleAmount;
	private TextView mTvInfactPrice;
	private TextView mTvDefaultPrice;
	private TextView mTvGoodsDiscount;
	private CommonImageView mIvGoodsLogo;
	private RelativeLayout mRlNotOilMore;
	private Button mBtnPostComment;

	// data
	private double mUserLongitude;
	/**
	 * Coordinates passed in by the caller (0 when the extras are missing); they are the start
	 * point for navigation and are sent with the user-alert request.
	 */
	private double mUserLatitude;
	
	private StationCommentAdapter mStationCommentAdapter;
	private StationServiceAdapter mStationServiceAdapter;
	/**
	 * All loaded comments, in the order the pages arrived; page 1 of a fresh request clears it
	 * first.
	 */
	private List<CommentInfo> mCommentListData;
	/**
	 * Services from the details reply; an empty list makes the service tab show its no-data text.
	 */
	private List<StationService> mServiceListData;

	/**
	 * Current tab, one of "comment", "sale" or "service"; every tab-dependent method compares
	 * against these exact strings.
	 */
	private String mCurrTab = "comment";
	/**
	 * Number of comment pages, the count divided by COMMENT_PAGE_SIZE and rounded up; 0 until the
	 * first count arrives.
	 */
	private int mCommentAllPage;
	private int mSaleAllPage;
	
	/**
	 * User record from the local database. While it is null, no detail, comment, favourite or
	 * alert request is sent.
	 */
	private UserInfo info;

	/**
	 * Set when the sale data contains a group-buying offer or a non-oil item; together they decide
	 * whether the sale tab shows any content or only its no-data text.
	 */
	private boolean mIsHasGroupBuying;
	private boolean mIsHasNotOilGoods;

	/**
	 * Null until the first successful details reply. The favourite and comment handlers read it,
	 * and its attention flag is flipped locally after a favourite request succeeds.
	 */
	private GasStationDetails mGasStationDetails;
	/**
	 * Station summary from the "station_details" extra; its distance is copied into the station
	 * objects handed to the offer screens.
	 */
	AKeyRefuelingGasStationInfo.AKRGasStation mStation;
	/**
	 * Inner station record holding the id, name, address, city, coordinates, logo, photos, star
	 * level and consociation value read throughout this screen.
	 */
	private AKeyRefuelingGasStationInfo.AKRGasStationInner mNearGasStation;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gas_station_details);
	}

	@Override
	public void initView() {
		// Both headers are inflated here because their child views are looked up through them, not
		// through the activity layout.
		mDetailHeader = View.inflate(this, R.layout.layout_station_details_header, null);
		mTabHeader = View.inflate(this, R.layout.layout_station_details_tab_header, null);

		mLlBack = (LinearLayout) this.findViewById(R.id.ll_back);
		mLlPostComment = (LinearLayout) this.findViewById(R.id.ll_post_comment);
		mBtnMap = (Button) this.findViewById(R.id.btn_map);
		mBtnCollect = (Button) this.findViewById(R.id.btn_collect);
		mTvCommentCount = (TextView) this.findViewById(R.id.tv_comment_count);

		mLlSuspendedTab = (LinearLayout) this.findViewById(R.id.ll_suspended_tab);
		mTvTabCommentSuspended = (TextView) this.findViewById(R.id.tv_tab_suspended_comment);
		mTvTabSaleSuspended = (TextView) this.findViewById(R.id.tv_tab_suspended_sale);
		mTvTabServiceSuspended = (TextView) this.findViewById(R.id.tv_tab_suspended_service);

		mListView = (PullRefreshListView) this.findViewById(R.id.lv_pull_refresh_station_detail);
		mMarginLayout = this.findViewById(R.id.margin_layout);
		mLoadingView = (LoadingView) this.findViewById(R.id.loading_layout);

		mGallery = (GalleryView) mDetailHeader.findViewById(R.id.station_details_gallery);
		mAkeyRefuelingTv = (TextView) mDetailHeader.findViewById(R.id.station_details_akey_refueling_tv);
		mPhotogsSizeTv = (TextView) mDetailHeader.findViewById(R.id.iv_photos_size_tv);
		mRlNavigation = (RelativeLayout) mDetailHeader.findViewById(R.id.rl_station_address);
		mIvStationType = (CommonImageView) mDetailHeader.findViewById(R.id.iv_station_type);
		mTvStationName = (TextView) mDetailHeader.findViewById(R.id.tv_station_name);
		mTvStationAddr = (TextView) mDetailHeader.findViewById(R.id.tv_station_address);
		mTvOrderNum = (TextView) mDetailHeader.findViewById(R.id.tv_order_num);
		mTvSale = (TextView) mDetailHeader.findViewById(R.id.tv_station_sale_content);
		mRlStationSale = (RelativeLayout) mDetailHeader.findViewById(R.id.rl_station_sale);
		mIvSaleArrow = (ImageView) mDetailHeader.findViewById(R.id.iv_station_sale_arrow);
		mIvPartnerSign = (ImageView) mDetailHeader.findViewById(R.id.iv_partner_sign);
		mIvStar1 = (ImageView) mDetailHeader.findViewById(R.id.iv_star1);
		mIvStar2 = (ImageView) mDetailHeader.findViewById(R.id.iv_star2);
		mIvStar3 = (ImageView) mDetailHeader.findViewById(R.id.iv_star3);
		mIvStar4 = (ImageView) mDetailHeader.findViewById(R.id.iv_star4);
		mIvStar5 = (ImageView) mDetailHeader.findViewById(R.id.iv_star5);
		mTvOil93 = (TextView) mDetailHeader.findViewById(R.id.tv_93);
		mTvOil97 = (TextView) mDetailHeader.findViewById(R.id.tv_97);
		mTvOil0 = (TextView) mDetailHeader.findViewById(R.id.tv_0);
		mTvOil98 = (TextView) mDetailHeader.findViewById(R.id.tv_98);
		mTvOilMoney93 = (TextView) mDetailHeader.findViewById(R.id.tv_money_93);
		mTvOilMoney97 = (TextView) mDetailHeader.findViewById(R.id.tv_money_97);
		mTvOilMoney0 = (TextView) mDetailHeader.findViewById(R.id.tv_money_0);
		mTvOilMoney98 = (TextView) mDetailHeader.findViewById(R.id.tv_money_98);
		
		mLLWaitOnline = (LinearLayout) mDetailHeader.findViewById(R.id.ll_wait_online);

		mTvTabComment = (TextView) mTabHeader.findViewById(R.id.tv_tab_comment);
		mTvTabSale = (TextView) mTabHeader.findViewById(R.id.tv_tab_sale);
		mTvTabService = (TextView) mTabHeader.findViewById(R.id.tv_tab_service);
		mLlCommentNoData = (LinearLayout) mTabHeader.findViewById(R.id.ll_no_data);
		mLlGroupBuying = (LinearLayout) mTabHeader.findViewById(R.id.ll_groupbuying);
		mLlGroupBuyingData = (LinearLayout) mTabHeader.findViewById(R.id.ll_group_buying_data);
		mLlNotOil = (LinearLayout) mTabHeader.findViewById(R.id.ll_not_oil);
		mLlNotOilData = (LinearLayout) mTabHeader.findViewById(R.id.ll_not_oil_data);
		mTvGroupBuyingOil = (TextView) mTabHeader.findViewById(R.id.tv_oil);
		mTvOPrice = (TextView) mTabHeader.findViewById(R.id.tv_o_price);
		mTvDesc = (TextView) mTabHeader.findViewById(R.id.tv_desc);
		mTvDiscount = (TextView) mTabHeader.findViewById(R.id.tv_discount);
		mTvSPrice = (TextView) mTabHeader.findViewById(R.id.tv_price);
		mTvCount = (TextView) mTabHeader.findViewById(R.id.tv_count);
		mRlGroupBuyingMore = (RelativeLayout) mTabHeader.findViewById(R.id.rl_group_buying_more);
		mTvGoodsName = (TextView) mTabHeader.findViewById(R.id.tv_goods_name);
		mTvSaleAmount = (TextView) mTabHeader.findViewById(R.id.tv_selled_no);
		mTvInfactPrice = (TextView) mTabHeader.findViewById(R.id.tv_infact_price);
		mTvDefaultPrice = (TextView) mTabHeader.findViewById(R.id.tv_default_price);
		mTvGoodsDiscount = (TextView) mTabHeader.findViewById(R.id.tv_back_coin);
		mIvGoodsLogo = (CommonImageView) mTabHeader.findViewById(R.id.iv_conduct_logo);
		mRlNotOilMore = (RelativeLayout) mTabHeader.findViewById(R.id.rl_not_oil_more);
		mBtnPostComment = (Button) mTabHeader.findViewById(R.id.btn_post_comment);
		mTvSaleNoData = (TextView) mTabHeader.findViewById(R.id.tv_sale_no_data);
		mTvServiceNoData = (TextView) mTabHeader.findViewById(R.id.tv_service_no_data);
		mGridView = (MyGridView) mTabHeader.findViewById(R.id.gv_service);

		mLoadingDialog = new LoadingDialog(this);
		// The detail header goes in first (position 0) and the tab header second; onScroll relies
		// on the detail header being item 0.
		mListView.addHeaderView(mDetailHeader);
		mListView.addHeaderView(mTabHeader);
		// No pull-to-refresh header, but a footer, with auto-loading off, so further comment pages
		// load only when the footer is clicked (onClickFootView).
		mListView.setHasHeader(false);
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setAutoLoading(false);

		mCommentListData = new ArrayList<CommentInfo>();
		mStationCommentAdapter = new StationCommentAdapter(this);

		mServiceListData = new ArrayList<StationService>();
		mStationServiceAdapter = new StationServiceAdapter(this);
		mGridView.setAdapter(mStationServiceAdapter);

		mIsFromGasPlace = getIntent().getBooleanExtra("flag", false);
		mUserLongitude = getIntent().getDoubleExtra("user_longitude", 0);
		mUserLatitude = getIntent().getDoubleExtra("user_latitude", 0);
		
		mStationId = getIntent().getStringExtra("station_id");
		// Without the station summary or its inner record the method returns here, so no listeners
		// are attached and no details are requested.
		mStation = (AKeyRefuelingGasStationInfo.AKRGasStation) getIntent().getSerializableExtra("station_details");
		if (mStation == null) {
			return;
		}
		mNearGasStation = mStation.getStation();
		if (mNearGasStation == null) {
			return;
		}
		info = UserInfoDBHelper.getInstance().getUserInfo();
		
		int scrHeight = MobileUtil.getScreenHeightIntPx();
		int scrWidth = MobileUtil.getScreenWidthIntPx();
		
		LogUtil.i("devuser", "MobileUtil.getScreenHeightIntPx(): " + scrHeight);
		LogUtil.i("devuser", "MobileUtil.getScreenWidthIntPx(): " + scrWidth);
		
		// Height left below the headers, in pixels: the screen height minus 323dp minus the status
		// bar. The no-data texts use it so they fill the rest of the screen, and the wait-online
		// view adds another 45dp.
		int top = scrHeight - MobileUtil.dpToPx(323) - MobileUtil.getStatusBarHeight(this);
		
		mTvSaleNoData.getLayoutParams().height = top;
		mTvServiceNoData.getLayoutParams().height = top;
		mLLWaitOnline.getLayoutParams().height = top + MobileUtil.dpToPx(45);
		
		// A consociation value of 2 replaces the tabs with the wait-online view and hides the
		// post-comment bar.
		if (mNearGasStation.getConsociation() == 2) {
			mLLWaitOnline.setVisibility(View.VISIBLE);
			mListView.removeHeaderView(mTabHeader);
			mLlPostComment.setVisibility(View.GONE);
		} else {
			mLLWaitOnline.setVisibility(View.GONE);
		}

		// Listeners and photos are set up before the details request because they only need the
		// summary passed in the intent.
		initListener();
		initStationPhotos();
		reqStationDetailsData();

		mIsToComment = getIntent().getBooleanExtra("to_comment", false);
		if (mIsToComment) {
			startPostComment();
		}
		// 在这里初始相册
		if (mApater == null) {
			mApater = new GalleryAdapter();
		}
		if (mGasStationDetails != null && mGalleryList == null) {
			mGalleryList = mGasStationDetails.getSubtractList();
			mApater.setList(mGalleryList);
		}
		mGallery.setAdapter(mApater);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mLlPostComment.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		mRlNavigation.setOnClickListener(this);
		mRlStationSale.setOnClickListener(this);
		mIvStationType.setOnClickListener(this);
		mBtnCollect.setOnClickListener(this);
		mAkeyRefuelingTv.setOnClickListener(this);

		mTvTabComment.setOnClickListener(this);
		mTvTabSale.setOnClickListener(this);
		mTvTabService.setOnClickListener(this);

		mTvTabCommentSuspended.setOnClickListener(this);
		mTvTabSaleSuspended.setOnClickListener(this);
		mTvTabServiceSuspended.setOnClickListener(this);

		mBtnPostComment.setOnClickListener(this);

		mListView.setOnScrollPositionListener(this);
		mListView.setOnClickFootViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		// The partner sign shows for consociation values 1 and 2, and for 2 the name is wrapped in
		// the near_wait_on_line string.
		mIvPartnerSign.setVisibility(mNearGasStation.getConsociation() == 1 || mNearGasStation.getConsociation() == 2 ? View.VISIBLE : View.GONE);
		mTvStationName.setText(mNearGasStation.getConsociation() == 2 ? getString(R.string.near_wait_on_line,
				mNearGasStation.getStationName()) : mNearGasStation.getStationName());
		mTvStationAddr.setText(mNearGasStation.getGasStationAddress());
		mTvOrderNum.setText(getString(R.string.near_order, "" + mGasStationDetails.getOrderNum()));

		// With a sale entry its title is shown along with an arrow, because the row then opens a
		// web page (see onClickEvent); without one, a fixed tip is shown and the arrow is hidden.
		if (mGasStationDetails.getSaledate() != null) {
			mTvSale.setText(mGasStationDetails.getSaledate().getTitle());
			mIvSaleArrow.setVisibility(View.VISIBLE);
		} else {
			mTvSale.setText(R.string.station_details_sale_tip_none);
			mIvSaleArrow.setVisibility(View.GONE);
		}

		mBtnCollect.setVisibility(View.VISIBLE);
		// An attention value of 0 means the station is not a favourite and shows the uncollect
		// icon; any other value shows the collected icon.
		mBtnCollect.setBackgroundResource(mGasStationDetails.getAttention() == 0 ? R.drawable.icon_uncollect
				: R.drawable.icon_collect);

		// The details reply carries the first page of comments and their total count, which seed
		// the comment list before any separate comment request.
		StationComment commemt = mGasStationDetails.getCommemt();
		if (commemt.getList() != null) {
			mCommentListData.addAll(commemt.getList());
			mCommentCount = commemt.getTotalCount();
		}
		// Pages are rounded up: a total of 23 gives 23 / 10 = 2 and a remainder of 3, so 3 pages;
		// a total of 20 gives exactly 2.
		mCommentAllPage = (int) (mCommentCount / COMMENT_PAGE_SIZE);
		if (mCommentCount % COMMENT_PAGE_SIZE != 0) {
			++mCommentAllPage;
		}
		refreshCommentCount();

		// The services are appended to the local list and handed to the grid adapter.
		if (mGasStationDetails.getStationservice() != null) {
			mServiceListData.addAll(mGasStationDetails.getStationservice());
			mStationServiceAdapter.addDataList(mServiceListData);
			mStationServiceAdapter.notifyDataSetChanged();
		}
		// changeTabContent must run before updatePage: with mCommentPageNo still 1, updateListFoot
		// hides the footer, and then updatePage advances to page 2 and shows "load more" only if
		// more pages exist.
		initTypeImage();
		initStarImage();
		initOilMoney();
		initSaleData();
		changeTabContent();
		updatePage();
		
		// Fills the offer gallery now that details are available.
		galleryData();
	}

	private void initStationPhotos() {
        if (mNearGasStation != null) {
            if (!TextUtils.isEmpty(mNearGasStation.getPhotogs())) {
                // Photo URLs are stored as one comma-separated string. A string made only of
                // commas splits to an empty array, which is why the size is checked again below.
                mPhotogs = new ArrayList<String>(Arrays.asList(mNearGasStation.getPhotogs().split(",")));
                LogUtil.i(TAG, "------------photo size-------------" + mPhotogs.size());
                if (mPhotogs.size() > 0) {
                	// The counter text always starts at the first photo, e.g. three URLs give
                	// "(1/3)".
                	mPhotogsSizeTv.setText("图片详情(1/" + mPhotogs.size() + ")");
                } else {
                	mPhotogsSizeTv.setVisibility(View.GONE);
                }
            } else {
            	mPhotogsSizeTv.setVisibility(View.GONE);
            }
        } else {
        	mPhotogsSizeTv.setVisibility(View.GONE);
        }
	}

	private void initOilMoney() {
		if (mGasStationDetails.getOilDetail() == null) {
			return;
		}
		// Rows are filled by list position, not by matching oil names: the first reply entry goes
		// into the row whose fields are named 93, the second into 97, the third into 0 and the
		// fourth into 98.
		TextView[][] tvOils = new TextView[][] { { mTvOil93, mTvOilMoney93 }, { mTvOil97, mTvOilMoney97 },
				{ mTvOil0, mTvOilMoney0 }, { mTvOil98, mTvOilMoney98 } };
		List<GasStationOilDetails> gasOils = mGasStationDetails.getOilDetail();

		// At most four entries are shown (i <= 3); any further ones are ignored, and rows with no
		// entry keep their layout text.
		for (int i = 0; i < gasOils.size() && i <= 3; i++) {
			GasStationOilDetails gasOildetail = gasOils.get(i);
			
			tvOils[i][0].setTextColor(Color.parseColor("#333333"));
			tvOils[i][0].setText(gasOildetail.getOil());
			
			tvOils[i][1].setTextColor(Color.parseColor("#f13d3d"));
			tvOils[i][1].setText(getString(R.string.near_oil_money, gasOildetail.getOilMoney()));
		}
	}

	private void initStarImage() {
		ImageView[] stars = { mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5 };
		int starLevel = 0;
		try {
			// A star level that is not an integer is treated as 0, which leaves all five stars
			// grey.
			starLevel = Integer.valueOf(mNearGasStation.getStarLevel());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The level counts half stars: 7 gives 7 / 2 = 3 full stars, 7 % 2 = 1, so the fourth star
		// is half, and the fifth is grey.
		int startSet = starLevel / 2;
		int startHalf = starLevel % 2;
		for (int i = 0; i < stars.length; i++) {
			if (i < startSet) {
				stars[i].setBackgroundResource(R.drawable.list_icon_star);
			} else if (i == startSet && startHalf == 1) {
				stars[i].setBackgroundResource(R.drawable.list_icon_star2);
			} else {
				stars[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}

	private void initTypeImage() {
		// The station id is set both as the view's tag and as the request's tag.
		mIvStationType.setTag(mNearGasStation.getId());

		String url = mNearGasStation.getLogo();
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest req = new GetImageRequest();
			req.setGzip(false);
			req.setTag(mNearGasStation.getId());
			req.setUrl(url);
			// If startSmallImageTask returns a usable bitmap it is shown at once; otherwise the
			// default station image is set.
			ImageResult result = TaskManager.startSmallImageTask(req, mIvStationType);
			if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
				mIvStationType.setImageBitmap(result.getRetBitmap());
			} else {
				mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
			}
		} else {
			mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
		}
	}

	private void initSaleData() {
		// With no sale data, both flags stay false and the sale tab shows only its no-data text.
		StationPreference stationfavorable = mGasStationDetails.getStationfavorable();
		if (stationfavorable == null) {
			return;
		}
		initGroupBuyingData(stationfavorable.getBuyings());
		initGoodsData(stationfavorable.getNonoil());
	}

	// 显示团购数据 条数
	private void initGroupBuyingData(final GroupBuying groupBuying) {
		if (groupBuying != null) {
			mIsHasGroupBuying = true;
			mTvGroupBuyingOil.setText(groupBuying.getOctaneRating());
			// Prices arrive in fen and are converted to yuan for display.
			mTvOPrice.setText(StringUtil.fromFenToYuan(groupBuying.getOriginalprice()));
			mTvDesc.setText(groupBuying.getGoodname());
			mTvDiscount.setText(getString(R.string.group_buying_discount, groupBuying.getDiscount()));
			mTvSPrice.setText("¥" + StringUtil.fromFenToYuan(groupBuying.getSaleprice()));
			mTvCount.setText(getString(R.string.group_buying_count, "" + groupBuying.getCount()));
			// The "more" row appears only when the station has more than one group-buying offer.
			mRlGroupBuyingMore.setVisibility(groupBuying.getSize() > 1 ? View.VISIBLE : View.GONE);
			mRlGroupBuyingMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startStationGroupBuying();
				}
			});

			mLlGroupBuyingData.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startGroupBuyingDetails(groupBuying);
				}
			});
		}
	}

	// 显示非油数据 条数
	private void initGoodsData(final Goods goods) {
		if (goods != null) {
			mIsHasNotOilGoods = true;

			DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
			df.setMinimumFractionDigits(2);

			mTvGoodsName.setText(goods.getGoodname());
			// The same fen-to-yuan conversion applies to both prices; the discount amount is shown
			// as it arrives.
			mTvSaleAmount.setText(getString(R.string.sell_no_104_, "" + goods.getBuynum()));
			mTvInfactPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getSaleprice())));
			mTvDefaultPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getOriginalprice())));
			mTvGoodsDiscount.setText(getString(R.string.back_coin, "" + goods.getDiscountamount()));
			initGoodsLogo(goods.getStationgoodsid(), goods.getThumbnail());
			// The "more" row appears only when more than one non-oil item exists.
			mRlNotOilMore.setVisibility(goods.getSize() > 1 ? View.VISIBLE : View.GONE);
			mRlNotOilMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startStationGoods();
				}
			});
			mLlNotOilData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startGoodsDetails(goods);
				}
			});
		}
	}

	private void initGoodsLogo(String stationgoodsid, String url) {
        // Same image flow as initTypeImage, keyed by the station goods id and falling back to the
        // default goods image.
        mIvGoodsLogo.setTag(stationgoodsid);
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest req = new GetImageRequest();
			req.setGzip(false);
			req.setTag(stationgoodsid);
			req.setUrl(url);
			ImageResult result = TaskManager.startSmallImageTask(req, mIvGoodsLogo);
			if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
				mIvGoodsLogo.setImageBitmap(result.getRetBitmap());
			} else {
				mIvGoodsLogo.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
			}
		} else {
			mIvGoodsLogo.setImageBitmap(DefaulImageUtil.getDefaultGoodsImage());
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Branches on which view was clicked; the in-list tabs and the floating tabs share a
		// branch, so either copy switches the tab.
		if (v == mLlBack) {
			finish();

		} else if (v == mBtnMap) {
			// Returns RESULT_OK to the caller before closing, so the caller can tell this exit
			// from the back button, which sets no result.
			setResult(RESULT_OK);
			finish();

		} else if (v == mRlNavigation) {
			StatService.onEvent(this, "event_near_detail_navigation",
					getString(R.string.station_details_navigation), 1);
			// Coordinates that cannot be parsed fall back to 0.0 rather than cancelling
			// navigation.
			double destationLatitude;
			double destationLongitude;
			try {
				destationLatitude = Double.valueOf(mNearGasStation.getLatitude());
				destationLongitude = Double.valueOf(mNearGasStation.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				destationLatitude = 0.0;
				destationLongitude = 0.0;
			}
			Intent intent = new Intent(this, NavSelectedActivity.class);
			intent.putExtra("nav_station", Utility.getNavStation(mNearGasStation.getId(), mNearGasStation.getCity(),
					mNearGasStation.getStationName(), mNearGasStation.getGasStationAddress(), mUserLatitude,
					mUserLongitude, destationLatitude, destationLongitude));
			startActivity(intent);

		} else if (v == mRlStationSale) {
			// The sale row does nothing unless the sale entry has a non-empty URL, which is passed
			// through formatUrl before the web screen opens.
			if (mGasStationDetails.getSaledate() != null && !TextUtils.isEmpty(mGasStationDetails.getSaledate().getUrl())) {
				startSaleWeb(getString(R.string.interact_salse), WelleRenGas.getInstance().formatUrl(mGasStationDetails.getSaledate().getUrl()));
			}
		} else if (v == mIvStationType) {
			// 图片
			if(mPhotogs != null && mPhotogs.size() > 0){
				Intent intent = new Intent(this, ActivityImageGallery.class);
				intent.putStringArrayListExtra("image_urls", mPhotogs);
				startActivity(intent);
			}
		} else if (v == mBtnCollect) {
			reqStationCollect();

		} else if (v == mLlPostComment || v == mBtnPostComment) {
			// The composer opens only while the details report a comment count above zero;
			// otherwise a tip is shown. A successful post lowers that count by one in
			// onActivityResult.
			if (mGasStationDetails != null && mGasStationDetails.getCommentcount() > 0) {
				startPostComment();
			} else {
				TipsToast.getInstance().showTipsSuccess(getString(R.string.station_details_comment_do_not));
			}
		} else if (v == mTvTabComment || v == mTvTabCommentSuspended) {
			mCurrTab = "comment";
			changeTabContent();
		} else if (v == mTvTabSale || v == mTvTabSaleSuspended) {
			mCurrTab = "sale";
			changeTabContent();
		} else if (v == mTvTabService || v == mTvTabServiceSuspended) {
			mCurrTab = "service";
			changeTabContent();

		} else if (v == mAkeyRefuelingTv) {
			// One-key refuelling needs a member id; akeyRefueling returns silently without one.
			akeyRefueling();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position includes the two header views, whose items are null or not comments, so the
		// cast or getId throws there and the empty catch makes such clicks do nothing.
		try {
			CommentInfo content = (CommentInfo) parent.getItemAtPosition(position);
			LogUtil.i("devuser", "comment id: " + content.getId());
			Intent intent = new Intent(this, ActivityCommentReply.class);
			intent.putExtra("content", content);
			startActivityForResult(intent, REQ_COMMENT_REPLY);
		} catch (Exception e) {
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the detail header; once it scrolls off the top, the floating tab bar
		// appears.
		mLlSuspendedTab.setVisibility(firstVisibleItem < 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Hands the loaded offer list to the gallery adapter when it is non-empty.
	 */
	private void galleryData() {
		if (mGasStationDetails != null) {
			mGalleryList = mGasStationDetails.getSubtractList();
			if (mGalleryList != null && mGalleryList.size() > 0) {
				mApater.setList(mGalleryList);
				mApater.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows each offer in the gallery as the product id, the fixed "立减" text and the tip; the list
	 * is held by reference as set by setList.
	 */
	private class GalleryAdapter extends BaseAdapter {

		List<GasStationDetails.Subtract> list;

		public void setList(List<GasStationDetails.Subtract> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the gallery can be bound before details arrive.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int Position) {
			return list.get(Position);
		}

		@Override
		public long getItemId(int Position) {
			return Position;
		}

		@Override
		public View getView(int Position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder stored in the view's
				// tag.
				convertView = View.inflate(GasStationDetailFromMarkerActivity.this.getApplicationContext(),
						R.layout.item_gas_station_detail_price, null);
				vh.priceInfo = (TextView) convertView.findViewById(R.id.item_gas_station_price_desc_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.priceInfo.setText(list.get(Position).productId + "立减" + list.get(Position).tip);

			return convertView;
		}

		private class ViewHolder {
			TextView priceInfo;
		}

	}

	/**
	 * Selects exactly one label in each tab set according to mCurrTab; any other value changes
	 * nothing.
	 */
	private void changeTabLayout() {
		if ("comment".equals(mCurrTab)) {
			mTvTabComment.setSelected(true);
			mTvTabSale.setSelected(false);
			mTvTabService.setSelected(false);

			mTvTabCommentSuspended.setSelected(true);
			mTvTabSaleSuspended.setSelected(false);
			mTvTabServiceSuspended.setSelected(false);
		} else if ("sale".equals(mCurrTab)) {

			mTvTabComment.setSelected(false);
			mTvTabSale.setSelected(true);
			mTvTabService.setSelected(false);

			mTvTabCommentSuspended.setSelected(false);
			mTvTabSaleSuspended.setSelected(true);
			mTvTabServiceSuspended.setSelected(false);
		} else if ("service".equals(mCurrTab)) {

			mTvTabComment.setSelected(false);
			mTvTabSale.setSelected(false);
			mTvTabService.setSelected(true);

			mTvTabCommentSuspended.setSelected(false);
			mTvTabSaleSuspended.setSelected(false);
			mTvTabServiceSuspended.setSelected(true);
		}
	}

	/**
	 * Switches the headers and the list to the current tab. Only the comment tab puts comment rows
	 * into the list; the other two clear the comment adapter so the list shows just the headers,
	 * and they hide the footer.
	 */
	private void changeTabContent() {
		changeTabLayout();
		if ("comment".equals(mCurrTab)) {
			mListView.setAdapter(mStationCommentAdapter);

			mLlGroupBuying.setVisibility(View.GONE);
			mLlNotOil.setVisibility(View.GONE);
			mTvSaleNoData.setVisibility(View.GONE);
			mTvServiceNoData.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);

			if (mCommentListData.size() > 0) {
				// With comments present the post-comment bar returns, except for stations whose
				// consociation value is 2.
				mLlPostComment.setVisibility(mNearGasStation.getConsociation() == 2 ? View.GONE : View.VISIBLE);
				mMarginLayout.setVisibility(View.VISIBLE);
				mLlCommentNoData.setVisibility(View.GONE);
				
				// The full local comment list is handed to the adapter each time the comment tab
				// is shown.
				mStationCommentAdapter.addDataList(mCommentListData);
				mStationCommentAdapter.notifyDataSetChanged();
			} else {
				mLlPostComment.setVisibility(View.GONE);
				mMarginLayout.setVisibility(View.GONE);
				mLlCommentNoData.setVisibility(View.VISIBLE);
			}
			// Footer state depends on the page counter (see updateListFoot).
			updateListFoot();
		} else if ("sale".equals(mCurrTab)) {
			mLlPostComment.setVisibility(View.GONE);
			mMarginLayout.setVisibility(View.GONE);
			mLlCommentNoData.setVisibility(View.GONE);
			mTvServiceNoData.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			
			mStationCommentAdapter.clearAdapterListData();
			mStationCommentAdapter.notifyDataSetChanged();
			
			mListView.setFootViewAddMore(false, false, false);
			// Each offer block shows only if its data exists; if neither exists, the sale no-data
			// text shows instead.
			if (mIsHasGroupBuying || mIsHasNotOilGoods) {
				mLlGroupBuying.setVisibility(mIsHasGroupBuying ? View.VISIBLE : View.GONE);
				mLlNotOil.setVisibility(mIsHasNotOilGoods ? View.VISIBLE : View.GONE);
				mTvSaleNoData.setVisibility(View.GONE);
			} else {
				mTvSaleNoData.setVisibility(View.VISIBLE);
			}
		} else if ("service".equals(mCurrTab)) {
			mLlPostComment.setVisibility(View.GONE);
			mMarginLayout.setVisibility(View.GONE);
			mLlCommentNoData.setVisibility(View.GONE);
			mLlGroupBuying.setVisibility(View.GONE);
			mLlNotOil.setVisibility(View.GONE);
			mTvSaleNoData.setVisibility(View.GONE);

			mStationCommentAdapter.clearAdapterListData();
			mStationCommentAdapter.notifyDataSetChanged();
			
			mListView.setFootViewAddMore(false, false, false);
			// The service grid and its no-data text are mutually exclusive, chosen by whether any
			// services were loaded.
			if (mServiceListData.size() > 0) {
				mGridView.setVisibility(View.VISIBLE);
				mTvServiceNoData.setVisibility(View.GONE);
			} else {
				mGridView.setVisibility(View.GONE);
				mTvServiceNoData.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called after a comment page arrives; it refreshes the comment views only when the comment
	 * tab is current, leaving other tabs untouched.
	 */
	private void dataConversion() {
		if ("comment".equals(mCurrTab)) {
			mLlPostComment.setVisibility(View.VISIBLE);
			mMarginLayout.setVisibility(View.VISIBLE);
			mLlCommentNoData.setVisibility(View.GONE);
			
			mStationCommentAdapter.addDataList(mCommentListData);
			mStationCommentAdapter.notifyDataSetChanged();
		}
	}

	private void refreshCommentCount() {
		mTvCommentCount.setText("" + mCommentCount);
	}

	/**
	 * Runs after a page has been loaded and advances the counter in both branches; the branch only
	 * decides whether "load more" shows.
	 */
	private void updatePage() {
		if ("comment".equals(mCurrTab)) {
			// With 3 pages, after page 1 loads the counter is 1 < 3, so it becomes 2 and "load
			// more" shows; after page 3 loads, 3 >= 3, so it becomes 4 and the footer is hidden.
			if (mCommentPageNo >= mCommentAllPage) {
				mCommentPageNo++;
				mListView.setFootViewAddMore(false, false, false);
			} else {
				mCommentPageNo++;
				mListView.setFootViewAddMore(false, true, false);
			}
		} else if ("sale".equals(mCurrTab)) {
			if (mSalePageNo >= mSaleAllPage) {
				mSalePageNo++;
				mListView.setFootViewAddMore(false, false, false);
			} else {
				mSalePageNo++;
				mListView.setFootViewAddMore(false, true, false);
			}
		} else if ("service".equals(mCurrTab)) {
			mListView.setFootViewAddMore(false, false, false);
		}
	}

	/**
	 * Sets the footer without changing counters; it is used when a tab is re-shown.
	 */
	private void updateListFoot() {
		if ("comment".equals(mCurrTab)) {
			// Page 1 means nothing beyond the first page has been accounted for yet, so no footer;
			// a counter past the total means every page is loaded; otherwise "load more" shows.
			if (mCommentPageNo == 1) {
				mListView.setFootViewAddMore(false, false, false);
			} else if (mCommentPageNo > mCommentAllPage) {
				mListView.setFootViewAddMore(false, false, false);
			} else {
				mListView.setFootViewAddMore(false, true, false);
			}
		} else if ("sale".equals(mCurrTab)) {
			if (mSalePageNo == 1) {
				mListView.setFootViewAddMore(false, false, false);
			} else if (mSalePageNo > mSaleAllPage) {
				mListView.setFootViewAddMore(false, false, false);
			} else {
				mListView.setFootViewAddMore(false, true, false);
			}
		} else if ("service".equals(mCurrTab)) {
			mListView.setFootViewAddMore(false, false, false);
		}
	}

	private void startSaleWeb(String title, String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		// Sale pages open with share type "2" and the top-right type set to 1.
		intent.putExtra("web_share_type", "2");
		intent.putExtra("web_right_top_type", 1);
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	/**
	 * The group-buying screens receive a GroupBuyingStation built from the current station's id,
	 * name, address, logo and the summary distance.
	 */
	private void startGroupBuyingDetails(GroupBuying groupBuying) {
		GroupBuyingStation station = new GroupBuyingStation();
		station.setBusinessid(mNearGasStation.getId());
		station.setBusinessname(mNearGasStation.getStationName());
		station.setConsumptionaddress(mNearGasStation.getGasStationAddress());
		// The distance is converted with longValue() before being stored.
		station.setDistance(mStation.getDistance().longValue());
		station.setGoodspic(mNearGasStation.getLogo());
		
		Intent intent = new Intent(this, ActivityGroupBuyingDetails.class);
		intent.putExtra("group_buying_details", groupBuying);
		intent.putExtra("station_details", station);
		startActivityForResult(intent, REQ_GROUP_BUYING_DEATILS);
	}

	private void startStationGroupBuying() {
		GroupBuyingStation station = new GroupBuyingStation();
		station.setBusinessid(mNearGasStation.getId());
		station.setBusinessname(mNearGasStation.getStationName());
		station.setConsumptionaddress(mNearGasStation.getGasStationAddress());
		station.setDistance(mStation.getDistance().longValue());
		station.setGoodspic(mNearGasStation.getLogo());
		
		Intent intent = new Intent(this, ActivityGroupBuyingStation.class);
		intent.putExtra("station_details", station);
		startActivityForResult(intent, REQ_GROUP_BUYING_MORE);
	}

	/**
	 * Opened after a group-buying screen returns RESULT_OK; it may in turn return a bought item
	 * that opens the goods list.
	 */
	private void startMyGroupBuying() {
		Intent intent = new Intent(this, ActivityGroupBuying.class);
		intent.putExtra("group_buying_to_my", true);
		startActivityForResult(intent, REQ_GROUP_BUYING_TO_MY);
	}

	/**
	 * The goods screens receive a GoodsStation built the same way as the group-buying station,
	 * plus a goods_buy_source of 2.
	 */
	private void startGoodsDetails(Goods goods) {
		GoodsStation station = new GoodsStation();
		station.setStationid(mNearGasStation.getId());
		station.setStationname(mNearGasStation.getStationName());
		station.setGasstationaddress(mNearGasStation.getGasStationAddress());
		station.setDistance(mStation.getDistance().longValue());
		station.setStationlogo(mNearGasStation.getLogo());
		
		Intent intent = new Intent(this, NotOilNotBuyGoodsDetail.class);
		intent.putExtra("goods_details", goods);
		intent.putExtra("station_details", station);
		intent.putExtra("goods_buy_source", 2);
		startActivityForResult(intent, REQ_GOODS_DEATILS);
	}

	private void startStationGoods() {
		GoodsStation station = new GoodsStation();
		station.setStationid(mNearGasStation.getId());
		station.setStationname(mNearGasStation.getStationName());
		station.setGasstationaddress(mNearGasStation.getGasStationAddress());
		station.setDistance(mStation.getDistance().longValue());
		station.setStationlogo(mNearGasStation.getLogo());
		
		Intent intent = new Intent(this, NotOilMoreGoods.class);
		intent.putExtra("station_details", station);
		intent.putExtra("goods_buy_source", 2);
		startActivityForResult(intent, REQ_GOODS_MORE);
	}

	/**
	 * Opens the user's goods list, passing the bought item's id when one is known.
	 */
	private void startMyGoods(boolean goodsToMy, String goodsCode) {
		Intent intent = new Intent(this, NotOilList.class);
		intent.putExtra("goods_to_my", goodsToMy);
		intent.putExtra("memberbuygoodsid", goodsCode);
		startActivityForResult(intent, REQ_GOODS_TO_MY);
	}

	/**
	 * The composer gets the station id from the intent, not the one inside the details reply.
	 */
	private void startPostComment() {
		Intent intent = new Intent(this, ActivityPostComment.class);
		intent.putExtra("station_id", mStationId);
		startActivityForResult(intent, REQ_POST_COMMENT);
	}

	public double getUserLongitude() {
		return mUserLongitude;
	}

	public double getUserLatitude() {
		return mUserLatitude;
	}

	/**
	 * The alert is dropped if the screen is paused, the alert is null or SpUpdate says this alert
	 * type should not be shown; only after all three checks is it marked as shown.
	 */
	private void startAlert(UserAlertInfo alert) {
		if (mIsPause) {
			return;
		}
		if (alert == null) {
			return;
		}
		if (!SpUpdate.isUserAlert(alert.getAlertType())) {
			return;
		}
		mIsAlreadyShowAlert = true;
		// A fun type of 1 shows the alert as a web dialog; every other value shows the plain text
		// content.
		if (alert.getFunType() == 1) {
			showUserAlertWebDialog(alert.getUrl(), alert.getAlertType());
		} else {
			showUserAlertDialog(alert.getContent());
		}
	}

	private void showUserAlertDialog(String content) {
		// The dialog closes itself from its OK button; there is no other handling.
		final AlertDialog dlg = new AlertDialog(this);
		dlg.setMessage(content);
		dlg.setOkBtn(getString(R.string.dialog_btn_close), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.closeDlg();
			}
		});
		dlg.show();
	}

	private void showUserAlertWebDialog(String url, String alertType) {
		UserAlertDialog dialog = new UserAlertDialog(this);
		dialog.setUrl(url, alertType);
		dialog.setOnOpenWebListener(this);
		dialog.show();
	}

	/**
	 * Called by the web alert dialog; the URL goes through formatUrl and opens without a share
	 * button in the top-right.
	 */
	@Override
	public void onOpenWeb(String title, String url, boolean isFullScreen) {
		startWeb(false, isFullScreen, title, WelleRenGas.getInstance().formatUrl(url));
	}

	private void startWeb(boolean isRightTopShare, boolean isFullScreen, String title, String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_url", url);
		intent.putExtra("web_is_full", isFullScreen);
		intent.putExtra("web_right_top_type", isRightTopShare ? 1 : 0);
		startActivity(intent);
	}

	/**
	 * Only the comment tab pages; footer clicks in other tabs are ignored.
	 */
	@Override
	public void onClickFootView() {
		if ("comment".equals(mCurrTab)) {
			reqStationCommentData();
		}
	}
	
	/**
	 * Needs a logged-in member id; the refuelling screen gets the station id, member id and city.
	 */
	private void akeyRefueling() {
		if(info == null || TextUtils.isEmpty(info.getMemberid())){
			return ;
		}
		
		Intent intent = new Intent(this,AKeyRefuelingActivity.class);
		intent.putExtra("stationid", mNearGasStation.getId());
		intent.putExtra("memberid", info.getMemberid());
		intent.putExtra("cityid", mNearGasStation.getCity());
		startActivity(intent);
		
	}

	/**
	 * An alert is requested on every resume until one has been shown.
	 */
	@Override
	protected void onResume() {
		mIsPause = false;
		if (!mIsAlreadyShowAlert) {
			getUserAlert();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		mIsPause = true;
		super.onPause();
	}

	/**
	 * The last fixed arguments are sent as they are, together with the user's position and the
	 * station id.
	 */
	private void getUserAlert() {
		if(info == null){
			return ;
		}
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getUserAlert(info.getMemberid(), mUserLongitude, mUserLatitude,
				"gaode", "3", mStationId), this);
	}

	/**
	 * The loading state is set only after the user check, so with no user record the screen stays
	 * as laid out.
	 */
	private void reqStationDetailsData() {
		if(info == null){
			return ;
		}
		changeLoadingView(3);
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGasStationDetails(mStationId, info.getMemberid()), this);
	}

	/**
	 * Sends 1 to add the favourite when attention is 0 and 0 to remove it otherwise; the reply
	 * handler flips the local flag by the same rule.
	 */
	private void reqStationCollect() {
		if(info == null){
			return ;
		}
		showLoading();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().stationCollect(mStationId,
				mGasStationDetails.getAttention() == 0 ? 1 : 0, 1, info.getMemberid()), this);
	}

	/**
	 * Requests the page held in mCommentPageNo; the counter is advanced when the reply is handled,
	 * not here.
	 */
	private void reqStationCommentData() {
		if(info == null){
			return ;
		}
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getStationComment(info.getMemberid(), mStationId,
				COMMENT_PAGE_SIZE, mCommentPageNo), this);
	}

	/**
	 * Not shown a second time while the dialog is already open.
	 */
	private void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.closeDlg();
		}
	}

	// 0: 成功, 1: 失败, 2: 无网络, 3: 加载中
	private void changeLoadingView(int state) {

		// Shows the list only for state 0; states 1 to 3 hide it behind the loading view, state 2
		// also marks the error as no connection, and any other value changes nothing.
		switch (state) {
		case 0:
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadingView.showState(0);
			break;
		case 1:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(1);
			break;
		case 2:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(2);
			mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showState(3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// After a successful post the first page is requested again so the response replaces the
		// list.
		case REQ_POST_COMMENT:
			if (RESULT_OK == resultCode) {
				mCommentPageNo = 1;
				reqStationCommentData();
				
				//更新评论数量
				if (mGasStationDetails != null) {
					int commentCount = mGasStationDetails.getCommentcount();
					mGasStationDetails.setCommentcount(commentCount - 1);
				}
			} else {
				// When the screen was opened only to comment, cancelling the composer closes this
				// screen as well.
				if (mIsToComment) {
					finish();
				}
			}
			break;

		// Buying from either group-buying screen leads on to the user's group-buying list.
		case REQ_GROUP_BUYING_MORE:
		case REQ_GROUP_BUYING_DEATILS:
			if (RESULT_OK == resultCode) {
				startMyGroupBuying();
			}
			break;

		// If the group-buying list reports a goods purchase, the user's goods list opens with that
		// purchase's id.
		case REQ_GROUP_BUYING_TO_MY:
			if (RESULT_OK == resultCode) {
				if (data != null && data.getBooleanExtra("is_buy_goods", false)) {
					startMyGoods(true, data.getStringExtra("memberbuygoodsid"));
				}
			}
			break;

		case REQ_GOODS_MORE:
		case REQ_GOODS_DEATILS:
			if (RESULT_OK == resultCode) {
				// A missing result intent sends an empty id rather than skipping the goods list.
				startMyGoods(true, data != null ? data.getStringExtra("memberbuygoodsid") : "");
			}
			break;

		case REQ_GOODS_TO_MY:
			break;
			
		// A successful reply reloads comments from page 1, the same as after a post.
		case REQ_COMMENT_REPLY:
			if (RESULT_OK == resultCode) {
				mCommentPageNo = 1;
				reqStationCommentData();
			}
			break;
		}
	}

	/**
	 * Every reply is checked for message code 100, which is treated as success; any other code is
	 * a failure.
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag htp, Object reqExt, Object resExt) {
		if (HttpTagDispatch.HttpTag.STATION_DETAILS.equals(htp)) {
			mGasStationDetails = (GasStationDetails) resExt;
			// A null reply or a non-100 code shows the failure state, and a server message is
			// shown when there is a reply to take it from.
			if (mGasStationDetails != null && mGasStationDetails.getMsgcode() == 100) {
				changeLoadingView(0);
				initData();
			} else {
				changeLoadingView(1);
				if (mGasStationDetails != null) {
					TipsToast.getInstance().showTipsError(mGasStationDetails.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.STATION_COLLECT.equals(htp)) {
			// The dialog from reqStationCollect is closed whatever the outcome.
			dismissLoading();
			ResponseRet res = (ResponseRet) resExt;
			if (res != null && res.getMsgcode() == 100) {
				// The flip mirrors the value sent in reqStationCollect, so attention must not
				// change while the request is in flight.
				if (mGasStationDetails.getAttention() == 0) {
					mBtnCollect.setBackgroundResource(R.drawable.icon_collect);
					mGasStationDetails.setAttention(1);
					TipsToast.getInstance().showTipsSuccess(getString(R.string.station_details_collect));
				} else {
					mBtnCollect.setBackgroundResource(R.drawable.icon_uncollect);
					mGasStationDetails.setAttention(0);
					TipsToast.getInstance().showTipsSuccess(getString(R.string.station_details_no_collect));
				}
			} else if (res != null) {
				TipsToast.getInstance().showTipsError(res.getMsg());
			}
		} else if (HttpTagDispatch.HttpTag.GET_STATION_COMMENT.equals(htp)) {
			// A comment reply either replaces the list (page 1) or extends it with the next page.
			StationComment res = (StationComment) resExt;
			if (res != null && res.getMsgcode() == 100) {
                List<CommentInfo> list = res.getList();
                // An empty page hides the footer and returns before the count, page total or page
                // counter are touched.
                if (list == null || list.size() == 0) {
                    mListView.setFootViewAddMore(false, false, false);
                    return ;
                }
                // Page 1 arrives after a post or a reply, so the old comments are dropped before
                // the new page is added.
                if (mCommentPageNo == 1) {
                    mCommentListData.clear();
                }

			    for (CommentInfo info : list) {
	                mCommentListData.add(info);
			    }

				mCommentCount = res.getTotalCount();

				// The page total is recomputed from the fresh count, rounded up as in initData.
				mCommentAllPage = (int) (mCommentCount / COMMENT_PAGE_SIZE);
				if (mCommentCount % COMMENT_PAGE_SIZE != 0) {
					++mCommentAllPage;
				}
				refreshCommentCount();
				dataConversion();
				// Outside the comment tab the counter still advances so the next request continues
				// from the right page, but the footer is left as the other tab set it.
				if ("comment".equals(mCurrTab)) {
					updatePage();
				} else {
					mCommentPageNo++;
				}
			}

		} else if (HttpTagDispatch.HttpTag.GET_USER_ALERT.equals(htp)) {
			UserAlert res = (UserAlert) resExt;
			if (res != null && res.getMsgcode() == 100) {
				startAlert(res.getBury());
			}
		}
	}

	/**
	 * A failed details request shows the no-network state for a lost connection and the general
	 * failure state for any other error.
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag htp, HttpEngine.HttpCode err, String msg) {
		if (HttpTagDispatch.HttpTag.STATION_DETAILS.equals(htp)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(err)) {
				changeLoadingView(2);
			} else {
				changeLoadingView(1);
			}
		} else if (HttpTagDispatch.HttpTag.STATION_COLLECT.equals(htp)) {
			dismissLoading();
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(err)) {
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showTipsError(getString(R.string.operation_failed));
			}
		} else if (HttpTagDispatch.HttpTag.GET_STATION_COMMENT.equals(htp)) {
			// A failed comment page leaves the counter unchanged and sets the footer with its
			// third flag true, unlike the success paths, so a click retries the same page.
			mListView.setFootViewAddMore(false, true, true);
		}
	}

	/**
	 * A cancelled details request shows the no-network state; a cancelled favourite request closes
	 * the dialog and reports failure.
	 */
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag htp) {
		if (HttpTagDispatch.HttpTag.STATION_DETAILS.equals(htp)) {
			changeLoadingView(2);
		} else if (HttpTagDispatch.HttpTag.STATION_COLLECT.equals(htp)) {
			dismissLoading();
			TipsToast.getInstance().showTipsError(getString(R.string.operation_failed));
		} else if (HttpTagDispatch.HttpTag.GET_STATION_COMMENT.equals(htp)) {
			mListView.setFootViewAddMore(false, true, true);
		}
	}
}
