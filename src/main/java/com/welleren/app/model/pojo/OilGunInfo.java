/*
 * Holds an id and a name for one gun entry, the element type of OilInfo's gun list.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class OilGunInfo implements Serializable {

	private static final long serialVersionUID = -5182503671099347319L;
	
	private String Id;	
	private String OilGunName;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		// Java is case-sensitive, so this assigns the field Id from the parameter id.
		Id = id;
	}
	public String getOilGunName() {
		return OilGunName;
	}
	public void setOilGunName(String oilGunName) {
		OilGunName = oilGunName;
	}
	

}
