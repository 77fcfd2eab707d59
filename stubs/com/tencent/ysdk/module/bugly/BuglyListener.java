// Stand-in for Tencent YSDK's crash-report listener: asked for extra data and a message when a crash is reported.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
