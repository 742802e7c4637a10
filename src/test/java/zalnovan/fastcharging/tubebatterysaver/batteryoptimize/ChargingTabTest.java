/*
 * Drives MainActivity's Charging tab and the Splash activity under Robolectric. It checks that
 * installed apps are sized and sorted, that the plug state picks the USB, battery and current
 * icons, and that the sync, rotation, sound and brightness rows flip real device settings both
 * ways. It also checks that boosting depends on the charger and on the last boost time. Static
 * fields of Utills, Splash and Charging carry data between screens, so reset clears them before
 * every test. openTab builds the activity and keeps the Charging fragment's view, which tap, bg
 * and plug then read.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.media.AudioManager.*;
import static android.os.BatteryManager.*;

import android.content.*;
import android.content.pm.*;
import android.media.AudioManager;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ChargingTabTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = TestSupport.app();
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private View tab;

    @Before
    public void reset() {
        // These lists and status counters are static and outlive each activity, so every test
        // starts from empty lists and zero flags; otherwise apps or statuses left by an earlier
        // test would change the counts and icons asserted below.
        Utills.mApps = new ArrayList<>();
        Utills.interstitialAd = null;
        Splash.icons = new HashMap<>();
        Splash.forFastChargigDilog = 0;
        Charging.checkChargingStus = Charging.checkStatusBoosted = 0;
        TestSupport.setCanWrite(true);
    }

    /**
     * Keeps the view of the Charging fragment in tab; if no Charging fragment is attached, tab
     * stays null and every helper below throws.
     */
    private void openTab() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Charging) tab = f.getView();
        }
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the view's background was inflated from, so icons are compared by
     * id; the view must have a background.
     */
    private int bg(int id) {
        return shadowOf(tab.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Creates a sparse file of the given length as the package's sourceDir and registers the
     * package; the listed size is expected to follow that length, so 3145728 bytes shows as 3 MB.
     */
    private String install(String pak, long bytes) throws Exception {
        File f = tmp.newFile(pak);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) { raf.setLength(bytes); }
        PackageInfo p = new PackageInfo();
        p.packageName = pak;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pak;
        p.applicationInfo.sourceDir = f.getPath();
        shadowOf(app.getPackageManager()).installPackage(p);
        return pak;
    }

    @Test
    public void splashListsInstalledAppsLargestFirstWithoutItself() throws Exception {
        // Names sort a, b, c but sizes run small, mid, big, so the expected order big, mid, small
        // shows the list is sorted by size, not by name.
        String small = install("a.small", 2048), mid = install("b.mid", 1572864), big = install("c.big", 3145728);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TestSupport.waitFor(splash::isFinishing);
        List<String> paks = new ArrayList<>();
        for (RunningItem i : Utills.mApps) paks.add(i.getPak());
        assertEquals(List.of(big, mid, small), paks); // the app's own package is installed too
        // "3.0 MB" -> 3, "1.5 MB" -> 1.5, "2 KB" -> 2 / 1024 MB
        assertArrayEquals(new double[] {3, 1.5, 2 / 1024.0},
                Utills.mApps.stream().mapToDouble(RunningItem::getS).toArray(), 1e-9);
        assertEquals(new HashSet<>(paks), Splash.icons.keySet());
    }

    private void plug(int plugged, int status, int usb, int battery, int current) {
        if (plugged == 0) TestSupport.unplugged(50); else TestSupport.charging(50, plugged);
        assertEquals(status, Charging.checkChargingStus);
        assertArrayEquals(new int[] {usb, battery, current},
                new int[] {bg(R.id.usbState), bg(R.id.batteryState), bg(R.id.currentState)});
    }

    @Test
    public void plugIconsFollowTheChargerAndWheelAsksForIt() {
        openTab();
        // USB gives status 1 with only the USB icon lit, AC gives status 1 with only the current
        // icon lit, and unplugged gives status 3 with only the battery icon lit; the wheel tap
        // below runs in that last, unplugged state.
        plug(BATTERY_PLUGGED_USB, 1, R.drawable.usb_on, R.drawable.battery_off, R.drawable.current_off);
        plug(BATTERY_PLUGGED_AC, 1, R.drawable.usb_off, R.drawable.battery_off, R.drawable.current_on);
        plug(0, 3, R.drawable.usb_off, R.drawable.battery_on, R.drawable.current_off);
        tap(R.id.progress_bar_two);
        assertEquals(main.getString(R.string.firstpluginCharge), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void togglesFlipTheRealSettingsAndBackAndOpenSystemScreens() {
        // Starts with sync, rotation and sound on and brightness manual, so the first pass of the
        // loop turns the first three off and brightness to automatic.
        AudioManager audio = Utills.SoundModeStatus(app);
        ContentResolver.setMasterSyncAutomatically(true);
        Utills.setAutoOrientationEnabled(true, app);
        Utills.normal(app);
        Utills.setManualBrightness(app);
        openTab();
        ImageView rotate = tab.findViewById(R.id.rotate_img);
        // off runs 1 then 0: each row is tapped once per pass, so after the second pass every
        // setting and icon must be back where it started.
        for (int off = 1; off >= 0; off--) {
            for (int row : new int[] {R.id.sync_lay, R.id.rotate_lay, R.id.sound_lay, R.id.bright_lay}) tap(row);
            assertEquals(off == 0, ContentResolver.getMasterSyncAutomatically());
            assertEquals(1 - off, Utills.rotationstatus(app));
            assertEquals(off == 1 ? RINGER_MODE_SILENT : RINGER_MODE_NORMAL, audio.getRingerMode());
            assertEquals(off, Utills.AutoBrightnessCheck(app));
            assertArrayEquals(off == 1
                    ? new int[] {R.drawable.sync_off, R.drawable.screen_rotation_off, R.drawable.volume_off, R.drawable.brightness_auto}
                    : new int[] {R.drawable.sync_on, R.drawable.screen_rotation_on, R.drawable.volume_on, R.drawable.brightness_low},
                    new int[] {bg(R.id.sync_img), shadowOf(rotate.getDrawable()).getCreatedFromResId(), bg(R.id.sound_img), bg(R.id.bright_img)});
        }
        // rotation turned off outside the app while the tab was paused
        screen.pause();
        Utills.setAutoOrientationEnabled(false, app);
        // The icon is read after resume, so the tab must re-read rotation when it resumes and not
        // only when tapped.
        screen.resume();
        assertEquals(R.drawable.screen_rotation_off, shadowOf(rotate.getDrawable()).getCreatedFromResId());
        tap(R.id.gpslay);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        tap(R.id.airplane_lay);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutWriteAccessTheToggleAsksForThePermission() {
        ContentResolver.setMasterSyncAutomatically(true);
        TestSupport.setCanWrite(false);
        openTab();
        tap(R.id.sync_lay);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void boostNeedsTheChargerThenOpensBoostingScreen() {
        openTab();
        // Unplugged after opening, the first tap must only show a toast and start nothing; once AC
        // charging is reported, the same tap opens BoostingScreen and finishes MainActivity.
        TestSupport.unplugged(50);
        tap(R.id.TapToBoostImg);
        assertEquals(main.getString(R.string.firstpluginCharge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.charging(50, BATTERY_PLUGGED_AC);
        tap(R.id.TapToBoostImg);
        assertEquals(BoostingScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void boostWithinTwoMinutesIsRefused() {
        // Stores a last-boost time one minute ago, inside the two-minute window, so the start
        // label reads already boosted and a tap only shows a toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(Utills.ForCheckBoostPreviousTime, System.currentTimeMillis() - 60000).commit();
        openTab();
        TestSupport.charging(50, BATTERY_PLUGGED_AC);
        assertEquals(main.getString(R.string.alreadyBoosted), Charging.StartTxt.getText().toString());
        tap(R.id.TapToBoostImg);
        assertEquals(main.getString(R.string.alreadyBatteryBoosted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tabCopiesAtMost31AppsThenShowsTheList() throws Exception {
        // 32 items sized 40.9 MB down to 9.9 MB, already largest first; only the first 31 are
        // expected to be copied, ending with p30 at 10.9 MB.
        for (int i = 0; i < 32; i++) {
            RunningItem item = new RunningItem();
            item.setPak("p" + i);
            item.setInstallSize((40 - i) + ".9 MB");
            Utills.mApps.add(item);
        }
        openTab();
        View progress = tab.findViewById(R.id.progressLay);
        // Polls for up to 20 seconds, idling the main looper every 50 ms so results posted from
        // the worker thread arrive, until the progress layout is visible.
        for (long end = System.currentTimeMillis() + 20000; // 31 items x 300 ms on the worker thread
                progress.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(31, Splash.runningList.size());
        assertEquals("p30", Splash.runningList.get(30).getPak());
        assertEquals(10.0, Splash.runningList.get(30).getS(), 0); // (int) 10.9 MB
    }
}
