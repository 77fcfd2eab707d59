/*
 * Checks the agreement dialog that BaseActivity shows on launch, the two links in its text, and
 * ProtocolDialogManager showing the same dialog on any activity. State shared between tests lives
 * in the "protocolData" preferences, in InitListener, and in the static PoolSdkHelper.hasInit.
 * setUp resets the last two so each test sees SDK init start afresh. agreementDialog checks the
 * title and button texts of the latest dialog before a test clicks: button1 agrees, button2
 * disagrees. Agreeing is expected to store is_agree=true and start init; disagreeing to store
 * nothing.
 */
package com.veltevio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.veltevio.BaseActivity;
import com.veltevio.R;
import com.veltevio.jni.usersystem.implement.InitListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Agreement gate, agreement links, agreement for any activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The file name and the is_agree key must match what the code under test writes.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("protocolData", Context.MODE_PRIVATE);
        // These two lines reset process-wide init state so that isInit and hasInit read false
        // until the gate lets init run.
        InitListener.getInstance().poolSdkCallBack(-11, "not started");
        PoolSdkHelper.hasInit = false;
    }

    /**
     * Fails the test unless the latest dialog is showing with the agreement title and the agree
     * and disagree button texts, then returns it for clicking.
     */
    private static Dialog agreementDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
        return dialog;
    }

    @Test
    public void agreeingStoresItAndStartsTheGame() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Init has not run while the dialog waits for an answer.
        assertFalse(InitListener.getInstance().isInit());
        agreementDialog().findViewById(R.id.button1).performClick();
        assertTrue(prefs.getBoolean("is_agree", false));
        assertTrue(PoolSdkHelper.hasInit);
        assertTrue(InitListener.getInstance().isInit());
        // Agreeing keeps the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeingFinishesAndStoresNothing() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        agreementDialog().findViewById(R.id.button2).performClick();
        assertTrue(activity.isFinishing());
        // contains is used rather than getBoolean, so even a stored false would fail.
        assertFalse(prefs.contains("is_agree"));
        assertFalse(InitListener.getInstance().isInit());
    }

    @Test
    public void storedAgreementStartsTheGameWithoutDialog() {
        prefs.edit().putBoolean("is_agree", true).commit();
        Robolectric.buildActivity(BaseActivity.class).setup();
        // With agreement already stored, no dialog was created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(InitListener.getInstance().isInit());
    }

    @Test
    public void linksOpenTheirPageInAWebDialog() {
        Robolectric.buildActivity(BaseActivity.class).setup();
        TextView message = agreementDialog().findViewById(R.id.alertMessage);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first link's span covers the title marks as well, while the web dialog below shows
        // the bare title.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        String[][] expected = {
                {"用户协议", "http://cdn1.protocol.example/agreement/rw/user.html"},
                {"隐私政策", "http://cdn1.protocol.example/agreement/rw/privacy.html"}};
        for (int i = 0; i < 2; i++) {
            // Each click opens a web dialog with the link's title and URL; its back button must
            // close it before the next link is tried.
            links[i].onClick(message);
            Dialog web = ShadowDialog.getLatestDialog();
            assertEquals(expected[i][0], ((TextView) web.findViewById(R.id.title)).getText().toString());
            assertEquals(expected[i][1], shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
            web.findViewById(R.id.backBtn).performClick();
            assertFalse(web.isShowing());
        }
    }

    @Test
    public void managerAsksAnyActivityAndAnswersTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared manager is pointed at a plain Activity, so the dialog does not depend on
        // BaseActivity.
        ProtocolDialogManager manager = ProtocolDialogManager.sharedInstance();
        manager.setActivity(activity);
        List<String> answers = new ArrayList<>();
        IProtocolClickListener listener = new IProtocolClickListener() {
            @Override
            public void onAgree() {
                answers.add("agree");
            }

            @Override
            public void onDisagree() {
                answers.add("disagree");
            }
        };

        manager.showProtocal(listener);
        agreementDialog().findViewById(R.id.button2).performClick();
        // Disagreeing through the manager stores nothing either.
        assertFalse(prefs.contains("is_agree"));
        manager.showProtocal(listener);
        agreementDialog().findViewById(R.id.button1).performClick();
        assertTrue(prefs.getBoolean("is_agree", false));
        // No click follows this call, yet answers ends with a third "agree". Once is_agree is
        // stored, showProtocal answers onAgree without waiting for a click.
        manager.showProtocal(listener);
        assertEquals(List.of("disagree", "agree", "agree"), answers);
    }
}
