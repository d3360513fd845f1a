/*
 * Starts the app under Robolectric and checks that launching MainActivity sets
 * CommonUtils.sdkInitialized, registers an AdJsBridge as the web view's "iqiyi" JavaScript
 * interface and requests READ_PHONE_STATE.
 */
package com.ixtavik.climbman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.bridge.AdJsBridge;
import app.util.CommonUtils;

import com.iqiyi.pdztoutiao01.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndMainActivityAsksForThePhoneState() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setupActivity returns only after create, start and resume, so the checks below cover
        // only work done during that startup.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(CommonUtils.sdkInitialized);
        assertEquals(R.id.wv_main, activity.webView.getId());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("iqiyi") instanceof AdJsBridge);
        // This gives only the most recent request, and only its first permission is checked, so a
        // later request made during startup would make this test fail.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
    }
}
