/*
 * Estimates when the battery will be full and shows that clock time once in a custom toast, then
 * stops itself. Each start registers batteryChangedReceiver for the battery-changed broadcast. The
 * receiver turns the missing percent into minutes at 1.5 minutes per percent, adds them to the
 * current time and passes the hour and minute to showCustomAlert. The alertShown flag keeps a
 * later broadcast from showing another toast before onDestroy unregisters the receiver.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BatterychargeconService extends Service {
    private IntentFilter intentFilter;
    public int alertShown = 0;
    private LayoutInflater inflater;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The battery-changed broadcast is sticky, so the receiver gets the latest battery state
        // right after registering instead of waiting for the next change.
        intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryChangedReceiver, intentFilter);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // One call removes the receiver however many starts registered it.
        unregisterReceiver(batteryChangedReceiver);
        super.onDestroy();
    }

    // Shows the estimated time of full charge once, then stops the service
    private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

        private int level;
        private double btime;
        private int timecharg;
        private long hourmili;
        private long tim;
        private long totl;
        private long tim1;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertShown == 0) {
                // A missing level extra reads as 0, which gives the longest estimate: 100 × 1.5 =
                // 150 minutes.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // At 100 percent no toast appears, but alertShown is still set and the service
                // still stops.
                if (level <= 99) {

                    btime = 1.5;
                    timecharg = 100 - level;
                    double tremainTime = (timecharg * btime);
                    // Rounds the estimate to whole minutes, half up: level 57 gives 43 × 1.5 =
                    // 64.5, formatted as "65".
                    String remainTime = String.format(Locale.US, "%.0f", tremainTime);

                    int rTime = Integer.parseInt(remainTime);

                    // For example, 65 minutes becomes 1 h and 5 min, so 3,600,000 + 300,000 =
                    // 3,900,000 ms. The largest possible total, 9,000,000 ms, fits the int cast
                    // below.
                    if (rTime >= 60) {
                        int hr = (rTime / 60);
                        hourmili = TimeUnit.HOURS.toMillis(hr);
                        int min = (rTime % 60);
                        tim = TimeUnit.MINUTES.toMillis(min);
                        totl=hourmili+tim;

                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MILLISECOND, (int) totl);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int mint = cal.get(Calendar.MINUTE);


                        // Minutes are zero-padded, so five past nine shows as "9:05".
                        showCustomAlert(String.format(Locale.US, "%d:%02d", hour, mint));
                    }
                    else {
                        // Level 80 gives 20 × 1.5 = 30 minutes, so 1,800,000 ms are added to the
                        // current time.
                        tim1= TimeUnit.MINUTES.toMillis(Long.parseLong(remainTime));

                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MILLISECOND, (int) tim1);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int mint = cal.get(Calendar.MINUTE);

                       showCustomAlert(String.format(Locale.US, "%d:%02d", hour, mint));
                    }
                }
                alertShown = 1;
            }
            // This runs on every broadcast, so the service ends after the first one even when no
            // toast was shown.
            stopSelf();
        }
    };
    /**
     * Inflates the toast layout with no parent and fills in the app icon and the time text. It
     * then shows the toast centred vertically for the short duration.
     */
    public void showCustomAlert(String time) {
        inflater = (LayoutInflater) BatterychargeconService.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toastlayout_charge_con,
                null);

        ImageView img = (ImageView) layout.findViewById(R.id.imageapp);
        img.setImageResource(R.mipmap.appicon);

        TextView text = (TextView) layout.findViewById(R.id.toasttxt);

        text.setText(time);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    public void getsytemtime(long value)
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, (int) value);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int mint = cal.get(Calendar.MINUTE);
    }

}
