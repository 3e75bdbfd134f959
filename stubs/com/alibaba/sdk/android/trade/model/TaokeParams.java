// Stand-in for the Alibaba Baichuan trade SDK: the Taobao affiliate (Taoke) parameters of a page.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
}
