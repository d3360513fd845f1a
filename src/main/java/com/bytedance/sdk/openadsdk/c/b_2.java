/*
 * Sends items of type T through a Handler b bound to a's looper, with a as the Handler's callback.
 * a() starts a, posts message 5, then sets c. a(T) posts each item as message 1 while c is true
 * and drops it otherwise. b() clears c, quits a and removes pending messages. c() returns a shared
 * a_2 whose overrides do nothing.
 */
package com.bytedance.sdk.openadsdk.c;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.n;

import java.util.concurrent.atomic.AtomicBoolean;

public class b_2<T> {

    public g<T> a;

    public Handler b;

    public AtomicBoolean c;

    public b_2() {
    }

    public b_2(e_2<T> eventStore, n<T> eventSender, g.b_2 threadConfig, g.a_2 threadCallback) {
        this.a = new g<>(eventStore, eventSender, threadConfig, threadCallback);
        this.c = new AtomicBoolean(false);
    }

    public static a_2 c() {
        return a_2.d();
    }

    /**
     * Starts a at most once. Message 5 is the first one posted, and c is set to true only then, so
     * a(T) never finds c set while b is still null.
     */
    public synchronized void a() {
        if (this.c != null && this.c.get()) {
            return;
        }
        if (this.a.getLooper() != null) {
            return;
        }
        if (this.c != null) {
            this.a.start();
            // a is the Handler.Callback, so every message sent on b is handled by a on a's looper
            // thread.
            this.b = new Handler(this.a.getLooper(), this.a);
            Message msg = this.b.obtainMessage();
            msg.what = 5;
            this.b.sendMessage(msg);
            this.c.set(true);
        }
    }

    public void a(T t) {
        // Items passed before a() has run or after b() are dropped, because c is false then.
        if (!this.c.get()) {
            return;
        }
        Message msg = this.b.obtainMessage();
        msg.what = 1;
        msg.obj = t;
        this.b.sendMessage(msg);
    }

    public void b() {
        // c is cleared first so that a(T) stops posting before a quits.
        this.c.set(false);
        this.a.quit();
        this.b.removeCallbacksAndMessages(null);
    }


    /**
     * The type argument is the top-level a_2 in this package, not this nested class.
     */
    private static class a_2 extends b_2<com.bytedance.sdk.openadsdk.c.a_2> {
        public static volatile a_2 a;

        public a_2() {
        }

        public static a_2 d() {
            // Double-checked locking: because a is volatile, the unlocked check sees a fully
            // constructed instance.
            if (a == null) {
                synchronized (a_2.class) {
                    if (a == null) {
                        a = new a_2();
                    }
                }
            }
            return a;
        }

        /**
         * These no-op overrides never touch the a, b and c that the no-arg constructor leaves
         * null.
         */
        @Override
        public void a(com.bytedance.sdk.openadsdk.c.a_2 event) {
        }

        @Override
        public synchronized void a() {
        }

        @Override
        public void b() {
        }
    }
}
