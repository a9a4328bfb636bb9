/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.sdk.android, not served by any
 * registry): the result of a finished trade (the orders paid). None is ever made here.
 */
package com.alibaba.sdk.android.trade.model;

import java.util.ArrayList;
import java.util.List;

public class TradeResult {

    public List<Long> paySuccessOrders = new ArrayList<>();
    public List<Long> payFailedOrders = new ArrayList<>();
}
