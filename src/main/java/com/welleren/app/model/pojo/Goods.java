/*
 * Describes one sellable item at a station: ids, name and images, purchase-count limits,
 * bulk-discount terms, prices in fen, a property list, a memo and an end time. The fields are
 * plain getter and setter pairs with no validation, so limits such as onceamount are recorded here
 * and not enforced.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class Goods  implements Serializable{

    private static final long serialVersionUID = 7078881936041209115L;
    private int size;
    private String stationgoodsid;
    private String thumbnail;
    private String goodname;
    private String goodspics;
    /**
     * onceamount and buynum are stored independently; nothing here keeps buynum within onceamount.
     */
    private int  onceamount;  //"一次最多买几个",
    private int perAmount;
    private int  buynum;   //"已买了几个",
    private int  saledamount;
    
    /**
     * limitamount and discountamount together describe the bulk deal, but no price is computed
     * from them in this class.
     */
    private int  limitamount;//(必须买够几个才享受优惠),
    
    private int  discountamount;//(优惠的数量),
    /**
     * Held in fen, so 1250 means 12.50 yuan.
     */
    private long  saleprice;//(优惠价格，以分为单位),
    
    /**
     * Same unit as saleprice, so the two compare directly; e.g. 1500 against a saleprice of 1250
     * is a 250 fen difference.
     */
    private long  originalprice;//(原价,以分为单位),
    /**
     * Primitive int, so an unset flag reads as 0.
     */
    private int  flag;    //是否使用信息费
    
    
    private List<GoodsProperty> goodspropertylist;
    private GoodsMemo memo;
     
    /**
     * The end time is kept as an unparsed String.
     */
    private String endtime;
    
    public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

    public String getStationgoodsid() {
		return stationgoodsid;
	}
	public void setStationgoodsid(String stationgoodsid) {
		this.stationgoodsid = stationgoodsid;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getGoodname() {
		return goodname;
	}
	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}
	public String getGoodspics() {
		return goodspics;
	}
	public void setGoodspics(String goodspics) {
		this.goodspics = goodspics;
	}
	public int getOnceamount() {
		return onceamount;
	}
	public void setOnceamount(int onceamount) {
		this.onceamount = onceamount;
	}
	public int getPerAmount() {
		return perAmount;
	}
	public void setPerAmount(int perAmount) {
		this.perAmount = perAmount;
	}
	public int getBuynum() {
		return buynum;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	public int getSaledamount() {
		return saledamount;
	}
	public void setSaledamount(int saledamount) {
		this.saledamount = saledamount;
	}
	public int getLimitamount() {
		return limitamount;
	}
	public void setLimitamount(int limitamount) {
		this.limitamount = limitamount;
	}
	public int getDiscountamount() {
		return discountamount;
	}
	public void setDiscountamount(int discountamount) {
		this.discountamount = discountamount;
	}
	public long getSaleprice() {
		return saleprice;
	}
	public void setSaleprice(long saleprice) {
		this.saleprice = saleprice;
	}
	public long getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(long originalprice) {
		this.originalprice = originalprice;
	}

	public List<GoodsProperty> getGoodspropertylist() {
		return goodspropertylist;
	}
	public void setGoodspropertylist(List<GoodsProperty> goodspropertylist) {
		this.goodspropertylist = goodspropertylist;
	}
	public GoodsMemo getMemo() {
		return memo;
	}
	public void setMemo(GoodsMemo memo) {
		this.memo = memo;
	}

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
   
}
