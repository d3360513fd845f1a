package app.callback;

/**
 * The callbacks that show() attaches to a loaded ad.
 */
public interface AdEventCallback {
}
