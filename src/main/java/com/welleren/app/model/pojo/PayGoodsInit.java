/*
 * Bundles four lists on top of ResponseRet: member bank cards, member cars, invoice entries and
 * KVConfig entries. Each list is stored and returned by reference with no copying. Each is null
 * until its setter runs, so callers must handle null.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class PayGoodsInit extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -8313963576698860766L;
	private List<BankCard> memberBankCardList;
	/**
	 * PayGroupBuyingInit carries the same lists except this one.
	 */
	private List<DefaultICarInfo> memberCarList;
	private List<InvoiceInit> invoiceList;
	private List<KVConfig> payConfig;

	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}

	public List<DefaultICarInfo> getMemberCarList() {
		return memberCarList;
	}

	public void setMemberCarList(List<DefaultICarInfo> memberCarList) {
		this.memberCarList = memberCarList;
	}

	public List<InvoiceInit> getInvoiceList() {
		return invoiceList;
	}

	public void setInvoiceList(List<InvoiceInit> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public List<KVConfig> getPayConfig() {
		return payConfig;
	}

	public void setPayConfig(List<KVConfig> payConfig) {
		this.payConfig = payConfig;
	}

}
