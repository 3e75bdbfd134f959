/*
 * Carries the account state returned for a logged-in member: a nested personal profile, balance
 * and total figures, a session id, several point counters, identity and invoice details, a list of
 * invoice entries, and nested payment, recommendation and member-setting objects. Each field has a
 * plain getter and setter with no checks, so any value is stored as given, including null or a
 * negative amount. toString renders the whole object through Gson, recursing into the nested
 * objects and the list.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Extends ResponseRet, so the serialized and JSON forms also carry the fields ResponseRet
 * declares. The field names here are the JSON keys that toString writes.
 */
public class LoginInfo extends ResponseRet implements Serializable {


	/**
	 * Kept fixed so that Java-serialized instances can still be read after compatible edits to the
	 * class; changing it makes previously serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2830271458018250003L;
	/**
	 * Java serialization of a LoginInfo whose member is non-null needs UserPersonalInfo to be
	 * Serializable as well. The same holds for every object-typed field below and for the elements
	 * of invoiceList.
	 */
	private UserPersonalInfo member;
	/**
	 * The amount and counter fields are primitives, so a response that omits them leaves 0 rather
	 * than null, and callers cannot tell an absent value from zero.
	 */
	private long balance;
	private long totalBalance;
	private String sessionid;
	private int perfect;
	private long totalSpare;
	private long totalConsumption;
	private String vipno;
	/**
	 * setInvoiceList keeps the caller's list itself, so later changes to that list show through
	 * getInvoiceList.
	 */
	private List<InvoiceInit> invoiceList;
	private int songPoint;
	private int rugold;
	private int registerPoint;
	private int verifyPoint;	
	private long totalPoint;
	private long uGoldNum;
	private String memberid;
	private String idnumber;
	private String idtype;
	private String birthDay;
	private String invoiceName;
	private String licensePlate;
	private String bindToBankCard;
	private SecurePay securepay;
	private RecommendData swap;
	private MemberSetting memberSetting;
	public long getBalance() {
		return balance;
	}
	public String getBindToBankCard() {
		return bindToBankCard;
	}
	public String getBirthDay() {
		return birthDay;
	}

	public String getIdnumber() {
		return idnumber;
	}
	public String getIdtype() {
		return idtype;
	}
	public List<InvoiceInit> getInvoiceList() {
		return invoiceList;
	}
	public String getInvoiceName() {
		return invoiceName;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public UserPersonalInfo getMember() {
		return member;
	}
	public MemberSetting getMemberSetting() {
		return memberSetting;
	}
	public String getMemberid() {
		return memberid;
	}
	public int getPerfect() {
		return perfect;
	}
	public int getRegisterPoint() {
		return registerPoint;
	}
	public int getRugold() {
		return rugold;
	}
	public SecurePay getSecurepay() {
		return securepay;
	}
	public String getSessionid() {
		return sessionid;
	}
	public int getSongPoint() {
		return songPoint;
	}
	public RecommendData getSwap() {
		return swap;
	}
	public long getTotalBalance() {
		return totalBalance;
	}
	public long getTotalConsumption() {
		return totalConsumption;
	}
	public long getTotalPoint() {
		return totalPoint;
	}
	public long getTotalSpare() {
		return totalSpare;
	}
	public int getVerifyPoint() {
		return verifyPoint;
	}
	public String getVipno() {
		return vipno;
	}
	/**
	 * The accessor names getuGoldNum and setuGoldNum keep the lowercase u of the field. Gson takes
	 * its JSON key from the field, not from the accessor, so the key stays uGoldNum.
	 */
	public long getuGoldNum() {
		return uGoldNum;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public void setBindToBankCard(String bindToBankCard) {
		this.bindToBankCard = bindToBankCard;
	}
	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}
	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}
	public void setInvoiceList(List<InvoiceInit> invoiceList) {
		this.invoiceList = invoiceList;
	}
	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public void setMember(UserPersonalInfo member) {
		this.member = member;
	}
	public void setMemberSetting(MemberSetting memberSetting) {
		this.memberSetting = memberSetting;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public void setPerfect(int perfect) {
		this.perfect = perfect;
	}
	public void setRegisterPoint(int registerPoint) {
		this.registerPoint = registerPoint;
	}
	public void setRugold(int rugold) {
		this.rugold = rugold;
	}
	public void setSecurepay(SecurePay securepay) {
		this.securepay = securepay;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public void setSongPoint(int songPoint) {
		this.songPoint = songPoint;
	}
	public void setSwap(RecommendData swap) {
		this.swap = swap;
	}
	public void setTotalBalance(long totalBalance) {
		this.totalBalance = totalBalance;
	}
	public void setTotalConsumption(long totalConsumption) {
		this.totalConsumption = totalConsumption;
	}
	public void setTotalPoint(long totalPoint) {
		this.totalPoint = totalPoint;
	}
	public void setTotalSpare(long totalSpare) {
		this.totalSpare = totalSpare;
	}
	public void setVerifyPoint(int verifyPoint) {
		this.verifyPoint = verifyPoint;
	}
	public void setVipno(String vipno) {
		this.vipno = vipno;
	}
	public void setuGoldNum(long uGoldNum) {
		this.uGoldNum = uGoldNum;
	}
	
	/**
	 * Gson writes each non-static, non-transient field under its own name, including fields
	 * inherited from ResponseRet. It leaves out fields whose value is null, while primitive fields
	 * always appear, as 0 when unset. A new Gson is built on each call.
	 */
	public String toString() {
		return new Gson().toJson(this);
	}
}
