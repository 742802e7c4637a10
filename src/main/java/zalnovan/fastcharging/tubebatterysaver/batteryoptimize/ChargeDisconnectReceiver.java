/*
 * On each broadcast it stops BatteryFullService. Then, if preferences hold 1 under
 * "PowerSaverModeOn" and true under Utills.modeStateCheck, it switches power saving off through
 * Utills.PowersavingModeOFF.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class ChargeDisconnectReceiver extends BroadcastReceiver {
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    int checkValNum=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent stopIntent = new Intent(context, BatteryFullService.class);
        context.stopService(stopIntent);
        pref= PreferenceManager.getDefaultSharedPreferences(context);
        editor=pref.edit();
        // An absent key reads as 0, so nothing beyond stopping the service happens until 1 is
        // stored.
        int SaverMode= pref.getInt("PowerSaverModeOn",0);
        if (SaverMode == 1)
        {
            boolean modeVal= pref.getBoolean(Utills.modeStateCheck,false);
            if (modeVal == true)
            {
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
               {
                   // From Android 6.0 on, canWrite reports whether the user has let this app
                   // modify system settings. Without that grant the switch-off is skipped and only
                   // checkValNum is set.
                   if(Settings.System.canWrite(context))
                   {
                       Utills.PowersavingModeOFF(context);
                   }
                   else if(checkValNum==0)
                   {
                       checkValNum=1;
                   }
               }
                else
               {
                   Utills.PowersavingModeOFF(context);
               }
            }
        }
    }

}
