/*
 * Writes a small HTML page to the cache directory, wraps it in a CustomWebView and records the
 * started and loaded URLs through its LoadUrlListener. Each loadPage is followed by idling the
 * main looper, so the queued client callbacks run before the lists are checked. The test then sets
 * an intercept service and asks the client directly which links it keeps out of the page.
 */
package com.lanmerio.veltezo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomWebViewTest {

    @Test
    public void loadsALocalPageAndReportsItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getCacheDir(), "task.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><head><title>Task</title></head><body>tasks</body></html>");
        }
        String url = "file://" + page.getAbsolutePath();

        CustomWebView customWebView = new CustomWebView(app);
        WebView webView = (WebView) customWebView.getChildAt(0);
        // Robolectric's WebView shadow loads nothing itself. This makes it run the client's
        // page-load callbacks when a URL is loaded, which is what fills the lists below.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // The lists keep callback order, so index 0 belongs to the first load and index 1 to the
        // second.
        final List<String> started = new ArrayList<>();
        final List<String> loaded = new ArrayList<>();
        customWebView.setOnLoadUrlListener(new CustomWebView.LoadUrlListener() {
            @Override
            public void onPageStarted2(String url) {
                started.add(url);
            }

            @Override
            public void onLoadUrl(String url) {
                loaded.add(url);
            }
        });

        customWebView.loadPage(url);
        // Idling runs the callbacks that the load posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, started.get(0));
        assertEquals(url, loaded.get(0));

        customWebView.loadPage(url + "?page=2");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the loaded list is checked for the second load. The query string must come through
        // unchanged.
        assertEquals(url + "?page=2", loaded.get(1));

        // A link the host's intercept service answers with null does not load in the page.
        customWebView.setInterceptUrlService(link -> link.contains("cash_index") ? null : link);
        // The service returns null for links containing cash_index, so the client keeps this link
        // out of the page by returning true.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/cash_index"));
        // The local page's URL is returned unchanged by the service, so the client returns false
        // and lets the page load it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }
}
