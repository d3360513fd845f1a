/*
 * Robolectric tests of App's one-time ad SDK setup, of the JS bridge that MainActivity registers
 * on its WebView as "iqiyi", of WebViewCacheCleaner, and of the b_2 queue's behaviour as these
 * assertions fix it. Bridge callbacks reach the page through evaluateJavascript on the main
 * looper, in the form "$jsb.callback(name)". evaluated therefore idles that looper before reading
 * the last script. CommonUtils.sdkInitialized is static state shared across tests, so any test
 * that clears it sets it back.
 */
package com.ixtavik.climbman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import app.bridge.AdJsBridge;
import app.bridge.WebViewCacheCleaner;
import app.ui.AdLoader;
import app.util.CommonUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.c.a_2;
import com.bytedance.sdk.openadsdk.c.b_2;
import com.bytedance.sdk.openadsdk.c.e_2;
import com.bytedance.sdk.openadsdk.c.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    MainActivity activity;
    AdJsBridge bridge;

    /**
     * Storing a uuid first makes MainActivity load its page without asking for phone state, so the
     * bridge is ready once setup returns.
     */
    AdJsBridge start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putString("uuid", "u-1").commit();
        activity = Robolectric.setupActivity(MainActivity.class);
        return (AdJsBridge) shadowOf(activity.webView).getJavascriptInterface("iqiyi");
    }

    /**
     * Bridge callbacks are posted to the main looper, so they must be run before the last
     * evaluated script is read.
     */
    String evaluated() {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void appInitialisesTheAdSdkOnce() {
        App app = (App) RuntimeEnvironment.getApplication();
        CommonUtils.sdkInitialized = false;
        // The first onCreate initializes the SDK and sets the flag. After config is cleared, a
        // second onCreate leaves it null, which shows initialization is skipped while the flag is
        // true.
        app.onCreate();
        assertTrue(CommonUtils.sdkInitialized);
        assertEquals("攀登者", TTAdSdk.config.appName);
        TTAdSdk.config = null;
        app.onCreate();
        assertNull(TTAdSdk.config);
    }

    @Test
    public void adLoaderNeedsTheSdkInitialised() {
        CommonUtils.sdkInitialized = false;
        try {
            // The constructor refuses to run while the flag is false. The finally block sets it
            // back so later tests can build loaders.
            new AdLoader(RuntimeEnvironment.getApplication());
            fail();
        } catch (RuntimeException expected) {
            assertEquals("TTAdSdk is not init, please check.", expected.getMessage());
        } finally {
            CommonUtils.sdkInitialized = true;
        }
    }

    @Test
    public void loadCallsThePageBack() {
        AdJsBridge bridge = start();
        bridge.loadRewardedVideoAd("code-1", "u-1", "onLoad", "onError");
        // A successful load calls back the success name with no arguments and keeps the ad under
        // its code id.
        assertEquals("$jsb.callback(onLoad)", evaluated());
        assertTrue(bridge.adHolders.containsKey("code-1"));

        bridge.loadRewardedVideoAd("", "u-1", "onLoad", "onError");
        // An empty code id reports errorCode -1 and its message, joined by a newline, after the
        // error callback name.
        assertEquals("$jsb.callback(onError ,errorCode:-1\nerrorMessage:code id is empty)", evaluated());
    }

    @Test
    public void showReportsTheAdsEventsOnce() {
        AdJsBridge bridge = start();
        bridge.loadRewardedVideoAd("code-1", "u-1", "onLoad", "onError");
        TTRewardVideoAd ad = (TTRewardVideoAd) bridge.adHolders.get("code-1").getAd();

        bridge.show("code-1", "complete", "close", "click", "error");
        // Here the close callback comes right after show, and complete and click come later as the
        // ad's listener fires.
        assertEquals("$jsb.callback(close)", evaluated());
        ad.listener.onVideoComplete();
        assertEquals("$jsb.callback(complete)", evaluated());
        ad.listener.onAdVideoBarClick();
        assertEquals("$jsb.callback(click)", evaluated());

        bridge.show("code-1", "complete2", "close2", "click2", "error2");
        // A second show for the same code id gets only its error callback.
        assertEquals("$jsb.callback(error2)", evaluated());
    }

    @Test
    public void showOnAFinishingActivityReportsTheError() {
        AdJsBridge bridge = start();
        bridge.loadRewardedVideoAd("code-1", "u-1", "onLoad", "onError");
        // Once the activity is finishing, show reports only the error callback.
        activity.finish();
        bridge.show("code-1", "complete", "close", "click", "error");
        assertEquals("$jsb.callback(error)", evaluated());
    }

    @Test
    public void clearCacheClearsTheWebView() throws Exception {
        start();
        // clearCache runs on another thread and leaves the WebView untouched until the main looper
        // runs. The clearing is therefore posted to the UI thread, and it then clears the cache
        // including disk files, the history and the form data.
        Thread bridgeThread = new Thread(new WebViewCacheCleaner(activity, activity.webView)::clearCache);
        bridgeThread.start();
        bridgeThread.join();
        assertFalse(shadowOf(activity.webView).wasClearCacheCalled());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity.webView).didClearCacheIncludeDiskFiles());
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
        assertTrue(shadowOf(activity.webView).wasClearFormDataCalled());
    }

    /**
     * Records the order of keep and take calls. Its methods are synchronized because the queue may
     * call them from its own worker thread while the test thread reads.
     */
    static class Store implements e_2<a_2> {
        final List<String> calls = new ArrayList<>();
        final List<a_2> kept = new ArrayList<>();

        public synchronized void a(a_2 event) {
            calls.add("keep");
            kept.add(event);
        }

        /**
         * Returns a copy and empties the store, so each batch is taken only once.
         */
        public synchronized List<a_2> a() {
            calls.add("take");
            List<a_2> taken = new ArrayList<>(kept);
            kept.clear();
            return taken;
        }
    }

    @Test
    public void eventQueueSendsOnItsWorkerWhileStarted() throws Exception {
        Store store = new Store();
        LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();
        // The sender records the name of its calling thread and the batch size, so the test can
        // see where and how much was sent.
        b_2<a_2> queue = new b_2<>(store, events -> sent.add(Thread.currentThread().getName() + ":" + events.size()), new g.b_2(), null);
        queue.a(new a_2());
        queue.a();
        queue.a();
        queue.a(new a_2());
        // One batch of one event is expected, sent from a thread named "ad-events". The store's
        // first call is a take, with three calls in all.
        assertEquals("ad-events:1", sent.poll(5, TimeUnit.SECONDS));
        assertEquals("take", store.calls.get(0));
        assertEquals(3, store.calls.size());

        // After b(), c reads false and a further event neither reaches the store nor is sent
        // within 100 ms.
        queue.b();
        queue.a(new a_2());
        assertFalse(queue.c.get());
        assertEquals(3, store.calls.size());
        assertNull(sent.poll(100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void sharedEventQueueDoesNothing() {
        // c() returns the same instance each time. Calling a(), a(event) and b() on it throws
        // nothing, and its field a stays null.
        b_2<a_2> shared = b_2.c();
        assertSame(shared, b_2.c());
        shared.a();
        shared.a(new a_2());
        shared.b();
        assertNull(shared.a);
    }
}
