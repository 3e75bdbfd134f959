/*
 * Shows gas stations that have goods waiting to be bought, loaded page by page for the user's
 * current location. onCreateView sets up the list, adapter and loading view, then calls
 * startLocation. When there is a network, the location callback stores the coordinates and calls
 * gasStationGoods, which requests one page. onHttpRecvOK appends each page to stationDatasTotal
 * and sets the footer from the server's total count. Tapping the footer advances mPageNo and
 * fetches the next page. Tapping a station's "more" link or a single item opens another screen
 * through the host activity.
 */
package com.welleren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsList;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseFragment;
import com.welleren.app.ui.adapter.NotOilWaitBuyAdapter;
import com.welleren.app.ui.main.NotOilMoreGoods;
import com.welleren.app.ui.main.NotOilNotBuyGoodsDetail;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.LocationManageUtil;

import java.util.ArrayList;

/**
 * 
 * @ClassName: NotOilWaitBuyFragment 
 * @Description: 非油待购买界面
 *
 */
public class NotOilWaitBuyFragment extends BaseFragment implements PullRefreshListView.OnClickFootViewListener, NotOilWaitBuyAdapter.OnMoreClickListener, NotOilWaitBuyAdapter.OnSingleGoodsListener 
{
	private PullRefreshListView mLvWaitBuy;		// 待消费列表
	private NotOilWaitBuyAdapter adapter;		// 待消费适配器
	/**
	 * Holds only the most recent page returned by the server; each page is copied into
	 * stationDatasTotal.
	 */
	private ArrayList<GoodsStation> stationDatas = new ArrayList<GoodsStation>();		// 加油站集合
	/**
	 * Accumulates every page received so far, and is the list handed to the adapter and compared
	 * with mTotalCount.
	 */
	private ArrayList<GoodsStation> stationDatasTotal = new ArrayList<GoodsStation>();	// 加油站集合总数
	private String mMemberId;			// 用户id
	private double mLongitude;			// 经度
	private double mLatitude;			// 纬度
	
	/**
	 * Starts at 1 and only grows, one step per footer click; gasStationGoods sends whatever value
	 * it holds at the time.
	 */
	private int mPageNo = 1;			// 页数
	private int mPageSize = 10;			// 页容量
	
	private LinearLayout mLlAllContent;			// 全部内容布局
	private LinearLayout mLlBoughtEmpty;		// 空白图布局
	private LoadingView mLoadingView;			// 加载视图
	/**
	 * Set true only when startLocation finds no network, so the retry button knows to start
	 * location again rather than resend the goods request.
	 */
	private boolean mIsLocationNoConnect;		// 是否定位无网络
	
	/**
	 * The server's total across all pages; the footer offers more only while fewer rows than this
	 * have arrived.
	 */
	private int mTotalCount;					// 数据总和
	
	private String TAG = "NotOilWaitBuyFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		View view = inflater.inflate(R.layout.not_oil_list_wait_buy, null);
		
		mLvWaitBuy = (PullRefreshListView) view.findViewById(R.id.lv_wait_buy);
		mLvWaitBuy.setHasFooter(true);
		mLvWaitBuy.initView();
		mLvWaitBuy.setOnClickFootViewListener(this);									// 设置底部视图监听事件
		// The footer begins with all three flags false, before any data has loaded.
		mLvWaitBuy.setFootViewAddMore(false, false, false);									// 设置底部视图的状态
		
		adapter = new NotOilWaitBuyAdapter(getActivity());
		adapter.setOnMoreClickListener(this);											// 设置点击更多商品监听
		adapter.setOnSingleGoodsClickListener(this);									// 设置单独商品监听事件
		
