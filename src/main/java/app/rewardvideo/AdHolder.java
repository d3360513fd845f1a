/*
 * Pairs a loaded ad with the event callback that show attaches.
 */
package app.rewardvideo;

import app.callback.AdEventCallback;

public abstract class AdHolder<T> {
    public T ad;
    public AdEventCallback callback;

    public T getAd() {
        return ad;
    }
}
