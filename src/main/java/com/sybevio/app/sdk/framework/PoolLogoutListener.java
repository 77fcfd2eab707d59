/*
 * PoolSdkHelper.setLogoutCallback stores this in the channel's logoutListener field.
 */
package com.sybevio.app.sdk.framework;

/**
 * 渠道登出结果
 */
public interface PoolLogoutListener {
    void onLogoutSuccess();
}
