package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.tencent.ysdk.api.YSDKApi;
import com.veltevio.jni.usersystem.ProductInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J7 purchase and J8 order confirm polling.
 */
public class PurchaseTest extends GameTestCase {
    private static int orders = 0;

    private String buy(int amount) throws Exception {
        loginWithRecord();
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
    public void pollingTellsTheListenerOfOrdersPaidOnTheServer() throws Exception {
        setConfig("ysdkPayType", "1");
        String custom = buy(6);
        HashMap<String, String> confirm = new HashMap<>();
        List<ShadowLog.LogItem> queryIds = ShadowLog.getLogsForTag("订单号");
        confirm.put("queryId", queryIds.get(queryIds.size() - 1).msg);
        confirm.put("openid", PoolProxyChannel.getInstance().sdkUserId);
        assertEquals("SUCCESS", OkHttpClientManager.getInstance().reportPost(PoolProxyChannel.getInstance().createPayUrl(), confirm));

        List<String> paid = new CopyOnWriteArrayList<>();
        PoolPayOrderConfirmHandler.getInstance(activity, 2000, 1000).startOrderConfirmOp(new PoolPayListener() {
            @Override
            public void onPaySuccess(String code) {
                paid.add(code);
            }

            @Override
            public void onPayFailed(String code, String errorMsg) {
            }
        });
        waitFor(() -> !paid.isEmpty());
        assertEquals(custom, paid.get(0));
        assertEquals("delivered", server.orderState(custom));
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
