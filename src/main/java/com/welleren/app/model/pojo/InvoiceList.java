/*
 * Extends ResponseRet with a public Invoice array whose field name is capitalised; the setter
 * assigns its lower-case parameter to that field, and the getter returns the same array reference.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 发票列表
 *
 */
public class InvoiceList extends ResponseRet implements Serializable{
	private static final long serialVersionUID = 6417688874668064653L;
	
	public Invoice[] InvoiceList;

	public Invoice[] getInvoiceList() {
		return InvoiceList;
	}

	public void setInvoiceList(Invoice[] invoiceList) {
		InvoiceList = invoiceList;
	}

}
