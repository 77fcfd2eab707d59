/*
 * Defines the bridge that the native game drives for accounts and payments. A subclass implements
 * the abstract SDK calls, and its constructor records itself as the instance returned by
 * getInstance(). setActivity supplies the Activity that subclasses work with. login and update
 * only log unless a subclass overrides them.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

/**
 * What the native game calls. The one instance, created by BaseActivity, is reached through
 * getInstance().
 */
public abstract class UserSystemBase {
    private static final String TAG = "UserSystem";
    /**
     * Holds the most recently constructed instance. It stays null until a subclass is constructed,
     * so getInstance() returns null before then.
     */
    private static UserSystemBase sInstance = null;

    protected Activity mActivity;

    public UserSystemBase() {
        sInstance = this;
    }

    public static UserSystemBase getInstance() {
        return sInstance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Finishes the activity and ends the process.
     */
    public static void fuckExit(Activity activity) {
        LogE("usersystem exit");
        if (activity != null) {
            activity.finish();
        }
        // The process is killed even when activity is null. finish() alone only asks the activity
        // to close, and the process would stay alive.
        Process.killProcess(Process.myPid());
    }

    public abstract void initSDK();

    public void login() {
        LogE("usersystem login");
    }

    public abstract void logout();

    public abstract boolean hasUserCenter();

    public abstract void openUserCenter();

    public abstract void purchase(ProductInfo info, UserSystemConfig.USPayType type);

    public void update(String loginData) {
        LogE("usersystem update:" + loginData);
    }

    public abstract void switchAccount();

    public abstract void changeAccount();

    public abstract void extraAPI(int extraID, String extraInfo);

    public abstract UserSystemConfig.USPayType[] getSupportPayType();
}
