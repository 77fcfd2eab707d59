/*
 * Base for the game tests. Before each test it stores protocol agreement, sets up BaseActivity,
 * takes the UserSystem registered by UserSystemBase's constructor, and creates one PoolServer
 * shared by later tests. A shadow replaces the native callback, so each result sent to the native
 * side is recorded in nativeCalls as 'action status extra'. After each test, YSDK is logged out,
 * billing is set back to unpaid and the activity is destroyed. Helpers run the main looper, poll
 * conditions, change config and look views up by name.
 */
package com.sybevio.app.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig.USAction;
import com.veltevio.jni.usersystem.UserSystemConfig.USStatusCode;
import com.veltevio.jni.usersystem.implement.UserSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import poolserver.PoolServer;

/**
 * Starts the game as the launcher does, with the agreement stored and the Pool server stand-in
 * running, and plays the native side: what reaches it is in {@link #nativeCalls}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestCase.ShadowUserSystemCallback.class)
public abstract class GameTestCase {
    /**
     * Created on the first startGame and not stopped in this class, so every later test reuses it.
     */
    protected static PoolServer server;
    /**
     * A CopyOnWriteArrayList lets callbacks on other threads add entries while tests iterate over
     * it. It is cleared at each startGame.
     */
    protected static final List<String> nativeCalls = new CopyOnWriteArrayList<>();
    protected ActivityController<BaseActivity> controller;
    protected BaseActivity activity;
    protected UserSystem userSystem;

    @Implements(UserSystemCallback.class)
    public static class ShadowUserSystemCallback {
        @Implementation
        protected static void nativeUserSystemCallback(int action, int code, String extra) {
            // Turns ordinals back into enum names. For example, action 0, code 1 and extra ""
            // become 'kActionLogin kStatusFail ' with a trailing space, which is why the purchase
            // assertions end in a space.
            nativeCalls.add(USAction.values()[action] + " " + USStatusCode.values()[code] + " " + extra);
        }
    }

    @Before
    public void startGame() throws Exception {
        nativeCalls.clear();
        // The flag is committed synchronously before the activity is built, so it is already
        // stored when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("protocolData", Context.MODE_PRIVATE).edit()
                .putBoolean("is_agree", true).commit();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        // The cast requires the UserSystemBase constructed during setup to be a UserSystem.
        userSystem = (UserSystem) UserSystemBase.getInstance();
        if (server == null) {
            server = new PoolServer(PoolSdkConfig.getServerUrl(""), PoolSdkConfig.getConfigByKey("gameChannelId"));
        }
    }

    @After
    public void endGame() {
        YSDKApi.logout();
        YSDKApi.setBillingPaid(false);
        // YSDK is reset through its static calls so the next test starts logged out with unpaid
        // billing.
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper. Work posted from background threads runs on
        // the test thread only when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void setConfig(String key, String value) {
        PoolSdkConfig.configs.setProperty(key, value);
    }

    /**
     * Runs the UI thread until the condition holds; fails after 5 s.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of idle followed by a 20 ms sleep come to about 5 s. idle runs before each
        // check so that main-thread work posted by background threads can make the condition true.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static boolean nativeGot(String prefix) {
        for (String call : nativeCalls) {
            if (call.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A login record reported by YSDK at start, then the game's login: the auto-login path.
     */
    protected void loginWithRecord() throws InterruptedException {
        // The YSDK login first creates the login record that UserSystem.login then finds, so no
        // login dialog is needed.
        YSDKApi.login(ePlatform.QQ);
        idle();
        userSystem.login();
        waitFor(() -> nativeGot("kActionLogin kStatusSuccess"));
    }

    /**
     * An id looked up by name, as the channel does.
     */
    protected static int id(String name) {
        // The lookup uses the app package com.veltevio, not this test's package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.veltevio");
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for a dialog that was shown and then dismissed, so callers can assert that
        // nothing is visible.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
