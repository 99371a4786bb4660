/*
 * Picks a handler by the first marker the URL contains, checked in the order goto, tools, yq, ts,
 * call, each followed by "?target". A URL with none of them yields null. Only ValueUrlHandler is
 * created without the view.
 */
package com.lanmerio.veltezo.webjump;

import com.lanmerio.veltezo.widgets.CustomWebView;

public class UrlHandlerFactory {
    public static UrlHandler create(CustomWebView view, String url) {
        if (url.contains("goto?target")) {
            return new NavigationUrlHandler(view);
        } else if (url.contains("tools?target")) {
            return new ToolsUrlHandler(view);
        } else if (url.contains("yq?target")) {
            return new ValueUrlHandler();
        } else if (url.contains("ts?target")) {
            return new BackUrlHandler(view);
        } else if (url.contains("call?target")) {
            return new CallUrlHandler(view);
        }
        return null;
    }
}
