/*
 * Robolectric tests of the Battery tab in MainActivity. Each case starts from the quiet device
 * that quietDevice sets up, sends battery broadcasts through TestSupport, opens the activity and
 * reads the tab's TextViews. The wheels animate on other threads, so their percentages are polled
 * with waitFor, and settle then lets any late steps land before the final assert. The time cases
 * pin the estimates: charging takes (100 - level) * 1.5 minutes, and unplugged takes a per-level
 * rate plus or minus an amount per setting, never below zero.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BatteryTabTest {
    private MainActivity main;

    @Before
    public void quietDevice() {
        // Every switch the unplugged estimate reads is put in its off state, so a case starts from
        // the plain level rate; a silent ringer counts as off.
        Context app = TestSupport.app();
        // Clears any ad that an earlier case loaded into the shared static.
        Utills.interstitialAd = null;
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        networks(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowSettings.setAirplaneMode(false);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** Wi-Fi and mobile data connected or not. */
    private static void networks(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types get the same state, so one call turns Wi-Fi and mobile data on or off
        // together, and isMobileDataEnable sees the connected state.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets a wheel that has not stopped take a few more steps. */
    private static void settle() {
        try {
            // The wheels step on another thread, so real time has to pass before idling the main
            // looper runs the redraws they posted.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void chargingShowsTemperatureVoltageChargeTimeAndLevel() {
        // Temperature arrives in tenths of a degree and voltage in millivolts: 312 shows as 31.2,
        // and 4215 rounds to 4.22V.
        TestSupport.battery(40, BatteryManager.BATTERY_STATUS_CHARGING, 1, 312, 4215);
        open();
        assertEquals("31.2", text(R.id.tempTxt));
        assertEquals("4.22V", text(R.id.voltageTxt));
        // (100 - 40) * 1.5 = 90 minutes: 1 h 30
        assertEquals("1", text(R.id.tvremaininghour));
        assertEquals("30", text(R.id.remainMinuts1));
        // The percentage reaches its value only as the wheel animation advances, so it is polled,
        // while the other fields were checked right after open.
        TestSupport.waitFor(() -> text(R.id.batteyPrcent).equals("40%"));
        settle();
        assertEquals("40%", text(R.id.batteyPrcent));

        // A second broadcast to the already open activity has to switch it to the full state
        // without reopening it.
        TestSupport.battery(100, BatteryManager.BATTERY_STATUS_CHARGING, 1, 312, 4215);
        assertEquals(View.VISIBLE, visibility(R.id.mainBatteryFullTxt));
        assertEquals(main.getString(R.string.batteryfull), text(R.id.mainBatteryFullTxt));
        assertEquals(View.INVISIBLE, visibility(R.id.timeleft));
    }

    @Test
    public void chargeTimeUnderAnHourHidesTheHours() {
        // (100 - 80) * 1.5 = 30 minutes
        TestSupport.battery(80, BatteryManager.BATTERY_STATUS_CHARGING, 1, 300, 4000);
        open();
        assertEquals("30", text(R.id.remainMinuts1));
        // Under an hour, the hour field is hidden rather than showing 0.
        assertEquals(View.INVISIBLE, visibility(R.id.tvremaininghour));
    }

    @Test
    public void eachChargingReadingShowsItsOwnChargeTime() {
        // Starting at 100 puts the view in its full state first, so the readings below check that
        // it leaves that state again.
        TestSupport.charging(100, BatteryManager.BATTERY_PLUGGED_AC);
        open();
        // (100 - 60) * 1.5 = 60 minutes: 1 h, minutes hidden
        TestSupport.charging(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(View.INVISIBLE, visibility(R.id.mainBatteryFullTxt));
        assertEquals(View.VISIBLE, visibility(R.id.timeleft));
        assertEquals(View.VISIBLE, visibility(R.id.tvremaininghour));
        assertEquals("1", text(R.id.tvremaininghour));
        // (100 - 61) * 1.5 = 58.5, rounded to 59 minutes
        TestSupport.charging(61, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(View.VISIBLE, visibility(R.id.remainMinuts1));
        // 58.5 becomes 59, so the minutes are rounded rather than truncated.
        assertEquals("59", text(R.id.remainMinuts1));
    }

    @Test
    public void recreatedViewAnimatesBothWheelsAgain() {
        TestSupport.unplugged(50);
        open();
        // Both wheels must have finished before the tab is detached, so the second wait below
        // checks the rebuilt view rather than the first run.
        TestSupport.waitFor(() -> text(R.id.batteyPrcent).equals("50%") && text(R.id.ramPercentage).equals("100%"));
        settle();
        Fragment tab = main.getSupportFragmentManager().getFragments().get(0);
        // commitNow applies each transaction at once, so detach tears down the fragment's view and
        // attach builds a new one before the wait.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        TestSupport.waitFor(() -> text(R.id.batteyPrcent).equals("50%") && text(R.id.ramPercentage).equals("100%"));
    }

    @Test
    public void timeRemainingFollowsLevelBandsAndDeviceSettings() {
        // 50 * 14 = 700 minutes, nothing on: 700 / 60 = 11.67 hours, 11 h 40
        TestSupport.unplugged(50);
        open();
        assertEquals(main.getString(R.string.remaining), text(R.id.timeleft));
        assertEquals("11", text(R.id.tvremaininghour));
        assertEquals("40", text(R.id.remainMinuts1));

        // 12 * 7 = 84, GPS on in (10, 20]: - 22 = 62 minutes, 1 h 2
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each unplugged broadcast recomputes the estimate from the settings as they are at that
        // moment, so a change made before it applies to the already open activity.
        TestSupport.unplugged(12);
        assertEquals("1", text(R.id.tvremaininghour));
        assertEquals("2", text(R.id.remainMinuts1));

        // 50 * 14 = 700, GPS - 107, auto brightness + 90, ringer normal - 37, airplane + 150 = 796
        // minutes, 13 h 16
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ShadowSettings.setAirplaneMode(true);
        TestSupport.unplugged(50);
        assertEquals("13", text(R.id.tvremaininghour));
        assertEquals("16", text(R.id.remainMinuts1));

        // 11 * 7 = 77, GPS - 22, ringer - 12, Bluetooth - 10, Wi-Fi - 4, data - 32 = -3: zero, not -0 h 3
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        ShadowSettings.setAirplaneMode(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        networks(true);
        TestSupport.unplugged(11);
        assertEquals("0", text(R.id.tvremaininghour));
        assertEquals("0", text(R.id.remainMinuts1));
    }

    @Test
    public void ramWheelShowsTheShareInUse() throws IOException {
        long totalMb;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal in kB, and dividing by 1024 gives MB;
            // the expected 50% holds only if the app reads its total from the same file.
            totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Half the total in MB, turned back into bytes: with 8000 MB in total, availMem is 4000 *
        // 1048576.
        info.availMem = totalMb / 2 * 1048576L;
        ActivityManager am = (ActivityManager) TestSupport.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
        TestSupport.unplugged(50);
        open();
        // half of the memory free: 50 % in use
        TestSupport.waitFor(() -> text(R.id.ramPercentage).equals("50%"));
        settle();
        assertEquals("50%", text(R.id.ramPercentage));
    }

    @Test
    public void batteryUsageOpensTheSystemScreenOnlyWhenOneExists() {
        TestSupport.unplugged(50);
        open();
        main.findViewById(R.id.batteryUsage).performClick();
        // No activity resolves the usage intent here, so the click must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent usage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "PowerUsage";
        // Once a resolver is registered for the intent, the same click goes through.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(usage, info);
        main.findViewById(R.id.batteryUsage).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void accentColourFollowsTheTheme() {
        // The theme preference has to be stored before open, which applies it while the views are
        // set up.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit()
                .putString("ColorSelection", "blueGrey").commit();
        TestSupport.unplugged(50);
        open();
        int blueGrey = main.getResources().getColor(R.color.bluegrey);
        assertEquals(blueGrey, ((TextView) main.findViewById(R.id.tempTxt)).getCurrentTextColor());
        assertEquals(blueGrey, ((TextView) main.findViewById(R.id.tvremaininghour)).getCurrentTextColor());
        // Drawables don't compare by content, so the test checks which resource the background was
        // created from.
        assertEquals(R.drawable.border_bluegrey,
                shadowOf(main.findViewById(R.id.BatteryUsageLay).getBackground()).getCreatedFromResId());
    }
}
