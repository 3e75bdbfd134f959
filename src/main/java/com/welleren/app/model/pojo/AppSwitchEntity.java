/*
 * Wraps one Hfax object in a response (extends ResponseRet) that holds a message and a switch
 * value as strings.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class AppSwitchEntity extends ResponseRet implements Serializable {

	private Hfax hfax ;

	public Hfax getHfax() {
		return hfax;
	}

	public void setHfax(Hfax hfax) {
		this.hfax = hfax;
	}

	/**
	 * Non-static inner class; hfaxmsg can be set but has no getter.
	 */
	public class Hfax implements Serializable {
		private String hfaxmsg;
		private String hfaxswitch;

		public void setHfaxmsg(String hfaxmsg) {
			this.hfaxmsg = hfaxmsg;
		}

		public void setHfaxswitch(String hfaxswitch) {
			this.hfaxswitch = hfaxswitch;
		}

		public String getHfaxswitch () {
			return hfaxswitch;
		}
	}
}
