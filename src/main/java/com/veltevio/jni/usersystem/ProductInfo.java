/*
 * Holds a purchase as the native game describes it: one ItemInfo for the goods and one RoleInfo
 * for the buyer. Both parts are public, mutable and created with the object. Only RoleInfo has a
 * parser here, taking a JSON string in which every key is required.
 */
package com.veltevio.jni.usersystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the native game describes it: the item and the role that buys it.
 */
public class ProductInfo {
    /**
     * Both parts start out as empty objects, so they are not null unless a caller replaces them.
     */
    public ItemInfo itemInfo = new ItemInfo();
    public RoleInfo roleInfo = new RoleInfo();

    public static class ItemInfo {
        /**
         * The item's amount and gold are ints, while the role's level, zone, sex, career, VIP
         * level and balance below are ints as well.
         */
        public int amount;
        public String productID;
        public String productName;
        public String description;
        public String notifyParams;
        public String notifyURL;
        public int gold;
    }

    public static class RoleInfo {
        public String roleID;
        public String roleName;
        public int roleLevel;
        public int zoneID;
        public String zoneName;
        public int sex;
        public String partyName;
        public int career;
        public int vipLevel;
        public int balance;
        public String createTime;

        /**
         * Reads the native side's role JSON. Missing keys are errors.
         */
        public static RoleInfo parse(String data) throws JSONException {
            // Throws JSONException when data isn't a JSON object. Each getString or getInt below
            // also throws when its key is missing, so no partly filled RoleInfo is returned.
            JSONObject json = new JSONObject(data);
            RoleInfo info = new RoleInfo();
            info.roleID = json.getString("roleID");
            info.roleName = json.getString("roleName");
            // getInt takes a JSON number or a numeric string such as "12", and throws for anything
            // else.
            info.roleLevel = json.getInt("roleLevel");
            info.zoneID = json.getInt("zoneID");
            info.zoneName = json.getString("zoneName");
            info.sex = json.getInt("sex");
            info.partyName = json.getString("partyName");
            info.career = json.getInt("career");
            info.vipLevel = json.getInt("vipLevel");
            info.balance = json.getInt("balance");
            // Kept as a string, with its format unchecked.
            info.createTime = json.getString("createTime");
            return info;
        }
    }
}
