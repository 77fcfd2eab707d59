package com.sybevio.app.sdk.framework;

/**
 * Parameters a channel reads at init. The YSDK channel needs none.
 */
public class PoolChannelParams {
}
