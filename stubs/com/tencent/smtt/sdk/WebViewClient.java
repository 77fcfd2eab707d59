// Stand-in for Tencent X5's web view client: Android's WebViewClient under the X5 name.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
