package com.sybevio.app.sdk.framework;

import android.app.Activity;

import com.sybevio.app.sdk.PoolProxyChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Asks the Pool server, every interval for a bounded time, for this user's orders it has seen paid,
 * and tells the pay listener of each on the UI thread.
 */
public class PoolPayOrderConfirmHandler {
    private static PoolPayOrderConfirmHandler sInstance;
    private Activity activity;
    private final long duration;
    private final long interval;
    private volatile PoolPayListener listener;
    private long end;
    private volatile boolean running = false;

    private PoolPayOrderConfirmHandler(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    /**
     * @param duration how long to poll, in ms
     * @param interval the time between two polls, in ms
     */
    public static synchronized PoolPayOrderConfirmHandler getInstance(Activity activity, long duration, long interval) {
        if (sInstance == null) {
            sInstance = new PoolPayOrderConfirmHandler(duration, interval);
        }
        sInstance.activity = activity;
        return sInstance;
    }

    /**
     * Polls for the duration from now, telling this listener. A call while polling goes on only
     * moves the end and the listener. With no listener to tell, no order is taken off the server.
     */
    public synchronized void startOrderConfirmOp(PoolPayListener listener) {
        if (listener == null) {
            PoolSdkLog.logError("order confirm: no pay listener");
            return;
        }
        this.listener = listener;
        end = System.currentTimeMillis() + duration;
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (stillPolling()) {
                        Thread.sleep(interval);
                        poll();
                    }
                } catch (InterruptedException e) {
                    PoolSdkLog.logError("order confirm interrupted");
                    running = false;
                }
            }
        }).start();
    }

    private synchronized boolean stillPolling() {
        running = System.currentTimeMillis() < end;
        return running;
    }

    private void poll() {
        final PoolPayListener payListener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("gameChannelId", PoolSdkHelper.getGameChannelId());
        params.put("openId", PoolProxyChannel.getInstance().sdkUserId);
        try {
            JSONObject result = new JSONObject(OkHttpClientManager.getInstance()
                    .reportPost(PoolSdkConfig.getServerUrl("/pay/orders"), params));
            JSONArray orders = result.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                final String custom = orders.getJSONObject(i).getString("custom");
                PoolSdkLog.logInfo("order confirmed:" + custom);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.onPaySuccess(custom);
                    }
                });
            }
        } catch (IOException | JSONException e) {
            PoolSdkLog.logError("order confirm error:" + e.getMessage());
        }
    }
}
