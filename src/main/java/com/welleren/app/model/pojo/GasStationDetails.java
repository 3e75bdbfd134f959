/*
 * Holds the details shown for one gas station: follow state, comment count, yesterday's order
 * count, a hot comment, leisure services, discount settings, sale data, price-reduction entries
 * and per-fuel details. Everything is plain storage behind getters and setters, and the nested
 * Subtract type describes each reduction entry.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class GasStationDetails  extends ResponseRet implements Serializable{

    private static final long serialVersionUID = -4330575591386501103L;
    
    /**
     * Primitive, so an unset value is 0, which by the comment means not followed.
     */
    private int attention;   //是否关注，1为已关注，0为未关注
    
    private int commentcount;   //评论条数
    
    private long  orderNum;  //昨日订单量(标签)
    
    private StationComment  commemt;  //热门评论(标签)
    
    private List<StationService>  stationservice ;  //休闲服务(标签)
    
    private StationPreference  stationfavorable;  //站点优惠设置
    
    private SaleDataSingle saledate;  //售卖油标
    
    
    private List<Subtract> subtractList;//加油站减价信息
    
    private List<GasStationOilDetails> oilDetail;//燃油信息
    
    public List<GasStationOilDetails> getOilDetail() {
		return oilDetail;
	}
	public void setOilDetail(List<GasStationOilDetails> oilDetail) {
		this.oilDetail = oilDetail;
	}
	public int getAttention() {
        return attention;
    }
    public void setAttention(int attention) {
        this.attention = attention;
    }
    public int getCommentcount() {
        return commentcount;
    }
    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }
    public long getOrderNum() {
        return orderNum;
    }
    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }
    public StationComment getCommemt() {
        return commemt;
    }
    public void setCommemt(StationComment commemt) {
        this.commemt = commemt;
    }
    public List<StationService> getStationservice() {
        return stationservice;
    }
    public void setStationservice(List<StationService> stationservice) {
        this.stationservice = stationservice;
    }
    public StationPreference getStationfavorable() {
        return stationfavorable;
    }
    public void setStationfavorable(StationPreference stationfavorable) {
        this.stationfavorable = stationfavorable;
    }
    public SaleDataSingle getSaledate() {
        return saledate;
    }
    public void setSaledate(SaleDataSingle saledate) {
        this.saledate = saledate;
    }
	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing
	 * GasStationDetails and must be created as details.new Subtract(). Java serialization writes
	 * that enclosing object along with it. It declares no serialVersionUID, so its serial version
	 * is computed from the class's shape.
	 */
	public class Subtract implements Serializable{
		/**
		 * Public fields with setters and no getters; discount is a String, so any arithmetic on it
		 * needs parsing.
		 */
		public String productId,discount;
		public String tip;
		public void setTip(String tip) {
			this.tip = tip;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		
	}
	/**
	 * Stores the given list reference as is, so later edits to that list show through
	 * getSubtractList.
	 */
	public void setSubtractList(List<Subtract> subtractList) {
		this.subtractList = subtractList;
	}
	public List<Subtract> getSubtractList() {
		return subtractList;
	}
}
