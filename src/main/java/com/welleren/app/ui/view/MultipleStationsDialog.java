/*
 * A selection dialog lists gas stations and lets the user either pick one and open the one-key
 * refueling screen or open the QR scanning screen instead. The choice is kept in the static
 * isSelected map, keyed by station id. A list tap marks exactly one id true and refreshes the
 * adapter. startAct later scans that map to find the chosen station and passes its station, member
 * and city ids on. Every close path goes through closeDialog, which clears the map and resets
 * mFirstSelected so the confirm button starts disabled on the next showing. Callers choose the
 * single-station or multi-station button layout with onlyOneStation or mulStations.
 */
package com.welleren.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo.AKRGasStation;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo.AKRGasStationInner;
import com.welleren.app.ui.adapter.MultipleStationsAdapter;
import com.welleren.app.ui.main.homepage.AKeyRefuelingActivity;
import com.welleren.app.zxing.ScanOrderActivity;

import java.util.HashMap;
import java.util.List;

public class MultipleStationsDialog extends Dialog {
  
  private String                            TAG = "MultipleStationsDialog";
  
  /**
   * Static, so it is shared by every instance of this dialog; closeDialog empties it, which keeps
   * one dialog's choice from leaking into the next.
   */
  public static HashMap<String, Boolean>    isSelected = new HashMap<>();              // 加油站选择状态

  private ListView                          mListView;                                 // 加油站列表
  private Context                           mCtx;                                      // 上下文
  private Button                            mConfirm;                                  // 确定按钮
  private Button                            mScanBtn;                                  // 扫码按钮
  private ImageView                         mCloseIv;                                  // 关闭界面
  private MultipleStationsAdapter           mAdapter;                                  // adapter
  private List<AKRGasStation>                mList;                                     // 加油站集合
  private AKRGasStationInner                 mSelectedStation;                          // 已选中的

  // 单个加油站时需要的控件
  private TextView                          mTitle;                                    // 头部Title
  private TextView                          mOnlyOneStationCancel;                     // 一个加油站，取消按钮
  private TextView                          mOnlyOneStationConfirm;                    // 一个加油站，确定按钮
  private LinearLayout                      mMultiBtnLayout;                           // 一个加油站，按钮布局
  private View                              mLine;                                     // 多加油站，分割线
  private String                            mMemberid;                                 // 会员id
  
  /**
   * Stays false until the first list tap; setConfirmBg reads it to decide whether the confirm
   * button is enabled.
   */
  private boolean                           mFirstSelected = false;                    // 初始化未选中

  public MultipleStationsDialog(Context ctx, List<AKRGasStation> list, String memberid) {
    super(ctx, R.style.RedPacketsStyle);
    // The content view must be set before initView, because the findViewById calls there search
    // this layout.
    setContentView(R.layout.dialog_one_oil_station);
    this.mList = list;
    this.mCtx = ctx;
    this.mMemberid = memberid;
    initView(ctx);
    initEvent();
  }

  public static HashMap<String, Boolean> getIsSelected() {
    return isSelected;
  }

  public static void setIsSelected(HashMap<String, Boolean> isSelected) {
    MultipleStationsDialog.isSelected = isSelected;
  }

  /**
   * 初始化
   * 
   * @param ctx
   */
  private void initView(final Context ctx) {
    this.mListView = (ListView) findViewById(R.id.dialog_gas_list_lv);
    this.mConfirm = (Button) findViewById(R.id.dgl_confirm_tv);
    this.mScanBtn = (Button) findViewById(R.id.dgl_scan_btn);
    this.mCloseIv = (ImageView) findViewById(R.id.gas_list_close);
    this.mLine = findViewById(R.id.dgl_multi_line);
    this.mTitle = (TextView) findViewById(R.id.gas_station_title_tv);
    this.mOnlyOneStationCancel = (TextView) findViewById(R.id.dgl_multi__close_tv);
    this.mOnlyOneStationConfirm = (TextView) findViewById(R.id.dgl_multi_confirm_tv);
    this.mMultiBtnLayout = (LinearLayout) findViewById(R.id.dgl_multi_btn_ll);

    // With a null list no adapter is built and setAdapter receives null, so the list shows nothing
    // and no item clicks can occur.
    if (mList != null) {
      this.mAdapter = new MultipleStationsAdapter(mList, ctx);
    }
    mListView.setAdapter(mAdapter);
    // Outside taps are ignored, so the dialog only closes through paths that call closeDialog and
    // reset the selection.
    setCanceledOnTouchOutside(false);
    // mFirstSelected is still false here, so the confirm button starts disabled with the gray
    // background.
    setConfirmBg();
  }
  
