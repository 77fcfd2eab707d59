/*
 * Tests of numbered UserSystem.extraAPI requests: role data submission, the exit prompt and the
 * app settings page, plus the missing user center and the forum feature. Results are read from
 * PoolSdk and UserSystem log lines merged by poolSdkLogs, from Robolectric's latest dialog and
 * started intent, and from nativeCalls, which these requests must leave empty.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.sybevio.app.sdk.PoolProxyChannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Role data, exit, app settings, user center, forum.
 */
public class ExtraApiTest extends GameTestCase {
    /**
     * A complete role record. The failure test builds a broken one from it by emptying createTime.
     */
    private static final String ROLE = "{\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":12,\"zoneID\":3,"
            + "\"zoneName\":\"S3\",\"sex\":1,\"partyName\":\"guild\",\"career\":2,\"vipLevel\":4,\"balance\":50,"
            + "\"createTime\":\"1700000000\"}";

    private static List<String> poolSdkLogs() {
        // PoolSdk lines are added first and UserSystem lines after them, so the merged list keeps
        // the logging order only within each tag.
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("PoolSdk").forEach(l -> logs.add(l.msg));
        ShadowLog.getLogsForTag("UserSystem").forEach(l -> logs.add(l.msg));
        return logs;
    }

    @Test
    public void roleDataReachesTheChannelWithItsCallType() {
        // IDs 100001, 100002 and 100003 must log callType 2, 1 and 3 in that order. ID 100005 must
        // log no submit, so three successes are counted.
        userSystem.extraAPI(100001, ROLE);
        userSystem.extraAPI(100002, ROLE);
        userSystem.extraAPI(100003, ROLE);
        userSystem.extraAPI(100005, ROLE);
        List<String> logs = poolSdkLogs();
        assertEquals(List.of("submitRoleData callType:2", "submitRoleData callType:1", "submitRoleData callType:3"),
                logs.stream().filter(l -> l.startsWith("submitRoleData")).toList());
        // The success message is matched with its leading space, exactly as it is logged.
        assertEquals(3, logs.stream().filter(l -> l.startsWith(" usersystem 提交角色数据成功")).count());
        assertTrue(nativeCalls.isEmpty());
    }

    @Test
    public void badRoleJsonIsLoggedAsFailure() {
        // Three bad inputs: a role missing most fields, text that is not JSON, and a role with an
        // empty createTime. Each must log the fail line, and none may reach submitRoleData.
        userSystem.extraAPI(100001, "{\"roleID\":\"r1\"}");
        userSystem.extraAPI(100001, "not json");
        userSystem.extraAPI(100001, ROLE.replace("1700000000", ""));
        List<String> logs = poolSdkLogs();
        assertEquals(3, logs.stream().filter("usersystem submitRoleData fail"::equals).count());
        assertFalse(logs.stream().anyMatch(l -> l.startsWith("submitRoleData")));
    }

    @Test
    public void exitPromptEndsTheGameOrCloses() {
        // The first prompt is answered with the positive button, which keeps the activity running.
        // The second is answered with the negative button, which must finish the activity and log
        // onExitGame.
        userSystem.extraAPI(100009, "");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续游戏", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        userSystem.extraAPI(100009, "");
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(poolSdkLogs().contains("usersystem onExitGame"));
    }

    @Test
    public void appSettingsOpensThisAppsPage() {
        userSystem.extraAPI(100041, "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The intent's data uses the package: scheme with the app's package name.
        assertEquals("package:com.veltevio", intent.getDataString());
    }

    @Test
    public void ysdkHasNoUserCenter() {
        // Without a user center, openUserCenter must neither start an activity nor show a dialog.
        assertFalse(userSystem.hasUserCenter());
        userSystem.openUserCenter();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shownDialog());
    }

    @Test
    public void forumOpensTheBbsFeature() {
        // openForum is observed only through YSDK's performFeature log line naming bbs.
        PoolProxyChannel.getInstance().openForum(activity);
        assertTrue(ShadowLog.getLogsForTag("YSDK").stream().anyMatch(l -> l.msg.equals("performFeature bbs")));
    }
}
