/*
 * Loads a native library by name once per process. It first tries the system library path; if that
 * throws UnsatisfiedLinkError, it copies the matching lib/<abi>/ entry out of the installed APK
 * into files/libso and loads that copy by absolute path. loadedLibraries records each name that
 * loads, and the class lock makes the check and the add one atomic step. extractLibrary reports
 * its outcome as a string instead of throwing.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {

    /**
     * Holds names as passed to loadLibrary, not mapped file names, and is only touched under the
     * class lock.
     */
    public static List<String> loadedLibraries = new ArrayList<>();

    public synchronized static boolean loadLibrary(Context context, String name) {

        // A name that is already loaded returns true without calling into the system again.
        if (loadedLibraries.contains(name)) {
            return true;
        }

        try {
            System.loadLibrary(name);
            loadedLibraries.add(name);
        } catch (UnsatisfiedLinkError linkError) {
            // fall back to extracting the library from the APK into files/libso
            String libname = System.mapLibraryName(name);

            String path = null;

            File dir = null;
            // With no context or files directory there is nowhere to extract to, so libFile stays
            // null and the method returns false.
            if (context != null && context.getFilesDir() != null) {
                dir = new File(context.getFilesDir(), "libso");
                if (!dir.exists()) {
                    path = dir.getAbsolutePath();
                    new File(path).mkdirs();
                }
            }
            File libFile = dir != null ? new File(dir, libname) : null;

            if (libFile == null) {
                return false;
            }

            // Any existing copy is deleted first, so the library is always extracted fresh from
            // the current APK.
            if (libFile.exists()) {
                libFile.delete();
            }

            // A non-null result is an error message, meaning the extraction did not complete.
            if (extractLibrary(context, name, libFile) != null) {
                return false;
            }

            try {
                System.load(libFile.getAbsolutePath());
                loadedLibraries.add(name);
            } catch (Throwable loadError) {
                return false;
            }
        } catch (Throwable e) {
            // Errors other than UnsatisfiedLinkError from the first load attempt also give false.
            return false;
        }

        return true;
    }

    // Returns null on success, otherwise an error message.
    public static String extractLibrary(Context ctx, String name, File dest) {
        InputStream in = null;
        FileOutputStream out = null;
        String msg = null;
        ZipFile zip = null;

        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            // The installed APK's path comes from ApplicationInfo.sourceDir, and the APK is opened
            // as a zip archive.
            File file = new File(info.sourceDir);
            zip = new ZipFile(file, ZipFile.OPEN_READ);
            // For the name "foo" on an arm64-v8a device, this looks for lib/arm64-v8a/libfoo.so.
            String libName = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(name);
            ZipEntry entry = zip.getEntry(libName);
            if (entry == null) {
                // The fallback keeps Build.CPU_ABI up to the first '-'. If there is
                // none, or it is at index 0, the full name is used.
                int p = Build.CPU_ABI.indexOf('-');
                // For example, an ABI of "armeabi-v7a" falls back to lib/armeabi/, while "x86" has
                // no '-' and is used whole.
                libName = "lib/" + Build.CPU_ABI.substring(0, p > 0 ? p : Build.CPU_ABI.length()) + "/" + System.mapLibraryName(name);
                entry = zip.getEntry(libName);
                if (entry == null) {
                    msg = "Library entry not found:" + libName;
                    return msg;
                }
            }
            // The destination file is created before writing, inside the directory loadLibrary
            // made.
            dest.createNewFile();
            in = zip.getInputStream(entry);
            out = new FileOutputStream(dest);

            // The entry is copied through a 16 KB buffer.
            byte[] buffer = new byte[16384];

            while(true) {
                int n = in.read(buffer);
                // read returns -1 at the end of the stream; a result of 0 is also treated as the
                // end.
                if (n <= 0) {
                    break;
                }

                out.write(buffer, 0, n);
            }

            // 0755 is octal: the owner can read, write and execute, while group and others can
            // read and execute.
            CommonUtils.chmod(dest.getAbsolutePath(), 0755);
        } catch (Throwable t) {
            msg = t.getMessage();
        } finally {
            // The finally block closes all three resources on every path, including the early
            // return when no entry is found.
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(in);
            CommonUtils.closeQuietly(zip);
        }

        return msg;
    }
}
