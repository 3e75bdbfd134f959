/*
 * Returns a draw result as two strings, a prize id and the display text, on top of the
 * BaseResponse fields. No check ties the id to the content.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

/**
 * 抽奖结果类
 *
 */
public class GetLottery extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 8556218101139133586L;

	private String drawId;// 奖品ID
	private String content;// 展示内容

	public String getContent() {
		return content;
	}
	public String getDrawId() {
		return drawId;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}




}
