/*
 * Lists in a ListView the coupons attached to a paid order, read from the "PAY_SUC_ORDER" Intent
 * extra; the back icon in the title bar closes the screen.
 */
package com.welleren.app.ui.main.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.model.pojo.GasOrder;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.ReceiveCouponAdapter;

import java.util.List;

public class ReceiveCouponActivity extends BaseActivity {
	private ListView mListView;
	private ReceiveCouponAdapter mAdapter;
	private ImageView mBack;
	private List<Coupon> mList;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_receive_coupon);
	}

	@Override
	public void initView() {
		mListView = (ListView)findViewById(R.id.rc_lv);
		mBack = (ImageView)findViewById(R.id.title_left_iv);
		initTitleBar();
		initData();
	}

	private void initTitleBar(){
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "本次获取优惠券");
	}
	
	private void initData(){
		mBack.setOnClickListener(this);
		// When the extra is missing or its coupon list is null, no adapter is set and the list
		// stays empty.
		GasOrder mOrder = (GasOrder)getIntent().getSerializableExtra("PAY_SUC_ORDER");
		if(mOrder!=null){
			mList = mOrder.getCouponMapList();
			if(mList!=null){
				// The adapter is created only when none exists and is given the coupons before it
				// is attached to the list.
				if(mAdapter == null){
					mAdapter = new ReceiveCouponAdapter(this);
				}
				mAdapter.addDataList(mList);
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
