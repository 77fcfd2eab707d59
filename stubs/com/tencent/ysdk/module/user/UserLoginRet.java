// Stand-in for Tencent YSDK's sign-in record: account, platform and typed tokens (1 access, 2 QQ pay, 3 WX pay).
package com.tencent.ysdk.module.user;

import java.util.ArrayList;

public class UserLoginRet {
	public int ret;
	public int flag;
	public int platform;
	public String msg = "";
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public ArrayList<Token> token = new ArrayList<Token>();

	public static class Token {
		public int type;
		public String value;

		public Token(int type, String value) {
			this.type = type;
			this.value = value;
		}
	}

	public Token getTokenByType(int type) {
		for (Token t : token) {
			if (t.type == type && t.value != null) {
				return t;
			}
		}
		return new Token(type, "");
	}

	public String getAccessToken() {
		return getTokenByType(1).value;
	}
}
