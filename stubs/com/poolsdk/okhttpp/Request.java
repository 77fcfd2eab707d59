// Stand-in for the SDK's bundled HTTP request and its builder: thin wrappers over okhttp3.Request.
package com.poolsdk.okhttpp;

public class Request {
	final okhttp3.Request delegate;

	Request(okhttp3.Request delegate) {
		this.delegate = delegate;
	}

	public static class Builder {
		private final okhttp3.Request.Builder delegate = new okhttp3.Request.Builder();

		public Builder url(String url) {
			delegate.url(url);
			return this;
		}

		public Builder addHeader(String name, String value) {
			delegate.addHeader(name, value);
			return this;
		}

		public Builder post(FormBody body) {
			delegate.post(body.delegate);
			return this;
		}

		public Request build() {
			return new Request(delegate.build());
		}
	}
}
