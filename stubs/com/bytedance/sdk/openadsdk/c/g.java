// Stand-in for the ad SDK's event worker (obfuscated com.bytedance.sdk.openadsdk.c.g): a thread whose
// handler keeps each queued event (message 1) in the store and hands what the store holds to the
// sender; message 5, the start, sends what was kept before.
package com.bytedance.sdk.openadsdk.c;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.n;

import java.util.List;

public class g<T> extends HandlerThread implements Handler.Callback {
    public final e_2<T> store;
    public final n<T> sender;
    public final b_2 config;
    public final a_2 callback;

    public g(e_2<T> store, n<T> sender, b_2 config, a_2 callback) {
        super("ad-events");
        this.store = store;
        this.sender = sender;
        this.config = config;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            store.a((T) msg.obj);
        } else if (msg.what != 5) {
            return false;
        }
        List<T> events = store.a();
        if (!events.isEmpty()) {
            sender.a(events);
        }
        return true;
    }

    /** The worker's settings; the stand-in has none. */
    public static class b_2 {
    }

    /** The worker's callback; the stand-in calls none. */
    public interface a_2 {
    }
}
