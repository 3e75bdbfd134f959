/*
 * Extends ResponseRet with a public array of ICarInfo; the getter hands back the array itself, so
 * element changes made by a caller alter this response.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 联车列表
 *
 */
public class ICarList extends ResponseRet implements Serializable{
	private static final long serialVersionUID = 5069042778864968274L;
	
	public ICarInfo[] carArray;

	public ICarInfo[] getCarArray() {
		return carArray;
	}

	public void setCarArray(ICarInfo[] carArray) {
		this.carArray = carArray;
	}
}
