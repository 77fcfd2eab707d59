// Stand-in for Tencent YSDK's relation answer: carries nothing here.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
