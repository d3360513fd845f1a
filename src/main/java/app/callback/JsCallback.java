/*
 * Used by the bridge to call page script by id with string parameters.
 */
package app.callback;

public interface JsCallback {
    void callJs(String jsId, String... parameters);
}
