/*
 * A bottom navigation bar inflates three buttons tagged 0, 1 and 2 and keeps exactly one of them
 * selected through mSelectedView. A click moves the selected state to the tapped button and
 * reports its tag to the registered listener. The reported index is also stored in a static field
 * that getSelected exposes to any caller. setDefault moves the highlight without notifying the
 * listener or updating that stored index. A separate badge shows the unread count.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;

/**
 * Description:底部导航栏布局
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

  public static interface NavigationListener {

    /**
     * 点击返回的按钮item ID，0为首页，1为发现，2为我
     * 
     * @param item
     */
    public void onOnNavigationBarClick(int item);
  }

  private View mSelectedView = null;                       // 当前所选的button
  private Context mContext;
  private Button mMainBtn;                                 // 首页
  private Button mGroupBtn;                                // 拼单
  private Button mMineBtn;                                 // 我的
  private TextView mTvUnread;                              // 未读消息数
  private NavigationListener navigateListener;             // 回调接口
  /**
   * Static, so it is shared across bars; it changes only in onClick, and only when a listener is
   * set.
   */
  private static int mSelected;                            // 选中的序号

  public NavigationBar(Context context) {
    super(context);
    init(context);
  }

  public NavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * 初始化布局
   * 
   * @param context
   */
  private void init(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.layout_navigation, this, true);
    mMainBtn = (Button) findViewById(R.id.btn_home);
    // These tags are the item indices that onClick casts back to int and hands to the listener.
    mMainBtn.setTag(0);
    mMainBtn.setOnClickListener(this);
    mGroupBtn = (Button) findViewById(R.id.btn_interact);
    mGroupBtn.setTag(1);
    mGroupBtn.setOnClickListener(this);
    mMineBtn = (Button) findViewById(R.id.btn_mine);
    mMineBtn.setTag(2);
    mMineBtn.setOnClickListener(this);
    mTvUnread = (TextView) findViewById(R.id.tv_unread);
    // Home starts selected, so mSelectedView is never null when onClick or setDefault clears it.
    mMainBtn.setSelected(true);
    mSelectedView = mMainBtn;
  }

  @Override
  public void onClick(View v) {
    if (v == null){
      return;
    }
    mSelectedView.setSelected(false);
    v.setSelected(true);
    mSelectedView = v;
    if (navigateListener != null){
      // The tag is an Integer set in init; without a listener the highlight still moves but the
      // index is not recorded.
      mSelected = (int) mSelectedView.getTag();
      navigateListener.onOnNavigationBarClick(mSelected);
    }
  }

  /**
   * 设置默认选中项
   * 
   * @param type
   */
  public void setDefault(int type) {
    // Values outside 0–2 are ignored, and the current highlight is left as it is.
    if (type < 0 || type >= 3){
      return;
    }
    mSelectedView.setSelected(false);
    switch (type) {
      case 0:
        mMainBtn.setSelected(true);
        mSelectedView = mMainBtn;
        break;
      case 1:
        mGroupBtn.setSelected(true);
        mSelectedView = mGroupBtn;
        break;
      case 2:
        mMineBtn.setSelected(true);
        mSelectedView = mMineBtn;
        break;
    }
  }

  /**
   * 设置未读消息数量
   * 
   * @param unReadMessageNum 未读数
   */
  public void setUnreadNum(int unReadMessageNum) {
    if (unReadMessageNum > 0) {
      mTvUnread.setVisibility(View.VISIBLE);
      // Counts below 99 show as numbers, so 98 shows "98" and 99 or more shows "99+"; zero or a
      // negative count hides the badge.
      mTvUnread.setText((unReadMessageNum < 99) ? (unReadMessageNum + "") : "99+");
    } else {
      mTvUnread.setVisibility(View.GONE);
    }
  }

  public void setOnNavigationListener(NavigationListener navigateListener) {
    this.navigateListener = navigateListener;
  }

  public static int getSelected() {
    return mSelected;
  }
}
