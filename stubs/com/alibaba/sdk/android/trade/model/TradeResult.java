// Stand-in for the Alibaba Baichuan trade SDK: the result of a paid Taobao order (never made here).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
