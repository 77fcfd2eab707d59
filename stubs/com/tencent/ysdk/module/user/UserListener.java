// Stand-in for Tencent YSDK's sign-in listener: told of sign-ins, wake-ups and relation answers.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
