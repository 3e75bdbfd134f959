/*
 * Shows one gas station's detail page. initView builds a single pull-refresh list that carries a
 * detail header and a tab header above comment rows, reads the station id and user coordinates
 * from the intent, and starts a location fix. The location callback, whether or not it has a fix,
 * sends the station-info request, and onHttpRecvOK routes each response by HttpTag: station info
 * fills mStationBean and mGasStationDetails and then drives initData, while comment pages, collect
 * toggles and user alerts update their own parts of the screen. The comment, sale and service tabs
 * share the same list: mCurrTab decides which views and adapter rows are visible, and only the
 * comment tab pages through the footer. Screens opened with startActivityForResult come back
 * through onActivityResult, which either chains on to a "my" list or reloads comments from page 1.
 */
package com.welleren.app.ui.main.homepage;

import android.app.Activity;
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

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.model.pojo.GasStationDetails;
import com.welleren.app.model.pojo.GasStationOilDetails;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.GroupBuying;
import com.welleren.app.model.pojo.GroupBuyingStation;
import com.welleren.app.model.pojo.StationComment;
import com.welleren.app.model.pojo.StationInfoEntity;
import com.welleren.app.model.pojo.StationPreference;
import com.welleren.app.model.pojo.StationService;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserAlertInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SharePrenceUtil;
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
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.LocationManageUtil;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加油站详情（底部tab有加油站的基本信息、促销信息、团购、附近加油站的评论）
 */
