package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK settings, read from assets/poolsdk_config.properties at init.
 */
public class PoolSdkConfig {
    private static final String CONFIG_FILE = "poolsdk_config.properties";
    static final Properties configs = new Properties();

    /**
     * @return false when the settings file can't be read
     */
    public static boolean readConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            configs.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            PoolSdkLog.logError("readConfig error:" + e.getMessage());
            return false;
        }
    }

    /**
     * @return the value, or null when the key is not set
     */
    public static String getConfigByKey(String key) {
        return configs.getProperty(key);
    }

    static String getServerUrl(String path) {
        return getConfigByKey("poolServerUrl") + path;
    }
}
