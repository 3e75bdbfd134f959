/*
 * Represents one usable voucher from a response (extends ResponseRet). Server fields are exposed
 * through getters. The two local UI flags, checked and enableClick, are the only fields with
 * setters.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 *  可用的消费券
 *
 */

public class CashCouponEntity extends ResponseRet implements Serializable
{
	/**
	 * 消费券ID
	 */
	private long id;
	/**
	 * 是否赠送，0，否；1：是
	 */
	private int give;
	/**
	 * 满足条件，消费多少无优惠，单位分
	 */
	private int leastCostAmount;
	/**
	 * 消费券名称
	 */
	private String name;
	/**
	 * 过期时间
	 */
	private String endTime;
	/**
	 * 消费券状态
	 */
	private int status;
	private String memberId;
	/**
	 * 消费券金额，单位分
	 */
	private int voucherAmount;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 消费券生效时间
	 */
	private String beginTime;
	/**
	 * 是否可以叠加
	 */
	private int superposition;

	/**
	 * 选中：true，未选中：false
	 * 表示自己添加的勾选状态，数据不参与解析
	 */
	private boolean checked;

	/**
	 *决定底部是否可以点击，本身带有红色正样式
	 */
	private boolean enableClick;

	/**
	 * enableClick and checked start false and change only through their setters.
	 */
	public boolean isEnableClick() {
		return enableClick;
	}

	public void setEnableClick(boolean enableClick) {
		this.enableClick = enableClick;
	}

	public String getName() {
		return name;
	}

	/**
	 * Threshold in fen; a value of 10000 stands for 100.00.
	 */
	public int getLeastCostAmount() {
		return leastCostAmount;
	}

	/**
	 * Raw int flag for stacking; no values are defined in this class.
	 */
	public int getSuperposition() {
		return superposition;
	}

	public int getGive() {
		return give;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getRemark() {
		return remark;
	}

	public long getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Lists every field, including the two UI flags, so logged output shows the selection state
	 * too.
	 */
	@Override
	public String toString() {

		return "CashCouponEntity{" +
				"id=" + id +
				", give=" + give +
				", leastCostAmount=" + leastCostAmount +
				", superposition=" + superposition +
				", name='" + name + '\'' +
				", memberId='" + memberId + '\'' +
				", endTime='" + endTime + '\'' +
				", remark='" + remark + '\'' +
				", beginTime='" + beginTime + '\'' +
				", checked=" + checked +
				", enableClick=" + enableClick +
				", status=" + status +
				", voucherAmount=" + voucherAmount +
				'}';
	}

	/**
	 * Amount in fen per the field comment; a value of 500 means 5.00.
	 */
	public int getVoucherAmount() {
		return voucherAmount;
	}
}
