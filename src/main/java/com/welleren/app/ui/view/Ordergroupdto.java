/*
 * A serializable holder, extending ResponseRet, for an oil-purchase order. It nests a buy-oil
 * record, an order record and a pay record inside OrdergroupdtoInter, and alongside them keeps the
 * oil card map, coupons, bank cards, the app init config, and the oil-bean (ugold) and balance
 * figures used when paying. The class has only getters, so callers read it but never change it
 * here. BuyOil, Order and Pay are inner rather than static classes, so each instance is tied to an
 * OrdergroupdtoInter, which in turn is tied to an Ordergroupdto.
 */
package com.welleren.app.ui.view;

import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.GasCoupon;
import com.welleren.app.model.pojo.InitConfig;
import com.welleren.app.model.pojo.OilCardMap;

import java.io.Serializable;
import java.util.List;

public class Ordergroupdto extends ResponseRet implements Serializable{
	private OrdergroupdtoInter orderGroupDto;
	private OilCardMap oilCardMap;
	private List<GasCoupon> couponDto;//加油券
	private String orderTime;
	private String buyoilMsg;
	
	private int ugoldSwitch;//是否允许支付油豆
	private int ugoldNumAstrict;//油豆最小枚数限制
	/**
	 * Its getter is named getuGoldNum, with a lower-case u after "get", and not getUGoldNum.
	 */
	private int uGoldNum;//支付用油豆
	/**
	 * The balance is a long here, while Pay.balance below is an int.
	 */
	private long balance;//支付用余额
	private int ugoldRate;
	
	private List<BankCard> memberBankCardList;//银行卡
	private InitConfig initConfig;//app init项
	
	
	public OilCardMap getOilCardMap() {
		return oilCardMap;
	}

	public long getBalance() {
		return balance;
	}

	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public String getBuyoilMsg() {
		return buyoilMsg;
	}

	public int getUgoldSwitch() {
		return ugoldSwitch;
	}

	public int getUgoldNumAstrict() {
		return ugoldNumAstrict;
	}

	public InitConfig getInitConfig() {
		return initConfig;
	}

	public int getuGoldNum() {
		return uGoldNum;
	}

	public int getUgoldRate() {
		return ugoldRate;
	}

	public List<GasCoupon> getCouponDto() {
		return couponDto;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public OrdergroupdtoInter getOrderGroupDto() {
		return orderGroupDto;
	}

	/**
	 * Because this is a non-static inner class, serializing it also writes its enclosing
	 * Ordergroupdto through the hidden outer reference.
	 */
	public class OrdergroupdtoInter implements Serializable{
		private BuyOil buyOil;
		private Order order;
		private Pay pay;
		
		public Pay getPay() {
			return pay;
		}

		public Order getOrder() {
			return order;
		}

		public BuyOil getBuyOil() {
			return buyOil;
		}

		/**
		 * Every field is a public String, even the money amount and the timestamps, and only some
		 * of them have getters, so other code may read the fields directly.
		 */
		public class BuyOil implements Serializable{
		public	String machineId;
		public	String gunId;
		public	String id;
		public	String memberId;
		public	String stationId;
		public	String buyOilAddress;
		public	String buyOilMoney;
		public	String code;
		public	String companyId;
		public	String invoiceId;
		public	String createdTime;
		public	String carColor;
		public	String invoiceName;
		public	String ipayId;
		public	String lastUpdateTime;
		public	String memberOrderId;
		public	String octaneRating;
		public	String licensePlate;
		
		public String getMachineId() {
			return machineId;
		}
		public String getGunId() {
			return gunId;
		}
		public String getStationId() {
			return stationId;
		}
		public String getCompanyId() {
			return companyId;
		}
		public String getInvoiceId() {
			return invoiceId;
		}
		public String getLastUpdateTime() {
			return lastUpdateTime;
		}
		public String getBuyOilAddress() {
			return buyOilAddress;
		}
		public String getLicensePlate() {
			return licensePlate;
		}
		public String getOctaneRating() {
			return octaneRating;
		}
		public String getId() {
			return id;
		}
		}

		/**
		 * The money, fee and state values are all kept as text, and only the id has a getter.
		 */
		public class Order implements Serializable{
		public	String money;
		public	String id;
		public	String memberId;
		public	String serialCode;
		public	String createdTime;
		public	String fundSerial;
		public	String fee;
		public	String lastUpdateTime;
		public	String source;
		public	String invoiceState;
		public	String orderType;
		public	String payChannelFee;
		public	String state;
		public String getId() {
			return id;
		}
		}
		
		
		
		/**
		 * Amounts come in mixed types: payMoney, orderMoney and balance are ints, while ugoldNum,
		 * couponMoney and the raw values are Strings that a caller must parse.
		 */
		public class Pay implements Serializable{
			public	String rawUGoldNum;//原始用油豆枚数
			public	String rawPayMoney;//原始用现金枚数
			public	int payMoney;//用现金支付
			public	String ugoldNum;//用油豆支付
			public	String payStatus;
			public	String memberId;
			public	String lastUpdateTime;
			public	String id;
			
			public	String memberOrderId;
			public	String buyStatus;
			public	String payType;
			public	int orderMoney;
			public	String createdTime;
			public	String serialCode;

			public int balance;
			public String subtractId;
			public String couponMoney;
			public String uniqueness;
			public String phone;
			public String purposes;
			
			public String getSubtractId() {
				return subtractId;
			}

			public int getPayMoney() {
				return payMoney;
			}

			public int getOrderMoney() {
				return orderMoney;
			}

			public int getBalance() {
				return balance;
			}
			
		}
	}
}
