/*
 * Binds each CommentInfo in the adapter's list to a row showing the commenter's round avatar,
 * name, time, text, reply count, a preview of the first reply and a five-icon star rating. getView
 * inflates a row only when none is recycled, keeps its child views in a ViewHolder stored as the
 * view's tag, and rebinds every field on each call. The rating and the avatar are drawn by
 * setStarImage and setSingleImage, both called from getView.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;

public class StationCommentAdapter extends BaseListAdapter<CommentInfo> {

	public StationCommentAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root layout parameters from the XML are not applied. The
			// holder is built only here, and recycled rows get it back through the tag.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_station_comment, null);
			holder.ivHead = (CommonImageView) view.findViewById(R.id.iv_user_head);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);
			holder.tvReplyCount = (TextView) view.findViewById(R.id.tv_comment_count);
			holder.llReplyContent = (LinearLayout) view.findViewById(R.id.ll_comment_reply);
			holder.tvReplyName = (TextView) view.findViewById(R.id.tv_reply_name);
			holder.tvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
			holder.tvReplyComment = (TextView) view.findViewById(R.id.tv_reply_content);
			holder.ivStar1 = (ImageView) view.findViewById(R.id.iv_star1);
			holder.ivStar2 = (ImageView) view.findViewById(R.id.iv_star2);
			holder.ivStar3 = (ImageView) view.findViewById(R.id.iv_star3);
			holder.ivStar4 = (ImageView) view.findViewById(R.id.iv_star4);
			holder.ivStar5 = (ImageView) view.findViewById(R.id.iv_star5);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CommentInfo info = mDataList.get(position);
		if (info != null) {
			setSingleImage(info, holder.ivHead);
			holder.tvName.setText(info.getUserName());
			holder.tvTime.setText(info.getShowTime());
			holder.tvComment.setText(info.getContent());
			// Concatenating with "" passes the count as text, because setText(int) would treat the
			// number as a string resource id.
			holder.tvReplyCount.setText("" + info.getCommentCount());
			// The reply preview is hidden on every bind, since a recycled row may still show
			// another comment's reply. It is shown again only when the count is above zero and the
			// first reply object is present.
			holder.llReplyContent.setVisibility(View.GONE);
			if (info.getCommentCount() > 0 && info.getCommentFirst() != null) {
				holder.llReplyContent.setVisibility(View.VISIBLE);
				holder.tvReplyName.setText(mContext.getString(R.string.station_comment_reply, info.getCommentFirst().getUserName()));
				holder.tvReplyComment.setText(info.getCommentFirst().getContent());
				holder.tvReplyTime.setText(info.getCommentFirst().getShowTime());
			}
			setStarImage(holder, info.getStar());
		}
		return view;
	}

	// star is in half-star units: every 2 is a full star, a remainder of 1 is a half star
	private void setStarImage(ViewHolder holder, int star) {
		ImageView[] iv = new ImageView[] { holder.ivStar1, holder.ivStar2, holder.ivStar3, holder.ivStar4, holder.ivStar5 };
		int fullStars = star / 2;
		int halfStar = star % 2;
		// For star = 7, fullStars is 3 and halfStar is 1, so icons 0 to 2 are full, icon 3 is half
		// and icon 4 is gray. A value of 10 or more gives five full icons, and a negative value
		// gives all gray because Java's / and % round toward zero.
		for (int i = 0; i < iv.length; i++) {
			if (i < fullStars) {
				iv[i].setBackgroundResource(R.drawable.list_icon_star);
			} else if (i == fullStars && halfStar == 1) {
				iv[i].setBackgroundResource(R.drawable.list_icon_star2);
			} else {
				iv[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}

	private void setSingleImage(CommentInfo info, CommonImageView ivImage) {
		// The image view and the image request both carry the comment id as their tag.
		ivImage.setTag(info.getId());
		ivImage.setRound(true);
		if (!TextUtils.isEmpty(info.getPhoto())) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(info.getId());
			request.setUrl(info.getPhoto());
			// The avatar is shown at once, through ImageUtil.toRoundBitmap, only when the result
			// is non-null, successful and holds a bitmap. Any other result, and an empty or null
			// photo URL, shows the default avatar.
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
		TextView tvReplyCount;
		LinearLayout llReplyContent;
		TextView tvReplyName;
		TextView tvReplyTime;
		TextView tvReplyComment;
		ImageView ivStar1;
		ImageView ivStar2;
		ImageView ivStar3;
		ImageView ivStar4;
		ImageView ivStar5;
	}
}
