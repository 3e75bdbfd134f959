/*
 * Shows asset notices such as expiry and arrival reminders, each row with a coloured card, title,
 * subtitle, date, content and amount. The owner passes rows through setList, which also creates
 * the inflater, so setList must be called before the list is drawn. getView picks the card
 * background and badge from the message type and formats the creation time. It also turns the
 * amount in the notice's MyAssetJsonEntity into price text.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.MyAssetEntity;
import com.welleren.app.model.pojo.MyAssetJsonEntity;
import com.welleren.app.utils.CommonMethodReqUtil;
import com.welleren.app.utils.StringUtil;

import java.util.List;

public class MyAssetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<MyAssetEntity> list;

    /**
     * Message types that choose the card colour; rows of any other type keep the background of the
     * recycled view.
     */
    private final int EXPIRED_REMINDER=6;
    private final int ARRIVAL_REMINDER=7;

    public MyAssetAdapter(Context cx){
        this.context = cx;
    }

    public void setList(List<MyAssetEntity> listIn) {
        this.list = listIn;
        // The inflater is created only here, not in the constructor, so getView depends on an
        // earlier setList call.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_asset, null);
            viewHolder = new ViewHolder();
            viewHolder.msgCenterRl = (RelativeLayout) convertView
                    .findViewById(R.id.msg_center_rl);
            viewHolder.msgCenterImg = (ImageView) convertView
                    .findViewById(R.id.msg_center_icon);
            viewHolder.yuanImg = (ImageView) convertView
                    .findViewById(R.id.msg_center_yuan_icon);
            viewHolder.msgDate = (TextView) convertView
                    .findViewById(R.id.msg_center_date_tv);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.msg_center_price_tv);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.msg_center_title_tv);
            viewHolder.title2 = (TextView) convertView
                    .findViewById(R.id.msg_center_title2_tv);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.msg_center_content_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list is not null-checked here; with a null list getCount is 0, so no rows are
        // requested.
        MyAssetEntity tmp = list.get(position);
        if (tmp!=null) {
            int msgType = tmp.getMsgType();
            MyAssetJsonEntity myAssetJsonEntity = tmp.getMyAssetJsonEntity();
            if (msgType == EXPIRED_REMINDER) {
                viewHolder.msgCenterRl.setBackgroundResource(R.drawable.bg_asset_yellow);
                viewHolder.yuanImg.setBackgroundResource(R.drawable.icon_diyong);
            }else if(msgType==ARRIVAL_REMINDER){
                viewHolder.msgCenterRl.setBackgroundResource(R.drawable.bg_asset_blue);
                viewHolder.yuanImg.setBackgroundResource(R.drawable.icon_arrival_reminder);
            }
            viewHolder.title2.setText(tmp.getTitle());
            // An empty creation time leaves the recycled row's date text in place.
            if(!TextUtils.isEmpty(tmp.getCreatedTime())){
                viewHolder.msgDate.setText(StringUtil.formatDateMyAssest(tmp.getCreatedTime()));
            }
            viewHolder.content.setText(tmp.getContent());
            if (myAssetJsonEntity!=null){
                // The amount is computed both as an integer quotient of 100 and as the decimal
                // from fromFenToYuan. For example, values 10 and 10.5 show "10.5", while 10 and
                // 10.0 show "10", so whole amounts print without a trailing ".0".
                int amount= myAssetJsonEntity.getAmount();
                try {
                    int couponFacevalue=StringUtil.divInteger(amount,100);
                    double couponFacevalue1=Double.parseDouble(StringUtil.fromFenToYuan(amount));
                    if(couponFacevalue1>couponFacevalue){viewHolder.price.setText(couponFacevalue1+"");
                    }else{viewHolder.price.setText(couponFacevalue+"");}
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    CommonMethodReqUtil.getInstance().uploadErrLog(e);
                }
                String subTitle = myAssetJsonEntity.getSubTitle();
                // An empty subtitle clears the title so a recycled row does not keep its old text.
                if (!TextUtils.isEmpty(subTitle)) {
                    viewHolder.title.setText(subTitle);
                }else {
                    viewHolder.title.setText("");
                }
            }else{
                viewHolder.price.setText("");
                viewHolder.title.setText("");
            }
        }
        return convertView;
    }
    private class ViewHolder{
        private RelativeLayout msgCenterRl;
        private ImageView msgCenterImg,yuanImg;
        private TextView title;
        private TextView title2;
        private TextView msgDate;
        private TextView price;
        private TextView content;
    }
}
