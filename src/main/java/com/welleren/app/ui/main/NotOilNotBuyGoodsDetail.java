/*
 * Shows one goods item and its station, both taken from the intent. The screen displays name,
 * prices, end time, sold count, privileges, pickup text, station details and logo. The goods
 * pictures appear in a swipeable pager with a position counter. All views are filled from
 * findWidget via setData, and only when both extras exist. Tapping a picture opens
 * ActivityImageGallery at the current page. The buy button logs a StatService event and opens
 * NotOilPay, and a RESULT_OK from NotOilPay is passed up with its data before this screen
 * finishes.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.Goods;
import com.welleren.app.model.pojo.GoodsStation;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.NotOilNotBuyGoodsDetailPagerAdapter;
import com.welleren.app.ui.adapter.PrivilegeAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.HorizontalListView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NotOilNotBuyGoodsDetail extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Request code for NotOilPay; only a RESULT_OK under it is relayed upward.
	 */
	private static final int REQ_PAY = 201;
	private ViewPager mPager;
	private NotOilNotBuyGoodsDetailPagerAdapter adapter;
	private ImageView mBtBack;
	private Goods mGoodsData;
	private TextView mTvBuyRightNow;
	private TextView mTvGoodsName;
	private TextView mTvInfactPrice;
	private TextView mTvDefaultPrice;
	private TextView mTvTime;
	private TextView mTvAlreadySale;
	private TextView mTvStationName;
	private TextView mTvStationAddress;
	private TextView mTvDistance;
	private TextView mTvGetGoodsWay;
	private TextView mTvCurrentLogoNo;
	private TextView mTvTotalLogoNo;
	private GoodsStation mGoodsStation;
	private CommonImageView mIvStationLogo;
	/**
	 * URLs split from getGoodspics on commas. The field stays null when that string is empty, and
	 * then no pager or counter is set up.
	 */
	private String[] imageUrls;
	private HorizontalListView mPrivilegeLv;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.not_oil_not_buy_goods_detail);
	}

	@Override
	public void initView() {
		// Both extras must be read before findWidget, because findWidget calls setData only when
		// both are non-null.
		mGoodsStation = (GoodsStation) getIntent().getSerializableExtra("station_details");
		mGoodsData = (Goods) getIntent().getSerializableExtra("goods_details");
		findWidget();
		initTitleBar();
		mBtBack.setOnClickListener(this);
		mTvBuyRightNow.setOnClickListener(this);
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "商品详情");
	}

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

	private void findWidget() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mTvBuyRightNow = (TextView) findViewById(R.id.tv_buy_right_now);
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		mTvInfactPrice = (TextView) findViewById(R.id.tv_infact_price);
		mTvDefaultPrice = (TextView) findViewById(R.id.tv_default_price);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvAlreadySale = (TextView) findViewById(R.id.tv_already_sale);
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);
		mTvStationAddress = (TextView) findViewById(R.id.tv_station_address);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mTvGetGoodsWay = (TextView) findViewById(R.id.tv_get_goods_way);
		mTvCurrentLogoNo = (TextView) findViewById(R.id.tv_current_logo_no);
		mTvTotalLogoNo = (TextView) findViewById(R.id.tv_total_logo_no);
		mBtBack = (ImageView) findViewById(R.id.title_left_iv);
		mIvStationLogo = (CommonImageView) findViewById(R.id.iv_station_logo);
		mPrivilegeLv = (HorizontalListView) findViewById(R.id.privilegeLv);
		// setData runs right after the last view lookup and never when either extra is missing.
		if (mGoodsStation != null && mGoodsData != null) {
			setData();
		}
	}

	private void setData() {
		mTvGoodsName.setText(mGoodsData.getGoodname());
		// Prices pass through StringUtil.fromFenToYuan and are then inserted into the rmb_change
		// format.
		mTvInfactPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(mGoodsData.getSaleprice())));
		// An original price of 0 hides that view, but its text is still set below.
		if (mGoodsData.getOriginalprice() == 0) {
			mTvDefaultPrice.setVisibility(View.GONE);
		}
		mTvDefaultPrice.setText(getString(R.string.rmb_change, StringUtil.fromFenToYuan(mGoodsData.getOriginalprice())));
		mTvTime.setText(mGoodsData.getEndtime());
		mTvAlreadySale.setText(getString(R.string.sell_no_104_, "" + mGoodsData.getSaledamount()));
		if (mGoodsData.getMemo() != null) {
			String[] mPrivileges = null;
			PrivilegeAdapter adapter = null;
			if (mGoodsData.getMemo().getPrivilege() != null) {
				String priviLeStr = mGoodsData.getMemo().getPrivilege();
				// a trailing "金豆" entry is not shown in the privilege list
				if (priviLeStr.indexOf(",") != -1) {
					// Example: "a,b,5金豆" splits into three entries, and because the last contains
					// 金豆 only "a" and "b" reach the adapter. A string of only commas splits into
					// an empty array, so adapter stays null.
					mPrivileges = priviLeStr.split(",");
					if (mPrivileges.length > 0) {
						if (mPrivileges[mPrivileges.length - 1].indexOf("金豆") != -1) {
							// A single entry here comes from input like "金豆,", because split drops
							// trailing empty strings. That entry is removed, so the list is
							// hidden.
							if (mPrivileges.length - 1 == 0) {
								adapter = new PrivilegeAdapter(NotOilNotBuyGoodsDetail.this, null);
								mPrivilegeLv.setVisibility(View.GONE);
							} else {
								String[] mPrivileges2 = new String[mPrivileges.length - 1];
								System.arraycopy(mPrivileges, 0, mPrivileges2, 0, mPrivileges.length - 1);
								adapter = new PrivilegeAdapter(NotOilNotBuyGoodsDetail.this, mPrivileges2);
							}
						} else {
							adapter = new PrivilegeAdapter(NotOilNotBuyGoodsDetail.this, mPrivileges);
						}
					}
				} else {
					// Without a comma the whole string is one entry. If 金豆 appears anywhere in it
					// the list is hidden; otherwise the string is shown alone.
					if (priviLeStr.indexOf("金豆") != -1) {
						adapter = new PrivilegeAdapter(NotOilNotBuyGoodsDetail.this, null);
						mPrivilegeLv.setVisibility(View.GONE);
					} else {
						String[] mPrivileges2 = new String[1];
						mPrivileges2[0] = priviLeStr;
						adapter = new PrivilegeAdapter(NotOilNotBuyGoodsDetail.this, mPrivileges2);
					}
				}
				// Set in every branch, including a null adapter when the split gave no entries.
				mPrivilegeLv.setAdapter(adapter);
			}
			// The pickup text comes from the memo's site and is set whenever a memo exists, even
			// when there are no privileges.
			mTvGetGoodsWay.setText(mGoodsData.getMemo().getSite());
		}
		mTvStationName.setText(mGoodsStation.getStationname());
		mTvStationAddress.setText(mGoodsStation.getGasstationaddress());
		mTvDistance.setText(StringUtil.mToKm(mGoodsStation.getDistance()));
		getStationLogoImage();
		String logoUrls = "";
		logoUrls = mGoodsData.getGoodspics();
		if (!TextUtils.isEmpty(logoUrls)) {
			imageUrls = logoUrls.split(",");
		}

		if (imageUrls == null) {
			return;
		}
		// The counter starts at "1/" followed by the URL count, e.g. "1/" and "3" for three
		// pictures. onPageSelected changes only the first part.
		mTvCurrentLogoNo.setText("1/");
		mTvTotalLogoNo.setText(imageUrls.length + "");
		ArrayList<CommonImageView> list = new ArrayList<CommonImageView>();
		// One CommonImageView is built per URL, and views and URLs go to the pager adapter as
		// parallel lists in the same order.
		for (int i = 0; i < imageUrls.length; i++) {
			CommonImageView iv = new CommonImageView(this);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pager's current item is read at click time rather than taken from the
					// loop index, so the gallery opens at the page in view. Every view passes the
					// full URL list.
					Intent intent = new Intent(NotOilNotBuyGoodsDetail.this, ActivityImageGallery.class);
					intent.putStringArrayListExtra("image_urls", new ArrayList<String>(Arrays.asList(imageUrls)));
					intent.putExtra("image_index", mPager.getCurrentItem());
					startActivity(intent);
				}
			});
			list.add(iv);
		}
		adapter = new NotOilNotBuyGoodsDetailPagerAdapter(list, imageUrls);
		mPager.setAdapter(adapter);
		// The page listener is registered only when pictures exist, matching when the counter is
		// set.
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.tv_buy_right_now:
			StatService.onEvent(this, "event_goods_get", "便利店立即购买", 1);
			startNotOilPay();
			break;
		default:
			;
		}
	}

	private void startNotOilPay() {
		Intent intent = new Intent(this, NotOilPay.class);
		intent.putExtra("goods_details", mGoodsData);
		// goods_buy_source is passed on from the launching intent, defaulting to 3.
		intent.putExtra("goods_buy_source", getIntent().getIntExtra("goods_buy_source", 3));
		startActivityForResult(intent, REQ_PAY);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so page 0 shows "1/".
		mTvCurrentLogoNo.setText(position + 1 + "/");
	}

	/**
	 * Only a successful NotOilPay result closes this screen and passes the same data upward. When
	 * NotOilMoreGoods launched this screen, it relays that data in turn.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_PAY) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

}
