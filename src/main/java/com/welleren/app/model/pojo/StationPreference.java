/*
 * Pairs a GroupBuying offer with a Goods item held as nonoil; StationInfoEntity exposes one
 * through getStationfavorable, and both fields are null until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class StationPreference implements Serializable{
	private static final long serialVersionUID = 7838823832389299305L;
	private GroupBuying buyings;
	private Goods nonoil;
	
	public GroupBuying getBuyings() {
		return buyings;
	}
	public void setBuyings(GroupBuying buyings) {
		this.buyings = buyings;
	}
	public Goods getNonoil() {
		return nonoil;
	}
	public void setNonoil(Goods nonoil) {
		this.nonoil = nonoil;
	}
}
