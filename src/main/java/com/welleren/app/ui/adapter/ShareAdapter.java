/*
 * Turns share platform names from the inherited data list into grid cells. Each name is compared
 * with the ShareSDK platform constants for Wechat, WechatMoments, QQ and QZone to pick an icon and
 * a Chinese label. Any other name is shown as it is, without an icon.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welleren.app.R;

/**
 * 分享平台宫格适配器: icon and label of each platform name.
 */
public class ShareAdapter extends BaseListAdapter<String> {

    public ShareAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mDataList.get(position);
        // Calling equals on the constant lets a null name fall through to the last branch.
        if (Wechat.NAME.equals(name)) {
            holder.ivIcon.setImageResource(R.drawable.share_icon_wechat);
            holder.tvName.setText("微信");
        } else if (WechatMoments.NAME.equals(name)) {
            holder.ivIcon.setImageResource(R.drawable.share_icon_moments);
            holder.tvName.setText("朋友圈");
        } else if (QQ.NAME.equals(name)) {
            holder.ivIcon.setImageResource(R.drawable.share_icon_qq);
            holder.tvName.setText("QQ");
        } else if (QZone.NAME.equals(name)) {
            holder.ivIcon.setImageResource(R.drawable.share_icon_qzone);
            holder.tvName.setText("QQ空间");
        } else {
            // Clearing the drawable matters because the cell may be recycled from a known platform
            // and would otherwise keep its icon.
            holder.ivIcon.setImageDrawable(null);
            holder.tvName.setText(name);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
