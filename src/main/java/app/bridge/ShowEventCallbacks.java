/*
 * Holds the script ids from one show call. RewardAdListener reads them from the holder and runs
 * the matching script through the bridge when the ad reports an event.
 */
package app.bridge;

import app.callback.AdEventCallback;

public class ShowEventCallbacks implements AdEventCallback {
    public final AdJsBridge bridge;

    public final String onCompleteJs;

    public final String onCloseJs;

    public final String onErrorJs;

    public final String onClickJs;

    public ShowEventCallbacks(AdJsBridge bridge, String onComplete, String onClose, String onError, String onClick) {
        this.bridge = bridge;
        onCompleteJs = onComplete;
        onCloseJs = onClose;
        onErrorJs = onError;
        onClickJs = onClick;
    }
}
