/*
 * Receives the outcome of the SDK's own exit dialog and ends the game through
 * UserSystemBase.fuckExit. UserSystem.exit opens that dialog when PoolSdkHelper.hasExitDialog is
 * true.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolExitDialogListener;

public class ExitDialogListener implements PoolExitDialogListener, UserSystemConfig {
    private static ExitDialogListener sInstance = null;
    private Activity mActivity;

    public static ExitDialogListener getInstance(){
        if(sInstance == null){
            sInstance = new ExitDialogListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDialogResult(int type, String pid) {
        //  Notify that the exit dialog window is completed
        //  type 1: player chose to exit the game
        UserSystem.LogE("usersystem onDialogResult");
        // Any other type leaves the game running. mActivity is the one given by UserSystem.initSDK
        // and stays null until then.
        if(type == 1) {
            UserSystemBase.fuckExit(mActivity);
        }
    }
}
