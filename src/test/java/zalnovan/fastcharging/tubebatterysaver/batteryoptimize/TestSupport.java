/*
 * Test helpers that give the tests the application context, fake battery states sent as sticky
 * ACTION_BATTERY_CHANGED broadcasts, the WRITE_SETTINGS app-op mode and a polling wait for
 * background work. The battery helpers idle the main looper, so registered receivers have run
 * before the next line of a test.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What a phone would hand the app in the tests: battery broadcasts, the write-settings grant. */
final class TestSupport {
    /**
     * Only static helpers, so no instances.
     */
    private TestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED as the phone does, then idles the main looper. */
    static void battery(int level, int status, int plugged, int temperature, int voltage) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        app().sendStickyBroadcast(intent);
        // Delivery to receivers is queued on the main looper, and idling runs it now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void charging(int level, int plugged) {
        // Temperature and voltage are fixed, so only level and plug source vary between tests.
        battery(level, BatteryManager.BATTERY_STATUS_CHARGING, plugged, 300, 4000);
    }

    static void unplugged(int level) {
        // A plugged value of 0 means no charger is connected.
        battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300, 4000);
    }

    static void setCanWrite(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings grant for this app's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Idles the main looper until the condition holds, for work that worker threads post. */
    static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline: after 10 seconds the wait fails instead of hanging the test run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Each pass runs what worker threads have posted to the main looper, then sleeps 20 ms
            // so those threads can make progress. An interrupt is turned into a test failure.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
