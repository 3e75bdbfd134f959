/*
 * Lets the user switch cash coupons on or off and choose which of the station's coupons to use,
 * then hands the choices back to the caller. Coupons arrive through the intent as a serialized
 * list, and each has a superposition value of 0 or 1. The first checked coupon fixes
 * curCheckStyle, and every coupon with the other value is unchecked and disabled. Style "0" keeps
 * at most one coupon checked, style "1" allows several, and setItem returns to "2" and re-enables
 * all coupons once none is checked. quitActivity collects the checked items from the adapter and
 * returns the switch state, the full list, the checked subset and the style.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.shareprefrence.SharePrenceUtil;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.CashCouponSelAdapter;
import com.welleren.app.ui.view.StateButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CashCouponListSelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private CashCouponSelAdapter mAdapter;
    private StateButton mConfirmBtn;

    /**
     * Rebuilt on every exit from the adapter's checked items.
     */
    private List<CashCouponEntity> mCurSelCouponList;

    private ImageView mLlBack;  //返回
    private TextView mTvUseHelp;  //使用说明
    private ImageView mIvIsUseCoupon; // 是否使用优惠
    private TextView mNameTv;

    /**
     * Starts from the "content_cash" extra, true by default, and is written to preferences as well
     * as returned on exit.
     */
    private boolean mIsUseCoupon;
    /**
     * Checked and enabled flags are changed in place on these entries, and the whole list is sent
     * back on exit.
     */
    private List<CashCouponEntity> mAvailableCouponList;

    /**
     * "2" means nothing is chosen, "0" a single-choice pick among superposition 0 coupons, and "1"
     * a multi-choice pick among superposition 1 coupons; it is returned so the next launch resumes
     * in the same state.
     */
    private String curCheckStyle;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cash_coupon_list);
    }

    @Override
    public void initView() {
        mLlBack = (ImageView) findViewById(R.id.title_left_iv);
        mTvUseHelp = (TextView) findViewById(R.id.title_rigth_tv);

        mIvIsUseCoupon = (ImageView) findViewById(R.id.iv_coupon);
        mListView = (ListView) findViewById(R.id.red_packet);
        mNameTv = (TextView) findViewById(R.id.tv_item3);


        getLayoutInflater().inflate(R.layout.layout_btn, null);

        mAdapter = new CashCouponSelAdapter(this);
        mListView.setAdapter(mAdapter);


        initTitleBar();
        initListener();
        initData();
    }

    private void initTitleBar() {
        mNameTv.setText("使用现金券");
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "选择现金券");
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mTvUseHelp.setOnClickListener(this);
        mIvIsUseCoupon.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        // Expects the launching intent to carry extras, including "cur_check_style".
        curCheckStyle = getIntent().getExtras().getString("cur_check_style");

        mIsUseCoupon = getIntent().getBooleanExtra("content_cash", true);
        // Unchecked cast; a null list is treated like an empty one by changeCouponSwitch and
        // onItemClick.
        mAvailableCouponList = (List<CashCouponEntity>)getIntent().getSerializableExtra("station_coupon_cash");
        mAdapter.addDataList(mAvailableCouponList);
        mAdapter.notifyDataSetChanged();
        changeCouponSwitch();
    }

    private void changeCouponSwitch(){
        // The list is shown only when coupons are on and at least one coupon is available.
        mIvIsUseCoupon.setImageResource(mIsUseCoupon ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        if (mIsUseCoupon && mAvailableCouponList !=null && mAvailableCouponList.size() > 0){
            mListView.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                quitActivity();
                break;
            case R.id.iv_coupon:
                // Turning coupons off only hides the list; checked flags stay as they are and are
                // still returned by quitActivity.
                mIsUseCoupon = !mIsUseCoupon;
                changeCouponSwitch();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while coupons are off or the list is empty.
        if (mIsUseCoupon && mAvailableCouponList !=null && mAvailableCouponList.size() > 0){
            // The row's checkbox is flipped directly, so the row updates before the adapter is
            // refreshed.
            CheckBox cb = (CheckBox) view.findViewById(R.id.cash_coupon_cb);
            CashCouponEntity couponItem = (CashCouponEntity)(parent.getAdapter().getItem(position));
            if (couponItem != null){
                int superposition = couponItem.getSuperposition();
                boolean isEnableClick = couponItem.isEnableClick();

                if ("2".equals(curCheckStyle)){//尚未选中任何券
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        couponItem.setChecked(false);
                    }else{
                        cb.setChecked(true);
                        couponItem.setChecked(true);
                    }
                    // Writes the same object back at the tapped position.
                    mAvailableCouponList.set(position, couponItem);

                    //按 superposition 锁定另一类券
                    if (superposition == 0){
                        // For example, tapping a superposition 0 coupon in style "2" moves to
                        // style "0" and unchecks and disables every superposition 1 coupon.
                        curCheckStyle = "0";
                        for (CashCouponEntity item : mAvailableCouponList){
                            if (item.getSuperposition() == 1){
                                item.setChecked(false);
                                item.setEnableClick(false);
                            }
                        }
                    }else if (superposition == 1){
                        curCheckStyle = "1";
                        for (CashCouponEntity item : mAvailableCouponList){
                            if (item.getSuperposition() == 0){
                                item.setChecked(false);
                                item.setEnableClick(false);
                            }
                        }
                    }

                    mAdapter.addDataList(mAvailableCouponList);
                    mAdapter.notifyDataSetChanged();
                }else if ("0".equals(curCheckStyle)){//已选中 superposition 为 0 的券，只能单选
                    // In this style, disabled coupons and coupons of the other kind do nothing
                    // when tapped.
                    if (isEnableClick && superposition == 0){
                        // Unchecks every checked coupon of this kind first, so at most one stays
                        // checked; tapping the checked one again leaves none, and setItem then
                        // returns to style "2".
                        for (CashCouponEntity item : mAvailableCouponList){
                            if (item.isChecked() && item.getSuperposition() == 0){
                                item.setChecked(false);
                                item.setEnableClick(true);
                            }
                        }

                        if (cb.isChecked()) {
                            cb.setChecked(false);
                            couponItem.setChecked(false);
                        }else{
                            cb.setChecked(true);
                            couponItem.setChecked(true);
                        }
                        mAvailableCouponList.set(position, couponItem);

                        setItem();
                    }
                }else if ("1".equals(curCheckStyle)){//已选中 superposition 为 1 的券，可多选
                    // Style "1" toggles only the tapped coupon, so several can be checked at once.
                    if (isEnableClick && superposition == 1){
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                            couponItem.setChecked(false);
                        }else{
                            cb.setChecked(true);
                            couponItem.setChecked(true);
                        }
                        mAvailableCouponList.set(position, couponItem);

                        setItem();
                    }
                }
            }
        }
    }

    /**
     * When no coupon is checked any more, the style returns to "2" and every coupon becomes
     * clickable again; otherwise it only refreshes the list.
     */
    private void setItem(){
        boolean isNullCheck = true;
        for (CashCouponEntity item : mAvailableCouponList){
            if (item.isChecked()){
                isNullCheck = false;
            }
        }
        if (isNullCheck){
            curCheckStyle = "2";
            for (CashCouponEntity item : mAvailableCouponList){
                item.setEnableClick(true);
            }
            mAdapter.addDataList(mAvailableCouponList);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void confirmClick(){
        quitActivity();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }


    /**
     * Both back paths end here, so the caller always receives RESULT_OK.
     */
    private void quitActivity() {
        if (mCurSelCouponList == null)
            mCurSelCouponList = new ArrayList<>();
        else
            mCurSelCouponList.clear();

        // Checked flags are read from the adapter's data list rather than from
        // mAvailableCouponList.
        List<CashCouponEntity> dateList = mAdapter.getDataList();
        if(dateList != null && dateList.size() > 0) {
            for (CashCouponEntity item : dateList){
                if (item.isChecked())
                    mCurSelCouponList.add(item);
            }
        }

        Intent intent = new Intent();
        SharePrenceUtil.setCouponState(this, mIsUseCoupon);
        intent.putExtra("content_cash", mIsUseCoupon);
        intent.putExtra("station_coupon_cash", (Serializable) mAvailableCouponList);
        intent.putExtra("select_coupon_cash", (Serializable) mCurSelCouponList);
        // Returning the style together with the full list lets the next launch restore the same
        // locked and checked states.
        intent.putExtra("cur_check_style", curCheckStyle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
