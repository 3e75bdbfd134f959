/*
 * Holds one service offered at a station, identified only by its read-only name.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 加油站服务
 */
public class StationService implements Serializable {

	private static final long serialVersionUID = 288331722196845059L;

	private String name;

	public String getName() {
		return name;
	}
}
