// Stand-in for Tencent YSDK's immersive icon service: records which feature was asked for in the log.
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
	private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

	private ImmersiveIconApi() {
	}

	public static ImmersiveIconApi getInstance() {
		Log.i("YSDK", "getInstance");
		return INSTANCE;
	}

	public void performFeature(String feature) {
		Log.i("YSDK", "performFeature " + feature);
	}
}
