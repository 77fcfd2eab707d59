/*
 * Records whether the pool SDK reported successful initialization. UserSystem.checkInit reads this
 * flag before login, logout, purchase, exit and role reports, and UserSystem.login restarts init
 * while it is false.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;

public class InitListener implements PoolSDKCallBackListener, UserSystemConfig {
    private static InitListener sInstance = null;
    private Activity mActivity;
    private boolean mInit = false;

    public static InitListener getInstance(){
        if(sInstance == null){
            sInstance = new InitListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isInit() {
        return mInit;
    }

    @Override
    public void poolSdkCallBack(int code, String msg) {
        UserSystem.LogE(" usersystem callback: code:" + code + "msg:" + msg);
        // 11: init succeeded, -11: init failed
        switch(code){
            // Codes other than 11 and -11 leave mInit as it was, so only an explicit failure turns
            // a finished init back off.
            case 11:
                mInit = true;
                break;
            case -11:
                mInit = false;
                break;
        }
    }
}
