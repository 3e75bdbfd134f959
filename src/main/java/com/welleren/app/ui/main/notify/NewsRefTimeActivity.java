/*
 * Lists featured activity news, merging a copy kept in ACache with pages fetched from the server.
 * initData loads the cached list. If there is none, the screen fetches full pages from a starting
 * point of "-1"; otherwise it fetches only items since the stored refresh time and inserts them
 * ahead of the cached items. After successful pages the merged list is written back to the cache,
 * and on page 1 the current time is stored as a refresh time. The first resume opens a web page
 * when the launching intent carries a push URL, and each pause clears the unread count.
 */
package com.welleren.app.ui.main.notify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;
import com.welleren.app.model.pojo.NewsRefTimeEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.NewsRefTimeAdapter;
import com.welleren.app.ui.main.ActivityWebView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.utils.ACache;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：活动 精选根据RefTime获取新闻列表
 */
public class NewsRefTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "NewsRefTimeActivity";
	/**
	 * 相关组件
	 */
	private LoadingView mLoadingView; // 加载视图组件
	private ImageView mBack; // 顶部返回
	private PullRefreshListView mListView;
	/** 每次拉取消息的条数 新数据 */
	private final int pageSize = 5;
	/** 每次拉取消息的条数 旧数据 */
	private final int oldPageSize = 15;
	/** 当前页数 */
	private int pageNo = 1;
	/** 本次会话请求使用的RefTime */
	private String mRefTime;
	/** 本次会话插入到列表前部的新数据条数 */
	private int mNewCount;
	/**
	 * 活动列表
	 */
	private List<NewsRefTimeEntity.NewsRefTime> mList;
	private NewsRefTimeAdapter mAdapter;
	private ACache mAcache;
	/** 消息中心存储的最大条数 */
	private final int max_size = 100;
	/** 标志是否需要从刷新时间开始 */
	private boolean isReftime = false;
	/**
	 * Holds 5 after a no-connection error, and 2 after other errors or a cancel.
	 */
	private int mNetworkStatus;

	/** 标志页面是否是从push进入的 */
	private boolean mIsPushActive;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_oil_news);
	}

	@Override
	public void initView() {
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mBack = (ImageView) findViewById(R.id.title_left_iv);
		mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setAutoLoading(true);
		// 初始化顶部栏
		initTitleBar();
		// Footer clicks and the retry button both call reqData with the current pageNo.
		initListener();
		initData();
	}

	/**
	 * 顶部布局
	 */
	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "活动精选");
	}

	private void initListener() {
		mListView.setOnItemClickListener(this);
		mBack.setOnClickListener(this);
		mListView.setOnClickFootViewListener(new PullRefreshListView.OnClickFootViewListener() {
			@Override
			public void onClickFootView() {
				mListView.setFootViewAddMore(true, true, false);
				reqData();
			}
		});

		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reqData();

			}
		});
	}

	private void initData() {
		mAcache = WelleRenGasApplication.getInstance().getCache();
		if (mAdapter == null) {
			mAdapter = new NewsRefTimeAdapter(this);
		}

		// 获取精选活动的旧内容
		NewsRefTimeEntity entity = (NewsRefTimeEntity) mAcache.getAsObject("acache_featured_activity_old_content");
		// A cached entry makes the stored list visible before any request returns; without one,
		// mList stays null until the first non-empty reply.
		if (entity != null) {
			mList = entity.getList();
		} else {
			isReftime = true;
		}

		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		reqData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!mIsPushActive){
			mIsPushActive = true;
			// A missing or empty push_message extra opens nothing; otherwise the URL is passed
			// through formatUrl before the web view starts.
			String url = getIntent().getStringExtra("push_message");
			LogUtil.i(TAG, "url: "+url);
			if(!TextUtils.isEmpty(url)) {
				startWebView(getString(R.string.interact_oil_news), WelleRenGas.getInstance().formatUrl(url));
			}
		}
	}

	@Override
	protected void onPause() {
		//设置活动的消息未读数
		SpUpdate.setNewsUnreadNum(0);
		super.onPause();
	}

	/**
	 * 网络请求
	 */
	private void reqData() {
		if (pageNo == 1) {
			// Only page 1 covers the screen with the loading state; later pages rely on the
			// footer.
			changeLoadingView(3);
		}
		HttpDataRequest request = null;

		UserInfo mUser = UserInfoDBHelper.getInstance().getUserInfo();
		// An empty member id is sent when no user record exists.
		String memberId = "";
		if (mUser != null) {
			memberId = mUser.getMemberid();
		}
		if (isReftime) {
			request = requestNews(memberId, "-1", oldPageSize, pageNo);
		} else {
			// 获取Acache中的RefTime
			MsgCenterReftimeEntity mMsgCenterReftimeEntity = (MsgCenterReftimeEntity) mAcache
					.getAsObject("acache_msg_center_ref_time");
			if (mMsgCenterReftimeEntity != null) {
				// Page 1 reads the stored refresh time and later pages reuse the value captured
				// then, because a successful page 1 replaces the stored time with the current
				// time.
				String refTime = pageNo == 1 ? mMsgCenterReftimeEntity.getNewsRefTime() : mRefTime;
				mRefTime = refTime;
				if (!TextUtils.isEmpty(refTime)) {
					request = requestNews(memberId, refTime, pageSize, pageNo);
				} else {
					// With no stored refresh time the request falls back to "-1" and oldPageSize
					// while isReftime stays false, so replies are still inserted at mNewCount and
					// judged against pageSize.
					request = requestNews(memberId, "-1", oldPageSize, pageNo);
				}
			} else {
				request = requestNews(memberId, "-1", oldPageSize, pageNo);
			}
		}
		TaskManager.startHttpDataRequset(request, this);
	}

	private HttpDataRequest requestNews(String memberId, String mRefTime, int pageSize, int pageNo) {
		HttpDataRequest request;
		request = WelleRenGas.getInstance().getNewsByRefTime(memberId, mRefTime, pageSize, pageNo);
		return request;
	}

	/**
	 * 刷新列表数据
	 */
	private void refreshData() {
		// setList is repeated because mList may have been created in onHttpRecvOK after the
		// adapter was first given null.
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param status
	 *            0-初始状态；1-无数据；2-加载失败；3-加载过程 ;5-无网络
	 */
	private void changeLoadingView(int status) {
		switch (status) {
			case 0:
				mLoadingView.setVisibility(View.GONE);
				mLoadingView.showState(0);
				// The list is shown only in state 0 and hidden in every other state.
				mListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mListView.setVisibility(View.GONE);
				break;
			case 2:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mListView.setVisibility(View.GONE);
				break;
			case 3:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(3);
				mListView.setVisibility(View.GONE);
				break;
			case 5:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mListView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mBack) {
			finish();
		}

	}

	private void startWebView(String title, String url) {
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_right_top_type", 1);
		intent.putExtra("web_share_type", "1");
		intent.putExtra("web_url", url);
		startActivity(intent);
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object result) {
		if (HttpTagDispatch.HttpTag.NEWS_BY_REFTIME.equals(tag)) {
			NewsRefTimeEntity entity = (NewsRefTimeEntity) result;
			// Only msgcode 100 counts as success.
			if (entity != null && entity.getMsgcode() == 100) {
				// The current time is stored as the refresh time once the first page is received.
				if (pageNo == 1) {
					saveRefTime();
				}
				List<NewsRefTimeEntity.NewsRefTime> list = entity.getList();
				LogUtil.i(TAG, "---------n3--------onHttpRecvOK-------------" + list);
				if (null != list && list.size() > 0) {
					// Without a cache, pages are simply appended; with one, new items go before
					// the cached ones.
					if (isReftime) {
						LogUtil.i(TAG, "---------n4--------onHttpRecvOK-------------" + list);
						if (mList == null) {
							mList = new ArrayList<NewsRefTimeEntity.NewsRefTime>();
						}
						mList.addAll(list);
					} else {

						LogUtil.i(TAG, "---------n5--------onHttpRecvOK-------------" + list);
						// For example, with mNewCount 0 a page of 5 fills positions 0 to 4 and
						// sets mNewCount to 5; a next page of 3 lands at 5 to 7, so new items keep
						// server order ahead of the cached list.
						mList.addAll(mNewCount, list);
						mNewCount += list.size();
						// Writes the merged list back after each page of new items.
						saveOldNewsContent(entity);
					}

					if (pageNo == 1) {
						LogUtil.i(TAG, "---------n7--------onHttpRecvOK-------------" + list);
						// Page 1 is cached in both modes, so a cache exists on the next visit; in
						// the inserting mode this repeats the save just done.
						saveOldNewsContent(entity);
						changeLoadingView(0);
					}

					refreshData();
					mListView.setFootViewAddMore(false, true, false);
					// The end-of-list test uses the page size of the current mode. For example, 4
					// items ends the list with oldPageSize 15, while 5 items with pageSize 5
					// leaves more to load.
					if (isReftime) {
						if (list.size() < oldPageSize) {
							LogUtil.i(TAG, "---------n8--------本页已到最后-------------");
							mListView.setFootViewAddMore(false, false, false);
						}
					} else {
						if (list.size() < pageSize) {
							LogUtil.i(TAG, "---------n9--------本页已到最后-------------");
							mListView.setFootViewAddMore(false, false, false);
						}
					}
					pageNo++;
				} else {
					// 没有数据
					LogUtil.i(TAG, "-------onHttpRecvOK-----没有数据--1--" + pageNo);
					// An empty page 1 still shows the list, so cached items stay visible, and the
					// footer is set to its final state.
					if (pageNo == 1) {
						changeLoadingView(0);
						mListView.setFootViewAddMore(false, false, false);
					} else {
						mListView.setFootViewAddMore(false, false, false);
					}
				}

			} else {
				// 服务器内部错误
				if (mList != null && !mList.isEmpty()) {
					changeLoadingView(0);
					mListView.setFootViewAddMore(false, true, true);
				} else {
					changeLoadingView(1);
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode httpCode, String msg) {
		if (HttpTagDispatch.HttpTag.NEWS_BY_REFTIME.equals(tag)) {
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				mNetworkStatus = 5;
			} else {
				mNetworkStatus = 2;
			}
			// Later pages report the error in the footer; page 1 shows the general error panel,
			// even when there is no connection.
			if (pageNo > 1) {
				mListView.setFootViewAddMore(false, true, true);
			} else {
				changeLoadingView(2);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		if (HttpTagDispatch.HttpTag.NEWS_BY_REFTIME.equals(tag)) {
			mNetworkStatus = 2;
			// A cancel shows the error panel whatever the page.
			changeLoadingView(2);
		}
	}

	/**
	 * 保存请求数据的时间
	 */
	private void saveRefTime() {
		// Only the first time slot receives the current time here; MyAssetActivity fills the
		// second.
		Utility.saveMsgCenterReftime(mAcache, StringUtil.getCurTime(), "", "");
	}

	/**
	 * 保存拉取历史消息的内容
	 * 
	 * @param entity
	 */
	private void saveOldNewsContent(NewsRefTimeEntity entity) {
		if (mList != null && entity != null) {
			// The entity's list is replaced by the whole merged mList before caching, so the cache
			// holds everything shown, not just the last page.
			entity.setList(mList);
		}
		mAcache.put("acache_featured_activity_old_content", entity);
	}

	/**
	 * 点击消息 查看活动精选内容
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item opens its own detail URL in the web view under a fixed title.
		NewsRefTimeEntity.NewsRefTime entity = (NewsRefTimeEntity.NewsRefTime) parent.getItemAtPosition(position);
		startWebView("活动精选", entity.getDetailUrl());
		
	}

	/**
	 * 检查消息中心缓存 如果到大一定数量 直接删除
	 */
	private void checkNewsAcache() {
		// Once 100 or more items are held, the cached list is removed, so the next visit has no
		// cache and loads full pages from "-1".
		if (mList != null && mList.size() >= max_size) {
			mAcache.remove("acache_featured_activity_old_content");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		checkNewsAcache();
	}
}
