/*
 * Renders message-center categories, one row each, with an icon, title, time, latest message text
 * and an unread indicator chosen by message type. The owner supplies rows through setList and the
 * icon size through the constructor. getView reads each MsgCenterEntity and calls setLogoImage,
 * which requests the icon by URL and falls back to a built-in drawable for the type. Activity rows
 * show a numeric unread count; asset and system rows show only a dot.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.MsgCenterEntity;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.ImageUtil;

import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<MsgCenterEntity> list;
    /**
     * Target icon size in pixels; when either value is 0 the downloaded bitmap is shown at its own
     * size.
     */
    private int mIconW;
    private int mIconH;

    /**
     * Values compared against MsgCenterEntity.getMsgType(). A type outside 1 to 3 gets no badge
     * change and no default icon.
     */
    private final int ACTIVITY = 1;//活动通知
    private final int MY_ASSET = 2;//我的资产
    private final int SYSTEM_NOTIFY = 3;//系统通知

    public MsgCenterAdapter(Context cx, int w, int h) {
        this.context = cx;
        mIconW = w;
        mIconH = h;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference as given; the caller must call notifyDataSetChanged for the rows
     * to update.
     */
    public void setList(List<MsgCenterEntity> listIn) {
        this.list = listIn;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of reaching List.get.
        if (list != null && list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when rows shift.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg_center, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CommonImageView) convertView
                    .findViewById(R.id.msg_center_icon);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.msg_center_title_tv);
            viewHolder.date = (TextView) convertView
                    .findViewById(R.id.msg_center_date_tv);
            viewHolder.desc = (TextView) convertView
                    .findViewById(R.id.msg_center_desc_tv);
            viewHolder.unReadPoint = (TextView) convertView
                    .findViewById(R.id.msg_center_unread_msg_point_tv);
            viewHolder.unRead = (TextView) convertView
                    .findViewById(R.id.msg_center_unread_msg_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped when there is no data, leaving the inflated row as it is.
        if (list != null && list.size() > 0) {
            MsgCenterEntity tmp = list.get(position);
            int msgType = tmp.getMsgType();
            setLogoImage(msgType, tmp.getIconUrl(), viewHolder.icon);
            int unRead = tmp.getNewCount();
            // Activity rows show the count text and hide the dot.
            if(msgType == ACTIVITY){
                if(unRead > 0){
                    viewHolder.unRead.setVisibility(View.VISIBLE);
                    viewHolder.unReadPoint.setVisibility(View.GONE);
                    // Counts are capped for display: 42 shows "42", and 100 shows "99+".
                    if(unRead <= 99){
                        viewHolder.unRead.setText(unRead + "");
                    }else{
                        viewHolder.unRead.setText("99+");
                    }
                }else{
                    viewHolder.unRead.setVisibility(View.GONE);
                    viewHolder.unReadPoint.setVisibility(View.GONE);
                }
            }else if(msgType == MY_ASSET){
                // Asset and system rows show a dot for any positive count, so the number itself is
                // not displayed. A count of 0 or less hides both badges.
                if(unRead > 0){
                    viewHolder.unReadPoint.setVisibility(View.VISIBLE);
                    viewHolder.unRead.setVisibility(View.GONE);
                }else{
                    viewHolder.unRead.setVisibility(View.GONE);
                    viewHolder.unReadPoint.setVisibility(View.GONE);
                }
            }else if(msgType == SYSTEM_NOTIFY){
                if(unRead > 0){
                    viewHolder.unReadPoint.setVisibility(View.VISIBLE);
                    viewHolder.unRead.setVisibility(View.GONE);
                }else{
                    viewHolder.unRead.setVisibility(View.GONE);
                    viewHolder.unReadPoint.setVisibility(View.GONE);
                }
            }
            viewHolder.title.setText(tmp.getTypeName());
            viewHolder.date.setText(tmp.getTopTime());
            viewHolder.desc.setText(tmp.getTopTitle());
        }
        return convertView;
    }
    private void setLogoImage(int msgType,String url, CommonImageView imageView) {
        // The view and the request both carry the URL as their tag, which pairs this icon view
        // with this request.
        imageView.setTag(url);
        if (!TextUtils.isEmpty(url)) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(url);
            request.setUrl(url);
            // Only a result that is OK and holds a bitmap when the call returns is drawn here. A
            // null or failed result gets the type's default drawable, the same as an empty URL.
            ImageResult result = TaskManager.startPngImageTask(request, imageView);
            if (result != null && result.isResultOK()
                    && result.getRetBitmap() != null) {
                // Resizing needs both dimensions; for example, 0 x 48 shows the original bitmap.
                if (mIconW != 0 && mIconH != 0) {
                    imageView
                            .setImageBitmap(ImageUtil.resizeBitmapSmooth(result.getRetBitmap(), mIconW,
                                    mIconH));
                } else {
                    imageView.setImageBitmap(result.getRetBitmap());
                }
            }else {
                defaultImg(msgType, imageView);
            }
        }else {
            defaultImg(msgType, imageView);
        }
    }

    /**
     * An unknown type leaves the image unchanged, so a recycled row keeps whatever icon it had.
     */
    private void defaultImg(int msgType, CommonImageView imageView) {
        if(msgType == ACTIVITY){
            imageView.setImageResource(R.drawable.selected_activitiy);
        }else if(msgType == MY_ASSET ){
            imageView.setImageResource(R.drawable.my_asset);
        }else if(msgType == SYSTEM_NOTIFY){
            imageView.setImageResource(R.drawable.system_notice);
        }
    }
    class ViewHolder{
        private CommonImageView icon;
        private TextView title;
        private TextView date;
        private TextView desc;
        private TextView unRead;
        private TextView unReadPoint;
    }
}
