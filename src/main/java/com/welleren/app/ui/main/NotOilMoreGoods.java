/*
 * Shows one station passed as station_details, requests the first page of its goods and lists
 * them. The request goes through TaskManager with this activity passed along, and the
 * STATION_MORE_GOODS response is handled in onHttpRecvOK, which switches the loading view between
 * states. Picking an item opens NotOilNotBuyGoodsDetail for that goods and station. A RESULT_OK
 * from that screen is handed up unchanged as this activity's result, and then this activity
 * finishes.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.model.pojo.NotOilStationMoreGoodsData;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.NotOilMoreGoodsAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NotOilMoreGoods extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Only results from NotOilNotBuyGoodsDetail are compared against this code.
	 */
	private static final int REQ_GOODS_DEATILS = 201;
	private ImageView mBtBack;
	/**
	 * Replaced by each successful response's list before that list is passed to the adapter.
	 */
	private List<Goods> goodss = new ArrayList<Goods>();
	private LinearLayout mLlAllContent;
	private LoadingView mLoadingView;
	private NotOilMoreGoodsAdapter adapter;
	private TextView mTvStationName;
	private TextView mTvStationAddress;
	private TextView mTvStationDistance;
	private CommonImageView mIvStationLogo;
	private ListView mListView;
	private GoodsStation mGoodsStation;
	private String mMemberId;
	/**
	 * Paging is fixed: the request always asks for page 1 with 10 items, sent as the strings "1"
	 * and "10".
	 */
	private static final int pageSize = 10;
	private static final int pageNo = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.not_oil_more_goods);
	}

	@Override
	public void initView() {
		// The station may be null. In that case the labels, the request and the logo are all
		// skipped.
		mGoodsStation = (GoodsStation) getIntent().getSerializableExtra("station_details");
		findWidget();
		initTitleBar();
		if (mGoodsStation != null) {
			setData();
			stationMoreGoods(mGoodsStation.getStationid());
			getStationLogoImage();
		}
		mBtBack.setOnClickListener(this);
		// The adapter is filled and attached to mListView only in onHttpRecvOK.
		adapter = new NotOilMoreGoodsAdapter(this);
	}

	private void findWidget() {
		mLlAllContent = (LinearLayout) findViewById(R.id.rl_all_content);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		mBtBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);
		mTvStationAddress = (TextView) findViewById(R.id.tv_station_address);
		mTvStationDistance = (TextView) findViewById(R.id.tv_distance);
		mIvStationLogo = (CommonImageView) findViewById(R.id.iv_station_logo);
		mListView = (ListView) findViewById(R.id.lv_goods);
		mListView.setOnItemClickListener(this);
		// Retry repeats the same station request, and its outcome again drives the loading view.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stationMoreGoods(mGoodsStation.getStationid());
			}
		});
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "更多非油品");
	}

	private void setData() {
		mTvStationName.setText(mGoodsStation.getStationname());
		mTvStationAddress.setText(mGoodsStation.getGasstationaddress());
		// The distance is formatted by StringUtil.mToKm before display.
		mTvStationDistance.setText(StringUtil.mToKm(mGoodsStation.getDistance()));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			;
		}
	}

	/**
	 * Sends nothing when no user is stored, which leaves the loading view unchanged. Otherwise it
	 * shows state 3, keeps the member id and starts the request with the fixed page values.
	 */
	public void stationMoreGoods(String stationid) {
		UserInfo uInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (uInfo != null) {
			changeLoadingView(3, mLlAllContent, mLoadingView);
			mMemberId = uInfo.getMemberid();
			TaskManager.startHttpDataRequset(
					WelleRenGas.getInstance().stationMoreGoods(mMemberId, stationid, pageNo + "", pageSize + ""),
					NotOilMoreGoods.this);
		}
	}

	/**
	 * The view's tag and the request's tag are both the logo URL. When there is no URL, or
	 * startSmallImageTask returns no usable bitmap, the default station image is set.
	 */
	private void getStationLogoImage() {

		mIvStationLogo.setTag(mGoodsStation.getStationlogo());
		ImageResult ret;
		String cacheMemUrl = mGoodsStation.getStationlogo();

		if (!TextUtils.isEmpty(cacheMemUrl)) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(mGoodsStation.getStationlogo());
			request.setUrl(cacheMemUrl);
			ret = TaskManager.startSmallImageTask(request, mIvStationLogo);
			if (ret != null && ret.isResultOK() && null != ret.getRetBitmap()) {
				mIvStationLogo.setImageBitmap(ret.getRetBitmap());
			} else {
				mIvStationLogo.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
			}
		} else {
			mIvStationLogo.setImageBitmap(DefaulImageUtil.getDefaultStationImage());
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object object) {
		if (tag == HttpTagDispatch.HttpTag.STATION_MORE_GOODS) {
			NotOilStationMoreGoodsData data = (NotOilStationMoreGoodsData) object;
			// Only msgcode 100 counts as success: the list goes into the adapter and the content
			// shows with state 0. Any other code, or a null body, gives state 1.
			if (data != null && data.getMsgcode() == 100) {
				goodss = data.getList();
				adapter.addDataList(goodss);
				adapter.notifyDataSetChanged();
				// The adapter is attached on success, so the list view is bound only once data
				// exists.
				mListView.setAdapter(adapter);
				changeLoadingView(0, mLlAllContent, mLoadingView);
			} else {
				changeLoadingView(1, mLlAllContent, mLoadingView);
			}
		}
		// super runs after the local handling, for every tag.
		super.onHttpRecvOK(tag, param, object);
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errCode, String msg) {
		// Any request error shows state 2, whatever the tag.
		changeLoadingView(2, mLlAllContent, mLoadingView);
		super.onHttpRecvError(tag, errCode, msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Items are fetched from the list view's adapter by position; a null item opens nothing.
		Goods item = (Goods) parent.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent(this, NotOilNotBuyGoodsDetail.class);
			intent.putExtra("goods_details", item);
			intent.putExtra("station_details", mGoodsStation);
			// goods_buy_source is forwarded from this activity's intent, defaulting to 3 when
			// absent. The detail screen forwards it again to NotOilPay.
			intent.putExtra("goods_buy_source", getIntent().getIntExtra("goods_buy_source", 3));
			startActivityForResult(intent, REQ_GOODS_DEATILS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK under REQ_GOODS_DEATILS is relayed, with the same data, so the detail
		// screen and this screen both close back to the caller.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_GOODS_DEATILS) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