		mLlAllContent = (LinearLayout) view.findViewById(R.id.rl_all_content);
		mLlBoughtEmpty = (LinearLayout) view.findViewById(R.id.ll_bought_empty);
		mLoadingView = (LoadingView) view.findViewById(R.id.loading_layout);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// If the last failure was having no network during location, location is
				// restarted; otherwise the coordinates already held are reused and the page
				// request is resent.
				if(mIsLocationNoConnect)
				{
					startLocation();
				}else 
				{
					changeLoadingView(3, mLlAllContent, mLoadingView);	
					
					gasStationGoods();
				}
			}
		});
		
		// Location starts as soon as the view exists; the first goods request is sent from
		// MyLocationListenner once a fix arrives.
		startLocation();
		
		return view;
	}
	
	/**
	 * 
	 * @Title: gasStationGoods 
	 * @Description: 加油站商品
	 * @return: void
	 * @throws
	 */
	public void gasStationGoods()
	{
		UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
		
		// With no stored user, no request is sent and the loading view stays as it was.
		if(null != info)
		{
			mMemberId = info.getMemberid(); 
			
			// Coordinates and paging values are turned into strings by concatenation, so page 2 of
			// size 10 is sent as "2" and "10".
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().gasStationGoods(mMemberId, mLongitude + "", mLatitude + "", "", mPageNo + "", mPageSize + ""), this);
		}
	}
	
	/**
	 * 
	 * @Title: startLocation 
	 * @Description: 启动定位功能
	 * @return: void
	 * @throws
	 */
	private void startLocation()
	{	
		mIsLocationNoConnect = false;
	
		changeLoadingView(3, mLlAllContent, mLoadingView);	
		
		// A netStatus of 0 is treated as no network: location is skipped and the view switches to
		// state 2 for a retry.
		if(NetStatusReceiver.netStatus != 0)
		{
			LocationManageUtil.getInstance().startLocation(new MyLocationListenner());	
		}else 
		{
			mIsLocationNoConnect = true;
			
			changeLoadingView(2, mLlAllContent, mLoadingView);
		}
	}
	
	/**
	 * 
	 * <p>Title: onHttpRecvOK</p> 
	 * <p>Description: http 服务器返回成功</p> 
	 * @param tag http 请求标志
	 * @param request http 请求对象
	 * @param response 返回实体
	 * @see com.welleren.app.command.HttpResponseListener#onHttpRecvOK(com.welleren.app.command.HttpTagDispatch.HttpTag, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object response) 
	{
		// Only the goods request is handled here; super.onHttpRecvOK runs for every tag
		// afterwards.
		if (tag == HttpTagDispatch.HttpTag.GAS_STATION_GOODS)
		{
			GoodsList gList = (GoodsList) response ;
			
			if (null != gList)
			{	
				// Message code 100 counts as success; any other code shows the empty layout
				// instead of the list.
				if (gList.getMsgcode() == 100)
				{
					mLvWaitBuy.onRefreshComplete(true);
					
					changeLoadingView(0, mLlAllContent, mLoadingView);
					
					mTotalCount = gList.getTotalCount();
					
					// A zero total means no stations, so the empty layout is shown even though the
					// request succeeded.
					if(mTotalCount > 0) 
					{
						stationDatas = gList.getList();
						
						for (int i = 0; i < stationDatas.size(); i++)
						{	
							stationDatasTotal.add(stationDatas.get(i));
						}	
						
						adapter.addDataList(stationDatasTotal);
						adapter.notifyDataSetChanged();
						
						mLvWaitBuy.setAdapter(adapter);
						
						// Example: total 25, page size 10. After pages 1 and 2 the accumulated
						// size is 10 and then 20, both below 25, so the footer offers more. After
						// page 3 it is 25, which is not below 25, so the footer is turned off.
						if(stationDatasTotal.size() < mTotalCount)
						{
							mLvWaitBuy.setFootViewAddMore(false, true, false);	
						}else 
						{
							mLvWaitBuy.setFootViewAddMore(false, false, false);
						}
						
					}else
					{
						changeLoadingView(0, mLlBoughtEmpty, mLoadingView);
					}
				}else
				{
					changeLoadingView(0, mLlBoughtEmpty, mLoadingView);
				}
			}
		}
		
		super.onHttpRecvOK(tag, request, response);
	}
	
	/**
	 * 
	 * <p>Title: onHttpRecvError</p> 
	 * <p>Description: http 服务器返回异常</p> 
	 * @param tag http 请求标志
	 * @param errcode http 错误代码
	 * @param msg 返回的错误信息
	 * @see com.welleren.app.command.HttpResponseListener#onHttpRecvError(com.welleren.app.command.HttpTagDispatch.HttpTag, com.welleren.app.http.HttpEngine.HttpCode, java.lang.String)
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errcode, String msg) 
	{
		super.onHttpRecvError(tag, errcode, msg);
		
		// Every request error, whatever its code, ends on the empty layout.
		changeLoadingView(0, mLlBoughtEmpty, mLoadingView);
	}
	
	/**
	 * 
	 * <p>Title: onClickFootView</p> 
	 * <p>Description: 底部视图点击事件</p> 
	 * @see com.welleren.app.ui.view.PullRefreshListView.OnClickFootViewListener#onClickFootView()
	 */
	@Override
	public void onClickFootView() 
	{
		// The page number rises before the request is sent, and the response is appended to the
		// rows already shown.
		mPageNo++;
		
		gasStationGoods();	
	}
	
	/**
	 * 
	 * <p>Title: onMoreClick</p> 
	 * <p>Description: 跳转更多商品</p> 
	 * @param moreListener 加油站对象
	 * @see com.welleren.app.ui.adapter.NotOilWaitBuyAdapter.OnMoreClickListener#onMoreClick(com.welleren.app.model.pojo.GoodsStation)
	 */
	@Override
	public void onMoreClick(GoodsStation moreListener)
	{
		Intent intent = new Intent(getActivity(), NotOilMoreGoods.class);
		
		intent.putExtra("station_details", moreListener);
		
		intent.putExtra("goods_buy_source", 3);
		
		// Started through the host activity, so the result for request code 202 is delivered to
		// the activity's onActivityResult, not to this fragment's.
		getActivity().startActivityForResult(intent, 202);
	}

	/**
	 * 
	 * <p>Title: onSingleGoodsClick</p> 
	 * <p>Description: 跳转选择商品详情界面</p> 
	 * @param goodsListener 加油站对象
	 * @param goods 商品信息
	 * @see com.welleren.app.ui.adapter.NotOilWaitBuyAdapter.OnSingleGoodsListener#onSingleGoodsClick(com.welleren.app.model.pojo.GoodsStation, com.welleren.app.model.pojo.Goods)
	 */
	@Override
	public void onSingleGoodsClick(GoodsStation goodsListener, Goods goods)
	{
		String bid = "event_goods_place";
		
		String type = "便利店下单";
		
		// Records a statistics event for this tap before the detail screen opens.
		StatService.onEvent(getActivity(), bid, type, 1);
		
		Intent intent = new Intent(getActivity(), NotOilNotBuyGoodsDetail.class);
		
		intent.putExtra("goods_details", goods);
		
		intent.putExtra("station_details", goodsListener);
		
		intent.putExtra("goods_buy_source", 3);
		
		getActivity().startActivityForResult(intent, 203);
	}
	
	/**
	 * @ClassName: MyLocationListenner
	 * @Description: 定位监听
	 */
	private class MyLocationListenner implements LocationManageUtil.OnLocationListener 
	{
		public MyLocationListenner () 
		{
			
		}
		
		@Override
		public void onReceiveLocation(final AMapLocation location, String longitude, String latitude)
		{
			// A null location is ignored, so no request is sent and the loading state stays on
			// screen.
			if (location != null)
			{
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				
				gasStationGoods();
			}	
		}	
	}
}
