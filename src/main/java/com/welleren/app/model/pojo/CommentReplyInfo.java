/*
 * Holds one reply to a comment as five read-only strings. CommentInfo embeds one of these in
 * commentFirst, and this type being Serializable lets a CommentInfo serialize with its reply
 * attached.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 评论回复
 */
public class CommentReplyInfo implements Serializable {

	private static final long serialVersionUID = 1936938873503413227L;

	private String id;
	private String userName;
	private String photo;
	private String content;
	private String showTime;

	public String getId() {
		return id;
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
}
