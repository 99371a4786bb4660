// Stand-in for Tencent X5's ValueCallback (X5 web core, not served): the platform callback under the X5
// name, so one can be handed to the platform WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
