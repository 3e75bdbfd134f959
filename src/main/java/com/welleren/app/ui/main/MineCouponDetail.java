/*
 * Shows the details of one coupon passed in the launching intent under "coupon". initView first
 * binds the widgets, and that step also sets up the title bar. It then fills the amount badge
 * according to the deduction type and state, and copies the text fields. Last, it wires the back
 * icon and the phone link to onClickEvent. If the coupon is missing, every field keeps its layout
 * content, but both clicks are still wired.
 */
package com.welleren.app.ui.main;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Coupon;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;

/**
 * 我的卡券详情
 * 
 */
public class MineCouponDetail extends BaseActivity {

	private ImageView mBtBack;//返回按钮
	private TextView mTvWay,mTvTime,mTvPlace,//卡券使用方式，使用时间，使用地址
		 mTvLimit,mTvCouponTime,mTvPhone,
		 mTvRule1,mTvCouponName,mTvCouponCount,mTvCouponStationUse,//可使用加油站
		 mTvLimit1,mTvLimit2,mTvRmb,mTvYuan;//卡券限制条件
	private ImageView mIvCouponTop;//优惠券图片
	private Coupon coupon;//卡券实体
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_coupon_detail);
	}
	@Override
	public void initView() {
		// This can be null when the extra is absent, and all reads of the coupon below sit inside
		// the null check.
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		
		// This must run before any widget is touched, because every view field stays null until it
		// assigns them.
		findWidget();
		if(coupon!=null){
			// A zero minimum spend hides the threshold line. Its text is still set below but is
			// never shown.
			if(coupon.getLeastCost() == 0){
				mTvLimit1.setVisibility(View.GONE);
			}
			// The minimum spend is divided by 100 before formatting, so a leastCost of 5000 shows
			// as 50.
			mTvLimit1.setText(getString(R.string.limit_1, coupon.getLeastCost()/100));
             //1=满减
			if(coupon.getDeductType()==1){
				// For a fixed-amount coupon the cap line keeps its space but is hidden. The amount
				// goes through fromFenToYuan and formatDecimal and is shown with the currency sign
				// and a yuan unit.
				mTvLimit2.setVisibility(View.INVISIBLE);
				mTvCouponCount.setText(StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(coupon.getDeductAmount()+""))));
				mTvRmb.setVisibility(View.VISIBLE);
				mTvYuan.setText("元");
				//按优惠卷状态获取不同的背景
				if(coupon.getState()==1){
					// This branch runs for state 1. State 3 below switches to grey, and any other
					// state keeps the layout's own background and colors.
					mIvCouponTop.setBackgroundResource(R.drawable.coupon_top_yellow  );
					mTvCouponCount.setTextColor(Color.parseColor("#ffaa25"));
					mTvRmb.setTextColor(Color.parseColor("#ffaa25"));
					mTvYuan.setTextColor(Color.parseColor("#ffaa25"));
				}else if(coupon.getState()==3){
					mIvCouponTop.setBackgroundResource(R.drawable.coupon_top_grey  );
					mTvCouponCount.setTextColor(Color.parseColor("#999999"));
					mTvRmb.setTextColor(Color.parseColor("#999999"));
					mTvYuan.setTextColor(Color.parseColor("#999999"));
				}
				//2=打折
			}else if(coupon.getDeductType()==2){
				//分为整数和小数两种不同的打折方式,当为整数(10的整数倍)时折扣处不加小数点
				if(coupon.getDeductAmount()%10==0){
					// The discount is held in tenths. An amount of 80 shows "8" then "折". An
					// amount of 85 takes the else branch and shows "8." then "5折", so the digit
					// after the point lives in the unit view.
					mTvCouponCount.setText(coupon.getDeductAmount()/10+"");
					mTvYuan.setText("折");
					//如果为小数点，则取出小数点后的数据
				}else{
					mTvCouponCount.setText(coupon.getDeductAmount()/10+".");
					mTvYuan.setText((coupon.getDeductAmount()%10)+"折");
				}
				// Discount coupons show no currency sign.
				mTvRmb.setVisibility(View.GONE);
				if(coupon.getLeastCost()==0){
					//无使用门槛时使用不同的最高优惠文案
					mTvLimit2.setText(getString(R.string.limit_2_,StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(coupon.getDeductMaxAmount()+""))))
					);
				}else{
					// A coupon with a threshold uses a different cap string. Both strings format
					// getDeductMaxAmount through the same conversion as the fixed amount.
					mTvLimit2.setText(getString(R.string.limit_2,StringUtil.formatDecimal(StringUtil.fromFenToYuan(Long.parseLong(coupon.getDeductMaxAmount()+""))))
							);
				}
				//按优惠卷状态获取不同的背景
				if(coupon.getState()==1){
					// Discount coupons use blue instead of yellow for state 1. The currency view
					// is gone, so only the amount and the unit are recolored.
					mIvCouponTop.setBackgroundResource(R.drawable.coupon_top_blue  );
					mTvCouponCount.setTextColor(Color.parseColor("#2f94ec"));
					mTvYuan.setTextColor(Color.parseColor("#2f94ec"));
				}else if(coupon.getState()==3){
					mIvCouponTop.setBackgroundResource(R.drawable.coupon_top_grey  );
					mTvCouponCount.setTextColor(Color.parseColor("#999999"));
					mTvYuan.setTextColor(Color.parseColor("#999999"));
				}
			}

			mTvCouponName.setText(coupon.getName());
			// The validity period is the begin and end strings joined by "至".
			mTvCouponTime.setText(coupon.getStrBeginTime()+ "至" +coupon.getStrEndTime());
			mTvCouponStationUse.setText(coupon.getShortTitle()); 
			// These texts are copied onto each coupon by MineCouponExpire from its response's
			// description map before this screen is opened.
			mTvWay.setText(coupon.getDeductTypeP());
			mTvTime.setText(coupon.getUseTime());
			mTvPlace.setText(coupon.getUseAddress());
			mTvLimit.setText(coupon.getUseLimit());
			mTvRule1.setText(coupon.getRule1());
		}
		
		// Both listeners are this activity, and onClickEvent tells them apart by view id.
		mBtBack.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "优惠券详情");
	}

	/**
	 * init widget
	 */
	private void findWidget(){
		// title_left_iv is the title bar's back icon, which initTitleBar configures at the end of
		// this method.
		mBtBack = (ImageView) findViewById(R.id.title_left_iv);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
		mTvCouponTime = (TextView) findViewById(R.id.tv_coupon_time);
		mTvCouponCount = (TextView) findViewById(R.id.tv_coupon_count);
		mTvCouponStationUse = (TextView) findViewById(R.id.tv_coupon_station_use);
		mIvCouponTop = (ImageView) findViewById(R.id.iv_coupon_top);
		mTvWay = (TextView) findViewById(R.id.tv_way);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvPlace = (TextView) findViewById(R.id.tv_place);
		mTvLimit = (TextView) findViewById(R.id.tv_limit);
		mTvRule1 = (TextView) findViewById(R.id.tv_rule_1);
		mTvLimit1 = (TextView) findViewById(R.id.tv_coupon_limit_1);
		mTvLimit2 = (TextView) findViewById(R.id.tv_coupon_limit_2);
		mTvRmb = (TextView) findViewById(R.id.tv_rmb);
		mTvYuan = (TextView) findViewById(R.id.tv_yuan);
		initTitleBar();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.tv_phone:
			// The phone text dials the service line through MobileUtil.
			MobileUtil.callService(this);
			break;
		default:
			break;
		}
	}
}
