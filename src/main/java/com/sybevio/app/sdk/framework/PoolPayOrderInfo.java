/*
 * Holds one order as the Pool server's create answer describes it, read once and then fixed.
 * PoolPayCreateOrder builds it from a code-0 answer.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONObject;

/**
 * An order as the Pool server created it.
 */
public class PoolPayOrderInfo {
    private final String queryId;
    private final String productId;
    private final String postAmount;
    private final String serverID;
    private final String products;

    /**
     * Package-private, so only framework classes build it. optString turns a missing key into "",
     * not an exception.
     */
    PoolPayOrderInfo(JSONObject order) {
        queryId = order.optString("queryId");
        productId = order.optString("productId");
        postAmount = order.optString("postAmount");
        // The JSON key is serverId, stored in the field serverID.
        serverID = order.optString("serverId");
        products = order.optString("products");
    }

    public String getQueryId() {
        return queryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPostAmount() {
        return postAmount;
    }

    public String getServerID() {
        return serverID;
    }

    public String getProducts() {
        return products;
    }
}
