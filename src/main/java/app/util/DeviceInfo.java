/*
 * Gathers a device identifier and screen, SIM, locale and network details into public fields, all
 * inside the constructor. The identifier is looked up in order: SharedPreferences, then two
 * encrypted files in an external-storage folder, then the IMEI, then the Android ID, and last a
 * hash of build fields. Whatever id results is written back to all three stores. The static
 * appContext must be set before construction, because every lookup goes through it. getImei is
 * called by the constructor and caches any IMEI it finds in its own preferences file.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;


public class DeviceInfo {
   /**
    * Must be assigned before the constructor runs; every preference, system-service and
    * content-resolver call reads it.
    */
   public static Context appContext;
   public static DeviceInfo instance;
   /**
    * The prefix shows where a newly built id came from: "I" for the IMEI, "A" for the Android ID,
    * "H" for the build-field hash. An id read back from storage keeps whatever text was stored.
    */
   public String deviceId = "";
   public String model = "";
   public String platform = "";
   public String sdkVersion = "";
   public String language = "";
   public String simCountryIso = "";
   public String imei = "";
   public String subscriberId = "";
   public boolean simReady;
   public String macAddress = "";
   public int screenWidth;
   public int screenHeight;
   public float density;

   public DeviceInfo() {
      this.imei = this.getImei();
      SharedPreferences sp = appContext.getSharedPreferences("com_qk", Context.MODE_PRIVATE);
      this.deviceId = sp.getString("device_id", "");
      // One folder path is shared by the reads of d_id and qk.dvid.txt and by the writes further
      // down.
      String dirPath = Environment.getExternalStorageDirectory() + File.separator + "UcQkDir";
      if (TextUtils.isEmpty(this.deviceId)) {
         try {
            // d_id holds only the encrypted id. The same CryptoUtils.getKey() result is used for
            // reading and for writing.
            String idFileText = CryptoUtils.readFile(dirPath, "d_id");
            if (!TextUtils.isEmpty(idFileText)) {
               this.deviceId = CryptoUtils.decrypt(idFileText, CryptoUtils.getKey());
            }

            if (TextUtils.isEmpty(this.deviceId)) {
               String dvidFileText = CryptoUtils.readFile(dirPath, "qk.dvid.txt");
               if (!TextUtils.isEmpty(dvidFileText)) {
                  String dvidText = CryptoUtils.decrypt(dvidFileText, CryptoUtils.getKey());
                  // The decrypted text has the form "qkDvid:<id>", as written below, so the id is
                  // the text after the first ':'. With no ':', indexOf gives -1 and the whole text
                  // is kept.
                  this.deviceId = dvidText.substring(dvidText.indexOf(":") + 1, dvidText.length());
               }
            }
         } catch (Exception e) {
            Logger.log("BaseLib.devinfo", "init deviceID exception", e);
         }
      }

      SharedPreferences.Editor spe;
      if (TextUtils.isEmpty(this.deviceId)) {
         String candidateId = this.getImei();
         // This second call comes after this.imei was set, so getImei returns its cached
         // preference value rather than querying again. An IMEI that starts with eight zeros is
         // treated as missing.
         if (!TextUtils.isEmpty(candidateId) && !candidateId.startsWith("00000000")) {
            this.deviceId = "I" + candidateId;
         } else {
            try {
               candidateId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
            } catch (Exception e) {
               Logger.log("BaseLib.devinfo", "get Android_ID exception", e);
            }

            // That one fixed Android ID value is rejected in the same way as an empty one.
            if (!TextUtils.isEmpty(candidateId) && !candidateId.equals("9774d56d682e549c")) {
               this.deviceId = "A" + candidateId;
            } else {
               // fallback id derived from build properties and serial
               String pseudoId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
               String uniqueId = "serial";

               try {
                  // SERIAL is read reflectively; if that fails, the literal "serial" stays as the
                  // second input.
                  uniqueId = Build.class.getField("SERIAL").get(null).toString();
               } catch (Exception e) {
               }

               // The UUID is built from the two string hashes, so the same build fields and serial
               // always give the same "H" id.
               UUID deviceUuid = new UUID(pseudoId.hashCode(), uniqueId.hashCode());
               this.deviceId = "H" + deviceUuid.toString();
            }
         }
      }

      // This runs on every construction, so the preferences and both files are rewritten with the
      // current id. The id is encrypted before each file write.
      spe = sp.edit();
      spe.putString("device_id", this.deviceId);
      spe.commit();

      CryptoUtils.writeFile(CryptoUtils.encrypt(this.deviceId, CryptoUtils.getKey()), dirPath, "d_id");
      String android_id_sp = "";
      // The "qkDvid:" prefix is the part that the read path above strips off at the first ':'.
      CryptoUtils.writeFile(CryptoUtils.encrypt("qkDvid:" + this.deviceId, CryptoUtils.getKey()), dirPath, "qk.dvid.txt");

      try {
         android_id_sp = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "get androidID exception", e);
      }

      if ("9774d56d682e549c".equals(android_id_sp)) {
         try {
            ((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
         } catch (Exception e) {
            Logger.log("BaseLib.devinfo", "get deviceID exception", e);
         }
      }

      try {
         TelephonyManager tm = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
         this.subscriberId = tm.getSubscriberId();
         tm.getSimSerialNumber();
         // True only when the SIM reports SIM_STATE_READY; any other state, or an exception,
         // leaves it false.
         this.simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
         tm.getLine1Number();
         this.simCountryIso = tm.getSimCountryIso();
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "tm exception", e);
      }

      this.model = Build.MODEL;
      this.platform = "Android";
      this.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
      this.language = Locale.getDefault().getLanguage();

      String mac;
      try {
         WifiManager wifiManager = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
         mac = "";
         if (wifiManager != null) {
            // A null or empty MAC is normalised to "", so macAddress is never null.
            mac = wifiManager.getConnectionInfo().getMacAddress();
            if (TextUtils.isEmpty(mac)) {
               mac = "";
            }
         }
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "wm exception", e);
         mac = "";
      }

      this.macAddress = mac;

      try {
         String cpuType = "";
         BufferedReader cpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
         // The first cpuinfo line is split on whitespace, and tokens from index 2 onward are
         // rejoined with single spaces. "Processor : ARMv7 rev 1" gives "ARMv7 rev 1". An empty
         // file makes readLine return null, which throws and is logged.
         String[] cpu_arr = cpuReader.readLine().split("\\s+");

         for(int i = 2; i < cpu_arr.length; ++i) {
            cpuType = cpuType + cpu_arr[i];
            if (i < cpu_arr.length - 1) {
               cpuType = cpuType + " ";
            }
         }

         cpuReader.close();
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "cpuType exception", e);
      }

      BufferedReader memReader = null;
      String memTotalLine = null;

      try {
         // Only the first line, normally MemTotal, is read; the reader is closed in finally
         // whether or not reading failed.
         memReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
         memTotalLine = memReader.readLine();
      } catch (FileNotFoundException e) {
         ;
      } catch (IOException e) {
         ;
      } finally {
         if (memReader != null) {
            try {
               memReader.close();
            } catch (IOException e) {
               Logger.log("BaseLib.devinfo", "total menory exception", e);
            }
         }

      }

      int totalMemory;
      try {
         // Expects a first line like "MemTotal: 2048000 kB". The text between ':' and the first
         // 'k' is parsed, then divided by 1024, giving 2000. A null line or another
         // layout throws, and the exception is only logged.
         totalMemory = Integer.parseInt(memTotalLine.substring(memTotalLine.indexOf(':') + 1, memTotalLine.indexOf('k')).trim());
         totalMemory /= 1024;
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "total menory exception", e);
      }

      try {
         ActivityManager activityManager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
         ActivityManager.MemoryInfo mem_info = new ActivityManager.MemoryInfo();
         activityManager.getMemoryInfo(mem_info);
         // Bytes are converted to megabytes by dividing by 1048576 (1024 × 1024); 2147483648 bytes
         // gives 2048.
         long avail_memory = mem_info.availMem / 1048576L;
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "availMemory exception", e);
      }

      // Unlike the steps above, the screen lookup has no try, so an exception here leaves the
      // constructor.
      WindowManager windowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      this.screenWidth = dm.widthPixels;
      this.screenHeight = dm.heightPixels;
      this.density = dm.density;
   }

   /**
    * Returns the device IMEI. It starts from the value cached under "device_imei" and replaces it
    * with a live telephony query only while this.imei is empty. If the query throws, the cached
    * value is returned.
    */
   public final String getImei() {
      String device_unique_id = "";

      try {
         SharedPreferences prefs = appContext.getSharedPreferences("device_imei", Context.MODE_PRIVATE);
         device_unique_id = prefs.getString("device_imei", "");
         // this.imei is still "" during the constructor's first call, so that call always queries
         // the telephony service.
         if (TextUtils.isEmpty(this.imei)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               TelephonyManager tm = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
               // From Lollipop on, the slot-index overload getDeviceId(int) is called reflectively
               // for slot 0; older releases use the no-argument method.
               device_unique_id = (String)tm.getClass().getMethod("getDeviceId", Integer.TYPE).invoke(tm, 0);
            } else {
               TelephonyManager tm = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
               device_unique_id = (String)tm.getClass().getMethod("getDeviceId").invoke(tm);
            }
         }

         // Only a non-empty result is stored, so a failed or empty query never clears an earlier
         // cached IMEI.
         if (!TextUtils.isEmpty(device_unique_id)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_imei", device_unique_id);
            editor.commit();
         }
      } catch (Exception e) {
         Logger.log("BaseLib.devinfo", "get IMEI exception", e);
      }

      return device_unique_id;
   }
}
