/*
 * Static fields keep one interstitial and the app lists shared between screens, and static helpers
 * read or write device settings through the Context passed in. The readers return either a system
 * object for the caller to query or a 0/1 or boolean flag. Each writer changes one setting;
 * PowersavingModeOn and PowersavingModeOFF chain five writers and then record the result under
 * modeStateCheck.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and device helpers: the interstitial, the app lists, preference keys, readers of
 * the device settings and the switches that change them.
 */
public class Utills {
    public static final String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    public static final String ForCheckBoostPreviousTime = "ForCheckBoostPreviousTime";
    // True while power saving is applied by PowersavingModeOn, false once PowersavingModeOFF ran.
    public static final String modeStateCheck = "modeStateCheck";

    /**
     * Overwritten by each forInterstitialshow call; the tests set it back to null between cases.
     */
    public static InterstitialAd interstitialAd;
    public static ArrayList<RunningItem> mApps = new ArrayList<RunningItem>();
    public static List<ApplicationInfo> installAppList = new ArrayList<ApplicationInfo>();

    // Drain figures that the time estimates subtract; nothing in the app counts them yet.
    public static int timedrain = 0, heavyapp = 0, counter = 0, heavyappcounter = 0;

    public static InterstitialAd forInterstitialshow(Context context) {
        // A new ad object is made on every call and loading starts at once; the returned object is
        // the one now in the static field, so callers may use either.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public static void InstallApp(Context context) {
        // Flag 0 asks for the plain list without extra metadata; the result replaces the static
        // list rather than adding to it.
        installAppList = context.getPackageManager().getInstalledApplications(0);
    }

    // 1 when no item of the list has the package, else 0.
    public static int duplicateCheck(ArrayList<RunningItem> list, String pkg) {
        // Linear scan by package name, so n items cost up to n equals calls; a null pkg throws
        // here, while items with a null package simply don't match.
        for (RunningItem item : list) {
            if (pkg.equals(item.getPak())) {
                return 0;
            }
        }
        return 1;
    }

    // "H.MM" split at the dot.
    public static String[] size(String value) {
        // The dot is escaped because split takes a regex: "3.25" gives ["3", "25"], and a value
        // with no dot gives a single element.
        return value.split("\\.");
    }

    public static int AutoBrightnessCheck(Context context) {
        // A missing setting falls back to manual, so the result is 0 unless the mode is set to
        // automatic.
        int mode = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 1 : 0;
    }

    public static NetworkInfo WifiStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileDataEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device without a mobile network gets null here, read as false; being connected counts,
        // not merely switched on.
        return mobile != null && mobile.isConnected();
    }

    public static BluetoothAdapter BluetoothStatus() {
        // Returns null on a device with no Bluetooth adapter.
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static LocationManager GPSStatus(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static boolean AirPlaneModeStatus(Context context) {
        // Airplane mode lives in Settings.Global from API 17 and in Settings.System before that;
        // both reads default to off when the value is unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static AudioManager SoundModeStatus(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean syncstatus() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static int rotationstatus(Context context) {
        // Only the value 1 counts as on; a missing setting reads as 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1 ? 1 : 0;
    }

    public static void bluetoothOff() {
        BluetoothStatus().disable();
    }

    public static void bluetoothOn() {
        BluetoothStatus().enable();
    }

    public static void wifiOn(Context context, boolean on) {
        // The Wi-Fi service is taken from the application context, so the manager does not hold on
        // to an activity context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(on);
    }

    public static void setAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void setManualBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setAutoOrientationEnabled(boolean enabled, Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public static void syncOnOff(boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
    }

    public static void silent(Context context) {
        SoundModeStatus(context).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public static void normal(Context context) {
        SoundModeStatus(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public static void gpsIntent(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void AirplaneIntent(Context context) {
        context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    // Power saving: radios and sync off, automatic brightness, no auto-rotation.
    public static void PowersavingModeOn(Context context) {
        wifiOn(context, false);
        bluetoothOff();
        syncOnOff(false);
        setAutoBrightness(context);
        setAutoOrientationEnabled(false, context);
        // commit writes synchronously, so the flag is stored before the method returns; it runs
        // after the five switches, so it is set only if none of them threw.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(modeStateCheck, true).commit();
    }

    public static void PowersavingModeOFF(Context context) {
        wifiOn(context, true);
        bluetoothOn();
        syncOnOff(true);
        // Turning the mode off sets manual brightness and rotation on, whatever they were before
        // PowersavingModeOn ran.
        setManualBrightness(context);
        setAutoOrientationEnabled(true, context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(modeStateCheck, false).commit();
    }
}
