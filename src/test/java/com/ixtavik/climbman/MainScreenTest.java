/*
 * Robolectric tests of MainActivity's startup flow. The page URL is BASE followed by a uid, which
 * is a stored uuid, the IMEI, or a generated UUID. Request 1001 asks only for phone state when no
 * uuid is stored, and request 1002 asks for the other permissions once a uid exists. The results
 * decide between the tip dialog, the permission dialog and the bridge's ScriptCallHandler. Other
 * tests drive the WebView clients directly to check loading and error layouts, in-page links and
 * cleanup on destroy.
 */
package com.ixtavik.climbman;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import app.bridge.AdJsBridge;
import app.tracker.AdTracker;
import app.ui.PermissionDialogFragment;
import app.ui.ScriptCallHandler;
import app.ui.TipDialogFragment;

import com.iqiyi.pdztoutiao01.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Every loaded page URL is this base followed by the uid.
     */
    static final String BASE = "https://game.example/gate/channel/channel_android.html?uid=";
    static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * The 1002 request also includes phone state, so it is the first of these four.
     */
    static final String[] OTHERS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null argument stores nothing, so the activity starts with no uuid and must ask for phone
     * state first.
     */
    MainActivity start(String storedUuid) {
        if (storedUuid != null) {
            app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("uuid", storedUuid).commit();
        }
        return Robolectric.setupActivity(MainActivity.class);
    }

    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Idling runs pending fragment transactions so the dialogs exist. The cast is unchecked, so a
     * wrong type fails with ClassCastException where the result is assigned.
     */
    static <T> T dialog(MainActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void storedUuidLoadsAtOnceAndAsksTheOtherPermissions() {
        // With a stored uuid the page loads in onCreate, the tracker is activated, and 1002 is
        // requested rather than 1001.
        MainActivity activity = start("u-1");
        assertEquals(BASE + "u-1", loaded(activity));
        assertTrue(AdTracker.getInstance().activated);
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void phoneStateGrantedMakesTheImeiTheUid() {
        MainActivity activity = start(null);
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("861234567890123");
        activity.onRequestPermissionsResult(1001, PHONE, new int[]{PERMISSION_GRANTED});

        // The IMEI becomes both the uid and the tracker's user ID. A log under tag "a_2" mentions
        // register, and no tip dialog is shown.
        assertEquals(BASE + "861234567890123", loaded(activity));
        assertEquals("861234567890123", AdTracker.getInstance().userId);
        assertTrue(ShadowLog.getLogsForTag("a_2").get(0).msg.contains("register"));
        assertNull(dialog(activity, "tip_dialog"));
    }

    @Test
    public void phoneStateGrantedWithoutDeviceIdMakesAUuid() {
        MainActivity activity = start(null);
        shadowOf(app).grantPermissions(PHONE);
        // Phone state is granted but no IMEI is set, so the uid is a 36-character UUID with
        // hyphens, and the tip dialog is showing.
        activity.onRequestPermissionsResult(1001, PHONE, new int[]{PERMISSION_GRANTED});

        TipDialogFragment tip = dialog(activity, "tip_dialog");
        assertTrue(tip.getDialog().isShowing());
        assertEquals(36, activity.uid.length());
        assertEquals(BASE + activity.uid, loaded(activity));
    }

    @Test
    public void phoneStateDeniedKeepsAUuidForTheNextStart() {
        MainActivity activity = start(null);
        activity.onRequestPermissionsResult(1001, PHONE, new int[]{PERMISSION_DENIED});

        assertTrue(dialog(activity, "tip_dialog") instanceof TipDialogFragment);
        assertEquals(BASE + activity.uid, loaded(activity));
        // A fresh activity loads the same URL, so the UUID made after the denial was stored for
        // later starts.
        assertEquals(BASE + activity.uid, loaded(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void otherPermissionsHeldAddTheBridgeAgain() {
        // Granting every permission before start makes the 1002 request resolve at once as
        // granted, with no platform dialog, and that sets the bridge's callback.
        shadowOf(app).grantPermissions(OTHERS);
        MainActivity activity = start("u-1");
        AdJsBridge bridge = (AdJsBridge) shadowOf(activity.webView).getJavascriptInterface("iqiyi");
        assertTrue(bridge.jsCallback instanceof ScriptCallHandler);
    }

    @Test
    public void otherPermissionsWithRationaleShowIt() {
        // When the platform says to show a rationale, an alert with the rationale_ask text appears
        // and no platform request is made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity activity = start("u-1");
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rationale_ask), shadowOf(rationale).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void otherPermissionsPartlyGrantedReachBothCallbacks() {
        MainActivity activity = start("u-1");
        // One granted and one denied result reach both callbacks: the denial shows the permission
        // dialog and the grant sets the bridge callback.
        activity.onRequestPermissionsResult(1002, new String[]{OTHERS[0], OTHERS[1]}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});

        assertTrue(dialog(activity, "permission") instanceof PermissionDialogFragment);
        AdJsBridge bridge = (AdJsBridge) shadowOf(activity.webView).getJavascriptInterface("iqiyi");
        assertTrue(bridge.jsCallback instanceof ScriptCallHandler);
    }

    @Test
    public void tipDialogClosesFromIconAndText() {
        MainActivity activity = start(null);
        activity.onRequestPermissionsResult(1001, PHONE, new int[]{PERMISSION_DENIED});
        TipDialogFragment tip = dialog(activity, "tip_dialog");
        // The tip dialog cannot be cancelled, so its icon and its text are the only ways to close
        // it. A second denial shows it again.
        assertFalse(tip.isCancelable());
        tip.closeIcon.performClick();
        assertNull(dialog(activity, "tip_dialog"));

        activity.onRequestPermissionsResult(1001, PHONE, new int[]{PERMISSION_DENIED});
        TipDialogFragment.class.cast(dialog(activity, "tip_dialog")).closeText.performClick();
        assertNull(dialog(activity, "tip_dialog"));
    }

    PermissionDialogFragment permissionDialog() {
        MainActivity activity = start("u-1");
        // Denying all four permissions of 1002 brings up the permission dialog.
        activity.onRequestPermissionsResult(1002, OTHERS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        return dialog(activity, "permission");
    }

    @Test
    public void permissionDialogExitFinishes() {
        PermissionDialogFragment dialog = permissionDialog();
        MainActivity activity = (MainActivity) dialog.getActivity();
        // The exit view removes the dialog and finishes the activity.
        dialog.closeAppView.performClick();
        assertNull(dialog(activity, "permission"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDialogSettingsOpensThisAppsDetails() {
        PermissionDialogFragment dialog = permissionDialog();
        MainActivity activity = (MainActivity) dialog.getActivity();
        // The settings view opens this app's details screen, with data "package:" followed by the
        // package name, and finishes the activity.
        dialog.openSettingView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.iqiyi.pdztoutiao01"), intent.getData());
        assertTrue(activity.isFinishing());
    }

    static WebResourceRequest request(String url) {
        // A minimal main-frame GET with no headers, so the client's callbacks can be called
        // directly.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    static void finishLoad(MainActivity activity) {
        // Progress 100 marks the end of a load, which is when the loading and error layouts are
        // updated.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
    }

    @Test
    public void pageStateShowsLoadingErrorAndRetry() {
        MainActivity activity = start("u-1");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, loaded(activity), null);
        finishLoad(activity);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        client.onPageStarted(activity.webView, loaded(activity), null);
        // An HTTP error for a URL other than the page's own, here with an extra query part, leaves
        // the error layout hidden.
        client.onReceivedHttpError(activity.webView, request(BASE + "u-1&x=1"), notFound);
        finishLoad(activity);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        client.onPageStarted(activity.webView, loaded(activity), null);
        // An HTTP error for the page URL itself shows the error layout once the load finishes.
        client.onReceivedHttpError(activity.webView, request(BASE + "u-1"), notFound);
        finishLoad(activity);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        // Loading about:blank first shows that retry reloads the page URL rather than whatever the
        // WebView holds. It also hides the error layout and shows loading.
        activity.webView.loadUrl("about:blank");
        activity.retryText.performClick();
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(BASE + "u-1", loaded(activity));
    }

    @Test
    public void linksStayInTheWebView() {
        MainActivity activity = start("u-1");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Returning true after loading the URL in the same WebView keeps links inside the app.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://game.example/next")));
        assertEquals("https://game.example/next", loaded(activity));
    }

    @Test
    public void lifecycleIsTrackedAndDestroyReleases() {
        // Across setup, pause, resume and destroy, "track MainActivity" is logged three times.
        // Destroy drops the WebView and unregisters the tracker's network receiver, leaving no
        // registered receivers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().destroy().get();
        assertEquals(3, ShadowLog.getLogsForTag("SdkInitializer").stream().filter(log -> log.msg.equals("track MainActivity")).count());
        assertNull(activity.webView);
        assertNull(AdTracker.getInstance().networkReceiver);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void testActivityIsPortrait() {
        // TestActivity asks for portrait orientation.
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
