/*
 * Shows the signed-in member's fuel cards in a list, and routes a tap on a card to the card detail
 * screen and a tap on the title bar's right text to the card application screen. initView builds
 * the title bar and adapter, wires the listeners and sends the first list request. The HTTP
 * callbacks then switch between the list and a LoadingView through changeLoadingView. An OK result
 * from either child screen reloads the list, unless the child reports "return_gas", in which case
 * this screen also finishes with RESULT_OK.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.MyOilCardInfo;
import com.welleren.app.model.pojo.MyOilCardList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.MyOilCardAdapter;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的加油卡列表
 * 
 */
public class ActivityMyFuelCard extends BaseActivity implements OnItemClickListener, OnClickListener {
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles both in the same
	 * branch.
	 */
	private static final int REQ_FUEL_CARD_DETAIL = 201;
	private static final int REQ_FUEL_CARD = 202;
	private ImageView mTvBack;
	private TextView mTvAddCard;
	private ListView mLvCard;
	private LoadingView mLoadingView;
	
	/**
	 * Holds the cards from the latest non-empty successful reply; it is cleared and refilled
	 * before being handed to the adapter.
	 */
	private List<MyOilCardInfo> mData = new ArrayList<MyOilCardInfo>();
	private MyOilCardAdapter mAdapter;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_fuel_card);
	}
	
	@Override
	public void initView() {
		mTvBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvAddCard = (TextView) findViewById(R.id.title_rigth_tv);
		mLvCard = (ListView) findViewById(R.id.lv_card);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		initTitleBar();
		mAdapter = new MyOilCardAdapter(this);
		mLvCard.setAdapter(mAdapter);
		initListener();
		getCardList();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "我的加油卡");
		setRightTextAndTextColorAndTextSize(true, "新增", R.color.selector_black_title_bar_text, 15.0F);
	}

	private void initListener() {
		mTvBack.setOnClickListener(this);
		mTvAddCard.setOnClickListener(this);
		mLvCard.setOnItemClickListener(this);
		mLoadingView.setRetryButtonClickedListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCardList();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		if (v == mTvBack) {
			quitActivity(true);
		} else if (v == mTvAddCard) {
			startFuelCard();
		}
	}
	
	/**
	 * Without stored user info no request is sent and no loading state is shown, so the retry
	 * button then does nothing visible.
	 */
	public void getCardList() {
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            changeLoadingView(3);
            TaskManager.startHttpDataRequset(WelleRenGas.getInstance()
                    .getMyOilCardList(userInfo.getMemberid()), this);
        }
	}
	
	/**
	 * 0 shows the list and hides the LoadingView; 1, 2 and 3 hide the list and show that
	 * LoadingView state; 5 also uses state 2 but sets the no-connection error instead of the
	 * timeout. Any other value changes nothing.
	 */
	private void changeLoadingView(int state) {
        switch (state) {
            case 0:
            	mLvCard.setVisibility(View.VISIBLE);
            	mLoadingView.setVisibility(View.GONE);
            	mLoadingView.showState(0);
            	break;
            case 1:
            	mLvCard.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(1);
            	break;
            case 2:
            	mLvCard.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(2);
            	mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
            	mLvCard.setVisibility(View.GONE);
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(3);
                break;
            case 5:
            	mLoadingView.setVisibility(View.VISIBLE);
            	mLoadingView.showState(2);
            	mLoadingView.setErrorState(HttpCode.ERROR_NO_CONNECT);
            	mLvCard.setVisibility(View.GONE);
                break;
        }
    }
	
	@Override
	public void onHttpRecvOK(HttpTag tag, Object addInfo, Object response) {
		super.onHttpRecvOK(tag, addInfo, response);
        if (HttpTag.MY_OIL_CARD_LIST.equals(tag)) {
        	MyOilCardList list = (MyOilCardList) response;
            // Only msgcode 100 counts as success. An empty successful list shows state 1 just like
            // a failure. Only a failure that has a body shows the server message as a toast, so a
            // null response shows state 1 silently.
            if (list != null && list.getMsgcode() == 100) {
            	if (list.getList().size() > 0) {
            		mData.clear();
            		mData.addAll(list.getList());
            		mAdapter.addDataList(mData);
            		mAdapter.notifyDataSetChanged();
            		changeLoadingView(0);
            	}else {
            		changeLoadingView(1);
            	}
            }else {
            	changeLoadingView(1);
            	if (list != null) {
            		TipsToast.getInstance().showTipsError(list.getMsg());
            	}
			}
        }
	}
	
	@Override
	public void onHttpRecvError(HttpTag tag, HttpCode errorCode, String errorString) {
		if (HttpTag.MY_OIL_CARD_LIST.equals(tag)) {
			// A lost connection maps to state 5; every other error code, timeouts included, maps
			// to state 2.
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				changeLoadingView(5);
			}else {
				changeLoadingView(2);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long arg3) {
		// A null item opens nothing; the card id travels as the "content" extra that the detail
		// screen reads.
		MyOilCardInfo info = (MyOilCardInfo) parent.getItemAtPosition(position);
        if (info != null) {
            startDetails(info.getCardId());
        }
	}
	
	/**
	 * 跳转详情
	 */
	private void startDetails(String id) {
		Intent toSend = new Intent(this, ActivityMyFuelCardDetail.class);
		toSend.putExtra("content", id);
    	this.startActivityForResult(toSend, REQ_FUEL_CARD_DETAIL);
	}
	
	/**
	 * 跳转申请加油卡
	 */
	private void startFuelCard() {
		Intent intent = new Intent(this, ActivityFuelCard.class);
		startActivityForResult(intent, REQ_FUEL_CARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_FUEL_CARD_DETAIL:
			case REQ_FUEL_CARD:
				if (Activity.RESULT_OK == resultCode) {
					// Example: the detail screen finishes with RESULT_OK and passes on the
					// recharge screen's intent. If its "recharge_return_type" is "return_gas",
					// this screen finishes with RESULT_OK too; otherwise it stays and reloads.
					// Other result codes are ignored.
					if (data != null && "return_gas".equals(data.getStringExtra("recharge_return_type"))) {
						quitActivity(false);
					} else {
						getCardList();
					}
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * true reports RESULT_CANCELED and false reports RESULT_OK, with no result data in either
	 * case.
	 */
	private void quitActivity(boolean isCancel) {
		if (isCancel)
			setResult(Activity.RESULT_CANCELED);
		else
			setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		quitActivity(true);
	}
	
}
