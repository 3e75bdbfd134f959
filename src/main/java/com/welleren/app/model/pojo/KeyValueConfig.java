/*
 * Holds a string key and value that can also carry a BankCard. Nothing links the card to the key
 * or the value, and each of the three can be null on its own.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class KeyValueConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            key;
    private String            value;

    /**
     * Set and read independently of key and value. It stays null unless setMemberBankCard is
     * called.
     */
    private BankCard          memberBankCard;

    public String getKey() {
        return key;
    }

    public BankCard getMemberBankCard() {
        return memberBankCard;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMemberBankCard(BankCard memberBankCard) {
        this.memberBankCard = memberBankCard;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
