/*
 * Subclasses YSDKWXEntryActivity unchanged, so all behavior comes from it.
 */
package com.sybevio.app.sdk.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
