package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.veltevio.jni.usersystem.ProductInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

/**
 * J7 purchase and J8 order confirm polling.
 */
public class PurchaseTest extends GameTestCase {
    private static int orders = 0;

    private String buy(int amount) throws Exception {
        loginWithRecord();
        return purchase(amount);
    }

    private String purchase(int amount) throws Exception {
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
        userSystem.purchase(info, null);
        waitFor(() -> !nativeCalls.isEmpty());
        return info.itemInfo.notifyParams;
    }

    @Test
    public void unpaidBuyGoodsFails() throws Exception {
        String custom = buy(6);
        assertEquals("kActionPurchase kStatusFail ", nativeCalls.get(0));
        assertEquals("created", server.orderState(custom));
        assertTrue(ShadowLog.getLogsForTag("YSDK").stream().anyMatch(l -> l.msg.startsWith("buyGoods 3 gem60 60")));
    }

    @Test
    public void paidBuyGoodsSucceeds() throws Exception {
        YSDKApi.setBillingPaid(true);
        buy(6);
        assertEquals("kActionPurchase kStatusSuccess ", nativeCalls.get(0));
    }

    @Test
    public void paidRechargeIsConfirmedOnTheServerAfterTheArrearsReport() throws Exception {
        setConfig("ysdkPayType", "1");
        YSDKApi.setBillingPaid(true);
        String custom = buy(6);
        assertEquals("kActionPurchase kStatusSuccess ", nativeCalls.get(0));
        waitFor(() -> "paid".equals(server.orderState(custom)));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        int report = indexOf(logs, "leakageHander:FAIL");
        int recharge = indexOf(logs, "recharge 1 60");
        assertTrue(report >= 0 && recharge > report);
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
        Thread.sleep(2200);
        assertEquals("paid", server.orderState(first));

        String second = purchase(6);
        confirmOnServer();
        userSystem.logout();
        signInWithWeChat();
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
        int buy = logs.size() - 1;
        while (!logs.get(buy).msg.startsWith("buyGoods ")) {
            buy--;
        }
        HashMap<String, String> confirm = new HashMap<>();
        confirm.put("queryId", logs.get(buy).msg.split(" ")[4]);
        confirm.put("openid", PoolProxyChannel.getInstance().sdkUserId);
        assertEquals("SUCCESS", OkHttpClientManager.getInstance().reportPost(PoolProxyChannel.getInstance().createPayUrl(), confirm));
    }

    private static int indexOf(List<ShadowLog.LogItem> logs, String msg) {
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg.startsWith(msg)) {
                return i;
            }
        }
        return -1;
    }
}
