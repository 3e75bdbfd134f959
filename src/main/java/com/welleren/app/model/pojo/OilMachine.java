/*
 * Names one oil machine and holds a list of its OilGun entries.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class OilMachine implements Serializable {

	private static final long serialVersionUID = 5650073566063202676L;
	/**
	 * The field starts with a capital I, so name-based JSON mapping uses the key Id. setId assigns
	 * it without this because the parameter id differs from the field only in case.
	 */
	private String Id;
	private String oilMachineName;;
	private List<OilGun> oilGun;

	public String getId() {
		return Id;
	}

	public List<OilGun> getOilGun() {
		return oilGun;
	}

	public String getOilMachineName() {
		return oilMachineName;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setOilGun(List<OilGun> oilGun) {
		this.oilGun = oilGun;
	}

	public void setOilMachineName(String oilMachineName) {
		this.oilMachineName = oilMachineName;
	}

}
