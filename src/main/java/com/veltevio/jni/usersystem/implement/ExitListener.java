/*
 * Receives the SDK's exit notification and ends the game. The notification follows
 * PoolSdkHelper.exitGame, which is called from the game's own confirm dialog in
 * UserSystem.showGameExitTips.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolExitListener;

public class ExitListener implements PoolExitListener, UserSystemConfig {
    private static ExitListener sInstance = null;
    private Activity mActivity;

    public static ExitListener getInstance(){
        if(sInstance == null){
            sInstance = new ExitListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onExitGame() {
        /*
         * Notify the game to exit
         */
        UserSystem.LogE("usersystem onExitGame");
        // Passes the activity set during UserSystem.initSDK; before that call mActivity is still
        // null.
        UserSystemBase.fuckExit(mActivity);
    }
}
