/*
 * Holds consumption records with the inherited ResponseRet fields. The response wraps a NoOilPage,
 * which carries one page of NotOilData entries and a total count.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 无油版 -- 消费记录
 */
public class NoOil extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 5163300870113287411L;

	private NoOilPage nooil;

	public NoOilPage getNooil() {
		return nooil;
	}

	/**
	 * 消费记录分页数据
	 */
	public static class NoOilPage implements Serializable {

		/**
		 * NoOilPage is a static nested class, so it serializes on its own without an outer NoOil,
		 * and this ID versions it separately from NoOil's.
		 */
		private static final long serialVersionUID = -2215092946405927317L;

		private ArrayList<NotOilData> list;
		private int totalCount;

		public ArrayList<NotOilData> getList() {
			return list;
		}

		public int getTotalCount() {
			return totalCount;
		}
	}
}
