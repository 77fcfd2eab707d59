// Stand-in for Tencent YSDK's wake-up notice: the account and platform the app was woken with.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public int platform;
	public String msg = "";
	public String open_id = "";
}
