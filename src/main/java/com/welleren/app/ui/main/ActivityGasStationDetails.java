/*
 * Shows one gas station's detail page: a header with name, address, stars, logo, oil prices and
 * sale info, followed by three tabs (comments, offers, services) that share one pull-refresh list.
 * initViews reads the station and the user's position from the launching Intent, builds the two
 * list headers and asks the server for the station details. onHttpSuccess then fills every view
 * through fillStationData. The same callback also handles favourite toggling, paged comment
 * loading and user alerts, which it tells apart by HttpTag. The selected tab lives in currentTab
 * and drives switchTab, the load-more helpers and onLoadMore, while child screens opened with
 * startActivityForResult are routed back by request code in onActivityResult.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.alert.AlertTypeUtil;
import com.welleren.app.api.ApiFactory;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.CollectResponse;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.model.pojo.GasStationDetails;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.NearGasStation;
import com.welleren.app.model.pojo.StationComment;
import com.welleren.app.model.pojo.StationPreference;
import com.welleren.app.model.pojo.StationService;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseNaviActivity;
import com.welleren.app.ui.adapter.CommentAdapter;
import com.welleren.app.ui.adapter.ServiceAdapter;
import com.welleren.app.ui.view.CommonDialog;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.MyGridView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.ToastUtil;
import com.welleren.app.ui.view.UserAlertDialog;
import com.welleren.app.user.UserManager;
import com.welleren.app.utils.AmountUtils;
import com.welleren.app.utils.AppUtils;
import com.welleren.app.utils.DefaultImages;
import com.welleren.app.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加油站详情页
 */
