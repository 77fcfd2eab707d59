/*
 * Robolectric tests that feed YSDK callbacks and activity lifecycle steps into the game started by
 * GameTestCase. They check the resulting dialogs, popups, YSDK log lines and native calls.
 * Anti-addiction notices are built by notice() and handed to the listener that YSDK holds, and the
 * notice's type and modal fields decide what appears. YSDK calls are observed only through log
 * lines under the YSDK tag, matched by prefix in ysdkLogged.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.sybevio.app.sdk.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Anti-addiction, another account waking the app, lifecycle, the WeChat entry.
 */
public class ChannelEventsTest extends GameTestCase {

    /**
     * Builds an anti-addiction notice with a fixed title, content and page URL. Only ruleFamily,
     * type and modal vary between the tests.
     */
    private static AntiAddictRet notice(String ruleFamily, int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = ruleFamily;
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        ret.url = "http://127.0.0.1:18741/rules.html";
        return ret;
    }

    private static boolean ysdkLogged(String msg) {
        // This is a prefix match, so 'reportAntiAddictExecute 1' also matches a line that carries
        // more fields after it.
        return ShadowLog.getLogsForTag("YSDK").stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    @Test
    public void tipRulesShowTheRuleDialog() {
        // A type 1, non-modal notice must show a plain dialog with the notice content and must not
        // report execution to YSDK.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice("xg_work_tip", 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
        assertFalse(ysdkLogged("reportAntiAddictExecute"));
    }

    @Test
    public void modalInstructionLogsOutAndIsReported() throws Exception {
        loginWithRecord();
        // The login success is cleared so that the switch-account result after the dialog is the
        // first recorded call.
        nativeCalls.clear();
        // With a modal notice (modal 1), execution is reported before the user acts. Confirming
        // the dialog must then switch account and log out of YSDK.
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(notice("xg_work_noplay", 1, 1));
        assertTrue(ysdkLogged("reportAntiAddictExecute 1"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("kActionSwitchAccount kStatusSuccess {\"us_type\":\"xwrw\"}", nativeCalls.get(0));
        assertTrue(ysdkLogged("logout"));
    }

    @Test
    public void webInstructionShowsThePageInAPopup() {
        // A type 3 notice must load its URL into a WebView, the first child of the popup's
        // container, and report execution with type 3. The close view then dismisses the popup.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice("xg_holiday_noplay", 3, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        FrameLayout web = popup.getContentView().findViewById(id("pop_window_webview"));
        assertEquals("http://127.0.0.1:18741/rules.html",
                shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl());
        assertTrue(ysdkLogged("reportAntiAddictExecute 3"));
        popup.getContentView().findViewById(id("pop_window_close")).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void otherAccountWakeUpFallsBackToLogin() {
        WakeupRet wakeup = new WakeupRet();
        // With this flag value the listener shows a prompt with the checked title. Pressing its
        // neutral button and idling must leave the login dialog showing.
        wakeup.flag = 3303;
        YSDKApi.getUserListener().OnWakeupNotify(wakeup);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNotNull(shownDialog().findViewById(id("pool_select_qq_login")));
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        userSystem.login();
        // While the activity is stopped, no login dialog may show. It appears only after the
        // activity restarts and resumes.
        controller.pause().stop();
        assertNull(shownDialog());
        controller.restart().start().resume();
        assertNotNull(shownDialog().findViewById(id("pool_select_qq_login")));

        // Request code 7 with result -1 (Activity.RESULT_OK) must be passed on to YSDK's
        // onActivityResult.
        shadowOf(activity).callOnActivityResult(7, -1, null);
        assertTrue(ysdkLogged("onActivityResult 7 -1"));
    }

    @Test
    public void destroyEndsTheAntiAddictionSessionWhenSignedIn() throws Exception {
        // Without a login, destroy must not end the anti-addiction session. After loginWithRecord
        // it must end it.
        controller.pause().stop().destroy();
        assertFalse(ysdkLogged("setAntiAddictGameEnd"));
        startGame();
        loginWithRecord();
        controller.pause().stop().destroy();
        assertTrue(ysdkLogged("setAntiAddictGameEnd"));
        // Starts the game again so that endGame's pause, stop and destroy run against a fresh
        // activity rather than the one just destroyed.
        startGame();
    }

    @Test
    public void weChatEntryStartsOnItsParent() throws Exception {
        // setup() takes WXEntryActivity through create, start and resume. The package manager must
        // also report its manifest entry as exported.
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
        ActivityInfo info = activity.getPackageManager().getActivityInfo(
                new android.content.ComponentName(activity, WXEntryActivity.class), 0);
        assertTrue(info.exported);
    }
}
