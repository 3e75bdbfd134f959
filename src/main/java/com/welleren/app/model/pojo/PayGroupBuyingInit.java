/*
 * Carries bank card, invoice and KVConfig lists on top of ResponseRet, the same set as
 * PayGoodsInit minus the member car list. Each list is null until set and is handed out without
 * copying.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class PayGroupBuyingInit extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -2337981683003282445L;
	private List<BankCard> memberBankCardList;
	private List<InvoiceInit> invoiceList;
	/**
	 * RechargeInit takes a single InitConfig, whereas configuration here arrives as a list of
	 * KVConfig entries.
	 */
	private List<KVConfig> payConfig;
 
	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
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
