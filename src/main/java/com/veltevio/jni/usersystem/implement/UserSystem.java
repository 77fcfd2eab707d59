/*
 * Implements the game's user-system bridge on top of the pool SDK through PoolSdkHelper. initSDK
 * must run first: it hands the current activity to each listener singleton, starts SDK
 * initialization with InitListener and registers AccountListener for logouts. Most later calls
 * from the native side (login, logout, purchase, exit, and role reports routed through extraAPI)
 * check InitListener's flag, then forward to the SDK with the matching listener. Those listeners
 * report back through UserSystemCallback, and AccountListener's two flags tie logout() to the
 * SDK's logout callback.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.json.JSONException;

public class UserSystem extends UserSystemBase {

    private boolean mbNecessaryGranted = false;


    public boolean isNecessaryGranted() {
        return mbNecessaryGranted;
    }

    public void setNecessaryGranted(boolean necessaryGranted) {
        mbNecessaryGranted = necessaryGranted;
    }

    @Override
    public void initSDK() {
        // Activities are handed out before PoolSdkHelper.init below, so each listener already
        // holds one when the SDK is started.
        InitListener.getInstance().setCurrentActivity(mActivity);
        AccountListener.getInstance().setCurrentActivity(mActivity);
        LoginListener.getInstance().setCurrentActivity(mActivity);
        PayListener.getInstance().setCurrentActivity(mActivity);

        ExitListener.getInstance().setCurrentActivity(mActivity);
        ExitDialogListener.getInstance().setCurrentActivity(mActivity);
        RoleDataListener.getInstance().setCurrentActivity(mActivity);

        try {
            PoolSdkHelper.init(mActivity, InitListener.getInstance());
            PoolSdkHelper.setLogoutCallback(AccountListener.getInstance());
            // Anti-addiction is switched off before any login. An exception anywhere in this block
            // is only logged; readiness is judged later by InitListener's flag, not by this
            // method.
            PoolSdkAntiAddiction.isUseAntiAddiction = false;
            LogE("usersystem init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem init fail");
        }
    }

    public boolean checkInit() {
        return InitListener.getInstance().isInit();
    }

    @Override
    public void login() {
        // When the SDK is not ready, login restarts initialization and returns without logging in,
        // so another login call is needed once InitListener has seen code 11.
        if(checkInit() == false){
            PoolSdkHelper.init(mActivity, InitListener.getInstance());
            return;
        }
        try {
            super.login();
            // LoginListener.onLoginSuccess accepts a success only when its custom value equals
            // this same tag; otherwise it reports a switch account.
            PoolSdkHelper.login("NormalLogin", LoginListener.getInstance());
            // Both flags are rearmed, so an SDK logout after this login is forwarded as a switch
            // account and the next logout() call goes through.
            AccountListener.getInstance().setNeedLogout(true);
            AccountListener.getInstance().setNeedSwitch(true);
            LogE("usersystem login success");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem login fail");
        }
    }

    @Override
    public void logout() {
        if(checkInit() == false) return;
        // A false flag means an SDK logout was already forwarded since the last login, so this
        // request is dropped once and the flag set back. Example: the SDK logs out and mNeedLogout
        // becomes false; the game's logout() then returns here and leaves it true.
        if(AccountListener.getInstance().getNeedLogout() == false){
            AccountListener.getInstance().setNeedLogout(true);
            LogE("usersystem to logout not need logout");
            return;
        }
        // Suppresses the switch-account message for the logout this call starts;
        // AccountListener.onLogoutSuccess sets the flag back to true when that logout arrives.
        AccountListener.getInstance().setNeedSwitch(false);
        LogE("usersystem no need to switch");

        // Only the first available option runs, in the order switch account, logout, channel
        // center. With none of them, no SDK call is made and mNeedSwitch stays false until the
        // next login or SDK logout.
        if(PoolSdkHelper.hasSwitchAccount()){
            PoolSdkHelper.switchAccount(mActivity);
            LogE("usersystem logout switchAccount");
            return;
        }else if(PoolSdkHelper.hasLogout()){
            PoolSdkHelper.logout(mActivity);
            LogE("usersystem logout logout");
            return;
        }else if(PoolSdkHelper.hasChannelCenter()){
            PoolSdkHelper.openChannelCenter();
            LogE("usersystem logout openChannelCenter");
            return;
        }else{
            LogE("usersystem logout nothing");
        }

        // Reached only when none of the three SDK options exists.
        LogE("usersystem logout");
    }

    @Override
    public boolean hasUserCenter() {
        if(checkInit() == false) return false;
        LogE("usersystem hasUserCenter");
        return PoolSdkHelper.hasChannelCenter();
    }

    @Override
    public void openUserCenter() {
        if(checkInit() == false) return;
        PoolSdkHelper.openChannelCenter();
        LogE("usersystem openChannelCenter");
    }

    @Override
    public void purchase(ProductInfo info, UserSystemConfig.USPayType type) {
        if(checkInit() == false) return;
        try {
            // The result arrives later in PayListener. Any exception while building or sending the
            // order, such as a null itemInfo or roleInfo, is caught below and only logged.
            PoolPayInfo payInfo = new PoolPayInfo();
            // Price
            payInfo.setAmount("" + info.itemInfo.amount);
            // Server number or ID
            payInfo.setServerID("" + info.roleInfo.zoneID);
            // Server names
            payInfo.setServerName("" + info.roleInfo.zoneName);
            payInfo.setRoleID(info.roleInfo.roleID);
            payInfo.setRoleName(info.roleInfo.roleName);
            payInfo.setRoleLevel(info.roleInfo.roleLevel+"");
            payInfo.setProductID("" + info.itemInfo.productID);
            payInfo.setProductName(info.itemInfo.productName);
            payInfo.setProductDesc(info.itemInfo.description);
            // The ratio of cash to game currency
            payInfo.setExchange("10");
            // Custom data passed with the order
            payInfo.setCustom(info.itemInfo.notifyParams+"");
            
            PoolSdkHelper.pay(payInfo, PayListener.getInstance());
            LogE("usersystem pay success:" + info.itemInfo.notifyURL + " " +
                    info.itemInfo.productName + " " +
                    info.itemInfo.amount + " " +
                    info.itemInfo.gold + " " +
                    info.roleInfo.roleName + " " +
                    info.roleInfo.zoneID + " " +
                    info.itemInfo.notifyParams);
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem pay fail");
        }

    }

    @Override
    public void update(String loginData) {
        super.update(loginData);
    }

    @Override
    public void switchAccount() {
        if(checkInit() == false) return;
    }

    @Override
    public void changeAccount() {
        if(checkInit() == false) return;
    }


    public void exit(){
        if(checkInit() == false) return;

        // Without a channel exit dialog, the game shows its own confirm dialog, whose exit button
        // goes through PoolSdkHelper.exitGame and ExitListener. Otherwise the SDK dialog reports
        // through ExitDialogListener.
        if(PoolSdkHelper.hasExitDialog() == false){
            showGameExitTips();
        }else{
			try {  
				 PoolSdkHelper.showExitDialog(ExitDialogListener.getInstance());
				LogE("usersystem showExitDialog success");
				}catch (Exception e) {  
					e.printStackTrace();
					LogE("usersystem showExitDialog fail");
				}
        }
    }

    public void uploadUserData(int extraID, String data){
        if(checkInit() == false) return;
        PoolRoleInfo role = new PoolRoleInfo();

        // Only these three ids produce a submission. Any other id that extraAPI routes here
        // returns without an SDK call.
        if(extraID == 100002) {
            //角色创建数据上报
            role.setCallType("1");
        } else if(extraID == 100001) {
            //角色进入游戏上报
            role.setCallType("2");
        } else if(extraID == 100003) {
            //角色升级上报数据上报
            role.setCallType("3");
        }else {
            return;
        }

        try {
            // A JSONException from parsing data ends in the catch below, so nothing is submitted
            // and the failure is only logged.
            ProductInfo.RoleInfo roleInfo =  ProductInfo.RoleInfo.parse(data);
            // Role ID
            role.setRoleID(roleInfo.roleID+"");
            // Role level
            role.setRoleLevel(roleInfo.roleLevel+"");
            // Role gender
            role.setRoleSex(""+roleInfo.sex);
            // Role name
            role.setRoleName(roleInfo.roleName+"");
            // Server Id(Server numbers where 1 and 2 are servers 1 and 2)
            role.setServerID(roleInfo.zoneID+"");
            // Server Name(Server name)
            role.setServerName(roleInfo.zoneName+"");
            // Can customize key value pairs
            role.setCustom("");

            // createTime must parse as a long, else the submission is logged as failed.
            role.setRoleCTime(Long.parseLong(roleInfo.createTime));
            role.setPartyName(roleInfo.partyName+"");
            role.setRoleType(""+roleInfo.career);
            // The change time reuses createTime, so both timestamps sent are equal.
            role.setRoleChangeTime(Long.parseLong(roleInfo.createTime));
            role.setVipLevel(""+roleInfo.vipLevel);
            role.setDiamond(""+roleInfo.balance);

            // The fields from here on are fixed values and are not taken from data.
            role.setMoneyType("元宝");
            role.setPower(0L);
            role.setPartyId("0");
            role.setProfessionId("0");
            role.setProfessionName("无");
            role.setReborn("0");
            role.setCheckPointId("0");
            role.setCheckPointName("无");

            PoolSdkHelper.submitRoleData(role, RoleDataListener.getInstance());

            LogE("usersystem submitRoleData success");
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            LogE("usersystem submitRoleData fail");
        }

    }

    public void uploadBuyItemData(String loginData){
        if(checkInit() == false) return;
    }

    /**
     * Casts mActivity to BaseActivity, so the activity given to this system must be a BaseActivity
     * or a ClassCastException is thrown. Unlike the SDK calls, this does not check init.
     */
    public void openApplicationSetting(){
        ((BaseActivity)mActivity).openApplicationSetting();
    }

    // Dispatches extra API commands from the native side
    @Override
    public void extraAPI(int extraID, String extraInfo) {
        // Ids 100009, 100007 and 100041 have their own handlers, and 100008 is accepted and does
        // nothing. Every other id, known or not, falls to uploadUserData, which ignores all but
        // 100001 to 100003.
        LogE("usersystem extraAPI: flag=" + extraID + "msg=" + extraInfo);
        if (extraID == 100009) {
            exit();
        } else if(extraID == 100008){
        } else if(extraID == 100007){
            uploadBuyItemData(extraInfo);
        } else if(extraID == 100041){
            openApplicationSetting();
        } else{
            uploadUserData(extraID, extraInfo);
        }
    }

    /**
     * Builds the game's own confirm dialog. The positive button only dismisses it; the negative
     * button dismisses it and asks the SDK to exit through ExitListener, with any exception only
     * logged.
     */
    private void showGameExitTips() {
        new AlertDialog.Builder(mActivity)
                .setPositiveButton("继续游戏",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    PoolSdkHelper.exitGame(ExitListener.getInstance());
                    LogE("usersystem showGameExitTips success");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogE("usersystem showGameExitTips fail");
                }
            }
        }).setMessage("确定要退出游戏吗?").create().show();
    }

    @Override
    public UserSystemConfig.USPayType[] getSupportPayType() {
        // Callers receive null here, not an empty array.
        return null;
    }

}
