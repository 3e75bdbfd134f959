/*
 * Holds one member's profile, balances, points, feature switches and nested settings as a single
 * object that extends ResponseRet and is Serializable. Every field is exposed through a plain
 * getter or setter, apart from isRegister, which has only a getter. toString renders the whole
 * object as JSON with Gson, so nested objects and the public hfzx field appear in that output too.
 * In this document, HfaxPay reads the stored instance through UserInfoDBHelper, replaces hfzx with
 * setHfzx and saves it back, so the rest of the object survives that update.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class UserInfo extends ResponseRet implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable by this class; changing it
     * makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4989209958725454575L;

	private UserPersonalInfo member;

    private Coupon couponMap;

    private MemberSetting memberSetting;

    private List<InvoiceInit> invoiceList;

    private SecurePay securepay;

    /**
     * Kept as a String rather than a boolean; the setter stores whatever text it receives, with no
     * check.
     */
    private String bindToBankCard; //是否已绑定银行卡

    private String memberid;

    /**
     * The int switches here default to 0 when nothing sets them, so an unset switch reads as its
     * off or not-done state.
     */
    private int rugold;//优惠券服务，0：关闭,1开启

    private int perfect;//是否完善资料

    /**
     * Each setter in this group takes any int; nothing limits the value to the 0 or 1 named in the
     * comments.
     */
    private int bankOnOff; //是否显示银行卡 : 0:関,1:開
    private int buyUgoldOnOff;//是否购买优惠券
    private int rechargeOnOff;//是否充值
    private int myOilCard;//是否绑定中石化油卡：0未绑定，1绑定

    private String vipno;//VIP卡号
    private String idtype;//身份证类型
    private String idnumber;//身份证号码
    private String birthDay;//生日
    private String wo56;

    /**
     * Balance and uGoldNum are longs whose setters accept any value, negative ones included, with
     * no range check.
     */
    private long balance;
    private long uGoldNum;

    private long totalPoint;//总积分
    private String invoiceName;//发票抬头

    private String licensePlate;//车牌号
    private RecommendData swap; //推荐数据
    private int imeiverify;//验证imei

    private int givenType; //0:没有礼券 ；1:有礼券

    private int songPoint;//送的积分
    private int registerPoint;//注册送的积分
    private int verifyPoint;//验证送的积分

    private String sessionid;
    private String rugoldMsg;
    private String rugoldMoneyMsg;

    private String serviceurl;
    private String securepayurl;
    private String bindCardHint;

    /**
     * Only a getter exists for isRegister, so the class never changes this flag itself; it stays
     * false unless something writes the field directly, for example reflection-based JSON reading.
     */
    private boolean isRegister;//用来判断是否是注册前的登录操作
    private boolean isFastRegister;//快速登录判断

    /**
     * Replaces the whole Hfax reference held in hfzx; HfaxPay calls this on the stored UserInfo
     * before saving it again.
     */
    public void setHfzx(Hfax hfzx) {
        this.hfzx = hfzx;
    }

    public boolean isFastRegister() {
        return isFastRegister;
    }

    public void setFastRegister(boolean fastRegister) {
        isFastRegister = fastRegister;
    }

    public Hfax getHfzx() {
        return hfzx;
    }

    public boolean isRegister() {
        return isRegister;
    }



    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getVipno() {
        return vipno;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getWo56() {
        return wo56;
    }

    public void setWo56(String wo56) {
        this.wo56 = wo56;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * The accessor names keep the field's leading lowercase u, as getuGoldNum and setuGoldNum.
     */
    public long getuGoldNum() {
        return uGoldNum;
    }

    public void setuGoldNum(long uGoldNum) {
        this.uGoldNum = uGoldNum;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getSongPoint() {
        return songPoint;
    }

    public void setSongPoint(int songPoint) {
        this.songPoint = songPoint;
    }

    public int getRegisterPoint() {
        return registerPoint;
    }

    public void setRegisterPoint(int registerPoint) {
        this.registerPoint = registerPoint;
    }

    public int getVerifyPoint() {
        return verifyPoint;
    }

    public void setVerifyPoint(int verifyPoint) {
        this.verifyPoint = verifyPoint;
    }

    public int getRugold() {
        return rugold;
    }

    public void setRugold(int rugold) {
        this.rugold = rugold;
    }

    public int getPerfect() {
        return perfect;
    }

    public void setPerfect(int perfect) {
        this.perfect = perfect;
    }

    public int getImeiverify() {
        return imeiverify;
    }

    public void setImeiverify(int imeiverify) {
        this.imeiverify = imeiverify;
    }

    public String getBindToBankCard() {
        return bindToBankCard;
    }

    public void setBindToBankCard(String bindToBankCard) {
        this.bindToBankCard = bindToBankCard;
    }

    public String getRugoldMsg() {
        return rugoldMsg;
    }

    public void setRugoldMsg(String rugoldMsg) {
        this.rugoldMsg = rugoldMsg;
    }

    public String getRugoldMoneyMsg() {
        return rugoldMoneyMsg;
    }

    public void setRugoldMoneyMsg(String rugoldMoneyMsg) {
        this.rugoldMoneyMsg = rugoldMoneyMsg;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public String getSecurepayurl() {
        return securepayurl;
    }

    public void setSecurepayurl(String securepayurl) {
        this.securepayurl = securepayurl;
    }

    /**
     * Returns the list reference as held, and the setter stores the caller's list as given, so
     * changes to that list show up here.
     */
    public List<InvoiceInit> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceInit> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public SecurePay getSecurepay() {
        return securepay;
    }

    public void setSecurepay(SecurePay securepay) {
        this.securepay = securepay;
    }

    public UserPersonalInfo getMember() {
        return member;
    }

    public void setMember(UserPersonalInfo member) {
        this.member = member;
    }

    public MemberSetting getMemberSetting() {
        return memberSetting;
    }

    public void setMemberSetting(MemberSetting memberSetting) {
        this.memberSetting = memberSetting;
    }

    public RecommendData getSwap() {
        return swap;
    }

    public void setSwap(RecommendData swap) {
        this.swap = swap;
    }

    public int getGivenType() {
        return givenType;
    }

    public void setGivenType(int givenType) {
        this.givenType = givenType;
    }

    public Coupon getCouponMap() {
        return couponMap;
    }

    public void setCouponMap(Coupon couponMap) {
        this.couponMap = couponMap;
    }

    public int getBankOnOff() {
        return bankOnOff;
    }

    public void setBankOnOff(int bankOnOff) {
        this.bankOnOff = bankOnOff;
    }

    public int getBuyUgoldOnOff() {
        return buyUgoldOnOff;
    }

    public void setBuyUgoldOnOff(int buyUgoldOnOff) {
        this.buyUgoldOnOff = buyUgoldOnOff;
    }

    public int getRechargeOnOff() {
        return rechargeOnOff;
    }

    public void setRechargeOnOff(int rechargeOnOff) {
        this.rechargeOnOff = rechargeOnOff;
    }

    public int getMyOilCard() {
        return myOilCard;
    }

    public void setMyOilCard(int myOilCard) {
        this.myOilCard = myOilCard;
    }

    public String getBindCardHint() {
        return bindCardHint;
    }

    public void setBindCardHint(String bindCardHint) {
        this.bindCardHint = bindCardHint;
    }

    /**
     * A new Gson is built on each call and serializes every non-transient field, private ones
     * included; with Gson's default settings, null fields are left out of the JSON.
     */
    @Override
	public String toString() {
		Gson gson  = new Gson() ;
		return gson.toJson(this) ;
	}

	//hfax
    public Hfax hfzx;


}
