/*
 * Lists CommentReplyInfo replies with avatar, user name, display time and text, reusing rows
 * through a ViewHolder kept in the row tag. setSingleImage requests each avatar from its photo url
 * through TaskManager, keyed by the reply id. It rounds a loaded bitmap and otherwise shows the
 * default avatar.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.CommentReplyInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;

/**
 * 评论回复列表适配器: avatar, name, time and text of each reply.
 */
public class StationCommentReplyAdapter extends BaseListAdapter<CommentReplyInfo> {

    public StationCommentReplyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_comment_reply, null);
            holder.ivHead = (CommonImageView) convertView.findViewById(R.id.iv_user_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentReplyInfo info = mDataList.get(position);
        // All four views are set for each entry, so a recycled row shows nothing of the reply it
        // held before.
        if (info != null) {
            setSingleImage(info, holder.ivHead);
            holder.tvName.setText(info.getUserName());
            holder.tvTime.setText(info.getShowTime());
            holder.tvComment.setText(info.getContent());
        }
        return convertView;
    }

    /**
     * The view is put in round mode, and a loaded bitmap is also passed through
     * ImageUtil.toRoundBitmap. Only a non-null, OK result carrying a bitmap is used. An empty
     * photo url or any other result shows the default avatar bitmap as it is.
     */
    private void setSingleImage(CommentReplyInfo info, CommonImageView ivImage) {
        ivImage.setTag(info.getId());
        ivImage.setRound(true);
        if (!TextUtils.isEmpty(info.getPhoto())) {
            GetImageRequest request = new GetImageRequest();
            request.setGzip(false);
            request.setTag(info.getId());
            request.setUrl(info.getPhoto());
            ImageResult result = TaskManager.startSmallImageTask(request, ivImage);
            if (result != null && result.isResultOK() && result.getRetBitmap() != null) {
                ivImage.setImageBitmap(ImageUtil.toRoundBitmap(result.getRetBitmap()));
            } else {
                ivImage.setImageBitmap(DefaulImageUtil.getDefaultAvatarImage());
            }
        } else {
            ivImage.setImageBitmap(DefaulImageUtil.getDefaultAvatarImage());
        }
    }

    private class ViewHolder {
        CommonImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvComment;
    }
}
