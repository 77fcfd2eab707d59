/*
 * Turns pool SDK logout notifications into native callbacks; UserSystem.initSDK registers the
 * single shared instance through PoolSdkHelper.setLogoutCallback. Two flags, set by
 * UserSystem.login and UserSystem.logout, decide two things: whether a logout is forwarded as a
 * successful switch-account action, and whether the game's next logout request is skipped.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListener implements PoolLogoutListener, UserSystemConfig {
    private static AccountListener sInstance = null;
    private Activity mActivity;
    private Boolean mNeedSwitch = true;
    private Boolean mNeedLogout = true;

    public static AccountListener getInstance(){
        if(sInstance == null){
            sInstance = new AccountListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public Boolean getNeedLogout() {
        return mNeedLogout;
    }

    public void setNeedLogout(Boolean needLogout) {
        this.mNeedLogout = needLogout;
    }

    public Boolean getNeedSwitch() {
        return mNeedSwitch;
    }

    public void setNeedSwitch(Boolean needSwitch) {
        this.mNeedSwitch = needSwitch;
    }

    @Override
    public void onLogoutSuccess() {
        UserSystem.LogE("usersystem onAccountLogout");
        // The flag is read before it is reset, so a suppression set by logout() covers only one
        // callback. Afterwards mNeedSwitch is true again, and mNeedLogout goes false so the next
        // logout() call returns early once.
        Boolean need = mNeedSwitch;
        mNeedSwitch = true;
        mNeedLogout =  false;

        if(need == false) {
            UserSystem.LogE("usersystem no need switch");
            return;
        }

        JSONObject jExtra = new JSONObject();
        try {
            jExtra.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, USStatusCode.kStatusSuccess, jExtra.toString());
        UserSystem.LogE("usersystem SwitchAccount success");
    }
}
