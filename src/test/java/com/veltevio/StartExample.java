/*
 * Runs the README's start under Robolectric. It reads the config, starts PoolServer with the
 * configured URL and channel id, launches the activity that the manifest names as launcher, and
 * prints the title, message and two buttons of the latest dialog. Unlike GameTestCase, it stores
 * no agreement beforehand.
 */
package com.veltevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import poolserver.PoolServer;

/**
 * The README's start: Android's part is played by Robolectric. Starts the Pool server stand-in,
 * launches the manifest's launcher activity and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config is read first because PoolServer needs its URL and channel id before any
        // activity runs.
        PoolSdkConfig.readConfig(app);
        PoolServer server = new PoolServer(PoolSdkConfig.getConfigByKey("poolServerUrl"),
                PoolSdkConfig.getConfigByKey("gameChannelId"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the test follows whatever the manifest
        // declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // Runs the posted work so the dialog has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If no dialog was shown, this is null and the first findViewById throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Started " + launcher.getName());
        System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        System.out.println("  " + ((TextView) dialog.findViewById(R.id.alertMessage)).getText());
        System.out.println("  [" + ((TextView) dialog.findViewById(R.id.button1)).getText() + "] ["
                + ((TextView) dialog.findViewById(R.id.button2)).getText() + "]");
        server.stop();
    }
}
