/*
 * Callback type that PoolSdkHelper.showExitDialog takes, giving a result type and a pid.
 */
package com.sybevio.app.sdk.framework;

/**
 * 渠道退出框结果，type 1为退出游戏
 */
public interface PoolExitDialogListener {
    void onDialogResult(int type, String pid);
}
