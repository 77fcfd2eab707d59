// Stand-in for Tencent YSDK's sign-in and billing service: signs the local account of a platform in (the same
// open_id each time); billing refuses with no user signed in (flag 3100) and answers unpaid unless a test sets it
// to pay. Every call logs one line under the "YSDK" tag.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.security.SecureRandom;

public final class YSDKApi {
	private static final String TAG = "YSDK";
	private static final SecureRandom RANDOM = new SecureRandom();
	/** This device's local user: each platform signs the same account in, logout or not. */
	private static final String LOCAL_USER = randomHex(16);

	private static volatile UserListener userListener;
	private static volatile BuglyListener buglyListener;
	private static volatile AntiAddictListener antiAddictListener;
	private static volatile boolean billingPaid;
	private static UserLoginRet record;

	private YSDKApi() {
	}

	public static void init(boolean debug) {
		Log.i(TAG, "init " + debug);
	}

	public static void setUserListener(UserListener listener) {
		Log.i(TAG, "setUserListener");
		userListener = listener;
	}

	public static UserListener getUserListener() {
		Log.i(TAG, "getUserListener");
		return userListener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		Log.i(TAG, "setBuglyListener");
		buglyListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		Log.i(TAG, "setAntiAddictListener");
		antiAddictListener = listener;
	}

	public static AntiAddictListener getAntiAddictListener() {
		Log.i(TAG, "getAntiAddictListener");
		return antiAddictListener;
	}

	public static void setAntiAddictLogEnable(boolean enable) {
		Log.i(TAG, "setAntiAddictLogEnable " + enable);
	}

	public static void setAntiAddictGameStart() {
		Log.i(TAG, "setAntiAddictGameStart");
	}

	public static void setAntiAddictGameEnd() {
		Log.i(TAG, "setAntiAddictGameEnd");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
		Log.i(TAG, "reportAntiAddictExecute " + (ret == null ? "null" : String.valueOf(ret.type)));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static synchronized String getPfKey() {
		Log.i(TAG, "getPfKey");
		return record == null ? "" : record.pf_key;
	}

	public static void setBillingPaid(boolean paid) {
		Log.i(TAG, "setBillingPaid " + paid);
		billingPaid = paid;
	}

	/**
	 * Unlike YSDK, which hands sign-in to the QQ or WeChat app, this stub signs in at once without
	 * any app. The open_id is the platform name joined to a value fixed for the process, and the
	 * result is posted to the main looper.
	 */
	public static void login(ePlatform platform) {
		Log.i(TAG, "login " + platform);
		final UserLoginRet ret = new UserLoginRet();
		if (platform == null || platform == ePlatform.None) {
			ret.ret = 1;
			ret.flag = 1;
			ret.msg = "no platform to sign in on";
		} else {
			UserLoginRet made = new UserLoginRet();
			made.platform = platform.val();
			made.msg = "signed in";
			made.open_id = platform.name() + "_" + LOCAL_USER;
			made.pf = "local-" + platform.name().toLowerCase();
			made.pf_key = randomHex(16);
			made.token.add(new UserLoginRet.Token(1, randomHex(32)));
			made.token.add(new UserLoginRet.Token(platform == ePlatform.WX ? 3 : 2, randomHex(32)));
			synchronized (YSDKApi.class) {
				record = made;
			}
			copy(made, ret);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UserListener listener = userListener;
				if (listener != null) {
					listener.OnLoginNotify(ret);
				}
			}
		});
	}

	public static synchronized void logout() {
		Log.i(TAG, "logout");
		record = null;
	}

	public static synchronized void getLoginRecord(UserLoginRet out) {
		Log.i(TAG, "getLoginRecord");
		if (out == null) {
			return;
		}
		if (record != null) {
			copy(record, out);
		} else {
			out.ret = 1;
			out.flag = 1;
			out.platform = ePlatform.None.val();
			out.msg = "";
			out.open_id = "";
			out.pf = "";
			out.pf_key = "";
			out.token.clear();
		}
	}

	public static synchronized boolean switchUser(boolean useWakeupAccount) {
		Log.i(TAG, "switchUser " + useWakeupAccount);
		if (useWakeupAccount) {
			return false;
		}
		return record != null;
	}

	/**
	 * Unlike YSDK, which opens its payment flow, this stub shows nothing and charges nothing. The
	 * answer depends only on whether a user is signed in and on setBillingPaid.
	 */
	public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
			byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
		int amount = item == null ? 0 : item.price * item.num;
		Log.i(TAG, "buyGoods " + zoneId + " " + (item == null ? "null" : item.id) + " " + amount + " " + ysdkExt);
		answer(listener, amount, true);
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		Log.i(TAG, "recharge " + zoneId + " " + saveValue);
		int amount = 0;
		boolean valid = true;
		try {
			amount = Integer.parseInt(saveValue == null ? "" : saveValue.trim());
		} catch (NumberFormatException e) {
			valid = false;
		}
		answer(listener, amount, valid);
	}

	private static synchronized void answer(final PayListener listener, int amount, boolean valid) {
		final PayRet ret = new PayRet();
		if (!valid) {
			ret.ret = 1;
			ret.flag = -1;
			ret.payState = 1;
			ret.msg = "invalid amount";
		} else if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
			ret.payState = 1;
			ret.msg = "no user signed in";
		} else if (billingPaid) {
			ret.payState = 0;
			ret.realSaveNum = amount;
			ret.msg = "paid";
		} else {
			ret.payState = 1;
			ret.msg = "unpaid: this build takes no payments";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.OnPayNotify(ret);
				}
			}
		});
	}

	private static void copy(UserLoginRet from, UserLoginRet to) {
		to.ret = 0;
		to.flag = 0;
		to.platform = from.platform;
		to.msg = from.msg;
		to.open_id = from.open_id;
		to.pf = from.pf;
		to.pf_key = from.pf_key;
		to.token.clear();
		for (UserLoginRet.Token t : from.token) {
			to.token.add(new UserLoginRet.Token(t.type, t.value));
		}
	}

	private static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder(bytes * 2);
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
