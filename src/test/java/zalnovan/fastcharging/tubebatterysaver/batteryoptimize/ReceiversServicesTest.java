/*
 * Checks the manifest receivers and the services they start, with no activity in front. deliver
 * first asserts that exactly one receiver in this package answers an action, then broadcasts it.
 * radios and device set the phone's toggles, and radiosState and shown turn results into strings
 * so one assert checks many values. MediaPlayer creation is hooked so each test can see which raw
 * tone is playing. The static flags of BatteryCompleteService and Splash are zeroed before each
 * test because the receivers and services set them.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReceiversServicesTest {
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    /**
     * Holds the shadow of every MediaPlayer created in the test; a copy-on-write list can be read
     * while players are still being added.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        BatteryCompleteService.chk = 0;
        Splash.stateCheck = 0;
        Splash.forFastChargigDilog = 0;
        // Gives every data source empty media info, so players can be prepared without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
    }

    /**
     * True when a player made from raw resource res is in the STARTED state; stopped or released
     * players do not count.
     */
    private boolean playing(int res) {
        return players.stream().anyMatch(s -> s.getSourceResId() == res && s.getState() == ShadowMediaPlayer.State.STARTED);
    }

    /** Checks the manifest registers only this receiver for the action, then broadcasts it. */
    private void deliver(String action, Class<?> receiver) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0)) {
            names.add(r.activityInfo.name);
        }
        assertEquals(Arrays.asList(receiver.getName()), names);
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wi-Fi, Bluetooth, sync, manual brightness, auto rotation. */
    private void radios(boolean on) {
        wifi.setWifiEnabled(on);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        ContentResolver.setMasterSyncAutomatically(on);
        // For on, brightness mode is 0 (manual) and rotation is 1; for off, they are 1 and 0, the
        // values saving is expected to set.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, on ? 0 : 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
    }

    /**
     * Joins six values: the Wi-Fi, Bluetooth and sync booleans, the auto-brightness and rotation
     * numbers, then modeStateCheck; for example "falsefalsefalse10true" means all off, brightness
     * automatic, rotation off and saving recorded.
     */
    private String radiosState() {
        return "" + wifi.isWifiEnabled() + BluetoothAdapter.getDefaultAdapter().isEnabled() + ContentResolver.getMasterSyncAutomatically()
                + Utills.AutoBrightnessCheck(app) + Utills.rotationstatus(app) + pref.getBoolean(Utills.modeStateCheck, false);
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the queue of started service intents in order, so a later call returns only
        // services started after this one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getShortClassName());
        return names;
    }

    private String stoppedService() {
        return shadowOf(app).getNextStoppedService().getComponent().getShortClassName();
    }

    @Test
    public void powerConnectedDoesEachEnabledPreference() {
        // With PowerSaverModeOn at 1 and every option true, one power-connected broadcast must
        // apply saving, start the three services in the listed order, open MainActivity as a new
        // task, set both Splash flags to 1 and play the connect tone.
        pref.edit().putInt("PowerSaverModeOn", 1).putBoolean("chargecomplete", true).putBoolean("openAppAtChargeConnect", true)
                .putBoolean("chargeConnect", true).putBoolean("batteryfull", true).putBoolean("showchargetoast", true).commit();
        radios(true);
        deliver(Intent.ACTION_POWER_CONNECTED, BatteryFullReceiver.class);
        assertEquals("falsefalsefalse10true", radiosState());
        assertEquals(Arrays.asList(".BatteryCompleteService", ".BatteryFullService", ".BatterychargeconService"), startedServices());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, Splash.stateCheck);
        assertEquals(1, Splash.forFastChargigDilog);
        assertTrue(playing(R.raw.charge_connect));
    }

    @Test
    public void powerConnectedWithPreferencesOffOrSavingAlreadyOn() {
        // modeStateCheck is already true, so the radios keep their on state; with the other
        // options unset, only BatteryCompleteService starts, BatteryFullService is stopped, and no
        // activity or tone follows.
        pref.edit().putInt("PowerSaverModeOn", 1).putBoolean(Utills.modeStateCheck, true).putBoolean("BatteryfullReminder", true).commit();
        radios(true);
        deliver(Intent.ACTION_POWER_CONNECTED, BatteryFullReceiver.class);
        assertEquals("truetruetrue01true", radiosState());
        assertEquals(Arrays.asList(".BatteryCompleteService"), startedServices());
        assertEquals(".BatteryFullService", stoppedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, Splash.forFastChargigDilog);
        assertFalse(playing(R.raw.charge_connect));

        // PowerSaverModeOn 2 is not the on value 1, so another connect leaves the radios alone and
        // modeStateCheck stays false.
        pref.edit().putInt("PowerSaverModeOn", 2).putBoolean(Utills.modeStateCheck, false).commit();
        deliver(Intent.ACTION_POWER_CONNECTED, BatteryFullReceiver.class);
        assertEquals("truetruetrue01false", radiosState());
    }

    @Test
    public void powerDisconnectedStopsAlarmAndRemovesPowerSavingWithWriteAccess() {
        pref.edit().putInt("PowerSaverModeOn", 1).putBoolean(Utills.modeStateCheck, true).commit();
        radios(false);
        // Without write access, a disconnect still stops BatteryFullService but leaves the saving
        // state as it is; once access is granted, the next disconnect restores every setting and
        // clears modeStateCheck.
        TestSupport.setCanWrite(false);
        deliver(Intent.ACTION_POWER_DISCONNECTED, ChargeDisconnectReceiver.class);
        assertEquals(".BatteryFullService", stoppedService());
        assertEquals("falsefalsefalse10true", radiosState());

        TestSupport.setCanWrite(true);
        deliver(Intent.ACTION_POWER_DISCONNECTED, ChargeDisconnectReceiver.class);
        assertEquals(".BatteryFullService", stoppedService());
        assertEquals("truetruetrue01false", radiosState());
    }

    @Test
    public void unlockKillsRunningServicesWhenEnabled() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // Three running services in three processes; the shadow keeps only the last package passed
        // to it, so "com.three" shows the last one was reached.
        for (String p : new String[] {"com.one", "com.two", "com.three"}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.process = p;
            services.add(info);
        }
        shadowOf(am).setServices(services);
        // With killtaskopenlock unset, the unlock broadcast kills nothing and shows no toast.
        deliver(Intent.ACTION_USER_PRESENT, lockReceiver.class);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(am).getBackgroundPackage());

        pref.edit().putBoolean("killtaskopenlock", true).commit();
        deliver(Intent.ACTION_USER_PRESENT, lockReceiver.class);
        assertEquals("com.three", shadowOf(am).getBackgroundPackage());
        // The toast has a custom view whose first child holds the count text.
        TextView text = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("3 running apps killed", text.getText().toString());
    }

    private <T extends Service> ServiceController<T> start(Class<T> c) {
        // Creates the service, delivers one start command with flags 0 and start id 1, then runs
        // posted main-looper work.
        ServiceController<T> s = Robolectric.buildService(c, new Intent(app, c)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    /** Destroys the stopped service as Android does; a released player then refuses start(). */
    private void destroy(ServiceController<?> service) {
        players.forEach(s -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        service.destroy();
    }

    private void device(boolean on) {
        // Sets every input the remaining-time estimate reads; on means automatic brightness, Wi-Fi
        // and mobile connected, Bluetooth and GPS enabled, airplane mode on and the ringer normal.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, on ? 1 : 0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
    }

    /** Level, label, hour and minute texts of notification 1, "-" for a hidden view. */
    private String shown() {
        // Inflates the notification's RemoteViews into a real view tree, so each field's text and
        // visibility can be read.
        View v = shadowOf(nm).getNotification(1).contentView.apply(app, null);
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.batterylvl, R.id.timeremaing, R.id.tvremaininghour4, R.id.remainMinuts4}) {
            TextView t = v.findViewById(id);
            b.append(t.getVisibility() == View.VISIBLE ? t.getText() : "-").append('|');
        }
        return b.toString();
    }

    @Test
    public void persistentNotificationFollowsBatteryAndGoesWhenStopped() {
        device(false);
        TestSupport.unplugged(57);
        ServiceController<NotificationService> service = start(NotificationService.class);
        Notification n = shadowOf(nm).getNotification(1);
        // FLAG_NO_CLEAR keeps the notification from being swiped away, and the icon is the
        // drawable for the exact level.
        assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(R.drawable.battery_57, n.icon);
        // 57 * 14 = 798 units, no setting adjusts them; 798 / 60 = 13.30 hours -> "13" and 18 minutes
        assertEquals("57%|Time remaining|13|18|", shown());
        TestSupport.charging(90, AC);
        // (100 - 90) * 1.5 = 15 minutes, hour hidden
        assertEquals("90%|Charge time|-|15|", shown());
        // At full status the level stays, the label view is hidden and the hour field reads
        // Battery full.
        TestSupport.battery(100, BatteryManager.BATTERY_STATUS_FULL, AC, 300, 4000);
        assertEquals("100%|-|Battery full|-|", shown());
        // Once the service is destroyed the notification must be cancelled, and a later battery
        // change must not bring it back.
        service.destroy();
        assertNull(shadowOf(nm).getNotification(1));
        TestSupport.unplugged(41);
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void timeRemainingBandsSettingsAndChargeRounding() {
        // Every input is on, so each adjustment in the comments below applies; the amounts per
        // setting differ by level, as the bands at 60, 15 and 8 show.
        device(true);
        start(NotificationService.class);
        // 60 * 14 = 840; +90 brightness -50 wifi -30 bt -107 gps -90 data +150 airplane -37 ringer = 766;
        // 766 / 60 = 12.77 hours: 12 h 46
        TestSupport.unplugged(60);
        assertEquals("60%|Time remaining|12|46|", shown());
        // 15 * 7 = 105; +50 -4 -10 -22 -32 -4 -12 = 71: 1 h 11
        TestSupport.unplugged(15);
        assertEquals("15%|Time remaining|1|11|", shown());
        // 8 * 3.8 = 30.4; +2.5 -3.5 -2.5 -3.5 -2.5 -2.5 -2 = 16.4; 16.4 / 60 = 0.27 hours: 16 minutes
        TestSupport.unplugged(8);
        assertEquals("8%|Time remaining|0|16|", shown());
        // manual brightness, no airplane: 11 * 7 = 77 -4 -10 -22 -32 -12 = -3 shows zero, not -0 h 3
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        TestSupport.unplugged(11);
        assertEquals("11%|Time remaining|0|0|", shown());
        // 40 * 1.5 = 60: 1 h, minutes hidden; 59 * 1.5 = 88.5 rounds to 89: 1 h 29
        TestSupport.charging(60, AC);
        assertEquals("60%|Charge time|1|-|", shown());
        TestSupport.charging(41, AC);
        assertEquals("41%|Charge time|1|29|", shown());
    }

    @Test
    public void chargeCompleteAtFullRemindsPlaysOnceAndStops() {
        pref.edit().putBoolean("BatteryfullReminder", true).putBoolean("chargecomplete", true).commit();
        TestSupport.charging(100, AC);
        // With the reminder and chargecomplete on at 100 percent, the first start posts
        // notification 2 and stops itself, and after destroy the full-charge tone is playing.
        ServiceController<BatteryCompleteService> first = start(BatteryCompleteService.class);
        assertEquals(R.mipmap.appicon, shadowOf(nm).getNotification(2).icon);
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        destroy(first);
        assertTrue(playing(R.raw.full_charge));

        // Clears the player record and notifications so the second start is judged alone; chk is
        // not reset between the starts, and the second one posts notification 2 again and stops
        // but plays no tone.
        players.clear();
        nm.cancelAll();
        ServiceController<BatteryCompleteService> second = start(BatteryCompleteService.class);
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
        assertNotNull(shadowOf(nm).getNotification(2));
        assertFalse(playing(R.raw.full_charge));
    }

    @Test
    public void chargeCompleteWaitsBelowFullAndDelaysToneAfterConnectTone() {
        // With chargeConnect also on, the full-charge tone is expected only after a delay, so
        // waitFor polls for it after destroy.
        pref.edit().putBoolean("chargecomplete", true).putBoolean("chargeConnect", true).commit();
        TestSupport.charging(50, AC);
        ServiceController<BatteryCompleteService> service = start(BatteryCompleteService.class);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        TestSupport.charging(100, AC);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(nm).getNotification(2));
        destroy(service);
        TestSupport.waitFor(() -> playing(R.raw.full_charge));
    }

    /**
     * Formats the clock time the given minutes from now as hour:minute with a zero-padded minute,
     * for example 14:05.
     */
    private static String clockIn(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return String.format("%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void fullChargeToastShowsClockTimeOnceAndStops() {
        TestSupport.charging(20, AC);
        // (100 - 20) * 1.5 = 120 minutes from now
        String before = clockIn(120);
        // The expected time is taken just before and just after the start, so a minute boundary
        // that passes during the start still matches one of them.
        ServiceController<BatterychargeconService> service = start(BatterychargeconService.class);
        String after = clockIn(120);
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttxt)).getText().toString();
        assertTrue(text, text.equals(before) || text.equals(after));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        TestSupport.charging(21, AC);
        assertEquals(1, ShadowToast.shownToastCount());

        // At 100 percent there is nothing left to charge, so the service shows no toast and stops
        // itself.
        TestSupport.charging(100, AC);
        ServiceController<BatterychargeconService> full = start(BatterychargeconService.class);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(full.get()).isStoppedBySelf());
    }

    @Test
    public void batteryFullAlarmNotifiesAndRingsAtFull() {
        // Below full, BatteryFullService posts nothing and plays nothing; the 100 percent report
        // then posts notification 0 titled Battery full and starts the tone.
        TestSupport.charging(90, AC);
        start(BatteryFullService.class);
        assertNull(shadowOf(nm).getNotification(0));
        assertFalse(playing(R.raw.full_charge));
        TestSupport.charging(100, AC);
        assertEquals("Battery full", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(playing(R.raw.full_charge));
    }
}
