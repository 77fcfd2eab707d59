/*
 * Turns pool SDK login results into native callbacks. A success is sent as a successful login
 * action, packed into a JSON object of SDK credentials and channel data, only when its custom
 * value is the same "NormalLogin" tag that UserSystem.login passes. Any other success, and every
 * failure, is sent instead as a successful switch-account action that carries only the us_type
 * tag.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements PoolLoginListener, UserSystemConfig {
    private static LoginListener sInstance = null;
    private Activity mActivity;

    public static LoginListener getInstance(){
        if(sInstance == null){
            sInstance = new LoginListener();
        }
        return sInstance;
    }
    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sends exactly the payload AccountListener.onLogoutSuccess sends, so the native side receives
     * the same message it gets after an SDK logout.
     */
    private void toLogout(){
        UserSystem.LogE("usersystem toLogout");
        JSONObject jExtra = new JSONObject();
        try {
            jExtra.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, USStatusCode.kStatusSuccess, jExtra.toString());
        UserSystem.LogE("usersystem toLogout success");
    }

    @Override
    public void onLoginSuccess(PoolLoginInfo loginInfo) {
        String userType = loginInfo.getUserType();           // Channel Numbering
        String timeStamp = loginInfo.getTimestamp();         // Timestamp
        String serverSign = loginInfo.getServerSign();       // Signature corresponding to timestamp
        String openId = loginInfo.getOpenID();               // User Unique identification id
        String custom = loginInfo.getCustom();

        UserSystem.LogE(" usersystem 登录成功 " + " userType = " + userType
                + "; timestamp = " + timeStamp
                + "; serverSign = " + serverSign
                + "; openId = " + openId
                + "; custom = " + custom);

        // A null or empty custom is replaced with a placeholder so the equals check below cannot
        // throw. For example, "" becomes "abc", which is not "NormalLogin", so control goes to
        // toLogout.
        if(custom == null || custom.isEmpty()){
            custom = "abc";
        }

        if(!custom.equals("NormalLogin")) {
            toLogout();
            return;
        }

        try {
            JSONObject jExtra = new JSONObject();
            jExtra.put("user_type",userType);
            jExtra.put("time_stamp",(timeStamp == null || timeStamp.isEmpty())?"1":timeStamp);
            jExtra.put("server_sign", serverSign);
            jExtra.put("open_id", openId);

            // Channel data comes from PoolSdkHelper, not from loginInfo. A null or empty channel
            // id is sent as "0", just as a missing timestamp is sent as "1".
            String gameChannelId = PoolSdkHelper.getGameChannelId();
            jExtra.put("game_channel_id", (gameChannelId == null || gameChannelId.isEmpty())?"0":gameChannelId);
            jExtra.put("game_channel_params1", PoolSdkHelper.getChannelParameter1());
            jExtra.put("game_channel_params2", PoolSdkHelper.getChannelParameter2());
            jExtra.put("us_type", "xwrw");

            jExtra.put("game_open_app_setting", 1);
            UserSystem.LogE("on login success:"+jExtra.toString());

            // Reached only if every put above succeeded. A JSONException jumps to the catch, and
            // then no login reply at all is sent to the native side.
            UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, USStatusCode.kStatusSuccess, jExtra.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        UserSystem.LogE(" usersystem 登录失败 " + " = " + errorMsg);

        JSONObject jExtra = new JSONObject();
        try {
            jExtra.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed login is reported as a successful switch account, the same message toLogout
        // sends. errorMsg is only logged.
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, USStatusCode.kStatusSuccess, jExtra.toString());
        UserSystem.LogE(" usersystem on SwitchAccount success");
    }
}
