/*
 * Lets page script load and show reward video ads by code id, passing the ids of the scripts to
 * run for each outcome. loadRewardedVideoAd gives the loader a RewardVideoLoadListener, which on
 * success stores a holder in adHolders and runs the load script. show takes that holder out,
 * attaches a ShowEventCallbacks with the show script ids, sets a RewardAdListener on the ad, and
 * posts a ShowAdRunnable to the UI thread. Every script call goes through callJs.
 */
package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.ui.AdLoader;
import app.ui.WebBridge;
import app.callback.JsCallback;
import app.rewardvideo.AdHolder;
import app.rewardvideo.RewardAdListener;
import app.rewardvideo.RewardVideoHolder;
import app.rewardvideo.ShowAdRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdJsBridge implements WebBridge {

    public JsCallback jsCallback;

    public AdLoader loader;

    public Activity activity;

    /**
     * Keyed by code id. It is written by load callbacks and read by show() from bridge calls, so
     * access is synchronized.
     */
    public Map<String, AdHolder> adHolders = Collections.synchronizedMap(new HashMap<String, AdHolder>());

    public AdJsBridge(Activity activity) {
        this.activity = activity;
        loader = new AdLoader(activity);
    }

    @Override
    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * If setJsCallback has not been called yet, the call is dropped silently.
     */
    public final void callJs(String jsId, String... parameters) {
        if (jsCallback != null) {
            jsCallback.callJs(jsId, parameters);
        }
    }

    @JavascriptInterface
    public void loadRewardedVideoAd(String codeId, String userId, String loadJs, String errorJs) {
        loader.loadRewardVideo(codeId, userId, new RewardVideoLoadListener(this, errorJs, codeId, loadJs));
    }

    @JavascriptInterface
    public void show(String codeId, String completeJs, String closeJs, String clickJs, String errorJs) {
        if (adHolders != null) {
            // Removing the holder instead of reading it means each loaded ad is shown once, so a
            // second show for the same code id runs errorJs.
            AdHolder holder = adHolders.remove(codeId);
            if (holder != null) {
                holder.callback = new ShowEventCallbacks(this, completeJs, closeJs, errorJs, clickJs);
                ((RewardVideoHolder) holder).getAd().setRewardAdInteractionListener(new RewardAdListener((RewardVideoHolder) holder));
                activity.runOnUiThread(new ShowAdRunnable((RewardVideoHolder) holder, activity));
            } else {
                callJs(errorJs);
            }
        } else {
            callJs(errorJs);
        }
    }
}
