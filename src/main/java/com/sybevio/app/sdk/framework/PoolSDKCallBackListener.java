/*
 * PoolSdkHelper.init stores this on the channel and reports -11 through it itself when the
 * settings can't be read.
 */
package com.sybevio.app.sdk.framework;

/**
 * SDK回调，11初始化成功，-11初始化失败
 */
public interface PoolSDKCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
