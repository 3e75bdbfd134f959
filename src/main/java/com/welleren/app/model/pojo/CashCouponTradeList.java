package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

/**
 * 消费券列表
 *
 */

public class CashCouponTradeList extends ResponseRet
{
}
