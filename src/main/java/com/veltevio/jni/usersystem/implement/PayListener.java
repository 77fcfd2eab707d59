package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolPayListener;

/**
 * Singleton passed to PoolSdkHelper.pay. It forwards the outcome as a purchase action with an
 * empty payload.
 */
public class PayListener implements PoolPayListener, UserSystemConfig {
    private static PayListener sInstance = null;
    private Activity mActivity;

    public static PayListener getInstance(){
        if(sInstance == null){
            sInstance = new PayListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPaySuccess(String custom) {
        UserSystem.LogE(" usersystem 支付成功 " + " = " + custom);
        // The custom value is only logged. The native side receives the status alone, with no order
        // data.
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, USStatusCode.kStatusSuccess, "");
    }

    @Override
    public void onPayFailed(String custom,String errorMsg) {
        UserSystem.LogE(" usersystem 支付失败 " + " = " + custom + "; errorMsg = " + errorMsg );
        // The custom value and errorMsg are only logged. The native side sees just kStatusFail.
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, USStatusCode.kStatusFail, "");
    }
}
