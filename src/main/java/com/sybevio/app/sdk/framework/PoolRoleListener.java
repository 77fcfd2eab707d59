/*
 * PoolSdkHelper.submitRoleData calls this right after the channel returns, passing the role's call
 * type.
 */
package com.sybevio.app.sdk.framework;

/**
 * 角色数据提交结果
 */
public interface PoolRoleListener {
    void onRoleDataSuccess(String code);
}
