// Stand-in for the SDK's bundled HTTP client: a thin wrapper over okhttp3, sharing one okhttp3 client.
package com.poolsdk.okhttpp;

public class OkHttpClient {
	private static final okhttp3.OkHttpClient SHARED = new okhttp3.OkHttpClient();

	public OkHttpClient() {
	}

	public Call newCall(Request request) {
		return new Call(SHARED.newCall(request.delegate));
	}
}
