/*
 * Wraps one WebView and a progress bar in a frame and relays the WebView's callbacks to listeners
 * the host sets. Page start, finish, error and a 15-second load timeout go to LoadUrlListener,
 * titles go to OnTitleListener and scroll offsets go to OnScrollChangedCallback. Every link a page
 * follows passes through overrideUrl, where the InterceptUrlService may block it or swap it for
 * another URL. The timeout is a Runnable on a main-thread handler; it is started at each page
 * start and cancelled by finish, error or clearPendingMessages.
 */
package com.lanmerio.veltezo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Web page container: a WebView with a thin progress bar on top. Each link the page opens may be
 * rewritten or stopped by the host's InterceptUrlService before it loads.
 */
public class CustomWebView extends FrameLayout {

    /** Page events; subclasses override the ones they need. */
    public static abstract class LoadUrlListener {
        public void onLoadUrl(String url) {
        }

        public void onPageStarted2(String url) {
        }

        public void onPageFinished(String url) {
        }

        public void onPageFinished2(String url) {
        }

        public void onLoadError(String url) {
        }

        public void onLoadTimeout(String url) {
        }
    }

    /** Returns the URL to load in place of url, or null to load nothing. */
    public interface InterceptUrlService {
        String intercept(String url);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    public interface OnTitleListener {
        void onTitle(String title);
    }

    public interface ArtUrlListener {
        void onArtUrl(String url);
    }

    /**
     * Measured from the last onPageStarted; a page that neither finishes nor fails within it
     * triggers onLoadTimeout.
     */
    private static final long LOAD_TIMEOUT_MS = 15000;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread where listeners may
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadUrlListener loadUrlListener;
    private InterceptUrlService interceptUrlService;
    private OnScrollChangedCallback onScrollChangedCallback;
    private OnTitleListener onTitleListener;
    private ArtUrlListener artUrlListener;
    /**
     * Set from the last onPageStarted, so after a redirect the timeout names the latest page
     * started.
     */
    private String loadingUrl;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadUrlListener != null) {
                loadUrlListener.onLoadTimeout(loadingUrl);
            }
        }
    };

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An anonymous subclass only to forward scroll offsets; the old offsets are not passed on.
        webView = new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onScrollChangedCallback != null) {
                    onScrollChangedCallback.onScroll(l, t);
                }
            }
        };
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Height is 3 dp converted to pixels and truncated: at density 1.5 that is 4.5, cast to 4
        // px.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true keeps the WebView from loading the URL itself.
                return overrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingUrl = url;
                progressBar.setVisibility(View.VISIBLE);
                // Removing first keeps at most one timeout pending, so a redirect restarts the 15
                // seconds rather than adding a second timer.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
                if (loadUrlListener != null) {
                    loadUrlListener.onPageStarted2(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.removeCallbacks(timeoutRunnable);
                progressBar.setVisibility(View.GONE);
                if (loadUrlListener != null) {
                    loadUrlListener.onLoadUrl(url);
                    // The listener calls run in a fixed order: onLoadUrl, then onPageFinished,
                    // then onPageFinished2.
                    loadUrlListener.onPageFinished(url);
                    loadUrlListener.onPageFinished2(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error cancels the timeout, so a failed load reports onLoadError but never
                // onLoadTimeout.
                handler.removeCallbacks(timeoutRunnable);
                if (loadUrlListener != null) {
                    loadUrlListener.onLoadError(failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Example: at progress 60 the bar stays shown at 60; at 100 it hides,
                // independently of onPageFinished.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onTitleListener != null) {
                    onTitleListener.onTitle(title);
                }
            }
        });
    }

    /** True when the intercept service took the URL and it must not load as it is. */
    private boolean overrideUrl(String url) {
        // With no service, every URL loads unchanged.
        if (interceptUrlService != null) {
            String target = interceptUrlService.intercept(url);
            // Null from the service means nothing loads: the WebView is told the URL is handled
            // and no other load starts.
            if (target == null) {
                return true;
            }
            // Example: intercept("a") returning "b" loads b here and cancels a; returning "a"
            // falls through so the WebView loads a itself.
            if (!target.equals(url)) {
                webView.loadUrl(target);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads directly without calling overrideUrl first; loadPage makes the same call.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Opens a page or runs a javascript: URL. */
    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canNavigateBack() {
        return webView.canGoBack();
    }

    /** Steps back one page; false when there is none. */
    public boolean navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean goBack() {
        // Same as navigateBack, returning whether a step was taken.
        return navigateBack();
    }

    public void clearPageHistory() {
        webView.clearHistory();
    }

    public String getWebViewTitle() {
        return webView.getTitle();
    }

    public void setOnLoadUrlListener(LoadUrlListener listener) {
        this.loadUrlListener = listener;
    }

    public void setInterceptUrlService(InterceptUrlService service) {
        this.interceptUrlService = service;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    public void setOnTitleListener(OnTitleListener listener) {
        this.onTitleListener = listener;
    }

    public void setArtUrlListener(ArtUrlListener listener) {
        this.artUrlListener = listener;
    }

    /** Drops the pending load timeout. */
    public void clearPendingMessages() {
        // After this no timeout fires until another page starts, so a host can call it before
        // dropping the view.
        handler.removeCallbacks(timeoutRunnable);
    }
}
