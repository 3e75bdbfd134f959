/*
 * Response holding two String-to-Integer maps, oilTypeBody and oilTypeHeader. With only getters,
 * both stay null unless filled reflectively, and they are returned by reference.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.Map;

public class MyHabitOilTypesEntity  extends  ResponseRet implements Serializable{

    private Map<String, Integer> oilTypeBody;
	private Map<String, Integer> oilTypeHeader;
	
	public Map<String, Integer> getOilTypeBody() {
		return oilTypeBody;
	}
	public Map<String, Integer> getOilTypeHeader() {
		return oilTypeHeader;
	}
}
