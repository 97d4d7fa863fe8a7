package com.utils;

import android.app.Activity;

/**
 * The object the web pages of the app reach under a JavaScript name
 * (WebView.addJavascriptInterface). The Java code calls no method of it; page scripts would call
 * its @JavascriptInterface methods.
 */
public class JsBridge
{
    public JsBridge(Activity activity)
    {
    }
}
