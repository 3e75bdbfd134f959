/*
 * Holds one station comment: author, avatar, text, display time, star rating, a reply count and
 * the first reply as a nested CommentReplyInfo. All fields but commentCount are read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 加油站评论
 */
public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 3556857926639086644L;

	private String id;
	private String memberId;
	private String linkId;
	private String userName;
	private String photo;
	private String content;
	private String showTime;
	/**
	 * star is a primitive int, so a missing rating reads 0.
	 */
	private int star;
	private int commentCount;
	/**
	 * Java serialization of a CommentInfo also serializes this nested reply when it is non-null,
	 * which works because CommentReplyInfo is Serializable.
	 */
	private CommentReplyInfo commentFirst;

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getLinkId() {
		return linkId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getContent() {
		return content;
	}

	public String getShowTime() {
		return showTime;
	}

	public int getStar() {
		return star;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * commentCount is the only settable field, so a caller can update the count without rebuilding
	 * the comment.
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public CommentReplyInfo getCommentFirst() {
		return commentFirst;
	}
}
