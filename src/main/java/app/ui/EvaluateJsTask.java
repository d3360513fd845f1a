/*
 * Runs a script in the activity's WebView and passes the result to ScriptResultCallback, which
 * ignores it; evaluateJavascript must be called on the WebView's UI thread.
 */
package app.ui;

import com.ixtavik.climbman.MainActivity;

public class EvaluateJsTask implements Runnable {
    public final MainActivity activity;
    public final String script;

    public EvaluateJsTask(MainActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        activity.webView.evaluateJavascript(script, new ScriptResultCallback(this));
    }
}
