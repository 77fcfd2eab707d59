package com.veltevio.jni.usersystem;

/**
 * Codes shared with the native game.
 */
public interface UserSystemConfig {
    enum USStatusCode {
        kStatusSuccess,
        kStatusFail
    }

    enum USAction {
        kActionLogin,
        kActionSwitchAccount,
        kActionPurchase
    }

    enum USPayType {
    }
}
