/*
 * Holds the reward for completing a profile as a single long, money, which reads 0 if never
 * filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 完善资料返回的奖励
 */
public class PerfectPayReturn implements Serializable {

	private static final long serialVersionUID = 386246172658237376L;

	private long money;

	public long getMoney() {
		return money;
	}
}