public class ActivityGasStationDetails extends BaseNaviActivity implements AdapterView.OnItemClickListener,
		PullRefreshListView.OnPullRefreshListener, PullRefreshListView.OnLoadMoreListener, UserAlertDialog.AlertActionListener {

	/**
	 * Next comment page to request, starting at 1; updateLoadMore increments it after each page is
	 * shown, and it is reset to 1 after a comment is posted or replied to, so the reload replaces
	 * the list.
	 */
	private int commentPage = 1;
	private int salePage = 1;
	/**
	 * Number of comment pages, the ceiling of commentTotal over the page size of 10, e.g. 23
	 * comments give 2 full pages plus 1, so 3.
	 */
	private int pageCount;
	private int salePageCount;

	/**
	 * Total comment count reported by the server; showCommentCount displays it and pageCount is
	 * derived from it.
	 */
	private long commentTotal;
	/**
	 * Selected tab, one of "comment", "sale" or "service"; any other value makes switchTab,
	 * updateTabState and the load-more helpers do nothing.
	 */
	private String currentTab = "comment";
	/**
	 * Station id from the Intent, sent with the details, collect, comment, route and post-comment
	 * requests.
	 */
	private String stationId;
	/**
	 * Station passed in by the caller; initViews and most fill and open methods dereference it, so
	 * the Intent must carry station_details.
	 */
	private NearGasStation station;
	/**
	 * Server response for this station; it is null until the STATION_DETAILS request answers, and
	 * click handlers such as the collect toggle and the sale link read it.
	 */
	private GasStationDetails details;
	private double longitude;
	private double latitude;
	/**
	 * Passed on unchanged to the navigation screen as its "content" extra.
	 */
	private boolean fromFlag;
	/**
	 * Set once the offer data contains a group-buying item (and, in hasGoods, a non-oil item); the
	 * two flags decide which sections the "sale" tab shows and whether its empty view appears.
	 */
	private boolean hasGroupBuying;
	private boolean hasGoods;
	/**
	 * True when the page was opened straight into comment posting; if that post screen is then
	 * cancelled, onActivityResult closes this page as well.
	 */
	private boolean toComment;
	/**
	 * True between onPause and onResume, so handleUserAlert shows no dialog on a page that is not
	 * in front.
	 */
	private boolean paused;
	/**
	 * Once an alert has been shown, onResume stops sending the route request.
	 */
	private boolean alertShown;
	/** 加载动画 */
	private LoadingView loadingView;
	/** 加载等待框 */
	private LoadingDialog waitDialog;
	/**
	 * First list header with the station info; it stays in the list in every state.
	 */
	private View headerView;
	/**
	 * Second list header holding the tab bar and the offer, service and empty-state views; it is
	 * removed from the list for stations waiting to go online.
	 */
	private View tabHeaderView;

	private CommonImageView stationTypeImage;

	private PullRefreshListView listView;
	/** 悬浮tab布局 */
	private LinearLayout suspendedTabLayout;
	private MyGridView serviceGrid;

	private LinearLayout backLayout;
	private LinearLayout postCommentLayout;
	private LinearLayout noDataLayout;
	private LinearLayout waitOnlineLayout;
	private View marginLayout;
	private Button mapButton;
	private Button collectButton;
	private Button postCommentButton;
	private RelativeLayout addressLayout;
	private RelativeLayout saleLayout;
	private RelativeLayout groupBuyingMoreLayout;
	private RelativeLayout notOilMoreLayout;
	private TextView commentCountView;
	private TextView stationNameView;
	private TextView addressView;
	private TextView orderNumView;
	private TextView saleContentView;
	private TextView oil93Label;
	private TextView oil97Label;
	private TextView oil0Label;
	private TextView oil98Label;
	private TextView money93Price;
	private TextView money97Price;
	private TextView money0Price;
	private TextView money98Price;
	private TextView suspendedCommentTab;
	private TextView suspendedSaleTab;
	private TextView suspendedServiceTab;
	private TextView commentTab;
	private TextView saleTab;
	private TextView serviceTab;
	private TextView saleNoDataView;
	private TextView serviceNoDataView;
	private TextView oilNameView;
	private TextView oilOriginalPriceView;
	private TextView descView;
	private TextView discountView;
	private TextView priceView;
	private TextView countView;
	private TextView goodsNameView;
	private TextView soldNoView;
	private TextView actualPriceView;
	private TextView defaultPriceView;
	private TextView backCoinView;
	private CommonImageView conductLogo;

	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private ImageView partnerSignView;
	private ImageView saleArrow;

	private LinearLayout groupBuyingDataLayout;
	private LinearLayout notOilLayout;
	private LinearLayout notOilDataLayout;
	private LinearLayout groupBuyingLayout;

	/**
	 * Comments loaded so far across pages; each page is appended, and the list is cleared only
	 * when page 1 is reloaded.
	 */
	private List<CommentInfo> comments;
	private CommentAdapter commentAdapter;
	private ServiceAdapter serviceAdapter;

	/**
	 * Services from the details response, bound to the grid adapter and checked by the "service"
	 * tab to pick between the grid and its empty view.
	 */
	private List<StationService> services;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_gas_station_details);
	}

	@Override
	public void initViews() {

		 // Both headers are inflated without a parent because the list adopts them through
		 // addHeaderView below; their child views are therefore looked up through the header view,
		 // not the activity.
		 headerView = View.inflate(this, R.layout.layout_station_details_header, null);
		 tabHeaderView = View.inflate(this,R.layout.layout_station_details_tab_header, null);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		postCommentLayout = (LinearLayout) findViewById(R.id.ll_post_comment);
		mapButton = (Button) findViewById(R.id.btn_map);
		collectButton = (Button) findViewById(R.id.btn_collect);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		suspendedTabLayout =  (LinearLayout) findViewById(R.id.ll_suspended_tab);
		suspendedCommentTab = (TextView) findViewById(R.id.tv_tab_suspended_comment);
		suspendedSaleTab = (TextView) findViewById(R.id.tv_tab_suspended_sale);
		suspendedServiceTab = (TextView) findViewById(R.id.tv_tab_suspended_service);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh_station_detail);
		marginLayout = findViewById(R.id.margin_layout);

		loadingView = (LoadingView) findViewById(R.id.loading_layout);

		addressLayout = (RelativeLayout) headerView.findViewById(R.id.rl_station_address);
		stationTypeImage = (CommonImageView) headerView.findViewById(R.id.iv_station_type);
		stationNameView = (TextView) headerView.findViewById(R.id.tv_station_name);
		addressView = (TextView) headerView.findViewById(R.id.tv_station_address);
		orderNumView = (TextView) headerView.findViewById(R.id.tv_order_num);
		saleContentView = (TextView) headerView.findViewById(R.id.tv_station_sale_content);
		saleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_station_sale);
		saleArrow = (ImageView)  headerView.findViewById(R.id.iv_station_sale_arrow);
		partnerSignView = (ImageView)  headerView.findViewById(R.id.iv_partner_sign);
		star1 = (ImageView) headerView.findViewById(R.id.iv_star1);
		star2 = (ImageView) headerView.findViewById(R.id.iv_star2);
		star3 = (ImageView) headerView.findViewById(R.id.iv_star3);
		star4 = (ImageView) headerView.findViewById(R.id.iv_star4);
		star5 = (ImageView) headerView.findViewById(R.id.iv_star5);
		oil93Label = (TextView)  headerView.findViewById(R.id.tv_93);
		oil97Label = (TextView)  headerView.findViewById(R.id.tv_97);
		oil0Label = (TextView)  headerView.findViewById(R.id.tv_0);
		oil98Label = (TextView)  headerView.findViewById(R.id.tv_98);
		money93Price = (TextView)  headerView.findViewById(R.id.tv_money_93);
		money97Price = (TextView)  headerView.findViewById(R.id.tv_money_97);
		money0Price = (TextView)  headerView.findViewById(R.id.tv_money_0);
		money98Price = (TextView)  headerView.findViewById(R.id.tv_money_98);
		waitOnlineLayout = (LinearLayout)  headerView.findViewById(R.id.ll_wait_online);

		commentTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_comment);
		saleTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_sale);
		serviceTab = (TextView) tabHeaderView.findViewById(R.id.tv_tab_service);
		noDataLayout =  (LinearLayout) tabHeaderView.findViewById(R.id.ll_no_data);
		
		//优惠信息团购层
		groupBuyingLayout =  (LinearLayout) tabHeaderView.findViewById(R.id.ll_groupbuying); //团购布局层
		groupBuyingDataLayout =  (LinearLayout) tabHeaderView.findViewById(R.id.ll_group_buying_data); //团购item
		notOilLayout =  (LinearLayout) tabHeaderView.findViewById(R.id.ll_not_oil);
		notOilDataLayout =  (LinearLayout) tabHeaderView.findViewById(R.id.ll_not_oil_data); //非成品油item
		oilNameView = (TextView) tabHeaderView.findViewById(R.id.tv_oil); //油品
		oilOriginalPriceView = (TextView) tabHeaderView.findViewById(R.id.tv_o_price); //原价
		descView = (TextView) tabHeaderView.findViewById(R.id.tv_desc); //描述
		discountView = (TextView) tabHeaderView.findViewById(R.id.tv_discount); //折扣
		priceView = (TextView) tabHeaderView.findViewById(R.id.tv_price); //售价
		countView = (TextView) tabHeaderView.findViewById(R.id.tv_count); //已售数量
		
		groupBuyingMoreLayout =  (RelativeLayout) tabHeaderView.findViewById(R.id.rl_group_buying_more);

		goodsNameView = (TextView) tabHeaderView.findViewById(R.id.tv_goods_name);
		soldNoView = (TextView) tabHeaderView.findViewById(R.id.tv_selled_no);
		actualPriceView = (TextView) tabHeaderView.findViewById(R.id.tv_infact_price);
		defaultPriceView = (TextView) tabHeaderView.findViewById(R.id.tv_default_price);
		backCoinView = (TextView) tabHeaderView.findViewById(R.id.tv_back_coin);
		conductLogo = (CommonImageView) tabHeaderView.findViewById(R.id.iv_conduct_logo);
		notOilMoreLayout =  (RelativeLayout) tabHeaderView.findViewById(R.id.rl_not_oil_more);
		postCommentButton = (Button)  tabHeaderView.findViewById(R.id.btn_post_comment); //写评论
		saleNoDataView = (TextView)tabHeaderView.findViewById(R.id.tv_sale_no_data);
		serviceNoDataView = (TextView)tabHeaderView.findViewById(R.id.tv_service_no_data);
		serviceGrid = (MyGridView) tabHeaderView.findViewById(R.id.gv_service);

		waitDialog = new LoadingDialog(this);

		// Headers are added before switchTab first calls setAdapter, which older ListView versions
		// require; pull-to-refresh is off, and automatic load-more is turned off so loading
		// follows setLoadState.
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabHeaderView);
		listView.setPullRefreshEnabled(false);
		listView.setLoadMoreEnabled(true);
		listView.initView();
		listView.setAutoLoadMore(false);

		// The comment adapter is not attached here; switchTab sets it as the list adapter, whereas
		// the service grid keeps its adapter for the page's whole lifetime.
		comments = new ArrayList<CommentInfo>();
		commentAdapter = new CommentAdapter(this);

		services = new ArrayList<StationService>();
		serviceAdapter = new ServiceAdapter(this);
		serviceGrid.setAdapter(serviceAdapter);

		// The user coordinates default to 0 when absent, while station_details has no default and
		// is dereferenced a few lines below.
		fromFlag = getIntent().getBooleanExtra("flag",false);
		longitude = getIntent().getDoubleExtra("user_longitude", 0);
		latitude = getIntent().getDoubleExtra("user_latitude", 0);
		stationId = getIntent().getStringExtra("station_id");
		station = (NearGasStation) getIntent().getSerializableExtra("station_details");

		Logger.debug("devtag","MobileUtil.getScreenHeightIntPx(): "+AppUtils.getScreenHeight());
		Logger.debug("devtag","MobileUtil.getScreenWidthIntPx(): "+AppUtils.getScreenWidth());

		// The offer and service empty views are sized to fill the screen below 323 dp of header
		// content and the status bar; e.g. on a 1920 px screen with a 72 px status bar and 323 dp
		// giving 969 px, each gets 879 px, and the waiting-online view gets 45 dp more.
		int saleNoDataHeight = AppUtils.getScreenHeight() - AppUtils.dpToPx(323) - AppUtils.getStatusBarHeight(this);
		serviceNoDataView.getLayoutParams().height = saleNoDataHeight;
		saleNoDataView.getLayoutParams().height = saleNoDataHeight;
		waitOnlineLayout.getLayoutParams().height = saleNoDataHeight + AppUtils.dpToPx(45);

		// A station waiting to go online shows the waiting view, drops the tab header so no tabs
		// appear, and hides the bottom post-comment bar.
		if (station.getConsociation()==2) { //等待上线
			waitOnlineLayout.setVisibility(View.VISIBLE);
			listView.removeHeaderView(tabHeaderView);
			postCommentLayout.setVisibility(View.GONE); // 底部写评论布局
		} else {
			waitOnlineLayout.setVisibility(View.GONE);
		}

		// Listeners are bound before the details request goes out; its answer arrives later
		// through onHttpSuccess, onHttpError or onHttpFailure.
		bindListeners();
		loadStationDetails();

		// With to_comment set, the post screen opens at once, before the details have loaded and
		// without the commentcount check that the post-comment buttons apply.
		toComment = getIntent().getBooleanExtra("to_comment", false);
		if (toComment) {
			openPostComment();
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// Every clickable view routes to this activity, whose onClickEvent tells them apart by
		// identity; each tab exists twice, in the list header and in the floating bar, and both
		// copies share one branch there.
		backLayout.setOnClickListener(this);
		postCommentLayout.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		saleLayout.setOnClickListener(this);
		stationTypeImage.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		saleTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);
		suspendedCommentTab.setOnClickListener(this);
		suspendedSaleTab.setOnClickListener(this);
		suspendedServiceTab.setOnClickListener(this);
		postCommentButton.setOnClickListener(this);

		listView.setOnLoadMoreListener((PullRefreshListView.OnLoadMoreListener) this);
		listView.setOnPullRefreshListener((PullRefreshListView.OnPullRefreshListener) this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Fills the whole page from details and station; it dereferences details and its comment block
	 * without null checks, so it runs only after a details response with msgcode 100.
	 */
	private void fillStationData() {

		// 是否是合作加油站
		partnerSignView.setVisibility(station.getConsociation() == 1 || station.getConsociation() == 2 ? View.VISIBLE:View.GONE);

		// 加油站名称
		stationNameView.setText(station.getConsociation()==2?getString(R.string.near_wait_on_line, station.getStationName()):station.getStationName());
		// 加油站地址
		addressView.setText(station.getGasStationAddress());
		// 加油站订单量
		orderNumView.setText(getString(R.string.near_order,details.getOrderNum()));
		// 加油站优惠信息
		if (details.getSaledate() != null) {
			saleContentView.setText(details.getSaledate().getTitle());
			saleArrow.setVisibility(View.VISIBLE);
		} else {
			saleContentView.setText(R.string.station_details_sale_tip_none);
			saleArrow.setVisibility(View.GONE);
		}
		
		// 收藏按钮是否收藏
		collectButton.setVisibility(View.VISIBLE);
		// Attention 0 means not collected; onHttpSuccess flips both the value and this icon after
		// a collect request succeeds.
		collectButton.setBackgroundResource(details.getAttention() == 0 ? R.drawable.icon_uncollect : R.drawable.icon_collect);

		// The first page of comments comes inside the details response, so no separate comment
		// request is sent for page 1.
		StationComment commemt = details.getCommemt();
		if (commemt.getList() != null) {
			comments.addAll(commemt.getList());
			commentTotal = commemt.getTotalCount();
		}
		
		// Same ceiling division as in the comment response handler; both must match the page size
		// of 10 that requestComments sends.
		pageCount = (int) (commentTotal / 10);
		if (commentTotal % 10 != 0) {
			pageCount += 1;
		}
		// 评论数
		showCommentCount();

		if (details.getStationservice() != null) {
			services.addAll(details.getStationservice());
			serviceAdapter.setData(services);
			serviceAdapter.notifyDataSetChanged();
		}
		
		// Order matters here: switchTab runs updateLoadMoreState while commentPage is still 1,
		// which hides load-more, and updateLoadMore then enables it if more pages exist and moves
		// commentPage to 2.
		loadStationLogo();
		showStarLevel();
		fillOilDetails(); //填充油价信息
		fillFavorable(); // 填充优惠信息
		switchTab();
		updateLoadMore();
	}
	/**
	 * 填充油价信息
	 */
	private void fillOilDetails() {
		// Row i of the table pairs a grade label with its price view; the server's first four oil
		// entries fill them in order, entries past the fourth are skipped by the i<=3 check, and
		// fewer entries leave the remaining rows as laid out.
		if (details.getOilDetail() != null) {

			TextView[][] oilViewsArr = {
		            {oil93Label, money93Price},
		            {oil97Label, money97Price},
		            {oil0Label, money0Price},
		            {oil98Label, money98Price}
			 };

			List<GasStationOilDetails> oilDetail = details.getOilDetail();

			for (int i = 0; i <  oilDetail.size(); i++) {

				if(i<=3) {
					GasStationOilDetails GCod = oilDetail.get(i);

					oilViewsArr[i][0].setTextColor(Color.parseColor("#333333"));
					oilViewsArr[i][0].setText(GCod.getOil()); //汽油标号

					oilViewsArr[i][1].setTextColor(Color.parseColor("#f13d3d"));
					oilViewsArr[i][1].setText(getString(R.string.near_oil_money,GCod.getOilMoney())); //油价
				}
			}
		}
	}

	private void showStarLevel() {

		// The star level counts half stars: level/2 full stars, then a half star if the level is
		// odd, then grey. E.g. level 7 gives 3 full stars at indexes 0 to 2, a half star at index
		// 3 and a grey star at index 4.
		ImageView[] starViewsArr = { star1, star2, star3, star4, star5 };

		int starLevel = station.getStarLevel() / 2;
		int halfStar = station.getStarLevel() % 2;

		for (int i = 0; i < starViewsArr.length; i++) {
			if (i < starLevel) {
				starViewsArr[i].setBackgroundResource(R.drawable.list_icon_star);
			} else if (i == starLevel && halfStar == 1) {
				starViewsArr[i].setBackgroundResource(R.drawable.list_icon_star2);
			} else {
				starViewsArr[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}

	private void loadStationLogo() {
		// The station id is set as both the view tag and the request tag; a missing result, a
		// failed one or one without a bitmap falls back to the default logo, as an empty URL does.
		stationTypeImage.setTag(station.getId());
		String url = station.getLogo();
		if (!TextUtils.isEmpty(url)) {
			ImageRequest request = new ImageRequest();
			request.setCache(false);
			request.setTag(station.getId());
			request.setUrl(url);
			ImageResult product = TaskExecutor.loadImage(request, stationTypeImage);
			if (product != null && product.isSuccess() && product.getBitmap() != null) {
				stationTypeImage.setImageBitmap(product.getBitmap());
			} else {
				stationTypeImage.setImageBitmap(DefaultImages.getDefaultStationLogo());
			}
		} else {
			stationTypeImage.setImageBitmap(DefaultImages.getDefaultStationLogo());
		}
	}

	/**
	 * 填充优惠信息
	 */
	private void fillFavorable() {
		
		// Only a non-null preference block is read; group buying and non-oil goods are filled
		// independently, each setting its own has-flag.
		StationPreference stationfavorable = details.getStationfavorable();
		
		if(stationfavorable != null ) {
			fillGroupBuying(stationfavorable.getBuyings()); //填充团购信息
			fillGoods(stationfavorable.getNonoil()); //填充非成品油信息
		}
	}
	
	/**
	 * 填充团购信息
	 */
	private void fillGroupBuying(GroupBuying goods) {
		
		if(goods != null) {
			hasGroupBuying = true;
			
			oilNameView.setText(goods.getOctaneRating());
			// The original price is divided by 100 and shown as plain text, while the sale price
			// is cast to long, formatted by AmountUtils and prefixed with ¥.
			oilOriginalPriceView.setText(goods.getOriginalprice() /100 + "");
			descView.setText(goods.getGoodname());
			discountView.setText(getString(R.string.group_buying_discount,goods.getDiscount()));
			priceView.setText("\u00a5"+AmountUtils.formatAmount((long) goods.getSaleprice()));
			countView.setText(getString(R.string.group_buying_count,goods.getCount()));
			
			// The more link appears only when the server reports more than one item; the single
			// item shown is the one passed in.
			groupBuyingMoreLayout.setVisibility(goods.getSize() > 1 ? View.VISIBLE : View.GONE); // 查看更多if判断
			
			groupBuyingMoreLayout.setOnClickListener(new GroupBuyingMoreListener(this)); //查看更多-点击事件
			groupBuyingDataLayout.setOnClickListener(new GroupBuyingClickListener(this,goods)); //团购item，点击事件
		} 
	}
	
	/**
	 * 填充非成品油信息
	 */
	private void fillGoods(Goods goods) {
		// Mirrors fillGroupBuying for non-oil goods: prices go through AmountUtils.formatAmount
		// inside the rmb_change string, and the thumbnail loads through loadGoodsImage.
		if (goods != null) {
			
			hasGoods = true;
			DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
	        df.setMinimumFractionDigits(2);
		goodsNameView.setText(goods.getGoodname());
		soldNoView.setText(getString(R.string.sell_no_104_,goods.getBuynum()));
		actualPriceView.setText(getString(R.string.rmb_change,AmountUtils.formatAmount(goods.getSaleprice())));
		defaultPriceView.setText(getString(R.string.rmb_change,AmountUtils.formatAmount(goods.getOriginalprice())));
		backCoinView.setText(getString(R.string.back_coin, goods.getDiscountamount()));
			
			String goodImageUrl = goods.getThumbnail();
			loadGoodsImage(goods.getStationgoodsid(), goodImageUrl);
			
			
			notOilMoreLayout.setVisibility(goods.getSize() > 1 ? View.VISIBLE : View.GONE); // 查看更多if判断
			notOilMoreLayout.setOnClickListener(new NotOilMoreListener(this)); //查看更多-点击事件
			notOilDataLayout.setOnClickListener(new NotOilGoodsListener(this, goods));
		} 
	}

    /**
     * Same pattern as loadStationLogo but for the goods thumbnail, falling back to the default
     * goods image on an empty URL or an unusable result.
     */
    private void loadGoodsImage(String goodsId, String url) {
        conductLogo.setTag(goodsId);
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = new ImageRequest();
            request.setCache(false);
            request.setTag(goodsId);
            request.setUrl(url);
            ImageResult product = TaskExecutor.loadImage(request, conductLogo);
            if (product != null && product.isSuccess() && product.getBitmap() != null) {
                conductLogo.setImageBitmap(product.getBitmap());
            } else {
                conductLogo.setImageBitmap(DefaultImages.getDefaultGoodsImage());
            }
        } else {
            conductLogo.setImageBitmap(DefaultImages.getDefaultGoodsImage());
        }
    }

	/**
	 * The map button returns RESULT_OK without extras and closes, leaving the caller to react; the
	 * address row starts navigation from the user's position to the station's.
	 */
	@Override
	public void onClickEvent(View v) {

		if (v == backLayout) {
			finish();
		} else if (v == mapButton) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (v == addressLayout) {
			StatService.onEvent(this, "event_near_detail_navigation", getString(R.string.station_details_navigation), 1);
			startNavigation(latitude,longitude,station.getLatitude(),station.getLongitude());
		} else if (v == saleLayout) {
			if (details.getSaledate() != null && !TextUtils.isEmpty(details.getSaledate().getUrl())) {
				openWebView(getString(R.string.interact_salse), ApiFactory.getInstance().buildUrl(details.getSaledate().getUrl()));
			}
		} else if (v == stationTypeImage) {
			// photogs holds comma-separated image URLs that become the gallery's list, e.g.
			// "a.jpg,b.jpg" gives two entries.
			if (!TextUtils.isEmpty(station.getPhotogs())) {
				Intent intent = new Intent(this, ActivityImageGallery.class);
				intent.putStringArrayListExtra("image_urls",new ArrayList<String>(Arrays.asList(station.getPhotogs().split(","))));
				startActivity(intent);
			}
		} else if (v == collectButton) {
			toggleCollect();
		} else if (v == postCommentLayout || v == postCommentButton) {

			// Posting needs loaded details with commentcount above 0; each successful post lowers
			// that count by one in onActivityResult, so once it reaches 0 the toast is shown
			// instead.
			if(details != null && details.getCommentcount() > 0)
				openPostComment();
			else
				ToastUtil.getInstance().showMessage(getString(R.string.station_details_comment_do_not));
		} else if (v == commentTab || v == suspendedCommentTab) {
			// Tab clicks only change currentTab and rerun switchTab; no request is sent.
			currentTab = "comment";
			switchTab();
		} else if (v == saleTab || v == suspendedSaleTab) {
			currentTab = "sale";
			switchTab();
		} else if (v == serviceTab || v == suspendedServiceTab) {
			currentTab = "service";
			switchTab();
		}
	}

	/**
	 * The clicked row is cast to CommentInfo and opened for reply under request 208; a row that
	 * yields no comment, such as a header row, throws inside the try and the empty catch leaves
	 * the click without effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			CommentInfo comment = (CommentInfo) parent.getItemAtPosition(position);
			Logger.debug("devtag","comment id: "+comment.getId());
			Intent intent = new Intent(this, ActivityCommentReply.class);
			intent.putExtra("content",comment);
			startActivityForResult(intent, 208);
		} catch (Exception e) {
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The floating tab bar appears once the first visible row index is 1 or more, after the first
	 * row has scrolled off, and stands in for the header tabs.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		suspendedTabLayout.setVisibility(firstVisibleItem < 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
		// Only the comment tab pages from the server; load-more on the other tabs does nothing.
		if ("comment".equals(currentTab)) {
			requestComments();
		}
	}

	private void showCommentCount() {
		commentCountView.setText("" + commentTotal);
	}

	/**
	 * Keeps the header tabs and the floating tabs in the same selected state.
	 */
	private void updateTabState() {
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
	 * Shows the views for currentTab and hides the rest; commentAdapter is set as the list adapter
	 * in every tab, and leaving the comment tab clears the adapter's data and turns load-more off.
	 */
	private void switchTab() {
		updateTabState();
		if ("comment".equals(currentTab)) {

			listView.setAdapter(commentAdapter);
			groupBuyingLayout.setVisibility(View.GONE);
			notOilLayout.setVisibility(View.GONE);
			saleNoDataView.setVisibility(View.GONE);
			serviceNoDataView.setVisibility(View.GONE);
			serviceGrid.setVisibility(View.GONE);

			// With no comments the bottom post bar and its margin are hidden and the no-data
			// layout is shown instead.
			if (comments.size() > 0) {
				postCommentLayout.setVisibility(View.VISIBLE);
				marginLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				commentAdapter.setData(comments);
				commentAdapter.notifyDataSetChanged();
			} else {
				postCommentLayout.setVisibility(View.GONE);
				marginLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			updateLoadMoreState();
		} else if ("sale".equals(currentTab)) {
			postCommentLayout.setVisibility(View.GONE);
			marginLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			serviceNoDataView.setVisibility(View.GONE);
			serviceGrid.setVisibility(View.GONE);
			commentAdapter.clear();
			commentAdapter.notifyDataSetChanged();
			listView.setLoadState(false, false, false);
			// The sale tab shows its empty view only when neither offer kind arrived; otherwise
			// each section shows by its own flag.
			if (!hasGroupBuying && !hasGoods) {
				saleNoDataView.setVisibility(View.VISIBLE);
			} else {
				groupBuyingLayout.setVisibility(hasGroupBuying ? View.VISIBLE : View.GONE); //处理团购数据
				notOilLayout.setVisibility(hasGoods ? View.VISIBLE : View.GONE); // 处理非成品油数据
				saleNoDataView.setVisibility(View.GONE);
			}
		} else if ("service".equals(currentTab)) {
			postCommentLayout.setVisibility(View.GONE);
			marginLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			groupBuyingLayout.setVisibility(View.GONE);
			notOilLayout.setVisibility(View.GONE);
			saleNoDataView.setVisibility(View.GONE);

			commentAdapter.clear();
			commentAdapter.notifyDataSetChanged();
			listView.setLoadState(false, false, false);
			if (services.size() > 0) {
				serviceGrid.setVisibility(View.VISIBLE);
				serviceNoDataView.setVisibility(View.GONE);
			} else {
				serviceGrid.setVisibility(View.GONE);
				serviceNoDataView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called after a comment page arrives; it rebinds the list only when the comment tab is
	 * selected, and switchTab binds the comments when that tab is chosen later.
	 */
	private void refreshComments() {
		if ("comment".equals(currentTab)) { // 评论：tab切换的才会显示评论信息
			postCommentLayout.setVisibility(View.VISIBLE);
			marginLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			commentAdapter.setData(comments);
			commentAdapter.notifyDataSetChanged();
		} 
	}

	/**
	 * Runs after a page has been shown and always advances the page counter; load-more stays on
	 * only while the page just shown is below the page count. Trace with pageCount 3: page 1 moves
	 * to 2 with load-more on, page 2 moves to 3 with it on, page 3 moves to 4 with it off.
	 */
	private void updateLoadMore() {
		if ("comment".equals(currentTab)) {
			if (commentPage >= pageCount) {
				commentPage++;
				listView.setLoadState(false, false, false);
			} else {
				commentPage++;
				listView.setLoadState(false, true, false);
			}
		} else if ("sale".equals(currentTab)) {
			if (salePage >= salePageCount) {
				salePage++;
				listView.setLoadState(false, false, false);
			} else {
				salePage++;
				listView.setLoadState(false, true, false);
			}
		} else if ("service".equals(currentTab)) {
			listView.setLoadState(false, false, false);
		}
	}

	/**
	 * 是否显示加载更多的初始状态
	 */
	private void updateLoadMoreState() {

		// Unlike updateLoadMore this only reads the counters: page 1 and a page past pageCount
		// both hide load-more. E.g. after two of three pages commentPage is 3, so returning to the
		// comment tab shows load-more again.
		if ("comment".equals(currentTab)) {
			if (commentPage == 1 || commentPage > pageCount) {
				listView.setLoadState(false, false, false);
			} else {
				listView.setLoadState(false, true, false);
			}
		} else if ("sale".equals(currentTab)) {
			if (salePage == 1 || salePage > salePageCount) {
				listView.setLoadState(false, false, false);
			} else {
				listView.setLoadState(false, true, false);
			}
		} else if ("service".equals(currentTab)) {
			listView.setLoadState(false, false, false);
		}
	}

	/**
	 * Opens the navigation screen under request 2001; onActivityResult passes its RESULT_OK on to
	 * this page's caller and closes this page.
	 */
	@Override
	public void startNavi() {
		
		Logger.debug("devtag", "startNaviActivity2222========");
		Logger.debug("devtag", "startNaviActivity2222========"+station.getStationName());
		Logger.debug("devtag", "startNaviActivity2222========"+fromFlag);
		Intent intent = new Intent(this, ActivityNavi.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("station_details", station.getStationName());
		intent.putExtra("content", fromFlag);
		startActivityForResult(intent, 2001);
		
	}

	/**
	 * Opens the sale link with fixed share and right-top extras; alert URLs go through openWebPage
	 * instead, which sends no share type.
	 */
	private void openWebView(String title, String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_share_type", "2");
		intent.putExtra("web_right_top_type", 1);
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	/**
	 * 打开团购详情
	 */
	private void openGroupBuyingDetails(GroupBuying goods) {
		// The local GroupBuyingStation named station shadows the field, so the field is read as
		// this.station; the copy carries id, name, address, distance and logo to the detail
		// screen, whose OK result (203) opens the group-buying list.
		GroupBuyingStation station = new GroupBuyingStation();
		station.setBusinessid(this.station.getId());
		station.setBusinessname(this.station.getStationName());
		station.setConsumptionaddress(this.station.getGasStationAddress());
		station.setDistance(this.station.getDistance());
		station.setGoodspic(this.station.getLogo());
		Intent intent = new Intent(this, ActivityGroupBuyingDetails.class);
		intent.putExtra("group_buying_details", goods);
		intent.putExtra("station_details", station);
		startActivityForResult(intent, 203);
	}

	/**
	 * 打开加油站信息界面
	 */
	final void openGroupBuyingStation() {
		// Same station summary as openGroupBuyingDetails, sent to the station screen under request
		// 202, whose OK result also opens the group-buying list.
		GroupBuyingStation station = new GroupBuyingStation();
		station.setBusinessid(this.station.getId());
		station.setBusinessname(this.station.getStationName());
		station.setConsumptionaddress(this.station.getGasStationAddress());
		station.setDistance(this.station.getDistance());
		station.setGoodspic(this.station.getLogo());
		Intent intent = new Intent(this, ActivityGroupBuyingStation.class);
		intent.putExtra("station_details", station);
		startActivityForResult(intent, 202);
	}

	/**
	 * 打开团购列表界面
	 */
	private void openGroupBuyingList() {
		// Opened after 202 or 203 return OK; its own result (204) opens the non-oil list when it
		// reports a purchase.
		Intent intent = new Intent(this, ActivityGroupBuying.class);
		intent.putExtra("group_buying_to_my", true);
		startActivityForResult(intent, 204);
	}

	/**
	 * Builds a GoodsStation summary, narrowing the distance to float, and opens the goods detail
	 * with source 2 under request 206; an OK result leads to the non-oil list.
	 */
	private void openGoodsDetail(Goods goods) {
		GoodsStation goodsStation = new GoodsStation();

		goodsStation.setStationid(station.getId());// 加油站id
		goodsStation.setStationname(station.getStationName()); // 加油站名称
		goodsStation.setGasstationaddress(station.getGasStationAddress()); //加油站地址
		goodsStation.setDistance((float) station.getDistance()); // 加油站距离
		goodsStation.setStationlogo(station.getLogo()); // 加油站logo


		Intent intent = new Intent(this, NotOilNotBuyGoodsDetail.class);
		intent.putExtra("goods_details", goods);
		intent.putExtra("station_details", goodsStation);
		intent.putExtra("goods_buy_source", 2);
		startActivityForResult(intent, 206);
	}

	/**
	 * 打开非油品类更多界面
	 */
	final void openNotOilMore() {
		// The more screen gets the same summary and source as openGoodsDetail, under request 205.
		GoodsStation station = new GoodsStation();
		station.setStationid(this.station.getId());// 加油站id
		station.setStationname(this.station.getStationName()); // 加油站名称
		station.setGasstationaddress(this.station.getGasStationAddress()); //加油站地址
		station.setDistance((float) this.station.getDistance()); // 加油站距离
		station.setStationlogo(this.station.getLogo()); // 加油站logo

		Intent intent = new Intent(this, NotOilMoreGoods.class);
		intent.putExtra("station_details", station);
		intent.putExtra("goods_buy_source", 2);
		startActivityForResult(intent, 205);
	}

	/**
	 * from is sent as goods_to_my; memberbuygoodsid is empty when the returning screen gave no
	 * data.
	 */
	private void openNotOilList(boolean from, String memberbuygoodsid){
		Intent intent = new Intent(this, NotOilList.class);
		intent.putExtra("goods_to_my", from);
		intent.putExtra("memberbuygoodsid", memberbuygoodsid);
		startActivityForResult(intent, 207);
	}

	/**
	 * Request 201; on RESULT_OK the comments are reloaded from page 1.
	 */
	private void openPostComment() {
		Intent intent = new Intent(this, ActivityPostComment.class);
		intent.putExtra("station_id", stationId);
		startActivityForResult(intent, 201);
	}

	/**
	 * Nothing is shown while paused or for a null alert; AlertTypeUtil decides per alert type,
	 * funType 1 opens the URL dialog and any other value a plain message, and alertShown is set so
	 * later resumes skip the route request.
	 */
	private void handleUserAlert(UserAlertInfo alert) {
		if (paused || alert == null) {
			return;
		}

		final String alertType = alert.getAlertType();
		if (AlertTypeUtil.shouldAlert(alertType)) {
			alertShown = true;
			if (alert.getFunType() == 1) {
				showUserAlertDialog(alert.getUrl(), alertType);
			} else {
				showAlertDialog(alert.getContent());
			}
		}
	}

	/**
	 * Plain message dialog with a single close button.
	 */
	private void showAlertDialog(String message) {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(getString(R.string.dialog_btn_close), new AlertOkListener(this,dialog));
		dialog.show();
	}

	/**
	 * This activity is the dialog's action listener, so links tapped in it come back through
	 * openUrl.
	 */
	private void showUserAlertDialog(String content, String alertType) {
		UserAlertDialog dialog = new UserAlertDialog(this);
		dialog.setAlertData(content, alertType);
		dialog.setAlertActionListener(this);
		dialog.show();
	}

	/**
	 * Alert links are expanded by ApiFactory.buildUrl and opened without the right-top action.
	 */
	@Override
	public void openUrl(String title, String url, boolean full) {
		openWebPage(false,full,title,ApiFactory.getInstance().buildUrl(url));
	}

	/**
	 * showRightTop maps to right-top type 1 or 0.
	 */
	private void openWebPage(boolean showRightTop,boolean isFull,String title,String url) {
		Intent intent = new Intent(this,ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_url", url);
		intent.putExtra("web_is_full", isFull);
		intent.putExtra("web_right_top_type", showRightTop?1:0);
		startActivity(intent);
	}

	/**
	 * Skipped when UserManager has no user info; sends the coordinates from the launching Intent
	 * together with the station id.
	 */
	private void requestRoute() {
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			String memberId = user.getMemberid();
			TaskExecutor.execute(ApiFactory.getInstance().buildRouteRequest(memberId, longitude, latitude, "gaode", "3", stationId), this);
		}
	}

	/**
	 * Switches to loading state 3 before sending; without user info nothing is sent and the page
	 * keeps its current state.
	 */
	private void loadStationDetails() {
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			String memberId = user.getMemberid();
			showPageState(3);
			TaskExecutor.execute(ApiFactory.getInstance().buildStationDetailRequest(stationId, memberId), this);
		}
	}

	/**
	 * Asks for the opposite of the current attention, e.g. 0 sends 1; details keeps its old value
	 * until onHttpSuccess confirms, and each collect callback closes the wait dialog.
	 */
	private void toggleCollect() {
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			String memberId = user.getMemberid();
			showWaitDialog();
			int attentionType = details.getAttention() == 0 ? 1 : 0;
			TaskExecutor.execute(ApiFactory.getInstance().buildCollectRequest(stationId, attentionType, 1, memberId), this);
		}
	}

	/**
	 * Requests page commentPage with 10 comments per page, the same size the page count is derived
	 * from.
	 */
	private void requestComments() {
		UserInfo user = UserManager.getInstance().getUserInfo();
		if (user != null) {
			String memberId = user.getMemberid();
			TaskExecutor.execute(ApiFactory.getInstance().buildCommentRequest(memberId, stationId, 10, commentPage), this);
		}
	}

	/**
	 * The isShowing check keeps repeated calls from reopening the dialog.
	 */
	private void showWaitDialog() {
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.showMessage(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.close();
		}
	}

	/**
	 * State 0 shows the list; 1, 2 and 3 hide it behind the loading view in that state, with 2
	 * also carrying the no-connection error. They are used as 3 while details load, 0 on success,
	 * 1 on other errors, 2 on no connection or failure.
	 */
	private void showPageState(int state) {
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

	/**
	 * paused is cleared first; the route request repeats on every resume until an alert has been
	 * shown.
	 */
	@Override
	protected void onResume() {
		paused = false;
		if (!alertShown) {
			requestRoute();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	/**
	 * Each branch counts only msgcode 100 as success; for details, success shows and fills the
	 * page, anything else shows state 1 with the server message when one came back.
	 */
	@Override
	public void onHttpSuccess(HttpTag tag, Object request, Object response) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			details = (GasStationDetails) response;
			if (details != null && details.getMsgcode() == 100) {
				showPageState(0);
				fillStationData();
			} else {
				showPageState(1);
				if (details != null) {
					ToastUtil.getInstance().showError(details.getMsg());
				}
			}
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			hideWaitDialog();
			CollectResponse collect = (CollectResponse) response;
			if (collect != null && collect.getMsgcode() == 100) {
				// The local attention flag and icon flip only after the server confirms.
				if (details.getAttention() == 0) {
					collectButton.setBackgroundResource(R.drawable.icon_collect);
					details.setAttention(1);
					ToastUtil.getInstance().showMessage(getString(R.string.station_details_collect));
				} else {
					collectButton.setBackgroundResource(R.drawable.icon_uncollect);
					details.setAttention(0);
					ToastUtil.getInstance().showMessage(getString(R.string.station_details_no_collect));
				}
			} else if (collect != null) {
				ToastUtil.getInstance().showError(collect.getMsg());
			}
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			StationComment comment = (StationComment) response;
			// A missing or non-100 comment reply is ignored and leaves the load-more state as it
			// was, while an empty page turns load-more off.
			if (comment == null || comment.getMsgcode() != 100) {
				return;
			}
			List<CommentInfo> list = comment.getList();
			if (list != null && list.size() != 0) {
				// Page 1 here means a reload after posting or replying, so the old comments are
				// dropped before the new page is added.
				if (commentPage == 1) {
					comments.clear();
				}
				for (CommentInfo c : list) {
					comments.add(c);
				}
				commentTotal = comment.getTotalCount();
				pageCount = (int) (commentTotal / 10);
				if (commentTotal % 10 != 0) {
					pageCount += 1;
				}
				showCommentCount();
				refreshComments();
				// On the comment tab updateLoadMore advances the page and sets load-more; on the
				// other tabs only the page advances, since those tabs keep load-more off.
				if ("comment".equals(currentTab)) {
					updateLoadMore();
				} else {
					commentPage++;
				}
			} else {
				listView.setLoadState(false, false, false);
			}
		} else if (HttpTag.GET_USER_ALERT.equals(tag)) {
			UserAlert alert = (UserAlert) response;
			if (alert == null || alert.getMsgcode() != 100) {
				return;
			}
			// getBury carries the alert info, which handleUserAlert shows only while the page is
			// not paused.
			handleUserAlert(alert.getBury());
		}
	}

	/**
	 * For details, no connection maps to state 2 and any other error to state 1; collect errors
	 * close the wait dialog and toast; comment errors set load state with the second and third
	 * flags true, the same call as in onHttpFailure.
	 */
	@Override
	public void onHttpError(HttpTag tag, HttpCode errorCode, String message) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				showPageState(2);
			} else {
				showPageState(1);
			}
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			hideWaitDialog();
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				ToastUtil.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				ToastUtil.getInstance().showError(getString(R.string.operation_failed));
			}
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			listView.setLoadState(false, true, true);
		}
	}

	/**
	 * Failures carry no error code, so details always fall back to the no-connection state 2.
	 */
	@Override
	public void onHttpFailure(HttpTag tag) {
		if (HttpTag.STATION_DETAILS.equals(tag)) {
			showPageState(2);
		} else if (HttpTag.STATION_COLLECT.equals(tag)) {
			hideWaitDialog();
			ToastUtil.getInstance().showError(getString(R.string.operation_failed));
		} else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
			listView.setLoadState(false, true, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2001: //打开导航页面返回
                if (Activity.RESULT_OK == resultCode) {
                    // The navigation screen's result and data are handed to this page's caller
                    // before closing.
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 204:
                // A purchase reported by the group-buying list opens the non-oil list with the
                // bought item's id.
                if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("is_buy_goods",
                        false)) {
                    openNotOilList(true , data.getStringExtra("memberbuygoodsid")); //已购买，跳转到列表页面
                }
                break;
            case 203: //从团购详情页面返回
            case 202:
                if (Activity.RESULT_OK == resultCode) {
                    openGroupBuyingList();
                }
                break;
            case 201://发表评论
                if (Activity.RESULT_OK == resultCode) {
                    // A new comment resets paging so the reload replaces the list, and lowers the
                    // commentcount checked before posting; a cancelled post closes this page when
                    // it was opened only to comment.
                    commentPage = 1;
                    requestComments();
					if (details != null) {
						details.setCommentcount(details.getCommentcount()-1); //设置评论数目
					}

                } else if (toComment) {
                    finish();
                }
                break;
            case 208:
                if (Activity.RESULT_OK == resultCode) {
                    // A reply also reloads the comments from page 1.
                    commentPage = 1;
                    requestComments();
                }
                break;
            case 205: //非油品详情或更多页面返回
            case 206:
                if (Activity.RESULT_OK == resultCode) {
                    // Without result data the list opens with an empty id.
                    String id = data != null ? data.getStringExtra("memberbuygoodsid") : "";
                    openNotOilList(true , id); //跳转到列表页面
                }
                break;
            default:
                break;
        }
	}

}
