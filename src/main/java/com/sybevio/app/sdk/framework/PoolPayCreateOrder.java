/*
 * Sends one pay request to the Pool server to create an order, on a background thread. createOrder
 * turns the PoolPayInfo, the user id and the channel id into form parameters, posts them to the
 * URL given at construction, and turns a code-0 JSON answer into a PoolPayOrderInfo. The result,
 * or the failure message, then reaches the PoolPayOrderListener through runOnUiThread on the given
 * activity. The object holds no state besides its three final fields, so createOrder can run more
 * than once and each call starts its own thread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Creates an order on the Pool server. The answer reaches the listener on the UI thread.
 */
public class PoolPayCreateOrder {
    private final PoolPayInfo payInfo;
    private final String userId;
    /**
     * The full address to post to. PoolProxy.createPayCreateOrderUrl builds it as the configured
     * poolServerUrl followed by /pay/create.
     */
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
        this.payInfo = payInfo;
        this.userId = userId;
        this.url = url;
    }

    public void createOrder(final Activity activity, final PoolPayOrderListener listener) {
        // Built on the calling thread before the worker starts, so later changes to payInfo don't
        // reach this request. Keys switch to camel case here: getProductID is sent as productId,
        // getServerID as serverId and getRoleID as roleId.
        final HashMap<String, String> params = new HashMap<>();
        params.put("gameChannelId", PoolSdkHelper.getGameChannelId());
        // The user id passed to the constructor is sent as openId, the same key the login check
        // uses.
        params.put("openId", userId);
        params.put("amount", payInfo.getAmount());
        params.put("productId", payInfo.getProductID());
        params.put("productName", payInfo.getProductName());
        params.put("productDesc", payInfo.getProductDesc());
        params.put("serverId", payInfo.getServerID());
        params.put("serverName", payInfo.getServerName());
        params.put("roleId", payInfo.getRoleID());
        params.put("roleName", payInfo.getRoleName());
        params.put("roleLevel", payInfo.getRoleLevel());
        params.put("exchange", payInfo.getExchange());
        params.put("custom", payInfo.getCustom());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoolPayOrderInfo order = null;
                String error;
                try {
                    // reportPost throws IOException on an unreachable server or a non-2xx status.
                    // The constructor throws JSONException when the body isn't a JSON object.
                    JSONObject result = new JSONObject(OkHttpClientManager.getInstance().reportPost(url, params));
                    if (result.getInt("code") == 0) {
                        // Only code 0 builds an order. PoolPayOrderInfo reads each key with
                        // optString, so a code-0 answer with missing fields still counts as
                        // success, with empty values.
                        order = new PoolPayOrderInfo(result);
                    }
                    // Read whatever the code, so a nonzero code fails with the server's msg, or
                    // with "" when it has none.
                    error = result.optString("msg");
                } catch (IOException | JSONException e) {
                    error = "下单失败:" + e.getMessage();
                }
                // The result is copied into final locals because the anonymous Runnable below can
                // capture only final or effectively final variables, and order and error are
                // reassigned above.
                final PoolPayOrderInfo createdOrder = order;
                final String errorMsg = error;
                // runOnUiThread runs the callback on the given activity's UI thread. The listener
                // gets exactly one call: success when an order was built, failure otherwise.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (createdOrder != null) {
                            listener.onCreateOrderSuccess(createdOrder);
                        } else {
                            listener.onCreateOrderFailed(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
