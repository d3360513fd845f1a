// Stand-in for the ad tracker: keeps the user and the activation, reports to logcat, and holds the
// network receiver that start registers.
package app.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * A single shared tracker whose start registers a connectivity receiver that only logs, kept until
 * unregisterNetworkReceiver removes it; activate and login just set a flag or user id and log.
 */
public class AdTracker {
    public static final AdTracker instance = new AdTracker();

    public Context context;
    public BroadcastReceiver networkReceiver;
    public String userId;
    public boolean activated;

    public static AdTracker getInstance() {
        return instance;
    }

    public void start(Context appContext, String appKey) {
        context = appContext;
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("AdTracker", "network changed");
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void activate(String pid, String cid, String aid) {
        activated = true;
        Log.i("AdTracker", "activate " + pid + " " + cid + " " + aid);
    }

    public void login(String userId, String account) {
        this.userId = userId;
        Log.i("AdTracker", "login " + userId);
    }

    public void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
