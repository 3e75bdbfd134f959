/*
 * Runs the card-and-coupon screen, which shows either a fuel card fragment or a coupon fragment in
 * one content container, chosen by two tab layouts. initView builds both fragments once and then
 * simulates a click on the fuel tab, so that tab opens first. Each tab click replaces the fragment
 * and swaps the header action: "add card" shows on the fuel tab, "usage help" on the coupon tab.
 * Adding a card starts another screen for a result. A successful result then either closes this
 * screen or refreshes the fuel card fragment.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welleren.app.R;
import com.welleren.app.ui.BaseFragmentActivity;
import com.welleren.app.ui.fragment.CouponFragment;
import com.welleren.app.ui.fragment.OilCardFragment;

/**
 * 我的卡券功能界面，包括加油卡列表，和非加油卡的优惠券列表，默认为加油卡
 * 
 */
public class MineCouponCardActivity extends BaseFragmentActivity {
	private Button backButton;

	private LinearLayout oilLayout;
	private LinearLayout notOilLayout;

	private TextView explainText;
	private TextView addCardText;

	/**
	 * Reassigned on every tab switch, because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	/**
	 * Both fragments are created once and reused, so switching tabs back re-attaches the same
	 * instance, and onActivityResult refreshes that same fuel instance.
	 */
	private OilCardFragment oilFragment;
	private CouponFragment notOilFragment;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mine_coupon_card);
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();

		explainText = (TextView) findViewById(R.id.tv_explain);
		addCardText = (TextView) findViewById(R.id.tv_add_card);

		oilLayout = (LinearLayout) findViewById(R.id.ll_oil);
		notOilLayout = (LinearLayout) findViewById(R.id.ll_not_oil);
		backButton = (Button) findViewById(R.id.btn_back);

		addCardText.setOnClickListener(this); // 添加加油卡按钮
		explainText.setOnClickListener(this); // 使用说明按钮
		oilLayout.setOnClickListener(this); // 油卡按钮
		notOilLayout.setOnClickListener(this);// 非油卡
		backButton.setOnClickListener(this); // 返回按钮

		oilFragment = new OilCardFragment();
		notOilFragment = new CouponFragment();
		// This runs the ll_oil branch of onClickEvent, so it has to come after the fragments are
		// created and the listeners are set.
		oilLayout.performClick();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_explain:
			// 使用说明
			StatService.onEvent(this, "event_mine_coupon_rule", "卡券使用说明", 1);
			Intent helpIntent = new Intent(this, ActivityWebView.class);
			helpIntent.putExtra("web_title", getString(R.string.oil_gold_to_pay_rule));
			helpIntent.putExtra("web_url", "http://www.carservice.example/wap/coupons/help.html");
			helpIntent.putExtra("is_get_web_title", true);
			startActivity(helpIntent);
			break;
		case R.id.tv_add_card:
			// 添加加油卡
			addCard();
			break;
		case R.id.ll_oil:
			// 加油卡
			oilLayout.setSelected(true);
			notOilLayout.setSelected(false);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fl_content, oilFragment);
			// Commits even if the activity state has already been saved, so a tab switch never
			// throws. The switch may then be lost if the activity is restored.
			fragmentTransaction.commitAllowingStateLoss();
			addCardText.setVisibility(View.VISIBLE);
			explainText.setVisibility(View.GONE);
			break;
		case R.id.ll_not_oil:
			// 优惠劵
			oilLayout.setSelected(false);
			notOilLayout.setSelected(true);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fl_content, notOilFragment);
			fragmentTransaction.commitAllowingStateLoss();
			addCardText.setVisibility(View.GONE);
			explainText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加加油卡实现
	 */
	private void addCard() {
		Intent add_intent = new Intent(this, ActivityFuelCard.class);
		// 201 is the request code that onActivityResult matches for this launch.
		startActivityForResult(add_intent, 201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
		// 202 is handled the same way as 201, but only 201 is started from this class.
		case 202:
			if (Activity.RESULT_OK == resultCode) {// 回调成功
				if (data != null) {
					String returnType = data.getStringExtra("recharge_return_type");
					// Only the "return_gas" type closes this screen. A missing or different type
					// falls through to refresh the fuel card list.
					if ("return_gas".equals(returnType)) {
						finish();
						return;
					}
				}
				oilFragment.refresh();
			}
			break;
		default:
			break;
		}
	}
}
