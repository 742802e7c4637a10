/*
 * Exercises the smart power-saving mode set from the Setting screen. A dialog labelled ON or OFF
 * stores PowerSaverModeOn as 1 or 0 and shows or hides a tick. While the mode is on, each plug-in
 * turns Wi-Fi, Bluetooth and sync off, brightness to automatic and rotation off, and the next
 * unplug undoes this. Every test starts unplugged with all of these in their normal state.
 * assertSaving checks the whole set together with the modeStateCheck preference, so a partial
 * change fails.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PowerSaverModeTest {
    private SharedPreferences pref;
    private WifiManager wifi;
    private ContentResolver cr;

    @Before
    public void deviceWithEverythingOn() {
        Utills.interstitialAd = null;
        pref = PreferenceManager.getDefaultSharedPreferences(TestSupport.app());
        wifi = (WifiManager) TestSupport.app().getSystemService(Context.WIFI_SERVICE);
        cr = TestSupport.app().getContentResolver();
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        // Manual brightness and auto rotation are the normal state; saving is expected to switch
        // both.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        TestSupport.unplugged(50);
    }

    /**
     * on means saving is applied: all three radios off, brightness automatic, rotation 0 and
     * modeStateCheck true; off means the reverse.
     */
    private void assertSaving(boolean on) {
        assertEquals(!on, wifi.isWifiEnabled());
        assertEquals(!on, BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(!on, ContentResolver.getMasterSyncAutomatically());
        assertEquals(on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(on ? 0 : 1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(on, pref.getBoolean(Utills.modeStateCheck, false));
    }

    /**
     * The row opens a fresh dialog each time; its OnOffTxt label tells which action the same
     * dialogOnButton will take, so the label is asserted before the caller clicks.
     */
    private static Dialog openModeDialog(Setting s, String label) {
        s.findViewById(R.id.SmartPowerSavingModeLay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(label, ((TextView) d.findViewById(R.id.OnOffTxt)).getText().toString());
        return d;
    }

    @Test
    public void onAppliesSavingWhenPluggedRemovesItUnpluggedAndOffRemovesIt() {
        TestSupport.setCanWrite(true);
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        View tick = s.findViewById(R.id.ModeChkImg);
        Dialog d = openModeDialog(s, "ON");
        d.findViewById(R.id.dialogOnButton).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, pref.getInt("PowerSaverModeOn", -1));
        assertEquals(View.VISIBLE, tick.getVisibility());
        // Turning the mode on while unplugged only stores it; saving waits for a plug-in.
        assertSaving(false);

        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertSaving(true);
        TestSupport.unplugged(50);
        assertSaving(false);

        // USB counts as a plug-in just as AC does; switching the mode off while still plugged must
        // undo saving at once.
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_USB);
        assertSaving(true);
        openModeDialog(s, "OFF").findViewById(R.id.dialogOnButton).performClick();
        assertEquals(0, pref.getInt("PowerSaverModeOn", -1));
        assertEquals(View.INVISIBLE, tick.getVisibility());
        assertSaving(false);
    }

    @Test
    public void offWhileUnpluggedStopsLaterPlugInsFromApplyingSaving() {
        TestSupport.setCanWrite(true);
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        openModeDialog(s, "ON").findViewById(R.id.dialogOnButton).performClick();
        openModeDialog(s, "OFF").findViewById(R.id.dialogOnButton).performClick();
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        // ON and then OFF while unplugged must leave a later plug-in with no effect.
        assertSaving(false);
    }

    @Test
    public void offInAReopenedScreenStopsTheClosedScreenApplyingSaving() {
        TestSupport.setCanWrite(true);
        ActivityController<Setting> first = Robolectric.buildActivity(Setting.class).setup();
        openModeDialog(first.get(), "ON").findViewById(R.id.dialogOnButton).performClick();
        // The first screen is destroyed with the mode on; turning the mode off in a second screen
        // must still keep the plug-in from applying saving.
        first.pause().stop().destroy();
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        openModeDialog(s, "OFF").findViewById(R.id.dialogOnButton).performClick();
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertSaving(false);
    }

    @Test
    public void withoutWriteAccessPlugInAsksOnceAndChangesNothing() {
        TestSupport.setCanWrite(false);
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        Dialog mode = openModeDialog(s, "ON");
        mode.findViewById(R.id.dialogOnButton).performClick();

        // Without write access, a plug-in must show an AlertDialog asking for it and leave every
        // setting unchanged.
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(mode, ask);
        assertTrue(ask instanceof AlertDialog && ask.isShowing());
        assertSaving(false);
        ask.dismiss();

        // A second plug-in report, at level 60, must not create another dialog: the latest dialog
        // is still the dismissed one.
        TestSupport.charging(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertSaving(false);
    }
}
