/*
 * Serves as the launcher activity and, once ProtocolActivity calls runGameActivity, as the
 * activity the game runs on. runGameActivity gives this activity to a new UserSystem and asks it
 * to start the SDK. Each lifecycle override calls super first and then forwards the same event to
 * the channel through PoolSdkHelper, so the channel always sees an event after the platform has
 * handled it.
 */
package com.veltevio;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.veltevio.jni.usersystem.implement.UserSystem;
import com.veltevio.view.ProtocolActivity;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

/**
 * Launcher. Once the agreement is stored the game runs on this activity: the UserSystem gets it and
 * starts the SDK. Lifecycle calls reach the channel through PoolSdkHelper.
 */
public class BaseActivity extends ProtocolActivity {

    /**
     * Builds a new UserSystem on each call. setActivity has to come before initSDK so the SDK
     * starts with this activity.
     */
    @Override
    public void runGameActivity() {
        UserSystem userSystem = new UserSystem();
        userSystem.setActivity(this);
        userSystem.initSDK();
    }

    /**
     * 打开本应用的系统设置页
     */
    public void openApplicationSetting() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a URI of the form package:<this app's package
        // name> opens the system's detail page for this app. The opaque part comes from
        // getPackageName.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The forwarding overrides below all follow the same order: super first, then PoolSdkHelper.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PoolSdkHelper.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PoolSdkHelper.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PoolSdkHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PoolSdkHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PoolSdkHelper.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PoolSdkHelper.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PoolSdkHelper.onNewIntent(this, intent);
    }

    /**
     * Passes request code, result code and data to the channel unchanged, so results for
     * activities the channel started reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PoolSdkHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PoolSdkHelper.onWindowFocusChanged(hasFocus);
    }
}
