/*
 * Describes one purchased goods item from a response (extends ResponseRet): the goods, the store
 * selling it, the amounts, and the pay, send, collect and refund times. It only stores values. No
 * price, discount or status is computed, and times and coordinates are kept as strings.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class AlreadyBoughtGoods extends ResponseRet implements Serializable 
{

	/**
	 * Fixed at 1L and also exposed through getSerialversionuid.
	 */
	private static final long serialVersionUID = 1L;
	//商品发放状态，0：发货失败（退款），1：待发货，2：发货失败（退款），3：已完成
	private int deliverstatus;
	/**
	 * Three int prices are kept apart (price, originalprice, saleprice), and the class never
	 * derives one from another.
	 */
	private int price;
	//商户电子码
	private String serialcode;
	private float distance;
	private String stationgoodsid;
	//商品介绍（相当于适用车型）
	private GoodsMemo memo;
	private String goodname;
	private String goodspic;
	//门店名
	private String stationname;
	private String thumbnail;
	//门店地址
	private String gasstationaddress;
	//门店logo
	private String stationlogo;
	/**
	 * Coordinates stay text and must be parsed before any numeric use.
	 */
	private String longitude;
	private String latitude;
	//商品的原价格
	private int originalprice;
	//页面显示的商品现价格
	private int saleprice;
	//商品的付款时间
	private String paytime;
	//购买数量
	private int buyamount;
	//代金券优惠
	private int discountamount;
	//发货时间
	private String sendtime;
	//收货时间
	private String collecttime;
	//退款时间
	private String refundtime;
	
	public String getGoodspic()
	{
		return goodspic;
	}

	public void setGoodspic(String goodspic)
	{
		this.goodspic = goodspic;
	}

	public String getSendtime()
	{
		return sendtime;
	}

	public void setSendtime(String sendtime)
	{
		this.sendtime = sendtime;
	}

	public String getCollecttime()
	{
		return collecttime;
	}

	public void setCollecttime(String collecttime)
	{
		this.collecttime = collecttime;
	}

	public String getRefundtime()
	{
		return refundtime;
	}

	public void setRefundtime(String refundtime)
	{
		this.refundtime = refundtime;
	}

	public String getSerialcode()
	{
		return serialcode;
	}
	
	public void setSerialcode(String serialcode)
	{
		this.serialcode = serialcode;
	}
	
	public String getGoodname()
	{
		return goodname;
	}
	
	public void setGoodname(String goodname)
	{
		this.goodname = goodname;
	}
	
	/**
	 * Alias of getGoodspic; both read the same goodspic field.
	 */
	public String getGoodspics()
	{
		return goodspic;
	}
	
	/**
	 * Writes the same field as setGoodspic, so whichever of the two is called last wins.
	 */
	public void setGoodspics(String goodspic)
	{
		this.goodspic = goodspic;
	}
	
	public String getStationgoodsid()
	{
		return stationgoodsid;
	}
	
	public void setStationgoodsid(String stationgoodsid)
	{
		this.stationgoodsid = stationgoodsid;
	}
	
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public String getStationname()
	{
		return stationname;
	}
	
	public void setStationname(String stationname)
	{
		this.stationname = stationname;
	}
	
	public String getGasstationaddress()
	{
		return gasstationaddress;
	}
	
	public void setGasstationaddress(String gasstationaddress)
	{
		this.gasstationaddress = gasstationaddress;
	}
	
	public String getStationlogo()
	{
		return stationlogo;
	}
	
	public void setStationlogo(String stationlogo)
	{
		this.stationlogo = stationlogo;
	}
	
	public String getLongitude()
	{
		return longitude;
	}
	
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	
	public String getLatitude()
	{
		return latitude;
	}
	
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	
	public String getPaytime()
	{
		return paytime;
	}
	
	public void setPaytime(String paytime)
	{
		this.paytime = paytime;
	}
	
	/**
	 * Per the field comment this is the voucher discount; it is an int and is not subtracted from
	 * any price here.
	 */
	public int getDiscountamount()
	{
		return discountamount;
	}
	
	public void setDiscountamount(int discountamount)
	{
		this.discountamount = discountamount;
	}
	
	/**
	 * Returns the raw code; per the field comment 0 and 2 both mean delivery failed with a refund,
	 * so a refund check must accept both.
	 */
	public int getDeliverstatus() 
	{
		return deliverstatus;
	}

	public void setDeliverstatus(int deliverstatus) 
	{
		this.deliverstatus = deliverstatus;
	}
	
	/**
	 * Accessor names use BuyAmount while the field is buyamount; the original and sale price
	 * accessors differ from their fields the same way.
	 */
	public int getBuyAmount()
	{
		return buyamount;
	}
	
	public void setBuyAmount(int buyamount)
	{
		this.buyamount = buyamount;
	}
	
	public int getPrice() 
	{
		return price;
	}
	public void setPrice(int price) 
	{
		this.price = price;
	}
	
	public int getOriginalPrice()
	{
		return originalprice;
	}
	
	public void setOriginalPrice(int originalPrice)
	{
		this.originalprice = originalPrice;
	}
	
	public int getSalePrice()
	{
		return saleprice;
	}
	
	public void setSalePrice(int salePrice)
	{
		this.saleprice = salePrice;
	}
	
	public float getDistance() 
	{
		return distance;
	}
	public void setDistance(float distance) 
	{
		this.distance = distance;
	}
	
	public GoodsMemo getMemo()
	{
		return memo;
	}
	
	public void setMemo(GoodsMemo memo)
	{
		this.memo = memo;
	}
	
	/**
	 * Static accessor for the constant; it returns 1.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
