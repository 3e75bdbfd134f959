/*
 * Extends BaseResponse with a single nested PerfectReturnGold, which is null until setGold is
 * called.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

public class PerfectInfo extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -7547829178046995510L;

	private PerfectReturnGold gold;

	public PerfectReturnGold getGold() {
		return gold;
	}

	public void setGold(PerfectReturnGold gold) {
		this.gold = gold;
	}
	
	
}
