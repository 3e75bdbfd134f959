/*
 * Shows one gas station's details: a header with the station's name, address, order count, logo,
 * star rating and up to four oil prices, and below it a tabbed area for comments, promotions and
 * services. initViews adds two inflated header views to the pull list, reads the intent extras and
 * starts the details request. A successful STATION_DETAILS response fills everything through
 * fillStationInfo. Comments are paged ten at a time, and commentPage, commentPageCount and
 * commentTotal are shared by loadComments, updateLoadMoreState, updateFooterState and the comment
 * response handler. Tab clicks set currentTab, and refreshTabContent then swaps the list adapter
 * and the no-data views; collecting and posting comments return through the same HTTP callbacks
 * and onActivityResult.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.model.pojo.GasStationDetails;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.model.pojo.StationComment;
import com.welleren.app.model.pojo.StationService;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CommentListAdapter;
import com.welleren.app.ui.adapter.SaleListAdapter;
import com.welleren.app.ui.adapter.ServiceGridAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.MyGridView;
import com.welleren.app.ui.view.OnLoadMoreListener;
import com.welleren.app.ui.view.OnRefreshListener;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastManager;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GasStationDetailsActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener{

	/**
	 * Total comment count reported by the server; it drives both the counter text and
	 * commentPageCount.
	 */
	private long commentTotal;
	/**
	 * Number of ten-item comment pages, rounded up from commentTotal.
	 */
	private int commentPageCount;
	/**
	 * Next comment page to request, starting at 1; updateLoadMoreState advances it after each
	 * fill, so after the first details fill it is 2 and loadComments asks for page 2.
	 */
	private int commentPage = 1;
	private int salePageCount;
	private int salePage = 1;
	
	/**
	 * Holds "comment", "sale" or "service"; every tab-dependent branch compares against these
	 * literals with equals.
	 */
	private String currentTab = "comment";
	
	/**
	 * Read from intent extras with 0 as the default when missing; used only as the navigation
	 * start point.
	 */
	private double userLongitude;
	private double userLatitude;
	private String stationId;
	/**
	 * True when the caller opened this screen just to post a comment; cancelling the post screen
	 * then closes this activity as well.
	 */
	private boolean toComment;
	
	/**
	 * Null until a STATION_DETAILS response arrives; fillStationInfo, toggleCollect and the
	 * collect response all dereference it.
	 */
	private GasStationDetails stationDetails;
	
	/**
	 * Station summary passed in the intent; supplies name, address, stars, logo, photos and
	 * coordinates, so it must be present before fillStationInfo runs.
	 */
	private NearGasStation nearStation;
	
	private LoadingDialog waitDialog;
	
	// View
	private View headerView;
	/**
	 * Second list header holding the inline tabs, the no-data views and the service grid.
	 */
	private View tabHeaderView;
	
	// Tab
	private TextView commentTab;
	private TextView saleTab;
	private TextView serviceTab;
	/**
	 * These copies of the tabs sit in the activity layout outside the list and are shown by
	 * onScroll once the header has scrolled away; both tab rows share one selection state.
	 */
	private TextView suspendedCommentTab;
	private TextView suspendedSaleTab;
	private TextView suspendedServiceTab;
	
	private LinearLayout backLayout;
	private LinearLayout postCommentLayout;
	private RelativeLayout addressLayout;
	private View marginView;
	private LinearLayout noDataLayout;
	private LinearLayout suspendedTabLayout;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	
	private TextView stationNameView;
	private TextView stationAddressView;
	private TextView commentCountView;
	private TextView orderNumView;
	
	private CommonImageView stationLogoView;
	private ImageView partnerSignView;
	private ImageView star1View;
	private ImageView star2View;
	private ImageView star3View;
	private ImageView star4View;
	private ImageView star5View;
	
	private Button mapButton;
	private Button collectButton;
	private Button postCommentButton;
	
	private TextView oil93PriceView;
	private TextView oil97PriceView;
	private TextView oil0PriceView;
	private TextView oil98PriceView;
	private TextView oil93MoneyView;
	private TextView oil97MoneyView;
	private TextView oil0MoneyView;
	private TextView oil98MoneyView;
	
	private TextView saleNoDataView;
	private TextView serviceNoDataView;
	private MyGridView serviceGridView;
	
	// List Data
	private List<CommentInfo> commentList;
	private List<SaleDataSingle> saleList;
	private List<StationService> serviceList;
	
	private CommentListAdapter commentAdapter;
	private SaleListAdapter saleAdapter;
	private ServiceGridAdapter serviceAdapter;
	
	/**
	 * Paging applies to the comments tab only; the request uses whatever page commentPage
	 * currently points at.
	 */
	@Override
	public void onLoadMore() {
		if ("comment".equals(currentTab)) {
			// 加评论
			loadComments();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Position 0 is headerView, so the floating tab bar appears as soon as the details header
	 * starts leaving the top, which keeps the tabs reachable.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem < 1) {
			suspendedTabLayout.setVisibility(View.GONE);
		} else {
			suspendedTabLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.gas_station_details_activity);
	}

	@Override
	public void initViews() {
		// Both headers are inflated without a parent and are only attached to the list further
		// down.
		headerView = View.inflate(this, R.layout.layout_station_details_header, null);
		tabHeaderView = View.inflate(this, R.layout.layout_station_details_tab_header, null);
		
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		postCommentLayout = (LinearLayout) findViewById(R.id.ll_post_comment);
		mapButton = (Button) findViewById(R.id.btn_map);
		collectButton = (Button) findViewById(R.id.btn_collect);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		suspendedTabLayout = (LinearLayout) findViewById(R.id.ll_suspended_tab);
		suspendedCommentTab = (TextView) findViewById(R.id.tv_tab_suspended_comment);
		suspendedSaleTab = (TextView) findViewById(R.id.tv_tab_suspended_sale);
		suspendedServiceTab = (TextView) findViewById(R.id.tv_tab_suspended_service);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh_station_detail);
		marginView = findViewById(R.id.margin_layout);
		loadingView = (LoadingView)findViewById(R.id.loading_layout);
		
		addressLayout = (RelativeLayout) headerView.findViewById(R.id.rl_station_address);
		stationLogoView = (CommonImageView) headerView.findViewById(R.id.iv_station_type);
		stationNameView = (TextView) headerView.findViewById(R.id.tv_station_name);
		stationAddressView = (TextView) headerView.findViewById(R.id.tv_station_address);
		orderNumView = (TextView) headerView.findViewById(R.id.tv_order_num);
		partnerSignView = (ImageView) headerView.findViewById(R.id.iv_partner_sign);
		
		star1View = (ImageView) headerView.findViewById(R.id.iv_star1);
		star2View = (ImageView) headerView.findViewById(R.id.iv_star2);
		star3View = (ImageView) headerView.findViewById(R.id.iv_star3);
		star4View = (ImageView) headerView.findViewById(R.id.iv_star4);
		star5View = (ImageView) headerView.findViewById(R.id.iv_star5);
		
		oil93PriceView = (TextView) headerView.findViewById(R.id.tv_93);
		oil97PriceView = (TextView) headerView.findViewById(R.id.tv_97);
		oil0PriceView = (TextView) headerView.findViewById(R.id.tv_0);
		oil98PriceView = (TextView) headerView.findViewById(R.id.tv_98);
		oil93MoneyView = (TextView) headerView.findViewById(R.id.tv_money_93);
		oil97MoneyView = (TextView) headerView.findViewById(R.id.tv_money_97);
		oil0MoneyView = (TextView) headerView.findViewById(R.id.tv_money_0);
		oil98MoneyView = (TextView) headerView.findViewById(R.id.tv_money_98);
		
		commentTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_comment);
		saleTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_sale);
		serviceTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_service);
		
		noDataLayout = (LinearLayout) tabHeaderView.findViewById(R.id.ll_no_data);
		postCommentButton = (Button) tabHeaderView.findViewById(R.id.btn_post_comment);
		saleNoDataView = (TextView) tabHeaderView.findViewById(R.id.tv_sale_no_data);
		serviceNoDataView = (TextView) tabHeaderView.findViewById(R.id.tv_service_no_data);
		serviceGridView = (MyGridView) tabHeaderView.findViewById(R.id.gv_service);
		
		waitDialog = new LoadingDialog(this);
		
		// The order matters: the details header is item 0 and the tab header item 1, which
		// onScroll depends on.
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabHeaderView);
		listView.setPullRefreshEnabled(false);
		listView.setLoadMoreEnabled(true);
		listView.initFooter();
		listView.setAutoLoadMore(false);
		
		// The lists are owned by this activity and handed to the adapters through setData; the
		// service adapter is attached to the grid in the header, not to the list.
		commentList = new ArrayList<CommentInfo>();
		commentAdapter = new CommentListAdapter(this);
		
		saleList = new ArrayList<SaleDataSingle>();
		saleAdapter = new SaleListAdapter(this);
		
		serviceList = new ArrayList<StationService>();
		serviceAdapter = new ServiceGridAdapter(this);
		serviceGridView.setAdapter(serviceAdapter);
		
		userLongitude = getIntent().getDoubleExtra("user_longitude", 0D);
		userLatitude = getIntent().getDoubleExtra("user_latitude", 0D);
		stationId = getIntent().getStringExtra("station_id");
		nearStation = (NearGasStation) getIntent().getSerializableExtra("station_details");
		
		// Sizes the sale and service placeholders to fill the space below a 288dp block; for
		// example, a 1920 px screen at density 3 with a 75 px status bar gives 1920 - 864 - 75 =
		// 981 px.
		int baseHeight = AppUtils.getScreenHeight() - AppUtils.dp2px(288) - AppUtils.getStatusBarHeight(this);
		saleNoDataView.getLayoutParams().height = baseHeight;
		serviceNoDataView.getLayoutParams().height = baseHeight;
		
		// Listeners are bound and the details request started before the optional post-comment
		// screen opens, so that screen covers the loading page.
		bindClickListeners();
		loadStationDetails();
		
		toComment = getIntent().getBooleanExtra("to_comment", false);
		if (toComment) {
			//进入输入评论
			openPostComment();
		}
	}
	
	/**
	 * Request code 201 is the one used by openPostComment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				// Resetting to page 1 makes the comment response clear commentList and replace it
				// with the fresh first page that includes the new comment.
				commentPage = 1;
				loadComments();
			} else {
				if (toComment) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	// 0: success, 1: empty, 2: no network, 3: loading
	private void updateViewState(int state) {
		switch (state) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.setState(0);
			break;

		case 1:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(1);
			break;

		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(2);
			loadingView.setErrorCode(HttpCode.ERROR_NO_CONNECT);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setState(3);
			break;

		default:
			break;
		}
	}
	
	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		postCommentLayout.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		stationLogoView.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		saleTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);
		suspendedCommentTab.setOnClickListener(this);
		suspendedSaleTab.setOnClickListener(this);
		suspendedServiceTab.setOnClickListener(this);
		postCommentButton.setOnClickListener(this);
		
		listView.setOnRefreshListener((OnRefreshListener) this);
		listView.setOnLoadMoreListener((OnLoadMoreListener) this);
	}
	
	/**
	 * Needs both nearStation and stationDetails, so it runs only after a successful details
	 * response. Comments are appended to commentList, and when the comment block has no list,
	 * commentTotal keeps its previous value.
	 */
	private void fillStationInfo() {
		
		// 是否联盟的
		partnerSignView.setVisibility(nearStation.getConsociation() == 1 ? View.VISIBLE : View.GONE);
		// 加油站名称
		stationNameView.setText(nearStation.getStationName());
		// 地址
		stationAddressView.setText(nearStation.getGasStationAddress());
		// 订单量
		orderNumView.setText(getString(R.string.near_order, nearStation.getOrderNum()));
		
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setBackgroundResource(stationDetails.getAttention() == 0 ? R.drawable.nav_ic_no_collect : R.drawable.nav_ic_collect);
		
		// 评论
		StationComment stationComment = stationDetails.getCommemt();
		if (stationComment.getList() != null) {
			commentList.addAll(stationComment.getList());
			commentTotal = stationComment.getTotalCount();
		}
		// Ceiling division by the page size of 10; for example 25 comments give 2 full pages plus
		// 1 for the remainder, 3 in total.
		commentPageCount = (int) (commentTotal/10);
		if (commentTotal%10 != 0) {
			commentPageCount++;
		}
		updateCommentCount();
		
		// 服务
		if (stationDetails.getStationservice() != null) {
			serviceList.addAll(stationDetails.getStationservice());
			serviceAdapter.setData(serviceList);
			serviceAdapter.notifyDataSetChanged();
		}
		
		// Logo
		loadStationLogo();
		// Star
		fillStarLevel();
		// 油价
		fillOilDetails();
		// Tab
		refreshTabContent();
		// Load More
		updateLoadMoreState();
	}
	
	/**
	 * Rows are filled by list position, not by oil name: entries 0 to 3 go to the four fixed rows,
	 * later entries are ignored, and rows without an entry keep their layout text.
	 */
	private void fillOilDetails() {
		// 油和价格
		if (stationDetails.getOilDetail() != null) {
			TextView[][] priceViews = {{oil93PriceView, oil93MoneyView},
					{oil97PriceView, oil97MoneyView},
					{oil0PriceView, oil0MoneyView},
					{oil98PriceView, oil98MoneyView}};
			List<GasStationOilDetails> oilDetails = stationDetails.getOilDetail();
			GasStationOilDetails details;
			for (int i = 0; i < oilDetails.size(); i++) {
				details = oilDetails.get(i);
				if (i > 3) {
					break;
				}
				priceViews[i][0].setTextColor(Color.parseColor("#333333"));
				priceViews[i][0].setText(details.getOil());
				priceViews[i][1].setTextColor(Color.parseColor("#f13d3d"));
				priceViews[i][1].setText(getString(R.string.near_oil_money, details.getOilMoney()));
			}
		}
	}
	
	/**
	 * Star level counts half stars; for example 7 gives 3 full stars, a half star at index 3 and a
	 * gray star at index 4, while 10 or more fills all five.
	 */
	private void fillStarLevel() {
		ImageView[] starViews = {star1View, star2View, star3View, star4View, star5View};
		int fullStarCount = nearStation.getStarLevel()/2;
		int halfStarCount = nearStation.getStarLevel()%2;
		for (int i = 0; i < starViews.length; i++) {
			if (i < fullStarCount) {
				starViews[i].setBackgroundResource(R.drawable.list_icon_star);
			} else if (i == fullStarCount && halfStarCount == 1) {
				starViews[i].setBackgroundResource(R.drawable.list_icon_star2);
			} else {
				starViews[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}
	
	/**
	 * The station id is used both as the view tag and as the image key. A bitmap returned right
	 * away is shown; otherwise, or when the URL is empty, the default logo is set.
	 */
	private void loadStationLogo() {
		stationLogoView.setTag(nearStation.getId());
		String url = nearStation.getLogo();
		if (!TextUtils.isEmpty(url)) {
			ImageRequest imageRequest = new ImageRequest();
			imageRequest.setRoundCorner(false);
			imageRequest.setKey(nearStation.getId());
			imageRequest.setUrl(url);
			ImageResult imgResult = TaskExecutor.loadImage(imageRequest, stationLogoView);
			if (imgResult != null && imgResult.isSuccess() && imgResult.getBitmap() != null) {
				stationLogoView.setImageBitmap(imgResult.getBitmap());
			} else {
				stationLogoView.setImageBitmap(BitmapUtils.getDefaultLogo());
			}
		} else {
			stationLogoView.setImageBitmap(BitmapUtils.getDefaultLogo());
		}
	}
	
	private void updateCommentCount() {
		commentCountView.setText(commentTotal + "");
	}

	/**
	 * Inline and floating tabs are kept in the same selection so either row reflects the active
	 * tab.
	 */
	private void updateTabSelection() {
		if ("comment".equals(currentTab)) {
			commentTab.setSelected(true);
			saleTab.setSelected(false);
			serviceTab.setSelected(false);
			
			suspendedCommentTab.setSelected(true);
			suspendedSaleTab.setSelected(false);
			suspendedServiceTab.setSelected(false);
		} else if ("sale".equals(currentTab)) {
			commentTab.setSelected(false);
			saleTab.setSelected(true);
			serviceTab.setSelected(false);
			
			suspendedCommentTab.setSelected(false);
			suspendedSaleTab.setSelected(true);
			suspendedServiceTab.setSelected(false);
		} else if ("service".equals(currentTab)) {
			commentTab.setSelected(false);
			saleTab.setSelected(false);
			serviceTab.setSelected(true);
			
			suspendedCommentTab.setSelected(false);
			suspendedSaleTab.setSelected(false);
			suspendedServiceTab.setSelected(true);
		}
	}
	
	/**
	 * Resets every header section for the active tab and attaches the matching adapter to the
	 * list. In the comments tab, the post-comment bar and margin are shown only when comments
	 * exist; otherwise the no-data layout replaces them.
	 */
	private void refreshTabContent() {
		updateTabSelection();
		if ("comment".equals(currentTab)) {
			// 评论选中
			listView.setAdapter(commentAdapter);
			saleNoDataView.setVisibility(View.GONE);
			serviceNoDataView.setVisibility(View.GONE);
			serviceGridView.setVisibility(View.GONE);
			
			if (commentList.size() > 0) {
				postCommentLayout.setVisibility(View.VISIBLE);
				marginView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				commentAdapter.setData(commentList);
				commentAdapter.notifyDataSetChanged();
			} else {
				// no data
				postCommentLayout.setVisibility(View.GONE);
				marginView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			
			updateFooterState();
		} else if ("sale".equals(currentTab)) {
			// 促销选中
			postCommentLayout.setVisibility(View.GONE);
			marginView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			
			serviceNoDataView.setVisibility(View.GONE);
			serviceGridView.setVisibility(View.GONE);
			
			listView.setAdapter(saleAdapter);
			if (saleList.size() > 0) {
				saleNoDataView.setVisibility(View.GONE);
				
				saleAdapter.setData(saleList);
				saleAdapter.notifyDataSetChanged();
			} else {
				//no data
				saleNoDataView.setVisibility(View.VISIBLE);
			}
			updateFooterState();
		} else if ("service".equals(currentTab)) {
			postCommentLayout.setVisibility(View.GONE);
			marginView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			saleNoDataView.setVisibility(View.GONE);
			
			//清空评论和促销列表的显示数据
			commentAdapter.clearData();
			commentAdapter.notifyDataSetChanged();
			saleAdapter.clearData();
			saleAdapter.notifyDataSetChanged();
			
			listView.setFooterState(false, false, false);
			
			if (serviceList.size() > 0) {
				serviceGridView.setVisibility(View.VISIBLE);
				serviceNoDataView.setVisibility(View.GONE);
			} else {
				serviceGridView.setVisibility(View.GONE);
				serviceNoDataView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Only the active tab's adapter gets new data; the other is refilled by refreshTabContent on
	 * the next tab switch.
	 */
	private void refreshAdapterData() {
		if ("comment".equals(currentTab)) {
			commentAdapter.setData(commentList);
			commentAdapter.notifyDataSetChanged();
		} else if ("sale".equals(currentTab)) {
			saleAdapter.setData(saleList);
			saleAdapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * Called right after a page has been added, so it always advances the counter to the next
	 * page. With 3 pages: after page 1 it becomes 2 and shows load-more; after page 3, 3 >= 3
	 * hides the footer and the counter becomes 4.
	 */
	private void updateLoadMoreState() {
		if ("comment".equals(currentTab)) {
			if (commentPage >= commentPageCount) {
				commentPage++;
				listView.setFooterState(false, false, false);
			} else {
				commentPage++;
				listView.setFooterState(false, true, false);
			}
		} else if ("sale".equals(currentTab)) {
			if (salePage >= salePageCount) {
				salePage++;
				listView.setFooterState(false, false, false);
			} else {
				salePage++;
				listView.setFooterState(false, true, false);
			}
		} else if ("service".equals(currentTab)) {
			listView.setFooterState(false, false, false);
		}
	}
	
	/**
	 * Recomputes the footer without touching the counters, as on a tab switch. Page 1 means
	 * nothing has been paged yet, and a value above the page count means all pages are loaded; for
	 * example, after page 2 of 3 the counter is 3 and load-more stays visible.
	 */
	private void updateFooterState() {
		if ("comment".equals(currentTab)) {
			if (commentPage == 1 || commentPage > commentPageCount) {
				listView.setFooterState(false, false, false);
			} else {
				listView.setFooterState(false, true, false);
			}
		} else if ("sale".equals(currentTab)) {
			if (salePage == 1 || salePage > salePageCount) {
				listView.setFooterState(false, false, false);
			} else {
				listView.setFooterState(false, true, false);
			}
		} else if ("service".equals(currentTab)) {
			listView.setFooterState(false, false, false);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == backLayout) {
			finish();
		} else if (v == postCommentLayout || v == postCommentButton) {
			openPostComment();
		} else if (v == mapButton) {
			// Returns RESULT_OK to the caller and closes, leaving the map display to the calling
			// screen.
			setResult(RESULT_OK);
			finish();
		} else if (v == addressLayout) {
			StatService.onEvent(this, "event_near_detail_navigation",
					getString(R.string.station_details_navigation), 1);
			openNavigation();
		} else if (v == stationLogoView) {
			if (!TextUtils.isEmpty(nearStation.getPhotogs())) {
				Intent intent = new Intent(this, ImageGalleryActivity.class);
				// Photo URLs arrive as one comma-separated string, and each piece is passed on as
				// a separate URL.
				intent.putStringArrayListExtra("image_urls", new ArrayList<String>(Arrays.asList(nearStation.getPhotogs().split(","))));
				startActivity(intent);
			}
		} else if (v == collectButton) {
			toggleCollect();
		} else if (v == commentTab || v == suspendedCommentTab) {
			currentTab = "comment";
			refreshTabContent();
		} else if (v == saleTab || v == suspendedSaleTab) {
			currentTab = "sale";
			refreshTabContent();
		} else if (v == serviceTab || v == suspendedServiceTab) {
			currentTab = "service";
			refreshTabContent();
		}
	}
	
	/**
	 * The result comes back to onActivityResult under code 201.
	 */
	private void openPostComment() {
		Intent intent = new Intent(this, PostCommentActivity.class);
		intent.putExtra("station_id", stationId);
		startActivityForResult(intent, 201);
	}
	
	/**
	 * LatLng takes latitude first. If the map app cannot navigate, the same option is opened in
	 * the web navigation instead.
	 */
	private void openNavigation() {
		LatLng startPoint = new LatLng(userLatitude, userLongitude);
		LatLng endPoint = new LatLng(nearStation.getLatitude(), nearStation.getLongitude());
		NaviParaOption option = new NaviParaOption()
		.startPoint(startPoint).endPoint(endPoint)
		.startName("从这里开始").endName("到这里结束");
		try {
			BaiduMapNavigation.openBaiduMapNavi(option, GasStationDetailsActivity.this);
		} catch (BaiduMapAppNotSupportNaviException e1) {
			BaiduMapNavigation.openWebBaiduMapNavi(option, GasStationDetailsActivity.this);
		}
	}

	/**
	 * Without login info, no request is sent and the view state is left unchanged.
	 */
	private void loadStationDetails() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			updateViewState(3);
			// 加载详情
			TaskExecutor.execute(ApiService.getInstance().buildStationDetailsRequest(stationId, loginInfo.getMemberid()), this);
		}
	}
	
	/**
	 * Sends the opposite of the current attention flag, 0 becoming 1 and back. The local flag and
	 * icon change only in the success callback.
	 */
	private void toggleCollect() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			showWaitDialog();
			TaskExecutor.execute(ApiService.getInstance().buildCollectRequest(stationId,
					stationDetails.getAttention() == 0 ? 1 : 0, 1, loginInfo.getMemberid()), this);
		}
	}
	
	/**
	 * The page size of 10 matches the division by 10 used to compute commentPageCount.
	 */
	private void loadComments() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		if (loginInfo != null) {
			TaskExecutor.execute(ApiService.getInstance().buildCommentListRequest(loginInfo.getMemberid(), stationId, 10, commentPage), this);
		}
	}
	
	/**
	 * Both toggleCollect and onHttpStart call this, so the isShowing check keeps a second show
	 * from being triggered.
	 */
	private void showWaitDialog() {
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.showMessage(getString(R.string.dialog_wait_msg));
		}
	}
	

	private void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.closeDialog();
		}
	}

	/**
	 * Each request type has its own progress display: the full-screen loading view, the wait
	 * dialog, or the list footer in its third state.
	 */
	@Override
	public void onHttpStart(HttpTag tag) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			updateViewState(3);
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			showWaitDialog();
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	/**
	 * A details failure shows the network error page only for ERROR_NO_CONNECT and the empty page
	 * for any other code; comment errors use the same footer state as the comment start.
	 */
	@Override
	public void onHttpError(HttpTag tag, HttpCode statusCode, String errMsg) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
				updateViewState(2);
			} else {
				updateViewState(1);
			}
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			dismissWaitDialog();
			if (HttpCode.ERROR_NO_CONNECT.equals(statusCode)) {
				ToastManager.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				ToastManager.getInstance().showError(getString(R.string.operation_failed));
			}
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	/**
	 * A msgcode of 100 is treated as success for all three request types; other codes show the
	 * server's message where one is available.
	 */
	@Override
	public void onHttpSuccess(HttpTag tag, Object extraData, Object result) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			stationDetails = (GasStationDetails) result;
			if (stationDetails != null && stationDetails.getMsgcode() == 100) {
				updateViewState(0);
				fillStationInfo();
			} else {
				updateViewState(1);
				if (stationDetails != null) {
					ToastManager.getInstance().showError(stationDetails.getMsg());
				}
			}
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			dismissWaitDialog();
			BaseResponse response = (BaseResponse) result;
			if (response != null && response.getMsgcode() == 100) {
				// The new state is decided from the local attention flag, not from the response,
				// which carries only a status.
				if (stationDetails.getAttention() == 0) {
					collectButton.setBackgroundResource(R.drawable.nav_ic_collect);
					stationDetails.setAttention(1);
					ToastManager.getInstance().showSuccess(getString(R.string.station_details_collect));
				} else {
					collectButton.setBackgroundResource(R.drawable.nav_ic_no_collect);
					stationDetails.setAttention(0);
					ToastManager.getInstance().showSuccess(getString(R.string.station_details_no_collect));
				}
			} else if (response != null) {
				ToastManager.getInstance().showError(response.getMsg());
			}
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			StationComment stationComment = (StationComment) result;
			if (stationComment != null && stationComment.getMsgcode() == 100) {
				List<CommentInfo> commentInfos = stationComment.getList();
				// An empty page hides the footer and leaves the page counters unchanged.
				if (commentInfos == null || commentInfos.size() == 0) {
					// no data
					listView.setFooterState(false, false, false);
					return;
				}
				// Page 1 is only requested again after onActivityResult resets the counter, so the
				// old list is cleared, and the empty-state view is swapped for the post-comment
				// bar when the comments tab is active.
				if (commentPage == 1) {
					commentList.clear();// 清空数据
					if ("comment".equals(currentTab)) {
						postCommentLayout.setVisibility(View.VISIBLE);
						marginView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}
				}
				for (CommentInfo commentInfo : commentInfos) {
					commentList.add(commentInfo);
				}
				// The total is re-read on every page, so a newly posted comment can raise the page
				// count.
				commentTotal = stationComment.getTotalCount();// 获取总记录数
				commentPageCount = (int) (commentTotal/10);
				if (commentTotal%10 != 0) {
					commentPageCount++;
				}
				updateCommentCount();
				refreshAdapterData();
				// Advances commentPage past the page just added and sets whether load-more stays
				// visible.
				updateLoadMoreState();
			}
		}
	}
}
