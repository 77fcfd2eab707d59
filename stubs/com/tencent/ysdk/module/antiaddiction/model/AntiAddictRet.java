// Stand-in for Tencent YSDK's anti-addiction notice: the rule hit and how to show it (type, modal, text, url).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
	public int ret;
	public int flag;
	public int type;
	public int modal;
	public String ruleFamily = "";
	public String title = "";
	public String content = "";
	public String url = "";
}