  /**
   * 刷新
   */
  public void notifyDataSetChanged(){
    if(mAdapter != null){
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 只有一个加油站显示
   */
  public void onlyOneStation() {
    // In single-station mode the two-button row and divider replace the confirm button and the
    // close icon, so the cancel button or back closes the dialog.
    this.mTitle.setText(R.string.one_station);
    this.mMultiBtnLayout.setVisibility(View.VISIBLE);
    this.mLine.setVisibility(View.VISIBLE);
    this.mCloseIv.setVisibility(View.INVISIBLE);
    this.mConfirm.setVisibility(View.GONE);
  }

  /**
   * 多个加油站显示
   */
  public void mulStations() {
    this.mTitle.setText(R.string.multi_station);
    this.mMultiBtnLayout.setVisibility(View.GONE);
    this.mLine.setVisibility(View.GONE);
    this.mConfirm.setVisibility(View.VISIBLE);
    this.mCloseIv.setVisibility(View.VISIBLE);
  }
  
  /**
   * 确定按钮背景
   */
  private void setConfirmBg(){
    if (mFirstSelected) {
      mConfirm.setEnabled(true);
      mConfirm.setBackground(mCtx.getResources().getDrawable(R.drawable.selector_red_corners_bg));
    } else {
      mConfirm.setEnabled(false);
      mConfirm.setBackground(mCtx.getResources().getDrawable(R.drawable.btn_bg_gray));
    }
  }

  private void initEvent() {
    // 关闭
    mCloseIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        closeDialog();
      }
    });
    // 一键加油
    mConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startAct();
      }
    });
    // 扫码加油
    mScanBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toScanQRCOrderAct();
      }
    });
    // 一个加油站取消按钮
    mOnlyOneStationCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        closeDialog();
      }
    });
    //  一个加油站确定按钮
    mOnlyOneStationConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startAct();
      }
    });
    // 列表选择事件
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every station in mList is first set to false, so at most one id is true; with stations
        // a, b, c and position 1 tapped the map becomes {a:false, b:true, c:false}.
        for (int i = 0; i < mList.size(); i++) {
          getIsSelected().put(mList.get(i).getStation().getId(), false);
        }
        getIsSelected().put(mList.get(position).getStation().getId(), true);
        mAdapter.notifyDataSetChanged();
        mFirstSelected = true;
        setConfirmBg();
      }
    });
  }

  /**
   * 跳转至扫码加油
   */
  private void toScanQRCOrderAct() {
    Intent intent = new Intent(mCtx, ScanOrderActivity.class);
    mCtx.startActivity(intent);
    closeDialog();
  }

  /**
   * 跳转至 一键加油界面
   */
  private void startAct() {
    // The lookup must run before closeDialog, because closeDialog clears the map that
    // selectedStation reads.
    selectedStation();
    closeDialog();
    // With no station chosen the dialog still closes but nothing is opened.
    if (mSelectedStation == null) {
      return;
    }
    String stationId = mSelectedStation.getId();
    String cityId = mSelectedStation.getCity();
    // If any of the three ids is empty, nothing is started.
    if (TextUtils.isEmpty(stationId) || TextUtils.isEmpty(mMemberid) || TextUtils.isEmpty(cityId)){
      return;
    }
    Intent aKeyIntent = new Intent(mCtx, AKeyRefuelingActivity.class);
    aKeyIntent.putExtra("stationid", stationId);
    aKeyIntent.putExtra("memberid", mMemberid);
    aKeyIntent.putExtra("cityid", cityId);
    mCtx.startActivity(aKeyIntent);
  }

  /**
   * 选择的加油站
   */
  private void selectedStation() {
    // Null stations and null inner stations are skipped; if several ids were marked true, the last
    // one in list order would win.
    if(mList != null){
      for (int i = 0; i < mList.size(); i++) {
        AKRGasStation station = mList.get(i);
        if (station == null) {
          continue;
        }
        AKRGasStationInner item = station.getStation();
        if (item == null) {
          continue;
        }
        String stationId = item.getId();
        if (!TextUtils.isEmpty(stationId) && getIsSelected() != null && getIsSelected().get(stationId)) {
          mSelectedStation = item;
        }
      }
    }
  }

  /**
   * 关闭Dialog
   */
  private void closeDialog() {
    // Clearing the shared map here means the next dialog, or the next showing, starts with no
    // station marked.
    if (getIsSelected() != null ){
      getIsSelected().clear();
    }
    mFirstSelected = false;
    this.dismiss();
  }

  // 回退
  public void onBackPressed() {
    // The base class dismisses the dialog first; closeDialog then resets the shared selection
    // state.
    super.onBackPressed();
    closeDialog();
  }
}
