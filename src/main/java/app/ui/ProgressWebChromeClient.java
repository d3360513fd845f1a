/*
 * When progress first reaches 100 for a load, shows the error or hides the loading view depending
 * on loadFailed, then clears loadFailed and sets isLoaded.
 */
package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtavik.climbman.MainActivity;

public class ProgressWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // isLoaded makes this run once per page start, even though progress 100 can be reported
        // several times; CustomWebViewClient clears it in onPageStarted.
        if (newProgress >= 100 && !activity.isLoaded) {
            // loadFailed is set by CustomWebViewClient's error callbacks.
            if (activity.loadFailed) {
                MainActivity.showError(activity);
            } else {
                MainActivity.hideLoading(activity);
            }

            // Clearing the flag here means the next load does not start with a stale failure.
            activity.loadFailed = false;
            activity.isLoaded = true;
        }
    }
}
