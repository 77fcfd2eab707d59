/*
 * Tests of purchase through YSDK's two pay paths: buyGoods by default, and recharge when
 * ysdkPayType is 1. They run against the PoolServer from GameTestCase. startPurchase builds a
 * ProductInfo whose notifyParams, a fresh 'order-N', is the key that server.orderState is queried
 * with. purchase waits for the native result, and buy logs in first. One test replaces
 * poolServerUrl with a local HttpServer to check the request order and that the UI thread does not
 * wait.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.veltevio.jni.usersystem.ProductInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Purchase and order confirm polling.
 */
public class PurchaseTest extends GameTestCase {
    /**
     * Counts across all tests, so each order key is used only once in a run against the shared
     * server.
     */
    private static int orders = 0;

    private String buy(int amount) throws Exception {
        loginWithRecord();
        return purchase(amount);
    }

    private String purchase(int amount) throws Exception {
        String custom = startPurchase(amount);
        waitFor(() -> !nativeCalls.isEmpty());
        return custom;
    }

    private String startPurchase(int amount) {
        // Cleared before the call so the first recorded entry is this purchase's result.
        nativeCalls.clear();
        ProductInfo info = new ProductInfo();
        info.itemInfo.amount = amount;
        info.itemInfo.productID = "gem60";
        info.itemInfo.productName = "60 gems";
        info.itemInfo.description = "a bag of gems";
        info.itemInfo.notifyParams = "order-" + (++orders);
        info.roleInfo.roleID = "r1";
        info.roleInfo.roleName = "hero";
        info.roleInfo.zoneID = 3;
        // The pay type is null. These tests choose the path through the ysdkPayType config
        // instead.
        userSystem.purchase(info, null);
        return info.itemInfo.notifyParams;
    }

    @Test
    public void unpaidBuyGoodsFails() throws Exception {
        String custom = buy(6);
        // Without paid billing, buyGoods fails and the server keeps the order as created. For
        // amount 6 the buyGoods log line shows 60.
        assertEquals("kActionPurchase kStatusFail ", nativeCalls.get(0));
        assertEquals("created", server.orderState(custom));
        assertTrue(ShadowLog.getLogsForTag("YSDK").stream().anyMatch(l -> l.msg.startsWith("buyGoods 3 gem60 60")));

        YSDKApi.logout(); // the YSDK session ends: billing refuses
        purchase(6);
        assertEquals("kActionPurchase kStatusFail ", nativeCalls.get(0));
    }

    @Test
    public void paidBuyGoodsSucceeds() throws Exception {
        YSDKApi.setBillingPaid(true);
        buy(6);
        assertEquals("kActionPurchase kStatusSuccess ", nativeCalls.get(0));
    }

    @Test
    public void paidRechargeIsConfirmedOnTheServerAfterTheArrearsReport() throws Exception {
        // ysdkPayType 1 selects recharge. The order must become paid on the server, and the
        // leakage report must be logged before the recharge line, which also shows 60 for amount
        // 6.
        setConfig("ysdkPayType", "1");
        YSDKApi.setBillingPaid(true);
        String custom = buy(6);
        assertEquals("kActionPurchase kStatusSuccess ", nativeCalls.get(0));
        waitFor(() -> "paid".equals(server.orderState(custom)));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // indexOf returns the first matching line, so a missing report gives -1 and fails the
        // first clause.
        int report = indexOf(logs, "leakageHander:FAIL");
        int recharge = indexOf(logs, "recharge 1 60");
        assertTrue(report >= 0 && recharge > report);
    }

