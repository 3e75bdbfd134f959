/*
 * Response that adds an invoice's station name, taxpayer number and invoice id to the ResponseRet
 * status fields. The explicit no-argument constructor does nothing beyond the superclass's, so all
 * three strings stay null until set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class InvoiceInfoEntity extends ResponseRet implements Serializable{
    private String stationName;
    private String taxpayerNum;
    private String invoiceId;
    public InvoiceInfoEntity() {
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTaxpayerNum() {
        return taxpayerNum;
    }

    public void setTaxpayerNum(String taxpayerNum) {
        this.taxpayerNum = taxpayerNum;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
}
