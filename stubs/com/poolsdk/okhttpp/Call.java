// Stand-in for the SDK's bundled HTTP call: a thin wrapper over okhttp3.Call.
package com.poolsdk.okhttpp;

import java.io.IOException;

public class Call {
	private final okhttp3.Call delegate;

	Call(okhttp3.Call delegate) {
		this.delegate = delegate;
	}

	public Response execute() throws IOException {
		return new Response(delegate.execute());
	}
}
