/*
 * Reads the app's preferences on each broadcast and starts whichever follow-up actions they
 * enable: power-saving mode, the full-charge service, opening MainActivity, the charge-connect
 * tone, BatteryFullService and the charge-toast service. Each setting is checked on its own, so
 * one broadcast can fire several actions. The same "chargeConnect" key tells
 * BatteryCompleteService to delay its own tone.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

public class BatteryFullReceiver extends BroadcastReceiver {
    SharedPreferences pref;
    private BluetoothAdapter bluetoothStatus;
    private MediaPlayer mPlayer;

    SharedPreferences.Editor editor;


    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new player is created on every broadcast; it is released once played, or at once
        // when the tone is off.
        mPlayer = MediaPlayer.create(context, R.raw.charge_connect);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        // The int value 1 enables this, and the mode is applied only while the flag stored under
        // Utills.modeStateCheck is false.
        int powerSaverModeOn = pref.getInt("PowerSaverModeOn", 0);
        if (powerSaverModeOn == 1) {
            boolean modeStateval = pref.getBoolean(Utills.modeStateCheck, false);
            if (!modeStateval) {
                Utills.PowersavingModeOn(context);
            }
        }
        boolean completeTone = pref.getBoolean("chargecomplete", false);
        boolean fullReminder = pref.getBoolean("BatteryfullReminder", false);
        // Starting a service that is already running does not create a second instance, so
        // repeated broadcasts reuse the one that stops itself at full charge.
        if (completeTone || fullReminder) {
            context.startService(new Intent(context, BatteryCompleteService.class));
        }

        boolean powercon = pref.getBoolean("openAppAtChargeConnect", false);
        if (powercon) {
            // The static flags on Splash are set before launching, and FLAG_ACTIVITY_NEW_TASK is
            // needed because a receiver's context is not an activity.
            Splash.stateCheck = 1;
            Splash.forFastChargigDilog = 1;

            Intent openappIntent = new Intent(context, MainActivity.class);
            openappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openappIntent);
        }

        boolean chargeChk = pref.getBoolean("chargeConnect", false);

        if (chargeChk) {
            try {
                if (mPlayer != null) {
                    // The listener frees the player after it finishes playing.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mPlayer.start();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mPlayer != null) {
            mPlayer.release();
        }
        boolean chk = pref.getBoolean("batteryfull", false);

        // With "batteryfull" off, this stops any running instance, so turning the option off takes
        // effect at the next broadcast.
        if (chk) {
            Intent i = new Intent(context,
                    BatteryFullService.class);
            context.startService(i);
        } else {
            context.stopService(new Intent(context, BatteryFullService.class));
        }
        boolean chargeconnectToast = pref.getBoolean("showchargetoast", false);
        if (chargeconnectToast) {
            Intent i = new Intent(context, BatterychargeconService.class);
            context.startService(i);
        }
    }

}
