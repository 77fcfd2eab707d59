// Stand-in for Tencent YSDK's billing outcome: payState 0 paid, 1 unpaid; realSaveNum the amount credited.
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public int payState;
	public int realSaveNum;
	public String msg = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState
				+ ", realSaveNum=" + realSaveNum + ", msg=" + msg + "}";
	}
}
