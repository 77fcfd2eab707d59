/*
 * PoolPayOrderConfirmHandler calls onPaySuccess on the UI thread for each order the server reports
 * as paid.
 */
package com.sybevio.app.sdk.framework;

/**
 * 支付结果，custom为下单时的自定义参数
 */
public interface PoolPayListener {
    void onPaySuccess(String custom);
    void onPayFailed(String custom, String errorMsg);
}
