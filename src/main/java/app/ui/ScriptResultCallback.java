package app.ui;

import android.webkit.ValueCallback;

/**
 * Receives evaluateJavascript results, which WebView delivers as JSON-encoded strings, so the
 * String cast holds.
 */
public class ScriptResultCallback implements ValueCallback {
    public ScriptResultCallback(EvaluateJsTask task) {
    }

    @Override
    public void onReceiveValue(Object value){
        String info = "onReceiveValue:" + (String) value;
    }
}
