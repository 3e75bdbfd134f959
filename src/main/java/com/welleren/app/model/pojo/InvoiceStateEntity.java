/*
 * Holds two flags for the invoice edit screen, both primitive booleans that start false until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 发票编辑页的状态
 */
public class InvoiceStateEntity implements Serializable {

	private static final long serialVersionUID = 3243461498851861535L;

	private boolean editerIsCurInvoice;
	private boolean isDefault;

	public boolean isEditerIsCurInvoice() {
		return editerIsCurInvoice;
	}

	public void setEditerIsCurInvoice(boolean editerIsCurInvoice) {
		this.editerIsCurInvoice = editerIsCurInvoice;
	}

	/**
	 * The accessor pair isDefault and setDefault drops the field's "is" prefix from the setter
	 * name, so the bean property is named default.
	 */
	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
