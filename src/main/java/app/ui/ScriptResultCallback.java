package app.ui;

import android.webkit.ValueCallback;

/**
 * Receives evaluateJavascript results, which WebView delivers as JSON-encoded strings; they are
 * not used.
 */
public class ScriptResultCallback implements ValueCallback {
    public ScriptResultCallback(EvaluateJsTask task) {
    }

    @Override
    public void onReceiveValue(Object value){
    }
}
