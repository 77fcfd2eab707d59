/*
 * Receives the SDK's reply to the role data that UserSystem.uploadUserData submits. The reply code
 * is only logged; unlike login and payment, no result reaches the native side through
 * UserSystemCallback.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolRoleListener;

public class RoleDataListener implements PoolRoleListener, UserSystemConfig {
    private static RoleDataListener sInstance = null;
    private Activity mActivity;

    public static RoleDataListener getInstance(){
        if(sInstance == null){
            sInstance = new RoleDataListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onRoleDataSuccess(String code) {
        UserSystem.LogE(" usersystem 提交角色数据成功 " + " = " + code);
        // Submitting role data needs no native callback

    }
}
