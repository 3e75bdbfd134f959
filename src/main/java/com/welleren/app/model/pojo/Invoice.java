/*
 * Holds an invoice title with its delivery details, on top of the ResponseRet fields. It covers
 * the receiver's name, phone, post code and an address split into province, city, area and street,
 * plus the owning member, a default flag, the title name and type, a taxpayer id and created and
 * updated times. InvoiceInit carries only the id and title name from this record. Times are plain
 * strings with no format enforced, and every setter stores its value unchecked.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 发票实体类
 * 
 */
public class Invoice extends ResponseRet implements Serializable {

    private static final long serialVersionUID = -6293039933383272387L;

    /**
     * 发票主键
     */
    private String            id;                                              // 主键ID
    /**
     * 发票接收人名称
     */
    private String            consigneeName;								  //接收人名称

    /**
     * 接收手机号
     */
    private String            consigneePhone;                              //接收人手机号
    /**
     * 接收地址
     */
    private String            consigneeAddress;                            //接收地址
    /**
     * 邮政编码
     */
    private String            consigneePostCode;                           //邮政编码
    
    /**
     * 发票默认标示
     */
    private int               isDefault;                                     // 默认0否 1是
    /**
     * 所属用户
     */
    private String            memberId;                                      //所属会员ID
    
    /**
     * 发票创建时间
     */
    private String createdTime;

	/**
	 * 发票更新时间
	 */
    private String lastUpdateTime;

	/**
	 * 发票抬头名称
	 */
    private String invoiceName;

	/**
	 * 发票抬头类型
	 */
    private int invoiceType;


    /**
     * 消费者，所在省份
     */
    private String           consigneeProvince;
    /**
     * 消费者所在城市
     */
    private String           consigneeCity;
    /**
     * 消费者所在地区
     */
    private String           consigneeArea;

    /**
     * 纳税人识别号
     */
    private String taxPayerId;


    /**
     * The address lives in four separate fields (province, city, area and consigneeAddress). This
     * class never joins them, so callers assemble any full address themselves.
     */
    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeArea() {
        return consigneeArea;
    }

    public String getConsigneeCity() {
        return consigneeCity;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneePostCode() {
        return consigneePostCode;
    }

    public String getConsigneeProvince() {
        return consigneeProvince;
    }

    /**
     * These time strings are set only through their own setters. Changing other fields does not
     * update lastUpdateTime.
     */
    public String getCreatedTime() {
		return createdTime;
	}

	public String getId() {
        return id;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    /**
     * The meaning of each invoiceType value is not defined here; any int is stored.
     */
    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * Because the field is an int, not a boolean, the accessor uses "get" and the bean property is
     * "isDefault".
     */
    public int getIsDefault() {
        return isDefault;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public void setConsigneeArea(String consigneeArea) {
        this.consigneeArea = consigneeArea;
    }

    public void setConsigneeCity(String consigneeCity) {
        this.consigneeCity = consigneeCity;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setConsigneePostCode(String consigneePostCode) {
        this.consigneePostCode = consigneePostCode;
    }

    public void setConsigneeProvince(String consigneeProvince) {
        this.consigneeProvince = consigneeProvince;
    }

    public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

    public void setId(String id) {
        this.id = id;
    }
    
    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * The field comment gives 0 for no and 1 for yes, but no range check is made. A value such as
     * 2 is stored as given.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }


    /**
     * Kept as a String, so any leading zeros or letters in the id are preserved.
     */
    public String getTaxPayerId() {
        return taxPayerId;
    }

    public void setTaxPayerId(String taxPayerId) {
        this.taxPayerId = taxPayerId;
    }
}
