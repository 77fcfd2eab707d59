/*
 * Abstract base for a channel: it holds the listeners and user state that PoolSdkHelper and the
 * channel share, and builds the server URLs and login objects. PoolSdkHelper writes
 * callBackListener in init, logoutListener in setLogoutCallback, payListenter in pay and
 * loginListener through setLoginListener, and it sets each one before calling the matching channel
 * method. The channel subclass reads them to report results. The abstract methods take the
 * Activity callbacks forwarded by BaseActivity, along with login, pay and account operations.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base of a channel. PoolSdkHelper hands it the game's listeners and drives it.
 */
public abstract class PoolProxy {
    protected PoolChannelParams sdkChannelParams;
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    protected PoolPayListener payListenter;
    protected PoolSDKCallBackListener callBackListener;
    protected String loginCustomString;
    /**
     * The order-confirm poll sends this as openId, reading it through the PoolProxyChannel
     * instance.
     */
    protected String sdkUserId;

    public void setLoginListener(PoolLoginListener listener) {
        loginListener = listener;
    }

    /**
     * A login of this game's channel, ready for the channel to fill in and send to the check.
     */
    public PoolLoginInfo createLoginInfo() {
        // Only gameChannelId is set here, from the settings file. openId, token and the rest are
        // left for the channel.
        PoolLoginInfo info = new PoolLoginInfo();
        info.setGameChannelId(PoolSdkHelper.getGameChannelId());
        return info;
    }

    /**
     * Where a channel reports a payment to the Pool server.
     */
    public String createPayUrl() {
        // The path is appended to the configured poolServerUrl. The other server paths are built
        // the same way.
        return PoolSdkConfig.getServerUrl("/pay/confirm");
    }

    public String createPayCreateOrderUrl() {
        return PoolSdkConfig.getServerUrl("/pay/create");
    }

    public abstract void onStart(Activity paramActivity);

    public abstract void onStop(Activity paramActivity);

    public abstract void onResume(Activity paramActivity);

    public abstract void onPause(Activity paramActivity);

    public abstract void onRestart(Activity paramActivity);

    public abstract void onDestroy(Activity paramActivity);

    /**
     * These four hooks default to no-ops, so a channel overrides only the ones it needs, unlike
     * the abstract lifecycle methods above.
     */
    public void onWindowFocusChanged(boolean paramBoolean) {
    }

    public void onNewIntent(Activity paramActivity, Intent paramIntent) {
    }

    public void onConfigurationChanged(Configuration paramConfiguration) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * PoolSdkHelper.init calls this right before onCreate, once the settings file has loaded.
     */
    public abstract void getChannelParams();

    /**
     * Starts the channel; it reports 11 to callBackListener when ready.
     */
    public abstract void onCreate(Activity mainActivity);

    public abstract void login(Activity paramActivity, String paramCustom);

    public abstract void logout(Activity paramActivity);

    public abstract void switchAccount(Activity paramActivity);

    public abstract boolean hasChannelCenter(Activity paramActivity);

    public abstract void openChannelCenter(Activity paramActivity);

    public abstract boolean hasLogout();

    public abstract boolean hasSwitchAccount();

    public abstract void pay(Activity paramActivity, PoolPayInfo poolPayInfo);

    public abstract void openForum(Activity paramActivity);

    public abstract void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo);
}
