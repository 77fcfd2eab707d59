package com.sybevio.app.sdk.framework;

/**
 * 支付结果，code为下单时的自定义参数
 */
public interface PoolPayListener {
    void onPaySuccess(String code);
    void onPayFailed(String code, String errorMsg);
}
