/*
 * Describes what the game buys and for which role. PoolPayCreateOrder sends each field to the Pool
 * server as a form value under its own key. All values are strings and no setter checks or
 * converts them. A field left unset stays null, and reportPost sends it as an empty string.
 */
package com.sybevio.app.sdk.framework;

/**
 * What the game asks to buy, and for which role.
 */
public class PoolPayInfo {
    /**
     * A string, so its format is whatever the game gives. It is sent unchanged under the key
     * amount.
     */
    private String amount;
    /**
     * Sent as serverId. roleID and productID are likewise sent as roleId and productId.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * Sent under the key exchange, unchanged.
     */
    private String exchange;
    /**
     * Sent as custom when the order is created. PoolPayOrderConfirmHandler later hands the custom
     * value of each paid order from the server to PoolPayListener.onPaySuccess, which lets the
     * game match a payment to its request.
     */
    private String custom;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
