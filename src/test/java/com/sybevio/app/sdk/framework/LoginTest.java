/*
 * Tests of the login flows as the native side sees them. They cover the channel's login dialog,
 * the record path without a dialog, init failure, a refused server check, cancelling, and the two
 * kinds of logout. loginDialog asserts that a dialog is showing and has the QQ button before
 * returning it, so every caller also checks which dialog it is.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.veltevio.jni.usersystem.implement.InitListener;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Login, auto-login, logout.
 */
public class LoginTest extends GameTestCase {

    private Dialog loginDialog() {
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(id("pool_select_qq_login")));
        return dialog;
    }

    @Test
    public void loginThroughTheDialogReachesTheNativeSide() throws Exception {
        userSystem.login();
        Dialog dialog = loginDialog();
        assertNotNull(((ImageView) dialog.findViewById(id("pool_select_bg"))).getDrawable());
        // Choosing WeChat completes the login asynchronously, hence waitFor on the first native
        // call.
        dialog.findViewById(id("pool_select_weixin_login")).performClick();
        waitFor(() -> !nativeCalls.isEmpty());

        String call = nativeCalls.get(0);
        assertTrue(call, call.startsWith("kActionLogin kStatusSuccess "));
        // The extra after the prefix is JSON. open_id must equal YSDK's login record, server_sign
        // is checked only for its length of 32, and time_stamp only for its presence.
        JSONObject json = new JSONObject(call.substring("kActionLogin kStatusSuccess ".length()));
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(record.open_id, json.getString("open_id"));
        assertEquals("1", json.getString("user_type"));
        assertEquals(32, json.getString("server_sign").length());
        assertEquals("10068", json.getString("game_channel_id"));
        assertEquals("ysdk", json.getString("game_channel_params1"));
        assertEquals("", json.getString("game_channel_params2"));
        assertEquals("xwrw", json.getString("us_type"));
        assertEquals(1, json.getInt("game_open_app_setting"));
        assertTrue(json.has("time_stamp"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedCheckSwitchesAccountAndShowsTheDialogAgain() throws Exception {
        // With this channel id the server check refuses the login. The native side must receive a
        // switch-account success, and the dialog must show again.
        setConfig("gameChannelId", "99999");
        userSystem.login();
        loginDialog().findViewById(id("pool_select_qq_login")).performClick();
        waitFor(() -> !nativeCalls.isEmpty() && shownDialog() != null);
        assertEquals("kActionSwitchAccount kStatusSuccess {\"us_type\":\"xwrw\"}", nativeCalls.get(0));
        loginDialog();
    }

    @Test
    public void cancelledDialogTellsTheNativeSideNothing() throws Exception {
        userSystem.login();
        // cancel() closes the dialog without a choice, so nothing may reach the native side.
        loginDialog().cancel();
        idle();
        assertTrue(nativeCalls.isEmpty());
    }

    @Test
    public void loginBeforeInitOnlyRetriesInit() throws Exception {
        // Reports a failed init. A later login must only retry init: checkInit becomes true, no
        // dialog shows and nothing reaches the native side.
        InitListener.getInstance().poolSdkCallBack(-11, "init failed");
        userSystem.login();
        assertTrue(userSystem.checkInit());
        assertNull(shownDialog());
        assertTrue(nativeCalls.isEmpty());
    }

    @Test
    public void loginRecordIsCheckedWithoutDialog() throws Exception {
        // With a login record, login goes through without the dialog and yields exactly one native
        // call.
        loginWithRecord();
        assertNull(shownDialog());
        assertEquals(1, nativeCalls.size());
    }

    @Test
    public void gameLogoutIsSilentButAnSdkLogoutSwitchesAccount() throws Exception {
        loginWithRecord();
        nativeCalls.clear();

        // After the game's own logout, the YSDK login record's flag is non-zero and nothing
        // reaches the native side. PoolSdkHelper.logout, by contrast, must report a switch
        // account.
        userSystem.logout();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertTrue(record.flag != 0);
        assertTrue(nativeCalls.isEmpty());

        loginWithRecord();
        nativeCalls.clear();
        PoolSdkHelper.logout(activity);
        assertEquals("kActionSwitchAccount kStatusSuccess {\"us_type\":\"xwrw\"}", nativeCalls.get(0));
    }
}
