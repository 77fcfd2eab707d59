// Stand-in for Tencent YSDK's WeChat entry activity: a plain activity with no behaviour of its own.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;

public class YSDKWXEntryActivity extends Activity {
}
