/*
 * Carries a minimum amount, a hint message, member bank cards, an InitConfig and invoice entries
 * on top of ResponseRet. Some fields are declared below the accessors. Each has a plain getter and
 * setter with no checks.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class RechargeInit extends ResponseRet implements Serializable {

    private static final long serialVersionUID = 1600045189399872124L;
    /**
     * An int that nothing here keeps positive or compares against other amounts. It reads 0 when
     * never set.
     */
    private int minMoney;

    public int getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(int minMoney) {
        this.minMoney = minMoney;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    private String hintMsg;
    private List<BankCard> memberBankCardList;
    private InitConfig initConfig;
    private List<InvoiceInit> invoiceList;

    public List<BankCard> getMemberBankCardList() {
        return memberBankCardList;
    }

    public void setMemberBankCardList(List<BankCard> memberBankCardList) {
        this.memberBankCardList = memberBankCardList;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public List<InvoiceInit> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceInit> invoiceList) {
        this.invoiceList = invoiceList;
    }

}
