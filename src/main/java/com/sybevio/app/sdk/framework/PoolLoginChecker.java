/*
 * Posts one channel login to the Pool server's /login/check path on a new background thread and
 * hands the verdict to a PoolLoginListener on the main thread. startCheck copies six fields of the
 * PoolLoginInfo into form parameters, the worker thread parses the JSON answer, and on code 0
 * writes the server's values back into that same info object before answer() posts the success.
 * Every other outcome, including network and JSON errors, becomes a failure message. Each
 * startCheck call starts its own thread, and nothing stops two checks on one info from running at
 * once.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Has the Pool server check a channel login. The answer reaches the listener on the UI thread,
 * with the server's user type, timestamp and sign set on the login.
 */
public class PoolLoginChecker {
    /**
     * Shared between threads: the worker writes userType, timestamp and serverSign into it, then
     * the main thread hands it to the listener. The post happens after those writes, so the
     * listener sees them.
     */
    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        // The parameters are copied here on the calling thread, before the worker starts, so later
        // changes to info don't alter this request. Null values go out as empty strings, because
        // reportPost replaces null with "".
        final HashMap<String, String> params = new HashMap<>();
        params.put("gameChannelId", info.getGameChannelId());
        params.put("openId", info.getOpenID());
        params.put("token", info.getToken());
        params.put("other", info.getOther());
        params.put("custom", info.getCustom());
        params.put("timestamp", info.getTimestamp());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    // reportPost throws IOException when the server can't be reached or answers
                    // with a non-2xx status. The JSONObject constructor throws JSONException when
                    // the body isn't a JSON object.
                    JSONObject result = new JSONObject(OkHttpClientManager.getInstance()
                            .reportPost(PoolSdkConfig.getServerUrl("/login/check"), params));
                    // Only code 0 counts as success. A missing code key throws JSONException and
                    // ends in the catch below.
                    if (result.getInt("code") == 0) {
                        // If a later key is missing, getString throws after the earlier setters
                        // have run. For example, with no serverSign the info already holds the new
                        // userType and timestamp, yet the listener is told of a failure.
                        info.setUserType(result.getString("userType"));
                        info.setTimestamp(result.getString("timestamp"));
                        info.setServerSign(result.getString("serverSign"));
                        answer(true, null);
                        return;
                    }
                    // optString gives "" when the answer has no msg, so the failure may carry an
                    // empty message.
                    error = result.optString("msg");
                } catch (IOException | JSONException e) {
                    // Network and parse errors share one failure path, and the exception text
                    // follows the fixed prefix.
                    error = "登录验证失败:" + e.getMessage();
                }
                PoolSdkLog.logError("loginCheck failed:" + error);
                answer(false, error);
            }
        }).start();
    }

    /**
     * Wraps the main looper in a new Handler, so the listener always runs on the UI thread,
     * whichever thread calls this. Exactly one of its two methods is called for each check.
     */
    private void answer(final boolean success, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onLoginSuccess(info);
                } else {
                    listener.onLoginFailed(error);
                }
            }
        });
    }
}
