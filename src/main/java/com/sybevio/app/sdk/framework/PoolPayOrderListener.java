/*
 * PoolPayCreateOrder calls exactly one of these for each createOrder, on the activity's UI thread.
 */
package com.sybevio.app.sdk.framework;

/**
 * Pool服务器下单结果
 */
public interface PoolPayOrderListener {
    void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo);
    void onCreateOrderFailed(String errorMsg);
}
