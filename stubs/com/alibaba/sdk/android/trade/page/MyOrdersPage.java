// Stand-in for the Alibaba Baichuan trade SDK: the user's Taobao order list page.
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage {
    private final int status;
    private final boolean allOrders;

    public MyOrdersPage(int status, boolean allOrders) {
        this.status = status;
        this.allOrders = allOrders;
    }
}