public class GasStationDetailActivity extends BaseActivity implements PullRefreshListView.OnScrollPositionListener
        , PullRefreshListView.OnClickFootViewListener, UserAlertDialog.OnOpenWebListener, AdapterView.OnItemClickListener {
    private String TAG = GasStationDetailActivity.class.getSimpleName();

    /**
     * Request codes that tell onActivityResult which screen returned, so each value must stay
     * distinct from the others and from REQ_STATION_INFO.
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
     * Passed to startLocation and kept by MyLocationListenner until reqData; reqData sends the
     * same station-info request whatever value it gets.
     */
    private final int REQ_STATION_INFO = 102;

    /**
     * Sent as the page size of getStationComment and used for the ceiling division that gives
     * mCommentAllPage.
     */
    private static final int COMMENT_PAGE_SIZE = 10;

    /**
     * 评论
     */
    private List<CommentInfo> mCommentListData;
    /**
     * The adapter is handed mCommentListData on the comment tab; on the other tabs its rows are
     * cleared while mCommentListData keeps every page loaded so far.
     */
    private StationCommentAdapter mStationCommentAdapter;
    /**
     * 评论页码
     */
    private int mCommentPageNo = 1;
    /**
     * Gallery
     */
    private GalleryView mGallery;
    /**
     * 一键加油文本
     */
    private TextView mAkeyRefuelingTv;

    /**
     * 评论总数
     */
    private long mCommentCount;
    /**
     * 评论总页数
     */
    private int mCommentAllPage;
    /**
     * 距离
     */
    private Long mDistance;
    /**
     * header
     */
    private View mDetailHeader;
    /**
     * Visible when the station's consociation value is 1 or 2, hidden otherwise; set in initData.
     */
    private ImageView mIvPartnerSign;
    /**
     * 评分星级
     */
    private ImageView mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5;
    /**
     * 加油站油的信息
     */
    private TextView mTvOil93, mTvOil97, mTvOil0, mTvOil98;
    /**
     * 加油站油的价格信息
     */
    private TextView mTvOilMoney93, mTvOilMoney97, mTvOilMoney0, mTvOilMoney98;
    /**
     * tab header
     */
    private View mTabHeader;
    /**
     * A second copy of the tab strip, pinned outside the list; onScroll shows it once the detail
     * header has left the top, and changeTabLayout keeps its selection equal to the in-list tabs.
     */
    private LinearLayout mLlSuspendedTab;
    private TextView mTvTabCommentSuspended, mTvTabSaleSuspended, mTvTabServiceSuspended;

    /**
     * Hosts the detail header, then the tab header, then comment rows; sale and service content
     * live inside the tab header, so those tabs show no adapter rows.
     */
    private PullRefreshListView mListView;

    /**
     * Service grid inside the tab header, shown only on the service tab when mServiceListData is
     * not empty.
     */
    private MyGridView mGridView;
    /**
     * Visible only on the comment tab when there are comments to show.
     */
    private View mMarginLayout;

    /**
     * tab默认为评论
     */
    private String mCurrTab = "comment";
    /**
     * Compared with the strings "comment", "sale" and "service" held in mCurrTab; any other value
     * leaves tabs and content unchanged.
     */
    private TextView mTvTabComment, mTvTabSale, mTvTabService;

    /**
     * 无评论页面
     */
    private LinearLayout mLlCommentNoData;
    /**
     * 优惠促销
     */
    private LinearLayout mLlGroupBuying, mLlNotOil;
    /**
     * Each "more" row is shown only when the server reports more than one item of its kind.
     */
    private RelativeLayout mRlGroupBuyingMore, mRlNotOilMore; // 更多

    /**
     * Tapping a data row opens the detail screen for the single item shown in it.
     */
    private LinearLayout mLlGroupBuyingData, mLlNotOilData;
    private TextView mTvGroupBuyingOil, mTvOPrice, mTvDesc, mTvDiscount, mTvSPrice, mTvCount;
    /**
     * Set to true only in initGroupBuyingData and never cleared here; with mIsHasNotOilGoods it
     * decides whether the sale tab shows content or its no-data text.
     */
    private boolean mIsHasGroupBuying; // 是否有拼团数据

    private TextView mTvGoodsName, mTvSaleAmount, mTvInfactPrice, mTvDefaultPrice, mTvGoodsDiscount;
    private CommonImageView mIvGoodsLogo;
    /**
     * Set to true only in initGoodsData when non-oil goods are present.
     */
    private boolean mIsHasNotOilGoods; // 是否有非油数据
    /**
     * 站点服务
     */
    private List<StationService> mServiceListData;
    /**
     * Receives the station services in initData; the grid that uses it is set up once in initView.
     */
    private StationServiceAdapter mStationServiceAdapter;
    /**
     * 无优惠促销
     */
    private TextView mTvSaleNoData;
    /**
     * Its height, like the sale placeholder's, is computed in initView so it fills the space below
     * the headers.
     */
    private TextView mTvServiceNoData; //无服务
    /**
     * 评论按钮
     */
    private Button mBtnPostComment;
    /**
     * 加油站名字
     */
    private TextView mTvStationName;
    /**
     * 加油站地址
     */
    private TextView mTvStationAddr;
    /**
     * 附近的订单数
     */
    private TextView mTvOrderNum;
    /**
     * 优惠指南
     */
    private TextView mTvSale;
    /**
     * Opens the sale web page only when saledate has a non-empty URL; the arrow is shown only when
     * saledate exists.
     */
    private RelativeLayout mRlStationSale;
    private ImageView mIvSaleArrow;
    /**
     * 加油站类型图片
     */
    private CommonImageView mIvStationType;
    /**
     * 导航按钮
     */
    private RelativeLayout mRlNavigation;
    /**
     * 评论按钮
     */
    private LinearLayout mLlPostComment;
    /**
     * 地图按钮
     */
    private Button mBtnMap;
    /**
     * 收藏按钮
     */
    private Button mBtnCollect;
    /**
     * 返回
     */
    private LinearLayout mLlBack;
    /**
     * 用户信息
     */
    private UserInfo info;
    /**
     * 是否是填写评论 true 是 false 否
     */
    private boolean mIsToComment;
    /**
     * 用户位置信息
     */
    private double mUserLongitude, mUserLatitude;
    /**
     * 加油站id
     */
    private String mStationId;
    /**
     * Shows mCommentCount, the server's total, not the number of rows loaded.
     */
    private TextView mTvCommentCount; //评论条目数量
    /**
     * Coordinates from the location fix, sent with the station-info request; if a fix fails they
     * keep their previous value, 0.0 before any fix. They differ from
     * mUserLongitude/mUserLatitude, which come from the intent and feed navigation and the
     * user-alert request.
     */
    private double mLongitude, mLatitude;
    /**
     * 车站详情
     */
    private StationInfoEntity.StationBean mStationBean;
    /**
     * 站点详情 model
     */
    private GasStationDetails mGasStationDetails;
    /**
     * 暂停开关
     */
    private boolean mIsPause;
    /**
     * 是否已经弹过提示框
     */
    private boolean mIsAlreadyShowAlert;
    /**
     * Modal dialog used only while a collect request is running.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Full-screen state view that replaces the list while loading or after a failure; see
     * changeLoadingView.
     */
    private LoadingView mLoadingView;
    /**
     * Shown instead of the tab content when the station's consociation value is 2; its height is
     * set in initView.
     */
    private LinearLayout mLLWaitOnline;
    /**
     * 静态gallery刷新
     */
    private GalleryAdapter mApater;
    /**
     * Same list object as the details' subtract list once galleryData has run, so clearing it
     * clears the adapter's data too.
     */
    private List<GasStationDetails.Subtract> mGalleryList;
    /**
     * Label shown over the header with the photo count, hidden when there are no photos.
     */
    private TextView mPhotogsSizeTv;
    /**
     * Photo URLs split from the station's comma-separated string; passed whole to the image
     * gallery screen.
     */
    private ArrayList<String> mPhotogs;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gas_station_details);
    }

    @Override
    public void initView() {
        // Both headers are inflated without a parent and added to the list further down, so they
        // scroll together with the comments.
        mDetailHeader = View.inflate(this, R.layout.layout_station_details_header, null);
        mTabHeader = View.inflate(this, R.layout.layout_station_details_tab_header, null);

        mLlBack = findViewById(R.id.ll_back);
        mLlPostComment = findViewById(R.id.ll_post_comment);
        mBtnMap = findViewById(R.id.btn_map);
        mBtnCollect = findViewById(R.id.btn_collect);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mLlSuspendedTab = findViewById(R.id.ll_suspended_tab);
        mTvTabCommentSuspended = findViewById(R.id.tv_tab_suspended_comment);
        mTvTabSaleSuspended = findViewById(R.id.tv_tab_suspended_sale);
        mTvTabServiceSuspended = findViewById(R.id.tv_tab_suspended_service);

        mListView = findViewById(R.id.lv_pull_refresh_station_detail);
        mMarginLayout = findViewById(R.id.margin_layout);
        mLoadingView = findViewById(R.id.loading_layout);


        // mDetailHeader
        mGallery = (GalleryView) mDetailHeader.findViewById(R.id.station_details_gallery);
        mAkeyRefuelingTv = (TextView) mDetailHeader.findViewById(R.id.station_details_akey_refueling_tv);
        mPhotogsSizeTv = (TextView) mDetailHeader.findViewById(R.id.iv_photos_size_tv);
        mRlNavigation = mDetailHeader.findViewById(R.id.rl_station_address);
        mIvStationType = mDetailHeader.findViewById(R.id.iv_station_type);

        mTvStationName = mDetailHeader.findViewById(R.id.tv_station_name);
        mTvStationAddr = mDetailHeader.findViewById(R.id.tv_station_address);
        mTvOrderNum = mDetailHeader.findViewById(R.id.tv_order_num);
        mTvSale = mDetailHeader.findViewById(R.id.tv_station_sale_content);
        mRlStationSale = mDetailHeader.findViewById(R.id.rl_station_sale);
        mIvSaleArrow = mDetailHeader.findViewById(R.id.iv_station_sale_arrow);
        mIvPartnerSign = mDetailHeader.findViewById(R.id.iv_partner_sign);

        mIvStar1 = mDetailHeader.findViewById(R.id.iv_star1);
        mIvStar2 = mDetailHeader.findViewById(R.id.iv_star2);
        mIvStar3 = mDetailHeader.findViewById(R.id.iv_star3);
        mIvStar4 = mDetailHeader.findViewById(R.id.iv_star4);
        mIvStar5 = mDetailHeader.findViewById(R.id.iv_star5);

        mTvOil93 = mDetailHeader.findViewById(R.id.tv_93);
        mTvOil97 = mDetailHeader.findViewById(R.id.tv_97);
        mTvOil0 = mDetailHeader.findViewById(R.id.tv_0);
        mTvOil98 = mDetailHeader.findViewById(R.id.tv_98);

        mTvOilMoney93 = mDetailHeader.findViewById(R.id.tv_money_93);
        mTvOilMoney97 = mDetailHeader.findViewById(R.id.tv_money_97);
        mTvOilMoney0 = mDetailHeader.findViewById(R.id.tv_money_0);
        mTvOilMoney98 = mDetailHeader.findViewById(R.id.tv_money_98);

        mLLWaitOnline = mDetailHeader.findViewById(R.id.ll_wait_online);

        // mTabHeader
        mTvTabComment = mTabHeader.findViewById(R.id.tv_tab_comment);
        mTvTabSale = mTabHeader.findViewById(R.id.tv_tab_sale);
        mTvTabService = mTabHeader.findViewById(R.id.tv_tab_service);

        mLlCommentNoData = mTabHeader.findViewById(R.id.ll_no_data);

        mLlGroupBuying = mTabHeader.findViewById(R.id.ll_groupbuying);
        mLlGroupBuyingData = mTabHeader.findViewById(R.id.ll_group_buying_data);
        mLlNotOil = mTabHeader.findViewById(R.id.ll_not_oil);
        mLlNotOilData = mTabHeader.findViewById(R.id.ll_not_oil_data);

        mTvGroupBuyingOil = mTabHeader.findViewById(R.id.tv_oil);
        mTvOPrice = mTabHeader.findViewById(R.id.tv_o_price);
        mTvDesc = mTabHeader.findViewById(R.id.tv_desc);
        mTvDiscount = mTabHeader.findViewById(R.id.tv_discount);
        mTvSPrice = mTabHeader.findViewById(R.id.tv_price);
        mTvCount = mTabHeader.findViewById(R.id.tv_count);
        mRlGroupBuyingMore = mTabHeader.findViewById(R.id.rl_group_buying_more);

        mTvGoodsName = mTabHeader.findViewById(R.id.tv_goods_name);
        mTvSaleAmount = mTabHeader.findViewById(R.id.tv_selled_no);
        mTvInfactPrice = mTabHeader.findViewById(R.id.tv_infact_price);
        mTvDefaultPrice = mTabHeader.findViewById(R.id.tv_default_price);
        mTvGoodsDiscount = mTabHeader.findViewById(R.id.tv_back_coin);
        mIvGoodsLogo = mTabHeader.findViewById(R.id.iv_conduct_logo);
        mRlNotOilMore = mTabHeader.findViewById(R.id.rl_not_oil_more);

        mBtnPostComment = mTabHeader.findViewById(R.id.btn_post_comment);
        mTvSaleNoData = mTabHeader.findViewById(R.id.tv_sale_no_data);

        mTvServiceNoData = mTabHeader.findViewById(R.id.tv_service_no_data);
        mGridView = mTabHeader.findViewById(R.id.gv_service);

        mLoadingDialog = new LoadingDialog(this);

        // Order matters: the detail header is list position 0 and the tab header follows, which is
        // what onScroll relies on to show the suspended tabs.
        mListView.addHeaderView(mDetailHeader);
        mListView.addHeaderView(mTabHeader);
        // The list keeps a footer and turns auto loading off; the next comment page is requested
        // from onClickFootView.
        mListView.setHasHeader(false);
        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(false);

        mCommentListData = new ArrayList<>();
        mStationCommentAdapter = new StationCommentAdapter(this);

        mServiceListData = new ArrayList<>();
        mStationServiceAdapter = new StationServiceAdapter(this);
        mGridView.setAdapter(mStationServiceAdapter);

        // Missing extras give 0.0 coordinates and a null station id; with a null or empty id
        // reqData sends nothing and the loading view is never left.
        mUserLongitude = getIntent().getDoubleExtra("user_longitude", 0);
        mUserLatitude = getIntent().getDoubleExtra("user_latitude", 0);
        mStationId = getIntent().getStringExtra("station_id");
        // A null user stops every request method in this class before it sends anything.
        info = UserInfoDBHelper.getInstance().getUserInfo();

        // Space left below the headers: for example, on a 1920px screen at 3x density, 323dp is
        // 969px and a 72px status bar leaves 879px for the placeholders, and the wait-online block
        // gets 45dp (135px) more, 1014px.
        int height = MobileUtil.getScreenHeightIntPx() - MobileUtil.dpToPx(323) - MobileUtil.getStatusBarHeight(this);
        mTvSaleNoData.getLayoutParams().height = height;
        mTvServiceNoData.getLayoutParams().height = height;
        mLLWaitOnline.getLayoutParams().height = height + MobileUtil.dpToPx(45);

        initListener();
        // Opens the comment editor straight away; if the editor returns without RESULT_OK,
        // onActivityResult finishes this screen as well. This path skips the remaining-comment
        // check made by the comment buttons.
        mIsToComment = getIntent().getBooleanExtra("to_comment", false);
        if (mIsToComment) {
            startPostComment();
        }

        // mGasStationDetails is assigned only in onHttpRecvOK, so on a fresh screen the next
        // branch is skipped and galleryData fills the adapter once details arrive.
        if (mApater == null) {
            mApater = new GalleryAdapter();
        }

        if (mGasStationDetails != null && mGalleryList == null) {
            mGalleryList = mGasStationDetails.getSubtractList();
            mApater.setList(mGalleryList);
        }
        mGallery.setAdapter(mApater);

        //获取高德经纬度
        startLocation(REQ_STATION_INFO);
    }

    /**
     * 无未支付订单且距离在1000以内时显示一键加油
     */
    private void showAkeyRefueling() {
        // mDistance comes from the station-info response. The button appears only for a known user
        // with no stored unpaid order and 0 < distance <= 1000: 850 shows it, while 0 or 1200
        // leave it as it was. Nothing here hides it again.
        if (info != null && SharePrenceUtil.getNonPaymentOrderInfo(GasStationDetailActivity.this, info.getMemberid()) == null
                && mDistance > 0 && mDistance <= 1000) {
            mAkeyRefuelingTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The in-list tabs and their suspended copies share one handler, so either set switches the
     * tab.
     */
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

    /**
     * Requires both mStationBean and mGasStationDetails; it is called only from the station-info
     * success path after both are set.
     */
    private void initData() {
        int brandcode = mStationBean.getConsociation();
        mIvPartnerSign.setVisibility(brandcode == 1 || brandcode == 2 ? View.VISIBLE : View.GONE);

        // A consociation value of 2 wraps the name in the near_wait_on_line format; setReqData
        // also swaps the tabs for the wait-online block in that case.
        String name = mStationBean.getConsociation() == 2 ? getString(R.string.near_wait_on_line, mStationBean.getStationName())
                : mStationBean.getStationName();
        mTvStationName.setText(name);
        mTvStationAddr.setText(mStationBean.getGasStationAddress());
        mTvOrderNum.setText(getString(R.string.near_order, "" + mGasStationDetails.getOrderNum()));
        if (mGasStationDetails.getSaledate() != null) {
            mTvSale.setText(mGasStationDetails.getSaledate().getTitle());
            mIvSaleArrow.setVisibility(View.VISIBLE);
        } else {
            mTvSale.setText(R.string.station_details_sale_tip_none);
            mIvSaleArrow.setVisibility(View.GONE);
        }

        mBtnCollect.setVisibility(View.VISIBLE);
        // Attention 0 means not collected; the collect handler sends the opposite value and flips
        // this icon only after the server confirms.
        mBtnCollect.setBackgroundResource(mGasStationDetails.getAttention() == 0 ? R.drawable.icon_uncollect : R.drawable.icon_collect);

        //评论信息
        StationComment commemt = mGasStationDetails.getCommemt();
        // Server comments are appended to whatever is already in the list; with no list,
        // mCommentCount keeps its old value, 0 on a fresh screen.
        if (commemt.getList() != null) {
            mCommentListData.addAll(commemt.getList());
            mCommentCount = commemt.getTotalCount();
        }
        // Ceiling division: 23 comments give 23/10 = 2 with remainder 3, so 3 pages; 20 give
        // exactly 2; 0 gives 0 pages.
        mCommentAllPage = (int) (mCommentCount / COMMENT_PAGE_SIZE);
        if (mCommentCount % COMMENT_PAGE_SIZE != 0) {
            mCommentAllPage++;
        }
        refreshCommentCount();

        // 站点服务
        if (mGasStationDetails.getStationservice() != null) {
            // The same list object is handed to the adapter before it is notified.
            mServiceListData.addAll(mGasStationDetails.getStationservice());
            mStationServiceAdapter.addDataList(mServiceListData);
            mStationServiceAdapter.notifyDataSetChanged();
        }

        // initSaleData must run before changeTabContent, because the sale tab reads the flags it
        // sets; updatePage then runs once, since the comments above count as page 1.
        initTypeImage();
        initStarImage(); //打分
        initOilMoney();
        initSaleData(); //促销信息
        changeTabContent();
        // Moves the page counter past page 1: with 3 pages it becomes 2 and the footer offers
        // more; with 1 page it becomes 2 and the footer turns off.
        updatePage();
        //加油站专属促销
        galleryData();
    }

    /**
     * 初始化加油站图片
     */
    private void initStationPhotos(){
        // A string like "a,b" gives two entries and the label "图片详情(1/2)"; a string of only commas
        // splits to an empty array, which hides the label.
        if (mStationBean != null && !TextUtils.isEmpty(mStationBean.getPhotogs())) {
            String[] photogs = mStationBean.getPhotogs().split(",");
            mPhotogs = new ArrayList<>(Arrays.asList(photogs));
            if (mPhotogs.size() > 0) {
                mPhotogsSizeTv.setText("图片详情(1/" + mPhotogs.size() + ")");
            } else {
                mPhotogsSizeTv.setVisibility(View.GONE);
            }
        } else {
            mPhotogsSizeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 添加加油站油信息
     */
    private void initOilMoney() {
        // Entries fill the 93, 97, 0 and 98 rows strictly in server order, and anything after the
        // fourth is ignored. Each row's label comes from the entry itself, not from the row's id.
        if (mGasStationDetails.getOilDetail() == null) {
            return;
        }
        final TextView[][] tvGasOil = {{mTvOil93, mTvOilMoney93}, {mTvOil97, mTvOilMoney97},
                {mTvOil0, mTvOilMoney0}, {mTvOil98, mTvOilMoney98}};
        List<GasStationOilDetails> oilList = mGasStationDetails.getOilDetail();
        int size = oilList.size();
        for (int i = 0; i < size; i++) {
            if (i > 3) {
                break;
            }
            GasStationOilDetails detail = oilList.get(i);
            tvGasOil[i][0].setTextColor(Color.parseColor("#333333"));
            tvGasOil[i][0].setText(detail.getOil());
            tvGasOil[i][1].setTextColor(Color.parseColor("#f13d3d"));
            // A price that cannot be parsed is logged, uploaded and shown as 0.0; "7.45" shows as
            // 7.45, and "7" as 7.0 because a double is concatenated into the text.
            double money = 0;
            try {
                money = Double.parseDouble(detail.getOilMoney());
            } catch (Exception e) {
                e.printStackTrace();
                CommonMethodReqUtil.getInstance().uploadErrLog(e);
            }

            tvGasOil[i][1].setText(getString(R.string.near_oil_money, "" + money));
        }
    }

    /**
     * 打分
     */
    private void initStarImage() {
        ImageView[] ivStar = {mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5};
        // The star level counts half stars: 7 gives 3 full stars, a half star at index 3 and a
        // gray star at index 4, while 10 or more fill all five.
        int fullStar = mStationBean.getStarLevel() / 2;
        int halfStar = mStationBean.getStarLevel() % 2;
        for (int i = 0; i < ivStar.length; i++) {
            if (i < fullStar) {
                ivStar[i].setBackgroundResource(R.drawable.list_icon_star);
            } else if (i == fullStar && halfStar == 1) {
                ivStar[i].setBackgroundResource(R.drawable.list_icon_star2);
            } else {
                ivStar[i].setBackgroundResource(R.drawable.list_icon_stargray);
            }
        }
    }


    /**
     * 加载加油站的类型图片
     */
    private void initTypeImage() {
        // The view tag and the request tag carry the same station id. A ready bitmap from the
        // image task is used at once; a null, failed or empty result, or an empty logo URL, shows
        // the default station image.
        mIvStationType.setTag(mStationBean.getId());
        String img = mStationBean.getLogo();
        if (!TextUtils.isEmpty(img)) {
            GetImageRequest reqData = new GetImageRequest();
            reqData.setGzip(false);
            reqData.setTag(mStationBean.getId());
            reqData.setUrl(img);
            ImageResult result = TaskManager.startSmallImageTask(reqData, mIvStationType);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                mIvStationType.setImageBitmap(result.getRetBitmap());
            } else {
                mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
            }
        } else {
            mIvStationType.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
        }
    }

    /**
     * 填充站点促销信息
     */
    private void initSaleData() {
        StationPreference stationfavorable = mGasStationDetails.getStationfavorable();
        // With no promotion data both flags stay false, so the sale tab shows its no-data text.
        if (stationfavorable == null) {
            return;
        }
        initGroupBuyingData(stationfavorable.getBuyings());
        initGoodsData(stationfavorable.getNonoil());
    }

    /**
     * 团购数据
     *
     * @param gp data
     */
    private void initGroupBuyingData(final GroupBuying gp) {
        // Prices arrive in fen and are shown in yuan through StringUtil.fromFenToYuan; the
        // listeners capture this GroupBuying so the detail screen opens with the same item.
        if (gp != null) {
            mIsHasGroupBuying = true;
            mTvGroupBuyingOil.setText(gp.getOctaneRating());
            mTvOPrice.setText(StringUtil.fromFenToYuan(gp.getOriginalprice()));
            mTvDesc.setText(gp.getGoodname());
            mTvDiscount.setText(getString(R.string.group_buying_discount, gp.getDiscount()));
            mTvSPrice.setText("¥" + StringUtil.fromFenToYuan(gp.getSaleprice()));
            mTvCount.setText(getString(R.string.group_buying_count, gp.getCount() + ""));
            mRlGroupBuyingMore.setVisibility(gp.getSize() > 1 ? View.VISIBLE : View.GONE);
            mRlGroupBuyingMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startStationGroupBuying();
                }
            });
            mLlGroupBuyingData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupBuyingDetails(gp);
                }
            });
        }
    }

    /**
     * 非油商品
     *
     * @param goods data
     */
    private void initGoodsData(final Goods goods) {
        // Prices are converted from fen like the group-buying ones; the logo is loaded with the
        // goods id as its tag.
        if (goods != null) {
            mIsHasNotOilGoods = true;
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            df.setMinimumFractionDigits(2);
            mTvGoodsName.setText(goods.getGoodname());
            mTvSaleAmount.setText(getString(R.string.sell_no_104_, goods.getBuynum() + ""));
            mTvInfactPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getSaleprice())));
            mTvDefaultPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(goods.getOriginalprice())));
            mTvGoodsDiscount.setText(getString(R.string.back_coin, goods.getDiscountamount() + ""));
            initGoodsLogo(goods.getStationgoodsid(), goods.getThumbnail());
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

    /**
     * 非油商品logo
     *
     * @param id  logo id
     * @param url logo url
     */
    private void initGoodsLogo(String id, String url) {
        // Same loading pattern as initTypeImage, but falling back to the default goods image.
        mIvGoodsLogo.setTag(id);
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest reqData = new GetImageRequest();
            reqData.setGzip(false);
            reqData.setTag(id);
            reqData.setUrl(url);
            ImageResult result = TaskManager.startSmallImageTask(reqData, mIvGoodsLogo);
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
        if (v == mLlBack) {
            finish();
        } else if (v == mBtnMap) {
            // Finishes with RESULT_OK so the caller can react to the map button.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v == mRlNavigation) {
            // Needs the station from the info response. Its Gaode coordinate strings are parsed
            // here, and a malformed value is caught, so no navigation screen opens.
            if (mStationBean != null) {
                try {
                    StatService.onEvent(GasStationDetailActivity.this, "event_near_detail_navigation",
                            getString(R.string.station_details_navigation), 1);
                    Intent goMap = new Intent(this, NavSelectedActivity.class);
                    goMap.putExtra("nav_station", Utility.getNavStation(mStationBean.getId(),
                            mStationBean.getCity(),
                            mStationBean.getStationName(), mStationBean.getGasStationAddress(), mUserLatitude,
                            mUserLongitude, Double.parseDouble(mStationBean.getGaodeLatitude()),
                            Double.parseDouble(mStationBean.getGaodeLongitude())));
                    startActivity(goMap);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (v == mRlStationSale) {
            if (mGasStationDetails != null && mGasStationDetails.getSaledate() != null
                    && !TextUtils.isEmpty(mGasStationDetails.getSaledate().getUrl())) {
                startSaleWeb(getString(R.string.interact_salse),
                        WelleRenGas.getInstance().formatUrl(mGasStationDetails.getSaledate().getUrl()));
            }
        } else if (v == mIvStationType) {
            // Opens the gallery only when initStationPhotos found at least one URL.
            if (mPhotogs != null && mPhotogs.size() > 0) {
                Intent intent= new Intent(GasStationDetailActivity.this, ActivityImageGallery.class);
                intent.putStringArrayListExtra("image_urls", mPhotogs);
                startActivity(intent);
            }
        } else if (v == mBtnCollect) {
            reqStationCollect();
        } else if (v == mLlPostComment || v == mBtnPostComment) {//评论
            // getCommentcount() works as the number of comments the user may still post: a
            // positive value opens the editor, a successful post lowers it by one in
            // onActivityResult, and at zero a tip is shown.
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
        } else if (v == mTvTabService || v == mTvTabServiceSuspended) { //服务
            mCurrTab = "service";
            changeTabContent();
        } else if (v == mAkeyRefuelingTv) {
            akeyRefueling();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the lookup or cast, for example on a row that is not a comment, is
        // caught and uploaded instead of opening the reply screen.
        try {
            CommentInfo info = (CommentInfo) parent.getItemAtPosition(position);
            LogUtil.i("dev_log", "comment id: " + info.getId());
            Intent reply = new Intent(GasStationDetailActivity.this, ActivityCommentReply.class);
            reply.putExtra("content", info);
            // A RESULT_OK from the reply screen makes onActivityResult reload comments from page
            // 1.
            startActivityForResult(reply, REQ_COMMENT_REPLY);
        } catch (Exception e) {
            CommonMethodReqUtil.getInstance().uploadErrLog(e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the detail header; once it scrolls off the top, the pinned copy of the
        // tabs takes over.
        mLlSuspendedTab.setVisibility(firstVisibleItem < 1 ? View.GONE : View.VISIBLE);
    }

    private void refreshCommentCount() {
        mTvCommentCount.setText(mCommentCount + "");
    }

    /**
     * 改变tab选中效果
     */
    private void changeTabLayout() {
        // Both tab sets always get the same selected state, so the pinned strip and the in-list
        // tabs never disagree.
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
     * 改变tab数据内容
     */
    private void changeTabContent() {
        // All three tabs share one list. Leaving the comment tab clears only the adapter's rows,
        // and returning hands mCommentListData back to it, so loaded pages survive tab switches.
        changeTabLayout();
        boolean isComment = "comment".equals(mCurrTab);
        if (isComment) {
            //初始化适配器
            mListView.setAdapter(mStationCommentAdapter);

            mLlGroupBuying.setVisibility(View.GONE);
            mLlNotOil.setVisibility(View.GONE);
            mTvSaleNoData.setVisibility(View.GONE);
            mTvServiceNoData.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            if (mCommentListData.size() > 0) {
                // Stations with consociation value 2 never show the post-comment bar, even when
                // they have comments.
                mLlPostComment.setVisibility(mStationBean != null && mStationBean.getConsociation() == 2
                        ? View.GONE : View.VISIBLE);
                mMarginLayout.setVisibility(View.VISIBLE);
                mLlCommentNoData.setVisibility(View.GONE);
                mStationCommentAdapter.addDataList(mCommentListData);
                mStationCommentAdapter.notifyDataSetChanged();
            } else {
                mLlPostComment.setVisibility(View.GONE);
                mMarginLayout.setVisibility(View.GONE);
                mLlCommentNoData.setVisibility(View.VISIBLE);
            }
            // Recomputes the footer from the current page counter without advancing it.
            updateListFoot();
        } else if ("sale".equals(mCurrTab)) {
            mLlPostComment.setVisibility(View.GONE);
            mMarginLayout.setVisibility(View.GONE);
            mLlCommentNoData.setVisibility(View.GONE);
            mTvServiceNoData.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            // Only the adapter is emptied; mCommentListData keeps its rows for a later return to
            // the comment tab.
            mStationCommentAdapter.clearAdapterListData();
            mStationCommentAdapter.notifyDataSetChanged();

            // The footer is turned off because sale and service content have no further pages.
            mListView.setFootViewAddMore(false, false, false);
            if (!mIsHasGroupBuying && !mIsHasNotOilGoods) {
                mTvSaleNoData.setVisibility(View.VISIBLE);
            } else {
                mLlGroupBuying.setVisibility(mIsHasGroupBuying ? View.VISIBLE : View.GONE);
                mLlNotOil.setVisibility(mIsHasNotOilGoods ? View.VISIBLE : View.GONE);
                mTvSaleNoData.setVisibility(View.GONE);
            }
        } else if ("service".equals(mCurrTab)) { //服务
            mLlPostComment.setVisibility(View.GONE);
            mMarginLayout.setVisibility(View.GONE);
            mLlCommentNoData.setVisibility(View.GONE);

            mLlGroupBuying.setVisibility(View.GONE);
            mLlNotOil.setVisibility(View.GONE);
            mTvSaleNoData.setVisibility(View.GONE);

            mStationCommentAdapter.clearAdapterListData();
            mStationCommentAdapter.notifyDataSetChanged();

            mListView.setFootViewAddMore(false, false, false);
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
     * 将数据分别填充到各自对应的tab界面中
     */
    private void dataConversion() {
        // Runs after a comment page arrives. Off the comment tab it does nothing, and the rows
        // wait in mCommentListData until the tab is chosen.
        if ("comment".equals(mCurrTab)) {
            //评论数据
            mLlPostComment.setVisibility(View.VISIBLE);
            mMarginLayout.setVisibility(View.VISIBLE);
            mLlCommentNoData.setVisibility(View.GONE);
            mStationCommentAdapter.addDataList(mCommentListData);
            mStationCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sale-tab paging counters read by updatePage and updateListFoot.
     */
    private int mSaleAllPage;
    private int mSalePageNo = 1;

    /**
     * 更新评论分页
     */
    private void updatePage() {
        // The counter advances in both branches, and the footer offers more only if pages remain
        // after the one just shown: with 3 pages, counter 2 becomes 3 with the footer on; counter
        // 3 becomes 4 with it off.
        if ("comment".equals(mCurrTab)) {
            if (mCommentPageNo < mCommentAllPage) {
                mCommentPageNo++;
                mListView.setFootViewAddMore(false, true, false);
            } else {
                mCommentPageNo++;
                mListView.setFootViewAddMore(false, false, false);
            }
        } else if ("sale".equals(mCurrTab)) {
            if (mSalePageNo < mSaleAllPage) {
                mSalePageNo++;
                mListView.setFootViewAddMore(false, true, false);
            } else {
                mSalePageNo++;
                mListView.setFootViewAddMore(false, false, false);
            }
        } else if ("service".equals(mCurrTab)) {
            mListView.setFootViewAddMore(false, false, false);
        }
    }

    /**
     * 更新footer
     */
    private void updateListFoot() {
        // Unlike updatePage, this does not advance. Counter 1 (just reset) or a counter past the
        // last page hides "more": with 3 pages, counter 2 shows it and counter 4 hides it.
        if ("comment".equals(mCurrTab)) {
            if (mCommentPageNo == 1 || mCommentPageNo > mCommentAllPage) {
                mListView.setFootViewAddMore(false, false, false);
            } else {
                mListView.setFootViewAddMore(false, true, false);
            }
        } else if ("sale".equals(mCurrTab)) {
            if (mSalePageNo == 1 || mSalePageNo > mSaleAllPage) {
                mListView.setFootViewAddMore(false, false, false);
            } else {
                mListView.setFootViewAddMore(false, true, false);
            }
        } else if ("service".equals(mCurrTab)) {
            mListView.setFootViewAddMore(false, false, false);
        }
    }

    /**
     * 营销活动（H5）
     *
     * @param title title
     * @param url   url
     */
    private void startSaleWeb(String title, String url) {
        // Extras read by ActivityWebView; the sale page gets share type "2" and top-right type 1,
        // while startWeb passes 0 or 1 depending on isShowRefresh.
        Intent toActivity = new Intent(this, ActivityWebView.class);
        toActivity.putExtra("web_title", title);
        toActivity.putExtra("web_share_type", "2");
        toActivity.putExtra("web_right_top_type", 1);
        toActivity.putExtra("web_url", url);
        startActivity(toActivity);
    }

    /**
     * 团购详情
     */
    private void startGroupBuyingDetails(GroupBuying buying) {
        // Builds a station summary from the loaded station and the response distance; nothing
        // opens before station info has arrived.
        if (mStationBean != null) {
            GroupBuyingStation station = new GroupBuyingStation();
            station.setBusinessid(mStationBean.getId());
            station.setBusinessname(mStationBean.getStationName());
            station.setConsumptionaddress(mStationBean.getGasStationAddress());
            station.setDistance(mDistance);
            station.setGoodspic(mStationBean.getLogo());
            Intent detail = new Intent(GasStationDetailActivity.this, ActivityGroupBuyingDetails.class);
            detail.putExtra("group_buying_details", buying);
            detail.putExtra("station_details", station);
            startActivityForResult(detail, REQ_GROUP_BUYING_DEATILS);
        }
    }

    /**
     * 加油站团购
     */
    private void startStationGroupBuying() {
        // Same summary as the detail path, but opens the station's full group-buying list.
        if (mStationBean != null) {
            GroupBuyingStation station = new GroupBuyingStation();
            station.setBusinessid(mStationBean.getId());
            station.setBusinessname(mStationBean.getStationName());
            station.setConsumptionaddress(mStationBean.getGasStationAddress());
            station.setDistance(mDistance);
            station.setGoodspic(mStationBean.getLogo());
            Intent group = new Intent(GasStationDetailActivity.this, ActivityGroupBuyingStation.class);
            group.putExtra("station_details", station);
            startActivityForResult(group, REQ_GROUP_BUYING_MORE);
        }
    }

    /**
     * 我的团购列表
     */
    private void startMyGroupBuying() {
        // Its result, under REQ_GROUP_BUYING_TO_MY, can chain on to the goods list when the extra
        // is_buy_goods is true.
        Intent buying = new Intent(GasStationDetailActivity.this, ActivityGroupBuying.class);
        buying.putExtra("group_buying_to_my", true);
        startActivityForResult(buying, REQ_GROUP_BUYING_TO_MY);
    }

    /**
     * 非油商品详情
     */
    private void startGoodsDetails(Goods goods) {
        // Source value 2 is passed to both goods screens opened from this page.
        if (mStationBean != null) {
            GoodsStation station = new GoodsStation();
            station.setStationid(mStationBean.getId());
            station.setStationname(mStationBean.getStationName());
            station.setGasstationaddress(mStationBean.getGasStationAddress());
            station.setDistance(mDistance);
            station.setStationlogo(mStationBean.getLogo());
            Intent detail = new Intent(GasStationDetailActivity.this, NotOilNotBuyGoodsDetail.class);
            detail.putExtra("goods_details", goods);
            detail.putExtra("station_details", station);
            detail.putExtra("goods_buy_source", 2);
            startActivityForResult(detail, REQ_GOODS_DEATILS);
        }
    }

    /**
     * 非油商品列表
     */
    private void startStationGoods() {
        if (mStationBean != null) {
            GoodsStation station = new GoodsStation();
            station.setStationid(mStationBean.getId());
            station.setStationname(mStationBean.getStationName());
            station.setGasstationaddress(mStationBean.getGasStationAddress());
            station.setDistance(mDistance);
            station.setStationlogo(mStationBean.getLogo());
            Intent goods = new Intent(GasStationDetailActivity.this, NotOilMoreGoods.class);
            goods.putExtra("station_details", station);
            goods.putExtra("goods_buy_source", 2);
            startActivityForResult(goods, REQ_GOODS_MORE);
        }
    }

    /**
     * 我的商品列表
     */
    private void startMyGoods(boolean isLight, String id) {
        // isLight and the bought-goods id come from a finished purchase; the id may be empty when
        // a result has no data.
        Intent list = new Intent(this, NotOilList.class);
        list.putExtra("goods_to_my", isLight);
        list.putExtra("memberbuygoodsid", id);
        startActivityForResult(list, REQ_GOODS_TO_MY);
    }

    /**
     * 去评论
     */
    private void startPostComment() {
        // Uses the intent's station id rather than mStationBean, so it works from initView before
        // any station data has loaded.
        Intent toComment = new Intent(GasStationDetailActivity.this, ActivityPostComment.class);
        toComment.putExtra("station_id", mStationId);
        startActivityForResult(toComment, REQ_POST_COMMENT);
    }

    /**
     * Return the coordinates from the intent, not those from the location fix.
     */
    public double getUserLongitude() {
        return mUserLongitude;
    }

    public double getUserLatitude() {
        return mUserLatitude;
    }

    /**
     * 弹alert
     */
    private void startAlert(UserAlertInfo info) {
        // The alert is dropped while paused, when null, or when SpUpdate rejects its type.
        // mIsAlreadyShowAlert is set only when one is really shown, so onResume keeps asking until
        // then. funType 1 shows a web dialog, and any other value a text dialog.
        if (!mIsPause && info != null && SpUpdate.isUserAlert(info.getAlertType())) {
            mIsAlreadyShowAlert = true;
            if (info.getFunType() == 1) { //弹web
                showUserAlertWebDialog(info.getUrl(), info.getAlertType());
            } else {
                showUserAlertDialog(info.getContent());
            }
        }
    }

    private void showUserAlertDialog(String content) {
        // The dialog's single button only closes it.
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

    /**
     * 显示UserAlert Dialog
     */
    private void showUserAlertWebDialog(String url, String alertType) {
        // A link opened from this dialog comes back through onOpenWeb.
        UserAlertDialog dialog = new UserAlertDialog(this);
        dialog.setUrl(url, alertType);
        dialog.setOnOpenWebListener(this);
        dialog.show();
    }

    @Override
    public void onOpenWeb(String title, String url, boolean isFull) {
        // The URL is passed through formatUrl before opening, with no refresh button.
        startWeb(false, isFull, title, WelleRenGas.getInstance().formatUrl(url));
    }

    /**
     * 打开网页
     */
    private void startWeb(boolean isShowRefresh, boolean isFull, String title, String webUrl) {
        Intent goWeb = new Intent(this, ActivityWebView.class);
        goWeb.putExtra("web_title", title);
        goWeb.putExtra("web_url", webUrl);
        goWeb.putExtra("web_is_full", isFull);
        goWeb.putExtra("web_right_top_type", isShowRefresh ? 1 : 0);
        startActivity(goWeb);
    }

    /**
     * 获取用户提示alert
     */
    private void getUserAlert() {
        // Sends the intent coordinates with the literal source "gaode", type "3" and the station
        // id.
        if (info == null) {
            return;
        }

        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getUserAlert(info.getMemberid(),
                mUserLongitude, mUserLatitude, "gaode", "3", mStationId), this);
    }

    /**
     * 获取加油站详情
     */
    private void reqStationDetailsData() {
        if (info == null) {
            return;
        }

        // Puts up loading state 3 before sending; a failure on this request is handled in
        // onHttpRecvError and onHttpRecvCancelled.
        changeLoadingView(3);
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGasStationDetails(mStationId, info.getMemberid()),
                this);
    }

    /**
     * 加油站收藏
     */
    private void reqStationCollect() {
        // Sends the opposite of the current attention (0 becomes 1, 1 becomes 0). Local state
        // changes only when the success callback confirms, and the loading dialog closes in every
        // callback branch.
        if (info == null) {
            return;
        }
        showLoading();
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().stationCollect(mStationId,
                mGasStationDetails.getAttention() == 0 ? 1 : 0, 1, info.getMemberid()), this);
    }

    /**
     * 加油站评论列表
     */
    private void reqStationCommentData() {
        if (info == null) {
            return;
        }
        // Requests the page mCommentPageNo points at, which updatePage has already advanced past
        // the last page shown.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getStationComment(info.getMemberid(),
                mStationId, COMMENT_PAGE_SIZE, mCommentPageNo), this);
    }

    @Override
    public void onClickFootView() {
        // The footer loads more only on the comment tab; the other tabs turn the footer off.
        if ("comment".equals(mCurrTab)) {
            reqStationCommentData();
        }
    }

    /**
     * 显示等待dlg
     */
    private void showLoading() {
        // Checks isShowing so repeated taps do not stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }

    }

    /**
     * 关闭等待dlg
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    /**
     * 加载中、无网络、加载失败
     */
    private void changeLoadingView(int state) {
        // States follow the callers: 0 shows the list, 1 is a failed or empty response, 2 is no
        // network or a cancelled request, and 3 is loading while a station request is running.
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

    /**
     * 一键加油
     */
    private void akeyRefueling() {
        // Needs a non-empty member id and loaded station info; otherwise the tap does nothing.
        if (info != null && !TextUtils.isEmpty(info.getMemberid()) && mStationBean != null) {
            Intent intent = new Intent(GasStationDetailActivity.this, AKeyRefuelingActivity.class);
            intent.putExtra("stationid", mStationBean.getId());
            intent.putExtra("memberid", info.getMemberid());
            intent.putExtra("cityid", mStationBean.getCity());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared before the alert request so that startAlert accepts a reply arriving
        // while the screen is visible.
        mIsPause = false;
        if (!mIsAlreadyShowAlert) {
            getUserAlert();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Alerts arriving while paused are dropped, and because nothing was shown, the next
        // onResume asks again.
        mIsPause = true;
        super.onPause();
    }

    /**
     * 网络请求回调 成功
     */
    @Override
    public void onHttpRecvOK(HttpTag tag, Object reqBean, Object result) {
        if (HttpTag.STATION_COLLECT.equals(tag)) {
            dismissLoading();
            ResponseRet ret = (ResponseRet) result;
            // Message code 100 is treated as success throughout this class; only then is the icon
            // flipped and the new attention stored.
            if (ret != null && ret.getMsgcode() == 100) {
                if (mGasStationDetails.getAttention() == 0) {
                    mBtnCollect.setBackgroundResource(R.drawable.icon_collect);
                    mGasStationDetails.setAttention(1);
                    TipsToast.getInstance().showTipsSuccess(getString(R.string.station_details_collect));
                } else {
                    mBtnCollect.setBackgroundResource(R.drawable.icon_uncollect);
                    mGasStationDetails.setAttention(0);
                    TipsToast.getInstance().showTipsSuccess(getString(R.string.station_details_no_collect));
                }
            } else {
                // Shows the server's message when there is a response, and a generic failure text
                // otherwise.
                TipsToast.getInstance().showTipsError(ret != null ? ret.getMsg() : getString(R.string.operation_failed));
            }
        } else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
            StationComment result2 = (StationComment) result;
            if (result2 != null && result2.getMsgcode() == 100) {
                List<CommentInfo> list = result2.getList();
                // An empty page turns the footer off and leaves the counter, total and list
                // unchanged.
                if (list == null || list.size() == 0) {
                    mListView.setFootViewAddMore(false, false, false);
                    return;
                }
                // Page 1 comes only after a reset (new post or reply), so the old rows are dropped
                // before the fresh first page is added.
                if (mCommentPageNo == 1) {
                    mCommentListData.clear();
                }
                for (CommentInfo data : list) {
                    mCommentListData.add(data);
                }
                // The total may have changed since the last page, so the page count is recomputed:
                // 31 comments give 4 pages.
                mCommentCount = result2.getTotalCount();
                mCommentAllPage = (int) (mCommentCount / COMMENT_PAGE_SIZE);
                if (mCommentCount % COMMENT_PAGE_SIZE != 0) {
                    mCommentAllPage++;
                }
                refreshCommentCount();
                dataConversion();
                // The counter advances even off the comment tab, so the next footer click asks for
                // the following page.
                if ("comment".equals(mCurrTab)) {
                    updatePage();
                } else {
                    mCommentPageNo++;
                }
            }
        } else if (HttpTag.GET_USER_ALERT.equals(tag)) {
            UserAlert result4 = (UserAlert) result;
            if (result4 != null && result4.getMsgcode() == 100) {
                startAlert(result4.getBury());
            }
        } else if (HttpTag.GET_GAS_STATION_DETAIL_INFO.equals(tag)) {
            // A success with a station copies each response section into mGasStationDetails,
            // reusing an existing one, and then shows the list and runs initData. A success
            // without a station shows state 1, and a missing or unsuccessful response shows state
            // 2.
            StationInfoEntity entity = (StationInfoEntity) result;
            if (entity != null && entity.getMsgcode() == 100) {
                mDistance = entity.getDistance();
                mStationBean = entity.getStation();
                if (mStationBean != null) {
                    // Runs before initData: it needs only mStationBean and the distance already
                    // set above, and decides whether the tab header stays in the list.
                    setReqData();
                    if (mGasStationDetails == null) {
                        mGasStationDetails = new GasStationDetails();
                    }
                    mGasStationDetails.setAttention(entity.getAttention());
                    mGasStationDetails.setCommemt(entity.getCommemt());
                    mGasStationDetails.setCommentcount(entity.getCommentcount());
                    mGasStationDetails.setOilDetail(entity.getOilDetail());
                    mGasStationDetails.setOrderNum(entity.getOrderNum());
                    mGasStationDetails.setSaledate(entity.getSaledate());
                    mGasStationDetails.setStationfavorable(entity.getStationfavorable());
                    mGasStationDetails.setStationservice(entity.getStationservice());
                    mGasStationDetails.setSubtractList(entity.getSubtractList());
                    if (mGasStationDetails != null) {
                        changeLoadingView(0);
                        initData();
                    } else {
                        changeLoadingView(1);
                    }
                } else {
                    changeLoadingView(1);
                }
            } else {
                changeLoadingView(2);
            }
        }
    }

    /**
     * 网络请求回调 失败
     */
    @Override
    public void onHttpRecvError(HttpTag tag, HttpCode errCode, String errMsg) {
        // Both station-detail tags map a lost connection to the no-network state and any other
        // error to the failure state.
        if (HttpTag.STATION_DETAILS.equals(tag) || HttpTag.GET_GAS_STATION_DETAIL_INFO.equals(tag)) { //请求加油站详情发生异常
            if (HttpCode.ERROR_NO_CONNECT.equals(errCode)) { //没有网络
                changeLoadingView(2);
            } else { //服务器异常
                changeLoadingView(1);
            }
        } else if (HttpTag.STATION_COLLECT.equals(tag)) {
            dismissLoading();
            if (HttpCode.ERROR_NO_CONNECT.equals(errCode)) { //网络异常
                TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
            } else { //操作失败
                TipsToast.getInstance().showTipsError(getString(R.string.operation_failed));
            }
        } else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
            // A failed page keeps the "more" footer with its third flag set and leaves the counter
            // as it was, so the same page can be asked for again.
            mListView.setFootViewAddMore(false, true, true);
        }
    }

    /**
     * 网络请求回调 取消
     */
    @Override
    public void onHttpRecvCancelled(HttpTag tag) {
        if (HttpTag.STATION_DETAILS.equals(tag) || HttpTag.GET_GAS_STATION_DETAIL_INFO.equals(tag)) {
            changeLoadingView(2);
        } else if (HttpTag.STATION_COLLECT.equals(tag)) {
            dismissLoading();
            TipsToast.getInstance().showTipsError(getString(R.string.operation_failed));
        } else if (HttpTag.GET_STATION_COMMENT.equals(tag)) {
            mListView.setFootViewAddMore(false, true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_POST_COMMENT: // 去评论
                if (Activity.RESULT_OK == resultCode) {
                    // Resetting to page 1 makes the comment response clear the old rows, and the
                    // remaining-comment count drops by one for the comment just posted.
                    mCommentPageNo = 1;
                    reqStationCommentData();
                    if (mGasStationDetails != null) {
                        mGasStationDetails.setCommentcount(mGasStationDetails.getCommentcount() - 1);
                    }
                } else {
                    // When the editor was opened at launch through to_comment, cancelling it
                    // closes this screen too.
                    if (mIsToComment) {
                        finish();
                    }
                }
                break;
            case REQ_GROUP_BUYING_MORE: // 更多团购
            case REQ_GROUP_BUYING_DEATILS: // 查看团购
                // RESULT_OK from either group-buying screen is taken as a finished purchase and
                // opens the user's group-buying list.
                if (Activity.RESULT_OK == resultCode) { // 立即购买团购
                    startMyGroupBuying();
                }
                break;
            case REQ_GROUP_BUYING_TO_MY: // 我的团购列表
                // The group-buying list may send the user on to the goods list with a bought-goods
                // id.
                if (Activity.RESULT_OK == resultCode && data != null) { // 我的非油商品
                    boolean isLight = data.getBooleanExtra("is_buy_goods", false);
                    if (isLight) {
                        startMyGoods(true, data.getStringExtra("memberbuygoodsid"));
                    }
                }
                break;
            case REQ_GOODS_MORE: // 更多非油商品
            case REQ_GOODS_DEATILS: // 非油商品详情
                if (Activity.RESULT_OK == resultCode) { // 立即购买商品
                    // A purchase from either goods screen opens the goods list; a missing result
                    // intent gives an empty id.
                    startMyGoods(true, data != null ? data.getStringExtra("memberbuygoodsid") : "");
                }
                break;
            case REQ_GOODS_TO_MY: // 我的非油商品列表
                break;
            case REQ_COMMENT_REPLY: // 评论回复列表
                if (Activity.RESULT_OK == resultCode) { // 刷新评论
                    mCommentPageNo = 1;
                    reqStationCommentData();
                }
                break;
        }
    }

    /*
       加油站专属优惠介绍
     */
    private class GalleryAdapter extends BaseAdapter {
        /**
         * Holds the same list object as mGalleryList, so a clear made elsewhere empties the
         * gallery without a setList call.
         */
        List<GasStationDetails.Subtract> list;

        public void setList(List<GasStationDetails.Subtract> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Relies on the gallery asking only for positions below getCount().
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder localHolder = null;
            if (view == null) {
                localHolder = new ViewHolder();
                // A recycled row reuses its holder from the tag, so the text view is looked up
                // only once per inflated row.
                view = android.view.View.inflate(getApplicationContext(),
                        R.layout.item_gas_station_detail_price, null);
                localHolder.priceInfo = (TextView) view
                        .findViewById(R.id.item_gas_station_price_desc_tv);
                view.setTag(localHolder);
            } else {
                localHolder = (ViewHolder) view.getTag();
            }

            GasStationDetails.Subtract subtract = list.get(i);
            if (subtract != null) {
                // Each item reads as its productId, then "立减", then its tip; a null item keeps
                // whatever text the recycled row had.
                localHolder.priceInfo.setText(subtract.productId + "立减" + subtract.tip);
            }
            return view;
        }

        private class ViewHolder {
            /**
             * 优惠介绍
             */
            TextView priceInfo;
        }
    }

    private void galleryData() {
        // Clearing the old list also empties the adapter, which holds the same object. If the new
        // subtract list is null or empty, the adapter keeps that cleared list and the gallery
        // shows nothing.
        if (mGalleryList != null) {
            mGalleryList.clear();
        }

        if (mGasStationDetails != null) {
            mGalleryList = mGasStationDetails.getSubtractList();
            if (mGalleryList != null && mGalleryList.size() > 0) {
                mApater.setList(mGalleryList);
                mApater.notifyDataSetChanged();
            }
        }
    }

    /**
     * 开始定位
     */
    private void startLocation(int reqType) {
        // A new listener is made for each call and carries reqType through to reqData.
        LocationManageUtil.getInstance().startLocation(new MyLocationListenner(reqType));
    }

    private class MyLocationListenner implements LocationManageUtil.OnLocationListener {
        private int reqType;

        public MyLocationListenner(int reqType) {
            this.reqType = reqType;
        }

        @Override
        public void onReceiveLocation(AMapLocation aMapLocation, String latitude, String longitude) {
            // Both branches send the station request; a failed fix just leaves the previous
            // coordinates in place.
            if (aMapLocation != null) {
                mLongitude = aMapLocation.getLongitude();
                mLatitude = aMapLocation.getLatitude();
                reqData(reqType);
            } else { //高德定位失败
                reqData(reqType);
            }
        }
    }

    /**
     * 请求数据 默认请求高德经纬度
     */
    private void reqData(int reqType) {
        // reqType is not used to choose a request. The station id and the user must both be
        // present, or the screen stays in whatever state it had.
        if (!TextUtils.isEmpty(mStationId) && info != null) {
            changeLoadingView(3);
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getGasStationDetailInfo(mStationId, info.getMemberid()
                    , String.valueOf(mLongitude), String.valueOf(mLatitude)), this);
        }
    }

    private void setReqData() {
        // Consociation value 2 swaps the tab header for the wait-online block and hides the
        // comment bar, so those stations show neither tabs nor comments. The pinned tab strip is
        // still toggled by onScroll.
        if (mStationBean.getConsociation() == 2) {
            mLLWaitOnline.setVisibility(View.VISIBLE);
            mListView.removeHeaderView(mTabHeader);
            mLlPostComment.setVisibility(View.GONE);
        } else {
            mLLWaitOnline.setVisibility(View.GONE);
        }
        // mDistance has just been set from the same response, so the one-tap refuel check sees the
        // current distance.
        showAkeyRefueling();
        //加载加油站图片
        initStationPhotos();
    }
}
