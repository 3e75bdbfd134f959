// Stand-in for the Alibaba Baichuan trade SDK: the user's Taobao cart page.
package com.alibaba.sdk.android.trade.page;

public class MyCartsPage {
}
