// Stand-in for Tencent YSDK's goods description: what is bought, its unit price and count.
package com.tencent.ysdk.module.pay;

public class PayItem {
	public String id = "";
	public String name = "";
	public String desc = "";
	public int price;
	public int num;
}
