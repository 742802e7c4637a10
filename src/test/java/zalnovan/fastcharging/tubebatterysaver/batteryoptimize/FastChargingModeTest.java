/*
 * Checks the fast-charging mode of the ChargingNew fragment, hosted alone in a plain
 * FragmentActivity. Tapping the wheel while unplugged only shows a toast. While charging, a tap
 * turns Wi-Fi and Bluetooth off and the next tap turns them back on. Pausing and stopping the host
 * also ends the mode. setUp clears ChargingNew's static flags and starts every test unplugged,
 * with Wi-Fi connected and Bluetooth on, so the radio assertions begin from a known state.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.*;
import android.support.v4.app.FragmentActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FastChargingModeTest {
    private final Context app = TestSupport.app();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        Utills.mApps = new ArrayList<>();
        // These ChargingNew flags are static, so values from an earlier test would carry into the
        // new fragment; they are zeroed before it is created.
        ChargingNew.checkChargingStus = ChargingNew.fastChargingMod = 0;
        ChargingNew.wi = ChargingNew.iswifi = ChargingNew.blu = ChargingNew.isblu = 0;
        TestSupport.setCanWrite(true);
        TestSupport.unplugged(50);
        wifi.setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(bt).setEnabled(true);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views and the static progreaaBar
        // exist when setUp returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChargingNew()).commitNow();
    }

    private void tapWheel() {
        // progreaaBar is a static field of the fragment, so the wheel is reached without a view
        // lookup.
        ChargingNew.progreaaBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRadios(boolean on) {
        assertEquals(on, wifi.isWifiEnabled());
        assertEquals(on, bt.isEnabled());
    }

    @Test
    public void wheelRunsTheModeWhileChargingAndTapOrLeavingEndsIt() {
        // no apps to list: the list shows at once
        TestSupport.waitFor(() -> host.get().findViewById(R.id.progressLay).getVisibility() == android.view.View.VISIBLE);
        tapWheel();
        assertEquals(app.getString(R.string.firstpluginCharge), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChargingNew.fastChargingMod);
        assertRadios(true);

        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        tapWheel();
        assertEquals(1, ChargingNew.fastChargingMod);
        assertRadios(false);
        assertEquals(app.getString(R.string.stop), ChargingNew.StartTxt.getText().toString());
        tapWheel();
        assertEquals(0, ChargingNew.fastChargingMod);
        assertRadios(true);
        assertEquals(app.getString(R.string.start), ChargingNew.StartTxt.getText().toString());

        tapWheel();
        assertRadios(false);
        // Pausing and stopping the host while the mode is on must show the deactivated toast,
        // reset the flag and restore both radios.
        host.pause().stop();
        assertEquals(app.getString(R.string.fastchargingmodedeactivated), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChargingNew.fastChargingMod);
        assertRadios(true);

        ChargingNew tab = (ChargingNew) host.get().getSupportFragmentManager().getFragments().get(0);
        // After destroy, the fragment's batteryInfoReceiver must no longer be registered with the
        // application.
        host.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver == tab.batteryInfoReceiver));
    }
}
