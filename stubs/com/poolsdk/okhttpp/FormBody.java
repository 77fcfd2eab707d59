// Stand-in for the SDK's bundled form body and its builder: thin wrappers over okhttp3.FormBody.
package com.poolsdk.okhttpp;

public class FormBody {
	final okhttp3.FormBody delegate;

	FormBody(okhttp3.FormBody delegate) {
		this.delegate = delegate;
	}

	public static class Builder {
		private final okhttp3.FormBody.Builder delegate = new okhttp3.FormBody.Builder();

		public Builder add(String name, String value) {
			delegate.add(name, value);
			return this;
		}

		public FormBody build() {
			return new FormBody(delegate.build());
		}
	}
}
