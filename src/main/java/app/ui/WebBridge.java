/*
 * Declares the single setter through which a bridge object is given its page callback.
 */
package app.ui;

import app.callback.JsCallback;

/**
 * A JS bridge object; the page is called back through the JsCallback it is given.
 */
public interface WebBridge {
    void setJsCallback(JsCallback jsCallback);
}
