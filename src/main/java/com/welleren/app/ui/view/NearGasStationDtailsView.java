/*
 * A card view shows one nearby gas station: its name, distance, address, a partner sign and an
 * optional group-buying row. Four tappable regions each map to a click-type constant. Every click
 * is forwarded to the listener together with the station last passed to refresh. Until refresh has
 * been called, that station is null and listeners receive null.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.NearStationList.GasStationInfo;
import com.welleren.app.utils.StringUtil;

public class NearGasStationDtailsView extends LinearLayout implements View.OnClickListener {

  /**
   * These constants are the clickType values handed to OnStationItemClickListener, one per
   * tappable region.
   */
  public static final int CONTENT_CLICK = 0;

  public static final int NAVIGATION_CLICK = 1;

  public static final int COMMENT_CLICK = 2;

  public static final int GROUP_BUYING_CLICK = 3;

  private Context mContext;

  /* 回调接口 */
  private OnStationItemClickListener mListener;

  /* 布局控件 */
  private RelativeLayout mRlGasStationContent;
  private RelativeLayout mRlNavigation;
  private RelativeLayout mRlComment;
  private RelativeLayout mRlGroupBuying;
  private TextView mTvStationName;
  private TextView mTvDistance;
  private TextView mTvAddress;

  private View mGroupBuyingLine;
  private ImageView mIvPartnerSign;
  /**
   * Holds the station from the latest refresh and is passed unchanged to the listener on every
   * click.
   */
  private GasStationInfo mNearGasStation;

  public NearGasStationDtailsView(Context context) {
    super(context);
    init(context);
  }

  public NearGasStationDtailsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.layout_map_station_details, this, true);
    mRlGasStationContent = (RelativeLayout) findViewById(R.id.rl_station_content);
    mRlNavigation = (RelativeLayout) findViewById(R.id.rl_navigation);
    mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
    mGroupBuyingLine = findViewById(R.id.view_group_buying_line);
    mIvPartnerSign = (ImageView) findViewById(R.id.iv_partner_sign);
    mRlGroupBuying = (RelativeLayout) findViewById(R.id.rl_group_buying);
    mTvStationName = (TextView) findViewById(R.id.tv_station_name);
    mTvDistance = (TextView) findViewById(R.id.tv_distance);
    mTvAddress = (TextView) findViewById(R.id.tv_address);
    initListener();
  }

  private void initListener() {
    mRlGasStationContent.setOnClickListener(this);
    mRlNavigation.setOnClickListener(this);
    mRlComment.setOnClickListener(this);
    mRlGroupBuying.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Regions are matched by reference against the four registered views; any other view is
    // ignored.
    if (v == mRlGasStationContent) {
      dispatchClick(CONTENT_CLICK);
    } else if (v == mRlNavigation) {
      dispatchClick(NAVIGATION_CLICK);
    } else if (v == mRlComment) {
      dispatchClick(COMMENT_CLICK);
    } else if (v == mRlGroupBuying) {
      dispatchClick(GROUP_BUYING_CLICK);
    }
  }

  /**
   * 点击事件处理
   * 
   * @param type
   */
  private void dispatchClick(int type) {
    // Without a listener, clicks are silently dropped.
    if (mListener != null) {
      mListener.onStationItemClick(mNearGasStation, type);
    }
  }

  public void setOnStationItemClickListener(OnStationItemClickListener listener) {
    mListener = listener;
  }

  /**
   * 刷新加油站信息
   * 
   * @param gasStation
   */
  public void refresh(GasStationInfo gasStation) {
    mNearGasStation = gasStation;
    // Consociation values 1 and 2 show the partner sign; value 2 also formats the name through the
    // near_wait_on_line string. For example, value 2 gives the formatted name with the sign shown,
    // while value 0 gives the plain name with the sign hidden.
    mIvPartnerSign.setVisibility(gasStation.getConsociation() == 1 || gasStation.getConsociation() == 2 ? View.VISIBLE
        : View.GONE);
    mTvStationName.setText(mNearGasStation.getConsociation() == 2 ? mContext.getString(R.string.near_wait_on_line,
        mNearGasStation.getStationName()) : mNearGasStation.getStationName());
    // The raw distance is converted by StringUtil.mToKm before it is shown.
    mTvDistance.setText(StringUtil.mToKm(mNearGasStation.getDistance()));
    mTvAddress.setText(mNearGasStation.getGasStationAddress());
    // The group-buying row and its divider line are shown together, and only when getGroupBuying()
    // is 1.
    mGroupBuyingLine.setVisibility(gasStation.getGroupBuying() == 1 ? VISIBLE : View.GONE);
    mRlGroupBuying.setVisibility(gasStation.getGroupBuying() == 1 ? VISIBLE : View.GONE);
  }

  /**
   * @Description:点击加油站项回调接口
   */
  public interface OnStationItemClickListener {
    /**
     * 点击加油站项的某个区域
     * 
     * @param stationItem
     * @param clickType
     */
    public void onStationItemClick(GasStationInfo stationItem, int clickType);
  }
}
