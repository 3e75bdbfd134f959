/*
 * Lists the signed-in member's cars and opens screens to add a car or manage one. Each resume, and
 * each tap on the retry button, calls carInfo, which reads the member id from the stored user
 * record and requests the car list. onHttpRecvOK switches between content and empty views with
 * changeLoadingView and fills the adapter, while onHttpRecvError switches to the error view. The
 * last reply is kept in mCarList and passed whole to the add screen.
 */
package com.welleren.app.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.ICarList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ICarAdapter;
import com.welleren.app.ui.main.MinePersonalIcarManagerList;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;

/**
 * @explain 我的爱车
 */
public class MinePersonalICar extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageView mBtnBack;
	private TextView mTvTotalCars; // 总共多少辆车
	private TextView mTvAddCars; // 添加车辆

	private ListView mListView;
	private ICarAdapter mAdapter;
	private Intent intent;
	private Context context;

	private String mMemberId;
	// 所有车辆信息
	private ICarList mCarList;

	/**
	 * Content and loading views are swapped by changeLoadingView: 3 before a request, 0 when cars
	 * arrive, 1 for the empty view and 2 on error.
	 */
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;

	@Override
	protected void onResume() {
		// Reloading on every resume shows cars added or changed on screens opened from here.
		super.onResume();
		// 请求网络数据

		carInfo();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_car);
	}

	@Override
	public void initView() {
		context = this;
		mAdapter = new ICarAdapter(this);
		findWidget();
		initTitleBar();
		mListView.setAdapter(mAdapter);
		setListener();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "爱车");
		setRightTextAndTextColorAndTextSize(true, "添加",
				R.color.content_text_color, 15.0F);
	}

	private void setListener() {
		mBtnBack.setOnClickListener(this);
		mTvAddCars.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carInfo();
			}
		});
	}

	private void findWidget() {
		mBtnBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvTotalCars = (TextView) findViewById(R.id.tv_total_cars);
		mTvAddCars = (TextView) findViewById(R.id.title_rigth_tv);
		mListView = (ListView) findViewById(R.id.listview);
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
	}

	/**
	 * 请求爱车列表
	 */
	public void carInfo() {
		// The member id is read fresh each call; without a stored user no request is sent and the
		// views stay as they were.
		UserInfoDBHelper dbHelper = UserInfoDBHelper.getInstance();
		UserInfo mUserInfo = dbHelper.getUserInfo();
		if (mUserInfo != null) {
			mMemberId = mUserInfo.getMemberid();
			changeLoadingView(3, mLlAllContent, mLoadingView);
			HttpDataRequest request = WelleRenGas.getInstance().carInfo(
					mMemberId);
			TaskManager.startHttpDataRequset(request, this);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		super.onHttpRecvOK(tag, param, result);

		if (HttpTagDispatch.HttpTag.CAR_INFO.equals(tag)) {// 从网络上加载数据

			// Kept even when empty or failed, so the add screen gets whatever the last reply held.
			mCarList = (ICarList) result;
			if (mCarList != null) {
				// Content shows only for msgcode 100 with at least one car; a null result changes
				// nothing on screen.
				if (mCarList.getMsgcode() == 100 && mCarList.carArray != null
						&& mCarList.carArray.length > 0) {
					changeLoadingView(0, mLlAllContent,
							mLoadingView);
					if (mCarList.carArray != null) {
						ArrayList<ICarInfo> datas = new ArrayList<ICarInfo>();
						// 车辆列表存在数据
						for (int i = 0; i < mCarList.carArray.length; i++) {
							datas.add(mCarList.carArray[i]);
						}
						mAdapter.addDataList(datas);
						mAdapter.notifyDataSetChanged();

						// The count is the array length, so a reply with 3 cars shows "3".
						mTvTotalCars.setText("" + mCarList.carArray.length);
					} else {
						ArrayList<ICarInfo> datas = new ArrayList<ICarInfo>();
						mAdapter.addDataList(datas);
						mAdapter.notifyDataSetChanged();

						mTvTotalCars.setText("0");
					}
				}else if (mCarList.getMsgcode() == 100 && mCarList.carArray != null
						&& mCarList.carArray.length == 0) {// 没有车辆时清空保存的车牌号
					// Runs only for msgcode 100 with an empty array; the user record is read
					// without a null check here.
					UserInfoDBHelper dbHelper = UserInfoDBHelper.getInstance();
					UserInfo mUserInfo = dbHelper.getUserInfo();
					mUserInfo.setLicensePlate("");//清空数据
					dbHelper.saveUserInfo(mUserInfo);
					//空视图显示
					changeLoadingView(1, mLlAllContent, mLoadingView);
				}else {
					// 其他情况显示空视图
					changeLoadingView(1, mLlAllContent, mLoadingView);
				}
			}
		}
	}

	/**
	 * Does not call super and ignores msg, showing only the error state; the retry button calls
	 * carInfo again.
	 */
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String msg) {
		// 加载网络数据失败
		changeLoadingView(2, mLlAllContent, mLoadingView);
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.title_left_iv:// 返回
			finish();
			break;

		case R.id.title_rigth_tv:// 添加新车辆
			intent = new Intent(context, MinePersonalIcarAddCars.class);
			// CAR_LIST is attached only after at least one car-list reply has been received.
			if (mCarList != null) {
				// 将全部车辆信息都传递进去
				intent.putExtra("CAR_LIST", mCarList);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 车辆管理列表的跳转
		ICarInfo carInfo = (ICarInfo) parent.getItemAtPosition(position);
		// The tapped car goes to the manage screen as a Serializable under the key "car".
		intent = new Intent(context, MinePersonalIcarManagerList.class);

		//将爱车信息传递到下一个页面中
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", carInfo);
		intent.putExtras(bundle);

		startActivity(intent);

	}

}
