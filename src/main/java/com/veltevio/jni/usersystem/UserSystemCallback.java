/*
 * Forwards user system results from Java to the native game through one lazily created shared
 * instance, turning each enum into its ordinal for the native method.
 */
package com.veltevio.jni.usersystem;

/**
 * Passes user system results to the native game.
 */
public class UserSystemCallback {
    private static UserSystemCallback sInstance = null;

    public static UserSystemCallback getInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemCallback();
        }
        return sInstance;
    }

    public void nativeCallback(UserSystemConfig.USAction action, UserSystemConfig.USStatusCode code, String extra) {
        UserSystemBase.LogE("usersystem nativeCallback: action=" + action + " code=" + code + " extra=" + extra);
        // Only ordinals cross to native code, so reordering the USAction or USStatusCode constants
        // changes what the native side receives.
        nativeUserSystemCallback(action.ordinal(), code.ordinal(), extra);
    }

    private static native void nativeUserSystemCallback(int action, int code, String extra);
}
