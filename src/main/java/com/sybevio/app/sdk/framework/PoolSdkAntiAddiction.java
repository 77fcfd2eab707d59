package com.sybevio.app.sdk.framework;

/**
 * Whether the framework runs its own anti-addiction. The YSDK channel has its own, so the game
 * turns this off.
 */
public class PoolSdkAntiAddiction {
    public static boolean isUseAntiAddiction = true;
}
