// Stand-in for Tencent YSDK's billing listener: told the outcome of a purchase or recharge.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
