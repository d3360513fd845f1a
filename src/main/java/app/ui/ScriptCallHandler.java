/*
 * Adapts JsCallback to MainActivity in the same way as ScriptCallAdapter, passing the name and
 * arguments unchanged to invokeJsCallback.
 */
package app.ui;

import app.callback.JsCallback;

import com.ixtavik.climbman.MainActivity;

public class ScriptCallHandler implements JsCallback {
    public final MainActivity activity;
    public ScriptCallHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void callJs(String name, String... args) {
        activity.invokeJsCallback(name, args);
    }
}
