/*
 * Adapts JsCallback to MainActivity: each callJs call's method name and arguments go straight to
 * invokeJsCallback.
 */
package app.ui;

import app.callback.JsCallback;

import com.ixtavik.climbman.MainActivity;

public class ScriptCallAdapter implements JsCallback {
    public final MainActivity activity;
    public ScriptCallAdapter(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void callJs(String method, String... args) {
        activity.invokeJsCallback(method, args);
    }
}
