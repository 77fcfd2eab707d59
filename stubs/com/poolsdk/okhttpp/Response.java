// Stand-in for the SDK's bundled HTTP response: a thin wrapper over okhttp3.Response.
package com.poolsdk.okhttpp;

import okhttp3.ResponseBody;

public class Response {
	private final okhttp3.Response delegate;

	Response(okhttp3.Response delegate) {
		this.delegate = delegate;
	}

	public boolean isSuccessful() {
		return delegate.isSuccessful();
	}

	public ResponseBody body() {
		return delegate.body();
	}
}
