/*
 * PoolSdkHelper.exitGame calls onExitGame at once, on the caller's own thread.
 */
package com.sybevio.app.sdk.framework;

/**
 * 确认退出游戏
 */
public interface PoolExitListener {
    void onExitGame();
}
