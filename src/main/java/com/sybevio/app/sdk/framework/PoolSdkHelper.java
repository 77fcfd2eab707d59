/*
 * Static entry point between the game and the single PoolProxyChannel instance. init must come
 * first: it keeps the activity that later calls use, loads the settings file and only then starts
 * the channel. Each game call stores the game's listener in the channel before calling the
 * matching channel method, so the channel has somewhere to report. The lifecycle methods only
 * forward, while exit and role submission are answered here directly.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sybevio.app.sdk.PoolProxyChannel;

/**
 * The game's entry to the SDK: hands the game's listeners to the channel and drives it.
 */
public class PoolSdkHelper {
    public static boolean hasInit = false;
    /**
     * Set by init. login, pay, hasChannelCenter, openChannelCenter and submitRoleData pass it to
     * the channel, so before init they pass null.
     */
    private static Activity sActivity;

    /**
     * Looked up on every call, so each method here works on the same PoolProxyChannel instance.
     */
    private static PoolProxyChannel channel() {
        return PoolProxyChannel.getInstance();
    }

    /**
     * Reads the settings and starts the channel, which reports 11 to the listener. -11 when the
     * settings can't be read.
     */
    public static void init(Activity activity, PoolSDKCallBackListener listener) {
        // Kept even when the settings fail to load, so later calls still have an activity.
        sActivity = activity;
        if (!PoolSdkConfig.readConfig(activity)) {
            listener.poolSdkCallBack(-11, "初始化失败：无法读取配置");
            return;
        }
        PoolProxyChannel channel = channel();
        // Set before onCreate so the channel can report 11 through it once it is ready.
        channel.callBackListener = listener;
        // Channel parameters are read after the settings load and before the channel starts,
        // because onCreate may need them.
        channel.getChannelParams();
        channel.onCreate(activity);
    }

    public static void setLogoutCallback(PoolLogoutListener listener) {
        channel().logoutListener = listener;
    }

    public static void login(String custom, PoolLoginListener listener) {
        // The listener is stored first so the channel's login result has a target. The custom
        // string goes to the channel unchanged.
        channel().setLoginListener(listener);
        channel().login(sActivity, custom);
    }

    public static boolean hasSwitchAccount() {
        return channel().hasSwitchAccount();
    }

    public static void switchAccount(Activity activity) {
        channel().switchAccount(activity);
    }

    public static boolean hasLogout() {
        return channel().hasLogout();
    }

    public static void logout(Activity activity) {
        channel().logout(activity);
    }

    public static boolean hasChannelCenter() {
        return channel().hasChannelCenter(sActivity);
    }

    public static void openChannelCenter() {
        channel().openChannelCenter(sActivity);
    }

    public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
        // Stored in the channel before pay starts, under the field name payListenter.
        channel().payListenter = listener;
        channel().pay(sActivity, payInfo);
    }

    /**
     * This channel has no exit dialog of its own, so the game shows its prompt.
     */
    public static boolean hasExitDialog() {
        return false;
    }

    public static void showExitDialog(PoolExitDialogListener listener) {
        PoolSdkLog.logError("showExitDialog: the channel has no exit dialog");
    }

    public static void exitGame(PoolExitListener listener) {
        PoolSdkLog.logInfo("exitGame");
        // Calls the listener right away on the caller's thread, with no prompt from the channel.
        listener.onExitGame();
    }

    public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
        PoolSdkLog.logInfo("submitRoleData callType:" + roleInfo.getCallType());
        channel().submitRoleData(sActivity, roleInfo);
        // Runs right after the channel's submitRoleData returns, so it reports the callType back,
        // "3" for a level up for example, and does not wait for any channel result.
        listener.onRoleDataSuccess(roleInfo.getCallType());
    }

    public static String getGameChannelId() {
        // Read from the settings file, and null when the key is missing or the settings haven't
        // loaded. The two channelParameter getters below behave the same way.
        return PoolSdkConfig.getConfigByKey("gameChannelId");
    }

    public static String getChannelParameter1() {
        return PoolSdkConfig.getConfigByKey("channelParameter1");
    }

    public static String getChannelParameter2() {
        return PoolSdkConfig.getConfigByKey("channelParameter2");
    }

    /**
     * Every lifecycle method from here down only forwards to the channel with the same arguments.
     */
    public static void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        channel().onResume(activity);
    }

    public static void onPause(Activity activity) {
        channel().onPause(activity);
    }

    public static void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        channel().onNewIntent(activity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        channel().onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        channel().onWindowFocusChanged(hasFocus);
    }
}