    /**
     * Against a Pool server that answers each report or confirm after 300 ms with an error, and creates any order.
     */
    @Test
    public void rechargeWaitsOffTheUiThreadForEachArrearsReportAndAFailedConfirmKeepsTheSuccess() throws Exception {
        loginWithRecord();
        List<String> requests = new CopyOnWriteArrayList<>();
        ExecutorService executor = Executors.newCachedThreadPool();
        // Port 0 lets the system choose a free port, which is read back for poolServerUrl.
        HttpServer slowServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slowServer.setExecutor(executor);
        slowServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] order = "{\"code\":0,\"queryId\":\"q\",\"postAmount\":\"6\"}".getBytes(StandardCharsets.UTF_8);
            if (path.equals("/pay/confirm")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                order = new byte[0];
            }
            requests.add(path);
            // A length of -1 tells HttpServer there is no body. The confirm path therefore answers
            // 500 with nothing, and writing its empty array sends nothing.
            exchange.sendResponseHeaders(order.length > 0 ? 200 : 500, order.length > 0 ? order.length : -1);
            exchange.getResponseBody().write(order);
            exchange.close();
        });
        slowServer.start();
        setConfig("ysdkPayType", "1");
        setConfig("poolServerUrl", "http://127.0.0.1:" + slowServer.getAddress().getPort());
        try {
            startPurchase(6);
            // The first request is a confirm that sleeps 300 ms before it is recorded, and create
            // follows it. An empty list right after startPurchase returns shows that the UI thread
            // did not wait for them.
            assertTrue("the UI thread is not held", requests.isEmpty());
            waitFor(() -> !nativeCalls.isEmpty());
            purchase(6);
            // Each unpaid purchase sends its confirm before create and waits for the 500 answer,
            // which gives two confirm-create pairs in order.
            assertEquals(List.of("/pay/confirm", "/pay/create", "/pay/confirm", "/pay/create"), requests);

            YSDKApi.setBillingPaid(true);
            purchase(6);
            // With billing paid, the confirm keeps failing. The test waits for the second attempt,
            // logged as requestTimes:2, and the success already sent must stay the only native
            // result.
            waitFor(() -> ShadowLog.getLogsForTag("PoolSdk").stream().anyMatch(l -> l.msg.equals("requestTimes:2")));
            idle();
            assertEquals(List.of("kActionPurchase kStatusSuccess "), nativeCalls);
        } finally {
            slowServer.stop(0);
            executor.shutdown();
        }
    }

    @Test
    public void unpaidRechargeFails() throws Exception {
        setConfig("ysdkPayType", "1");
        String custom = buy(6);
        assertEquals("kActionPurchase kStatusFail ", nativeCalls.get(0));
        assertEquals("created", server.orderState(custom));
    }

    @Test
    public void refusedOrderFails() throws Exception {
        // Amount 0 must fail without the server ever recording the order key.
        String custom = buy(0);
        assertEquals("kActionPurchase kStatusFail ", nativeCalls.get(0));
        assertNull(server.orderState(custom));
    }

    @Test
    public void pollAfterLoginTellsTheGameOfThisUsersPaidOrders() throws Exception {
        signInWithWeChat();
        String first = purchase(6);
        confirmOnServer();

        controller.pause().stop().destroy();
        startGame();
        YSDKApi.login(ePlatform.WX);
        idle();
        userSystem.login();
        waitFor(() -> nativeGot("kActionLogin kStatusSuccess"));
        // After a login from the WeChat record and 2.2 s of waiting, the first order is still only
        // paid.
        Thread.sleep(2200);
        assertEquals("paid", server.orderState(first));

        String second = purchase(6);
        confirmOnServer();
        userSystem.logout();
        signInWithWeChat();
        // Signing in through the dialog must send two purchase successes to the game and mark both
        // orders delivered on the server.
        waitFor(() -> nativeCalls.stream().filter("kActionPurchase kStatusSuccess "::equals).count() == 2);
        assertEquals("delivered", server.orderState(first));
        assertEquals("delivered", server.orderState(second));
        Thread.sleep(2000); // the poll runs out before the next test
    }

    private void signInWithWeChat() throws Exception {
        nativeCalls.clear();
        userSystem.login();
        shownDialog().findViewById(id("pool_select_weixin_login")).performClick();
        waitFor(() -> nativeGot("kActionLogin kStatusSuccess"));
    }

    /**
     * The billing side's part: the order of the last buyGoods is paid on the server.
     */
    private void confirmOnServer() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YSDK");
        // Walks back from the newest YSDK line to the last buyGoods and takes its fifth
        // space-separated field as the query id.
        int buy = logs.size() - 1;
        while (!logs.get(buy).msg.startsWith("buyGoods ")) {
            buy--;
        }
        HashMap<String, String> confirm = new HashMap<>();
        confirm.put("queryId", logs.get(buy).msg.split(" ")[4]);
        // Posts the confirm to the channel's pay URL with the signed-in user id. The server must
        // answer SUCCESS.
        confirm.put("openid", PoolProxyChannel.getInstance().sdkUserId);
        assertEquals("SUCCESS", OkHttpClientManager.getInstance().reportPost(PoolProxyChannel.getInstance().createPayUrl(), confirm));
    }

    private static int indexOf(List<ShadowLog.LogItem> logs, String msg) {
        // Returns the index of the first line that starts with msg, or -1.
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg.startsWith(msg)) {
                return i;
            }
        }
        return -1;
    }
}
