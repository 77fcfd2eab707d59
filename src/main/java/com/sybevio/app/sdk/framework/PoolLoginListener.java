/*
 * PoolLoginChecker calls exactly one of these per check, always on the UI thread.
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录结果
 */
public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo info);
    void onLoginFailed(String errorMsg);
}
