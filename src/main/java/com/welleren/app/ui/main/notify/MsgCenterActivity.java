/*
 * Shows the message-center entries handed over in the launch intent and opens one of three screens
 * when a row is tapped. The list and member id come from the extras MsgCenterEntity and MemberId.
 * The first onResume after creation sends nothing, and each later one requests fresh entries using
 * a ref-time object from the application cache. A successful response with a non-empty list
 * replaces the shown entries in place. Rows 0, 1 and 2 log a statistics event when mStatistical is
 * set and start NewsRefTimeActivity, MyAssetActivity or SysNofifyActivity respectively.
 */
package com.welleren.app.ui.main.notify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MsgCenterEntity;
import com.welleren.app.model.pojo.MsgCenterListEntity;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.MsgCenterAdapter;
import com.welleren.app.utils.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心  首页
 * 
 *         第一个入口活动精选
 * 
 */
public class MsgCenterActivity extends BaseActivity {

	private List<MsgCenterEntity> mList;
	private ListView mListView;
	private MsgCenterAdapter mAdapter;
	private ImageView mBackIv;
	
	/**
	 * True until the first onResume, so the request is skipped while the intent's list is fresh
	 * and sent on every later resume, such as returning from a row's screen.
	 */
	private boolean firstMsgCenter = true;

	private ACache mAcache;
	
	private String memberId;
	private MsgCenterReftimeEntity mRefTime;
	/**
	 * 活动
	 */
	private final int ACTIVITY = 0;
	/**
	 * 我的资产
	 */
	private final int MY_ASSET = 1;
	/**
	 * 系统通知
	 */
	private final int SYSTEM_NOTIFY = 2;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_msg_center);
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.msg_center_lv);
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		initTitleBar();
		initEvent();
		initData();
	}


	private void initEvent() {
		mBackIv.setOnClickListener(this);
	}

	private void initTitleBar() {
		this.setLeftIC(true, R.drawable.selector_back_bg);
		this.setTextStr(true, "消息中心");
	}

	private void initData() {
		// The drawable is decoded only for its width and height, which go to the adapter; the
		// bitmap is recycled right after.
		Bitmap bean =BitmapFactory.decodeResource(getResources(), R.drawable.selected_activitiy);
		int devideWidth = bean.getWidth();
		int devideHeight = bean.getHeight();
		bean.recycle();
		if (mList == null) {
			mList = new ArrayList<MsgCenterEntity>();
		}
		if(mAdapter == null){
			mAdapter = new MsgCenterAdapter(this,devideWidth,devideHeight);
		}
		
		mAcache = WelleRenGasApplication.getInstance().getCache();
		// This replaces the list created above; if the extra is absent mList becomes null, and
		// onHttpRecvOK then skips updates.
		mList = (List<MsgCenterEntity>)getIntent().getSerializableExtra("MsgCenterEntity");
		memberId = getIntent().getStringExtra("MemberId");
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MsgCenterItemOnclick());
	}

	private class MsgCenterItemOnclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MsgCenterEntity bean = (MsgCenterEntity) parent.getItemAtPosition(position);
			startAct(bean, position);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		}
	}

	private void startAct(MsgCenterEntity entity, int postion) {
		Intent intent = null;
		// 活动精选
		if (postion == ACTIVITY) {
			if (mStatistical != null) {
				mStatistical.onEvent(MsgCenterActivity.this, "event_activities_featured", "活动精选");
			}
			intent = new Intent(MsgCenterActivity.this, NewsRefTimeActivity.class);
		}else if(postion == MY_ASSET){
			if (mStatistical != null) {
				mStatistical.onEvent(MsgCenterActivity.this, "event_my_assets", "我的资产");
			}
			intent = new Intent(MsgCenterActivity.this, MyAssetActivity.class);
		}else if(postion == SYSTEM_NOTIFY){
			if (mStatistical != null) {
				mStatistical.onEvent(MsgCenterActivity.this, "event_system_notification", "系统通知");
			}
			intent = new Intent(MsgCenterActivity.this, SysNofifyActivity.class);
		}
		startActivity(intent);
	}
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object extraData, Object jsonObj) {
		super.onHttpRecvOK(tag, extraData, jsonObj);
		if (HttpTagDispatch.HttpTag.MESSAGE_CENTER.equals(tag)){
			MsgCenterListEntity entity = (MsgCenterListEntity) jsonObj;
			if (entity != null && mList!=null) {
				List<MsgCenterEntity> newList = entity.getList();
				if(newList!=null && newList.size()>0){
					// Cleared and refilled in place so the adapter keeps the same list object; an
					// empty or missing response list leaves the shown entries as they are.
					mList.clear();
					mList.addAll(newList);
					mAdapter.setList(mList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String errInfo) {
		super.onHttpRecvError(tag, errCode, errInfo);
	}
	
	private void reqData(){
		// The ref-time object is read from the cache under acache_msg_center_ref_time on each
		// call; the reply arrives in onHttpRecvOK with the MESSAGE_CENTER tag.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().messageCenter(memberId,
				(MsgCenterReftimeEntity) mAcache.getAsObject("acache_msg_center_ref_time")), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!firstMsgCenter){
			reqData();
		}
		firstMsgCenter = false;
	}
}
