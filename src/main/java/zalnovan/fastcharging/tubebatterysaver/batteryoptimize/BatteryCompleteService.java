/*
 * Watches battery-changed broadcasts while running and, once the reported level reaches 100, shows
 * a full-charge notification and/or plays a full-charge tone, depending on saved preferences, then
 * stops itself. onCreate loads the preferences, prepares the tone player and registers the
 * receiver. onDestroy unregisters the receiver and frees whatever player mp still holds. The
 * static chk flag keeps the tone from playing twice while the process keeps that value. When the
 * charge-connect tone is also enabled, the full-charge tone waits on a background thread.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class BatteryCompleteService extends Service {
    public static NotificationManager myNotificationManager;
    /**
     * 0 lets the tone play; it becomes 2 once the tone is handed off, and nothing in this service
     * sets it back.
     */
    public static int chk = 0;
    IntentFilter intentFilter;
    private MediaPlayer mp;
    SharedPreferences Pref;
    SharedPreferences.Editor editor;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Pref = PreferenceManager.getDefaultSharedPreferences(BatteryCompleteService.this);
        editor = Pref.edit();
        intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // MediaPlayer.create returns null on failure, which is why every later use of the player
        // checks for null.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.full_charge);
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives right after
        // registering, and a battery already full triggers onReceive at once.
        registerReceiver(batteryChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // A player handed to the tone is no longer mp, so stopSelf does not cut the tone off here.
        unregisterReceiver(batteryChangedReceiver);
        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }

    private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

        private float batteryLevel;

        @Override
        public void onReceive(Context context, final Intent intent) {

            myNotificationManager = (NotificationManager) context
                    .getSystemService(NOTIFICATION_SERVICE);
            // The -1 default, used when the level extra is absent, never passes the check below,
            // so such broadcasts are ignored.
            int battery_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            if (battery_level >= 100) {

                boolean fullReminder = Pref.getBoolean("BatteryfullReminder", false);
                if (fullReminder) {
                    displayNotificationOne(context);
                }

                boolean completeTone = Pref.getBoolean("chargecomplete", false);
                if (completeTone && chk == 0) {
                    final MediaPlayer tone = mp;
                    // Clearing the field moves ownership of the player to tone, which the delayed
                    // thread below can still use after the service is gone.
                    mp = null;
                    boolean plugIn = Pref.getBoolean("chargeConnect", false);
                    if (plugIn == false) {
                        if (tone != null) {
                            tone.start();
                        }
                    } else {
                        // Delay so the full-charge tone doesn't overlap the charge-connect tone
                        Thread playBell = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    if (tone != null) {
                                        tone.start();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        playBell.start();
                    }
                    // The flag is set as soon as the tone is started or scheduled, before the 1500
                    // ms delay ends.
                    chk = 2;

                }
                // Any broadcast at full level stops the service, even when neither option is on;
                // below 100 it keeps listening.
                stopSelf();

            }
        }
    };

    /**
     * Builds a notification with the fixed id 2, so repeated calls replace the same entry instead
     * of stacking, and shows it through a custom RemoteViews layout. Any exception is printed and
     * swallowed so the receiver goes on to the tone.
     */
    protected void displayNotificationOne(Context context) {

        try {
            int notificationId = 2;
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.mipmap.appicon,
                    getString(R.string.chargingcompletenotifireminder), when);


            myNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.batterycomletenotifi);
            notification.contentView = remoteView;
            myNotificationManager.notify(notificationId, notification);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
