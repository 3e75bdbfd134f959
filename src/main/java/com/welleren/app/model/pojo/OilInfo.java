/*
 * Groups a machine name and id with its list of OilGunInfo entries. The list is stored and
 * returned by reference and is null until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class OilInfo implements Serializable {

	private static final long serialVersionUID = 7782794763274231498L;
	
	private String Id;	
	private String oilMachineName;
	private List<OilGunInfo> oilGun;
	
	public String getOilMachineName() {
		return oilMachineName;
	}
	public void setOilMachineName(String oilMachineName) {
		this.oilMachineName = oilMachineName;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		// Field and parameter differ only in case, so no this qualifier is needed.
		Id = id;
	}
	public List<OilGunInfo> getOilGun() {
		return oilGun;
	}
	public void setOilGun(List<OilGunInfo> oilGun) {
		this.oilGun = oilGun;
	}

}
