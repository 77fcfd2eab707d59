/*
 * Builds a HostnameVerifier bound to the host parsed from a request url, delegating the check to
 * the platform's default verifier and logging each result. setContext only stores a shared static
 * context.
 */
package com.tencent.apollo.apollovoice.httpclient;

import android.content.Context;
import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsUtils {
    private static Context ctx;
    private static String LOGTAG = "GCloudVoiceTag";

    /**
     * 设置Context
     * @param context 上下文环境
     */
    public static void setContext(Context context) {
        ctx = context;
    }

    /**
     * 获取HostnameVerifier：默认校验器对url中的主机校验通过时返回true
     * @param url 请求地址
     * @return HostnameVerifier，url中没有主机时返回null
     */
    public static HostnameVerifier getHostNameVerify(String url) {
    	final String host = getHost(url);
		// A null url gives an empty host, so the caller gets null rather than a verifier.
		if (host == null || host.length() == 0) {
			return null;
		}
		Log.i(LOGTAG, "url: " + url + " host: " + host);

		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				boolean result = false;

				// Checks the session against the host parsed from url; the hostname argument is
				// only logged.
				if (HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
					result = true;
				}
				Log.i(LOGTAG, "hostname: " + hostname + " verify result: " + result);

				return result;
			}
		};
    }

    private static String getHost(String url) {
		if (url == null) {
			return "";
		}
		String host = url;
		if (url.contains("://")) {
			host = url.split("://")[1];
		}
		if (host.contains("/")) {
			host = host.split("/")[0];
		}
		if (host.contains(":")) {
			host = host.split(":")[0];
		}
		return host;
	}
}
