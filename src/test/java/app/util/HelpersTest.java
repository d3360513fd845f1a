/*
 * Robolectric tests for DeviceInfo's device ID, NativeLibLoader, GifViewUtils and UuidProvider,
 * all run against the test Application. The device ID tests follow the fallback order shown by
 * their assertions. The ID comes from the "com_qk" preference, then the IMEI with prefix I, then
 * files under UcQkDir on external storage, then ANDROID_ID with prefix A, and last a value
 * prefixed H. Each step is checked by removing the sources before it and building a new
 * DeviceInfo.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import app.gif.view.GifImageDrawable;
import app.gif.view.GifViewUtils;
import app.ui.UuidProvider;
import app.util2.NativeLibLoader;

import com.iqiyi.pdztoutiao01.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removing the cached ID forces the next DeviceInfo to resolve it again. commit writes
     * synchronously, so the next read sees the clear.
     */
    void clearDeviceIdPreference() {
        app.getSharedPreferences("com_qk", 0).edit().clear().commit();
    }

    @Test
    public void deviceIdComesFromImeiThenItsEncryptedFiles() {
        // DeviceInfo reads its context from this static field, so the field is set before any
        // constructor runs.
        DeviceInfo.appContext = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(0, "861234567890123");
        DeviceInfo info = new DeviceInfo();
        // The ID is "I" followed by the IMEI, and it is also cached under "device_id".
        assertEquals("I861234567890123", info.deviceId);
        assertEquals("I861234567890123", app.getSharedPreferences("com_qk", 0).getString("device_id", ""));
        assertTrue(info.screenWidth > 0);

        // With both preferences cleared and no IMEI, the same ID still comes back, so it is
        // recovered from what the first DeviceInfo wrote under UcQkDir.
        File dir = new File(Environment.getExternalStorageDirectory(), "UcQkDir");
        clearDeviceIdPreference();
        app.getSharedPreferences("device_imei", 0).edit().clear().commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(0, null);
        assertEquals("I861234567890123", new DeviceInfo().deviceId);
        clearDeviceIdPreference();
        // Deleting d_id still yields the same ID, so another copy remains under UcQkDir.
        new File(dir, "d_id").delete();
        assertEquals("I861234567890123", new DeviceInfo().deviceId);
    }

    @Test
    public void deviceIdFallsBackToAndroidIdThenTheHash() {
        DeviceInfo.appContext = app;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // READ_PHONE_STATE is not granted in this test, so the ID is "A" followed by ANDROID_ID.
        assertEquals("Aa1b2c3", new DeviceInfo().deviceId);

        clearDeviceIdPreference();
        // Both UcQkDir files are removed so that neither the cache nor the files can supply the
        // ID.
        new File(Environment.getExternalStorageDirectory(), "UcQkDir/d_id").delete();
        new File(Environment.getExternalStorageDirectory(), "UcQkDir/qk.dvid.txt").delete();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // With this ANDROID_ID value, the ID is not built from it and starts with "H".
        assertTrue(new DeviceInfo().deviceId.startsWith("H"));
    }

    @Test
    public void nativeLibLoaderExtractsFromTheApk() throws Exception {
        // The ABI is "test-abi" while the zip entry sits under lib/test/, so the loader must find
        // the library in that folder for this ABI.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "test-abi");
        File apk = new File(app.getCacheDir(), "app.apk");
        // Builds an APK-shaped zip holding one real shared library, copied from the first
        // multiarch folder under /usr/lib. The test therefore needs a Linux host where that folder
        // holds libz.so.1.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             DirectoryStream<Path> libs = Files.newDirectoryStream(Paths.get("/usr/lib"), "*-linux-gnu")) {
            zip.putNextEntry(new ZipEntry("lib/test/" + System.mapLibraryName("zcopy")));
            zip.write(Files.readAllBytes(libs.iterator().next().resolve("libz.so.1")));
        }
        // Points the app at the fake APK so the loader extracts from it.
        app.getApplicationInfo().sourceDir = apk.getPath();

        // A successful load leaves an executable copy under files/libso. A name absent from the
        // APK returns false instead of throwing.
        assertTrue(NativeLibLoader.loadLibrary(app, "zcopy"));
        assertTrue(new File(app.getFilesDir(), "libso/" + System.mapLibraryName("zcopy")).canExecute());
        assertFalse(NativeLibLoader.loadLibrary(app, "missing"));
    }

    @Test
    public void gifViewUtilsSetsGifs() throws Exception {
        ImageView view = new ImageView(app);
        File gif = new File(app.getCacheDir(), "a.gif");
        try (InputStream in = app.getResources().openRawResource(R.drawable.loading_bg)) {
            Files.copy(in, gif.toPath());
        }
        // A readable GIF file returns true and installs a GifImageDrawable. A null Uri or a
        // missing file returns false.
        assertTrue(GifViewUtils.setGifFromUri(view, Uri.fromFile(gif)));
        assertTrue(view.getDrawable() instanceof GifImageDrawable);
        assertFalse(GifViewUtils.setGifFromUri(view, null));
        assertFalse(GifViewUtils.setGifFromUri(view, Uri.fromFile(new File(app.getCacheDir(), "none.gif"))));

        // Only src is reported: backgroundResId is expected to stay 0 even with a background
        // attribute, and freezesAnimation defaults to false.
        GifViewUtils.GifAttributes attributes = GifViewUtils.readAttributes(new ImageView(app), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/loading")
                .addAttribute(android.R.attr.background, "@drawable/loading_bg").build(), 0, 0);
        assertEquals(R.drawable.loading, attributes.sourceResId);
        assertEquals(0, attributes.backgroundResId);
        assertFalse(attributes.freezesAnimation);

        // The scale is densityDpi divided by 160, the baseline density; for example, 320 dpi gives
        // 2.0.
        assertEquals(app.getResources().getDisplayMetrics().densityDpi / 160f, GifViewUtils.getDensityScale(app.getResources(), R.drawable.loading), 0.001f);
    }

    @Test
    public void uuidIsMadeOnceAndKept() {
        // The first call creates the UUID and stores it under "uuid" in "user_data". Later calls
        // return that stored value.
        String uuid = UuidProvider.getUuid(app);
        assertEquals(uuid, UuidProvider.getUuid(app));
        assertEquals(uuid, app.getSharedPreferences("user_data", 0).getString("uuid", ""));
    }
}
