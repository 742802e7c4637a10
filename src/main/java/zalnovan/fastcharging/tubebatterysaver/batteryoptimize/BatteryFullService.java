package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Runs while plugged in with the "batteryfull" preference on: when the level reaches 100 it posts
 * the battery-full notification (id 0, which Setting cancels) and plays the full-charge tone.
 */
public class BatteryFullService extends Service {
    private MediaPlayer mp;
    /**
     * Whether the alert has fired for the current stretch at 100. It starts false, so a level
     * already at 100 when the service starts alerts at once.
     */
    private boolean full;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MediaPlayer.create returns null when the tone cannot be prepared, which is why start and
        // release both check for null.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.full_charge);
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right away.
        registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate. If this call is left out, the receiver outlives the
        // service.
        unregisterReceiver(batteryChangedReceiver);
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reading with no level extra gives -1. That counts as below 100 and re-arms the
            // alert.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Alerts once each time the level comes up to 100.
            if (level < 100) {
                full = false;
            } else if (!full) {
                full = true;
                // Reusing id 0 replaces an earlier battery-full notification instead of adding a
                // second one.
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.appicon)
                        .setContentTitle(getString(R.string.batteryfull))
                        .setContentText(getString(R.string.chargingcompletenotifireminder))
                        .build();
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
                if (mp != null) {
                    mp.start();
                }
            }
        }
    };
}
