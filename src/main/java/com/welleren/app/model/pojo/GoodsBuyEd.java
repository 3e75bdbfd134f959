/*
 * Records one item a member has bought at a station: the purchase id, quantities, pickup state,
 * redemption code, item name and picture, price fields, pay time, and the station's name, id,
 * address, logo, coordinates and distance. It is passive storage made of getter and setter pairs.
 * Two counts each have two accessor pairs over a single field, so bean-based mapping sees each of
 * them twice.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GoodsBuyEd  implements Serializable{

	private static final long serialVersionUID = 126868513019595672L;
	private String memberbuygoodsid;
    private String thumbnail;
    /**
     * Being primitive, an unset status is 0, the same value as not yet picked up.
     */
    private int deliverstatus; // 0为未提货1为已提货  标签为0显示   待提货43为退货
    private int buyamount;  //购买数量
    private int peramount;  //单次数量
    private int saledamount;  //售卖总量
    
    private GoodsMemo memo;
    /**
     * price has no stated unit, while saleprice and originalprice are in fen.
     */
    private long price;
    private String serialcode;   //消费密码
    private String goodname; //商品名字  
    private String goodspic;  //商品图片
    private String paytime   ;    //购买时间
    private String stationname  ;  //加油站名字
    private String stationid;   //加油站id
    private String gasstationaddress  ;  //加油站地址
    private String stationlogo    ;  //加油站图片
    /**
     * Coordinates are kept as Strings, so any distance work needs parsing; distance itself is a
     * separate float that nothing in this class computes.
     */
    private String longitude     ;  //加油站经度
    private String latitude   ;    //加油站纬度
    /**
     * A capitalized field: the accessor property is stationgoodsid, while field-based mapping uses
     * Stationgoodsid.
     */
    private String Stationgoodsid;
    private int  discountamount;//(优惠的数量),
    /**
     * A float, unlike the String coordinates beside it; it is set only through setDistance.
     */
    private float distance;
    private long  saleprice;//(优惠价格，以分为单位),
    private long  originalprice;//(原价,以分为单位),

    public String getMemberbuygoodsid() {
		return memberbuygoodsid;
	}
	public void setMemberbuygoodsid(String memberbuygoodsid) {
		this.memberbuygoodsid = memberbuygoodsid;
	}
    
    public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

    
    public int getBuyamount() {
		return buyamount;
	}
	public void setBuyamount(int buyamount) {
		this.buyamount = buyamount;
	}
    public int getPeramount() {
		return peramount;
	}
	public void setPeramount(int peramount) {
		this.peramount = peramount;
	}
	public int getSaledamount() {
		return saledamount;
	}
	public void setSaledamount(int saledamount) {
		this.saledamount = saledamount;
	}
	public GoodsMemo getMemo() {
		return memo;
	}
	public void setMemo(GoodsMemo memo) {
		this.memo = memo;
	}

    public String getSerialcode() {
		return serialcode;
	}
	public void setSerialcode(String serialcode) {
		this.serialcode = serialcode;
	}

   
    public String getGoodname() {
		return goodname;
	}
	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

    
    public String getGoodspic() {
		return goodspic;
	}
	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

    public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

  
    public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

    
    public String getStationid() {
		return stationid;
	}
	public void setStationid(String stationid) {
		this.stationid = stationid;
	}

    
    public String getGasstationaddress() {
		return gasstationaddress;
	}
	public void setGasstationaddress(String gasstationaddress) {
		this.gasstationaddress = gasstationaddress;
	}

    public String getStationlogo() {
		return stationlogo;
	}
	public void setStationlogo(String stationlogo) {
		this.stationlogo = stationlogo;
	}

    
    public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

    
    public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	

	public String getStationgoodsid() {
		return Stationgoodsid;
	}
	public void setStationgoodsid(String stationgoodsid) {
		Stationgoodsid = stationgoodsid;
	}
    
	public int getDiscountamount() {
		return discountamount;
	}
	public void setDiscountamount(int discountamount) {
		this.discountamount = discountamount;
	}
	public int getDeliverstatus() {
		return deliverstatus;
	}
	public void setDeliverstatus(int deliverstatus) {
		this.deliverstatus = deliverstatus;
	}
	/**
	 * A second accessor over buyamount alongside getBuyamount. Bean introspection reports both
	 * buyamount and buyAmount, so accessor-based output carries the same number under two keys,
	 * and setting either one changes what both read.
	 */
	public int getBuyAmount() {
		return buyamount;
	}
	public void setBuyAmount(int buyamount) {
		this.buyamount = buyamount;
	}
	/**
	 * The same doubling applies to peramount: getPeramount and getPerAmount read one field.
	 */
	public int getPerAmount() {
		return peramount;
	}
	public void setPerAmount(int peramount) {
		this.peramount = peramount;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}

	
	public long getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(long originalprice) {
		this.originalprice = originalprice;
	}
	public long getSaleprice() {
		return saleprice;
	}
	public void setSaleprice(long saleprice) {
		this.saleprice = saleprice;
	}

	/**
	 * Static, so bean introspection does not treat it as a property; it returns the fixed serial
	 * version.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
