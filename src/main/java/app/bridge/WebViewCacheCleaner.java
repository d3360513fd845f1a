package app.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebViewCacheCleaner {
    public WebView webView;

    public WebViewCacheCleaner(Context context, WebView web) {
        this.webView = web;
    }

    /**
     * Callable from page script, which runs it on the bridge thread, so the clearing is posted to
     * the WebView's thread. Passing true also removes the WebView's disk cache files.
     */
    @JavascriptInterface
    public void clearCache() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
            }
        });
    }
}
