/*
 * Shows a battery and memory dashboard in a fragment. A receiver for battery-change broadcasts
 * fills in the temperature, the voltage and a charge-time or remaining-time estimate. Two
 * background threads step progress wheels up to the battery level and to the share of RAM in use.
 * onCreateView binds the views, loads fonts and an ad, then starts the threads and registers the
 * receiver. onResume tints the views from the stored colour choice, and onDestroy unregisters the
 * receiver. The static level written by the receiver is the value the battery animation thread
 * stops at.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.john.waveview.WaveView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

public class BatteryNew extends Fragment {
    /**
     * Static, so every instance of the fragment shares these views; onCreateView rebinds them and
     * the receiver writes them.
     */
    public static TextView TempTxt;
    public static TextView VoltageTxt;
    public static TextView degreeSign;
    /**
     * Last battery percentage read from EXTRA_LEVEL. The receiver writes it on the main thread and
     * batteryRunnable reads it on its own thread; it is 0 until the first broadcast.
     */
    private static int level;
    public static TextView temp;
    public static TextView volt;
    private TextView BatteryFullTxt;
    private TextView BatteryUaseTV;
    private TextView RemainingHours;
    private TextView RemainingHours2;
    private TextView RemainingMintues;
    private TextView RemainingMintues2;
    private Typeface RobotoBold;
    private Typeface RobotoLight;
    private Typeface RobotoRegular;
    private RelativeLayout WaveBackGroundLay;
    private AdView adview;
    /**
     * Remaining-time estimate in minutes, rebuilt from scratch on each broadcast that arrives
     * while not charging.
     */
    double bat;
    Context context;
    double normal;
    private TextView ramTxt;
    private TextView time;
    /**
     * Percentage points still to charge, 100 minus level.
     */
    double timecharg;

    private TextView ramPercent;

    private ProgressWheel ramProgress;
    private ProgressWheel batteryProgress;
    private TextView BatterPercent;

    private WaveView wave_View;


    /**
     * Used RAM as a percent of total_memory, set once at the start of each ramRunnable run.
     */
    private float percentagevalue;
    private float ramUsed;
    private RelativeLayout BatteryUsageLay;
    /**
     * Degrees of wheel per battery percent: 360 / 100 = 3.6.
     */
    float progressScale;
    private String size;
    private TextView textView2, textView4;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    double minutesPerHour;

    /**
     * Minutes of charging assumed per percentage point.
     */
    double btime;

    /**
     * True only while the matching animation thread is inside its loop; onCreateView checks them
     * before starting another thread.
     */
    boolean wheelRunning;
    boolean wheelRunning2;
    /**
     * Steps taken by the battery wheel, 0 to 361, where 3.6 steps make one percent.
     */
    int wheelProgress;
    int wheelProgress2 = 0;

    /**
     * Total RAM in megabytes, stored by getTotalMemory.
     */
    private float total_memory;


    /**
     * battery information
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        // Kept as a field, so it lives across broadcasts for as long as this receiver object
        // exists.
        private int minutesValue;
        private float voltage;

        public void onReceive(Context context, Intent intent) {
            // Falls back to 0 when the intent carries no level.
            BatteryNew.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2.
            float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            float t = temperature / 10.0f;
            BatteryNew.TempTxt.setText(t + "");

            // EXTRA_VOLTAGE is in millivolts, so 4150 becomes 4.15. The "##.##" pattern drops
            // trailing zeros, so 4200 shows as "4.2V".
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            float volts = voltage / 1000.0f;
            String size = new DecimalFormat("##.##").format(volts);
            BatteryNew.VoltageTxt.setText(size+ "V");


            // A missing status defaults to 0, which falls to the default case and counts as not
            // charging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            try {
                boolean bCharging = false;

                // FULL is treated like CHARGING, so a battery still on the charger reaches the
                // level check below and can show the full message.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        bCharging = true;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                    {
                        bCharging = true;
                        break;
                    }
                    default:
                        bCharging = false;
                }

                if (bCharging) {

                    time.setText(R.string.chargeTime);

                    if (level <= 99) {
                        // Every field is shown first; the branches below hide what this
                        // reading leaves empty.
                        BatteryFullTxt.setVisibility(View.INVISIBLE);
                        time.setVisibility(View.VISIBLE);
                        RemainingHours.setVisibility(View.VISIBLE);
                        RemainingHours2.setVisibility(View.VISIBLE);
                        RemainingMintues.setVisibility(View.VISIBLE);
                        RemainingMintues2.setVisibility(View.VISIBLE);

                        // Worked example: level 40 gives 60 points × 1.5 = 90 minutes, shown as 1
                        // hour 30. Level 70 gives 45 minutes, so the hour views are hidden. Level
                        // 60 gives exactly 60, so the minute views are hidden.
                        btime = 1.5;
                        timecharg = 100 - level;
                        double tremainTime = timecharg * btime;
                        // Java's %.0f rounds half up, so level 41 gives 88.5, then "89", then 1 h
                        // 29 min. Locale.US keeps the digits ASCII so Integer.parseInt can read
                        // them.
                        String remainTime = String.format(Locale.US, "%.0f", tremainTime);
                        int rTime = Integer.parseInt(remainTime);
                        if(rTime >= 60) {
                            int hr = rTime/60;
                            RemainingHours.setText(hr +"");
                            int min = rTime % 60;

                            if(min >0 ) {
                                RemainingMintues.setText(min+"");
                            }
                            else {
                                RemainingMintues.setVisibility(View.INVISIBLE);
                                RemainingMintues2.setVisibility(View.INVISIBLE);
                            }
                        }
                        else  {
                            RemainingMintues.setText(remainTime+"");
                            RemainingHours.setVisibility(View.INVISIBLE);
                            RemainingHours2.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        // Only level 100 reaches here while charging; every countdown view is
                        // hidden and only the full message stays.
                        BatteryFullTxt.setVisibility(View.VISIBLE);
                        BatteryFullTxt.setText(R.string.batteryfull);
                        RemainingHours.setVisibility(View.INVISIBLE);
                        RemainingMintues.setVisibility(View.INVISIBLE);
                        RemainingHours2.setVisibility(View.INVISIBLE);
                        RemainingMintues2.setVisibility(View.INVISIBLE);
                        time.setVisibility(View.INVISIBLE);
                    }

                }
                else if (!bCharging) {

                    // Discharge branch: a base estimate in minutes is picked by level band and
                    // then adjusted by each device state.
                    BatteryFullTxt.setVisibility(View.INVISIBLE);
                    time.setVisibility(View.VISIBLE);
                    time.setText(R.string.remaining);

                    minutesPerHour = 60;
                    // Above 20 percent the base is 14 minutes per point, so level 50 starts at
                    // 700. The bands below override it: 18 gives 118.8, 12 gives 84, 8 gives 30.4
                    // and 4 gives 12.
                    bat = level * 14;

                    if (level <= 15 && level > 10) {

                        bat = level * 7;
                    } else if (level <= 20 && level > 15) {
                        bat = level * 6.6;

                    } else if (level <= 10 && level > 5) {

                        bat = level * 3.8;
                    } else if (level <= 5) {

                        bat = level * 3;
                    }
                    // Each device state below then adds or subtracts minutes according to the
                    // level band. Any state may apply, so bat can end up negative for low levels
                    // with many radios on; the estimate then shows zero.
                    if (Utills.AutoBrightnessCheck(context) == 1) {

                        if (level <= 10 && level > 5) {
                            bat = bat + 2.5;

                        } else if (level <= 5) {
                            bat = bat + 10;

                        } else if (level <= 20 && level > 10) {
                            bat = bat + 50;

                        } else {
                            bat = bat + 90;


                        }
                    }
                    // With Wi-Fi connected at level 50, 50 minutes come off the 700 base.
                    if (Utills.WifiStatus(context).isConnected()) {

                        if (level <= 10 && level > 5) {
                            bat = bat - 3.5;

                        } else if (level <= 5) {
                            bat = bat - 0.5;

                        } else if (level <= 20 && level > 10) {
                            bat = bat - 4;

                        } else {

                            bat = bat - 50;

                        }
                    }
                    if (Utills.BluetoothStatus().isEnabled()) {

                        if (level <= 10 && level > 5) {
                            bat = bat - 2.5;

                        } else if (level <= 5) {
                            bat = bat - 0.5;

                        } else if (level <= 20 && level > 10) {
                            bat = bat - 10;

                        } else {

                            bat = bat - 30;

                        }
                    }
                    // GPS enabled costs the most above 20 percent, 107 minutes.
                    if (Utills.GPSStatus(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        if (level <= 10 && level > 5) {
                            bat = bat - 3.5;
                        } else if (level <= 5) {
                            bat = bat - 0.5;
                        } else if (level <= 20 && level > 10) {
                            bat = bat - 22;
                        } else {

                            bat = bat - 107;
                        }
                    }


                    // Unlike the other blocks, this one has no case for level 5 and under, so
                    // mobile data changes nothing there.
                    boolean state = Utills.isMobileDataEnable(context);
                    if (state) {

                        if (level <= 10 && level > 5) {
                            bat = bat - 2.5;

                        } else if (level > 5) {


                            if (level <= 20 && level > 10) {
                                bat = bat - 32;


                            } else {

                                bat = bat - 90;

                            }
                        }
                    }

                    // Above 20 percent airplane mode adds 150 minutes, while in the lower bands it
                    // still subtracts.
                    boolean AirPlane = Utills.AirPlaneModeStatus(context);
                    if (AirPlane) {


                        if (level <= 10 && level > 5) {
                            bat = bat - 2.5;

                        } else if (level <= 5) {
                            bat = bat - 0.5;

                        } else if (level <= 20 && level > 10) {
                            bat = bat - 4;


                        } else {

                            bat = bat + 150;

                        }
                    }

                    AudioManager mManager = Utills.SoundModeStatus(context);
                    if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

                        if (level <= 10 && level > 5) {
                            bat = bat - 2;

                        } else if (level <= 5) {
                            bat = bat - 0.5;

                        } else if (level <= 20 && level > 10) {
                            bat = bat - 12;


                        } else {

                            bat = bat - 37;

                        }
                    }
                    // Level 20 takes these Utills deductions but not the counter deductions below,
                    // because the next check excludes 20.
                    if (level >= 20) {

                        bat = bat - Utills.timedrain;
                        bat = bat - Utills.heavyapp;


                    }


                    // At levels 10 to 19 each count in Utills.counter and Utills.heavyappcounter
                    // costs 2 minutes. Level 10 gets this even though the device-state blocks put
                    // it in the 6–10 band.
                    if ((level >= 10) && (level < 20)) {

                        int counterMinutes = Utills.counter * 2;
                        bat = bat - counterMinutes;
                        counterMinutes = Utills.heavyappcounter * 2;
                        bat = bat - counterMinutes;
                    }

                    // Minutes are turned into "hours.fraction" text. For example, bat = 150 gives
                    // 2.50, so Hour is "2" and the hundredths "50" become Min "30" minutes.
                    double hours = Math.max(bat, 0) / minutesPerHour;
                    // Locale.US keeps a period as the decimal separator and ASCII digits, so the
                    // fractional part can be split off and parsed.
                    String hoursText = String.format(Locale.US, "%.2f", hours);
                    String[] hoursParts = Utills.size(hoursText);
                    String Hour = null, Min = null;

                    // If anything here throws, Hour stays null. Integer.parseInt(null) below then
                    // throws, the outer catch absorbs it, and the views keep their earlier values.
                    try {

                        if (hoursParts.length > 1) {
                            Hour = hoursParts[0];
                            Min = hoursParts[1];
                            // The second part is read as hundredths of an hour: "50" gives 30
                            // minutes and "99" gives 59.4, rounded to 59. A leading zero is
                            // harmless, so "05" parses as 5 and gives 3.
                            minutesValue = (int) Math.round(Integer.parseInt(Min) * 0.6);
                            Min = minutesValue + "";
                        } else {
                            Hour = hoursParts[0];
                            Min = "00";
                        }
                    } catch (NumberFormatException n) {
                        n.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    int h = Integer.parseInt(Hour);
                    // The hour views are only switched on here, when at least one whole hour
                    // remains.
                    if (h > 0) {
                        RemainingHours.setVisibility(View.VISIBLE);
                        RemainingHours2.setVisibility(View.VISIBLE);

                    }
                    try {
                        // Min is already whole minutes, 0 to 59, so nothing carries into hours.
                        // Hour is shown as the raw string.
                        RemainingHours.setText(Hour+"");
                        // The minute views are shown only for a non-zero minute count, yet the
                        // text is set either way.
                        if(minutesValue != 0) {
                            RemainingMintues.setVisibility(View.VISIBLE);
                            RemainingMintues2.setVisibility(View.VISIBLE);
                        }
                        RemainingMintues.setText(Min+"");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };

    /**
     * wave progress percent update for battery
     */
    final Runnable batteryRunnable = new Runnable() {
        private int batteryPercentValue;

        // Runs on a worker thread started by onCreateView. Each step moves the wheel one notch and
        // posts the percent text and wave height to the UI thread.
        public void run() {
            wheelRunning = true;
            // 361 steps cover the full 360 degrees plus one, so the loop can still end when level
            // is 100, since 3.6 × 100 = 360.
            while (wheelProgress < 361) {

                batteryProgress.incrementProgress();
                wheelProgress++;
                // Step 180 gives 180 / 3.6 = 50, so the text reads "50%".
                batteryPercentValue = (int) Math.round(wheelProgress / 3.6);

                // getActivity() is null once the fragment is detached; the step still advances but
                // nothing is posted.
                if (getActivity() != null) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the outer field when the posted task runs, which may
                                // already hold a later step's value.
                                BatterPercent.setText(batteryPercentValue + "%");
                                wave_View.setProgress(batteryPercentValue);
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }



                progressScale = 3.6f;
                // At level 50 the target is 180, so the wheel stops after 180 steps, about 1.8
                // seconds at 10 ms each. Because the first step is 1, a level of 0 gives a target
                // of 0 that is never met.
                float val2 = progressScale * level;
                int batterylvl = Math.round(val2);

                // Exact equality is used, so if level drops below the current step the loop runs
                // on until 361. Either way wheelRunning ends false, so a recreated view animates
                // again.
                if (wheelProgress == batterylvl) {
                    wheelRunning = false;
                    return;
                }
                try {
                    // The 10 ms pause sets the animation speed; a full sweep takes about 3.6
                    // seconds plus the time posting takes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            wheelRunning = false;
        }

    };


    /**
     * progress percent update for ram
     */
    final Runnable ramRunnable = new Runnable() {
        public int ramPercentValue;

        // Used RAM is total minus available, both in megabytes. getTotalMemory also stores
        // total_memory, which the next two lines divide by.
        public void run() {
            wheelRunning2 = true;
            ramUsed = getTotalMemory() - available();
            // Example: total 3000 MB and 1200 MB available give 1800 used, 60 percent, and a wheel
            // target of 216 steps.
            percentagevalue = (ramUsed * 100.0f) / total_memory;
            size = String.format("%.0f", (100.0f * ramUsed) / total_memory);
            while (wheelProgress2 < 360) {

                wheelProgress2++;
                ramProgress.incrementProgress();
                ramPercentValue = (int) Math.round(wheelProgress2 / 3.6);
                if (getActivity() != null) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ramPercent.setText(ramPercentValue + "%");
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }


                int prog =  (int) Math.round(percentagevalue * 3.6);

                // Uses >= so that a target of 0 or below still stops after the first step. That
                // includes the negative percent that comes from getTotalMemory returning -1.
                if (wheelProgress2 >= prog) {
                    wheelRunning2 = false;
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning2 = false;

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_battery_new, container, false);

        // The application context outlives the activity; the receiver's Utills calls and
        // available() use it.
        context = getActivity().getApplicationContext();

        // The preferences are read in onResume for the colour theme; the editor is held here but
        // this class does not use it.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        wave_View = (WaveView) v.findViewById(R.id.wave_view);

        batteryProgress = (ProgressWheel) v.findViewById(R.id.batteryPercentage);
        ramProgress = (ProgressWheel) v.findViewById(R.id.RamProgress);

        WaveBackGroundLay = (RelativeLayout) v.findViewById(R.id.WaveBackgroundLay);
        BatteryUsageLay = (RelativeLayout) v.findViewById(R.id.BatteryUsageLay);

        TempTxt = (TextView) v.findViewById(R.id.tempTxt);
        VoltageTxt = (TextView) v.findViewById(R.id.voltageTxt);
        temp = (TextView) v.findViewById(R.id.textView8);
        volt = (TextView) v.findViewById(R.id.textView9);
        degreeSign = (TextView) v.findViewById(R.id.textView7);

        ramPercent = (TextView) v.findViewById(R.id.ramPercentage);
        BatterPercent = (TextView) v.findViewById(R.id.batteyPrcent);

        BatteryUaseTV = (TextView) v.findViewById(R.id.batteryUsage);

        RemainingHours = (TextView) v.findViewById(R.id.tvremaininghour);
        RemainingMintues = (TextView) v.findViewById(R.id.remainMinuts1);
        RemainingHours2 = (TextView) v.findViewById(R.id.remainingHour2);
        RemainingMintues2 = (TextView) v.findViewById(R.id.remainMinuts2);

        time = (TextView) v.findViewById(R.id.timeleft);

        BatteryFullTxt = (TextView) v.findViewById(R.id.mainBatteryFullTxt);

        ramTxt = (TextView) v.findViewById(R.id.textView3);
        textView2 = (TextView) v.findViewById(R.id.textView2);
        textView4 = (TextView) v.findViewById(R.id.textView4);


        // A missing font asset stops the rest of this block, leaving the remaining views in their
        // default typeface.
        try {
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
            RobotoLight  = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
            RobotoRegular  = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

            TempTxt.setTypeface(RobotoBold);
            VoltageTxt.setTypeface(RobotoBold);
            volt.setTypeface(RobotoLight);
            temp.setTypeface(RobotoLight);
            degreeSign.setTypeface(RobotoLight);
            ramPercent.setTypeface(RobotoLight);
            BatterPercent.setTypeface(RobotoLight);
            BatteryUaseTV.setTypeface(RobotoLight);
            BatteryFullTxt.setTypeface(RobotoLight);
            time.setTypeface(AppAnaylatics.RobotoLight);
            RemainingMintues2.setTypeface(RobotoLight);
            RemainingHours2.setTypeface(RobotoLight);
            RemainingMintues.setTypeface(RobotoRegular);
            RemainingHours.setTypeface(RobotoRegular);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adview = (AdView) v.findViewById(R.id.Ads);


        // The ad view is made visible only once an ad has actually loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });


        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);

        BatteryUaseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the system battery usage screen. resolveActivity returning null means no
                // app handles it, and skipping startActivity then avoids an
                // ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                ResolveInfo resolveInfo = getActivity().getPackageManager().resolveActivity(i, 0);
                if (resolveInfo != null)
                    startActivity(i);
            }
        });

        // The flags are true only while an animation is running. In that case the counters are
        // neither reset nor restarted, so a recreated view does not get a second thread on the
        // same wheel.
        if (!wheelRunning2) {
            wheelProgress2 = 0;
            ramProgress.resetCount();
            new Thread(ramRunnable).start();
        }

        if (!wheelRunning) {
            wheelProgress = 0;
            batteryProgress.resetCount();

            // ACTION_BATTERY_CHANGED is sticky, so the current state is delivered soon after
            // registering. onReceive runs on the main thread after this method returns, so the
            // first animation steps may compare against the previous level.
            getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            new Thread(batteryRunnable).start();

        }

        return v;
    }

    @Override
    public void onDestroy() {
        // onCreateView registered the receiver on the activity, once or more; one call removes it.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }
    /** Get the TOTAL RAM **/
    public float getTotalMemory() {

        // The first line of /proc/meminfo has the form "MemTotal: 3891234 kB". Splitting on
        // whitespace puts the number at index 1, and dividing by 1024 gives 3800 MB.
        String path = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(path);
        } catch (FileNotFoundException e) {
            // -1 signals that the file is unreadable; ramRunnable then computes a negative percent
            // and stops at once.
            return -1l;
        }
        bufferedReader = new BufferedReader(fileReader, 8 * 1024);

        String s;
        try {
            s = bufferedReader.readLine();

                String[] stra = s.split("\\s+");
                // Integer division drops the remainder, so the total is whole megabytes rounded
                // down.
                total_memory = Integer.parseInt(stra[1]) / 1024;

            bufferedReader.close();
            return total_memory;
        } catch (IOException e) {
        }
        return -1l;
    }

    /* method to get total Available RAM  */
    public long available() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        // availMem is in bytes, and dividing by 1048576 gives whole megabytes, so 1,258,291,200
        // bytes becomes 1200.
        return mi.availMem / 1048576L;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Defaults to "blue" when no choice is stored. An empty string skips tinting entirely, and
        // any unrecognised name falls to the blue branch.
        String colorForAppThem = pref.getString("ColorSelection", "blue");
        if(!colorForAppThem.equals("") && colorForAppThem != null) {
            // Names are compared ignoring case, so "Purple" and "PURPLE" both select the purple
            // border and colour.
            if (colorForAppThem.equalsIgnoreCase("purple")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_purple);
                AllElementForColorTheme(getResources().getColor(R.color.purple));
            } else if (colorForAppThem.equalsIgnoreCase("blue")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_blue);
                AllElementForColorTheme(getResources().getColor(R.color.blue));
            } else if (colorForAppThem.equalsIgnoreCase("brown")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_brown);
                AllElementForColorTheme(getResources().getColor(R.color.brown));
            } else if (colorForAppThem.equalsIgnoreCase("grey")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_grey);
                AllElementForColorTheme(getResources().getColor(R.color.grey));
            } else if (colorForAppThem.equalsIgnoreCase("deepPurple")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_deeppurple);
                AllElementForColorTheme(getResources().getColor(R.color.deeppurple));
            } else if (colorForAppThem.equalsIgnoreCase("blueGrey")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_bluegrey);
                AllElementForColorTheme(getResources().getColor(R.color.bluegrey));
            } else if (colorForAppThem.equalsIgnoreCase("green")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_grean);
                AllElementForColorTheme(getResources().getColor(R.color.grean));
            } else if (colorForAppThem.equalsIgnoreCase("indigo")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_indigo);
                AllElementForColorTheme(getResources().getColor(R.color.indigo));
            } else if (colorForAppThem.equalsIgnoreCase("lime")) {


                BatteryUsageLay.setBackgroundResource(R.drawable.border_lime);
                AllElementForColorTheme(getResources().getColor(R.color.lime));
            } else if (colorForAppThem.equalsIgnoreCase("teal")) {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_teal);
                AllElementForColorTheme(getResources().getColor(R.color.teal));
            } else {

                BatteryUsageLay.setBackgroundResource(R.drawable.border_blue);
                AllElementForColorTheme(getResources().getColor(R.color.blue));
            }
        }
    }

    /**
     * Applies one colour to the labels, the remaining-time numbers and the battery wheel bar, and
     * uses it as textView2's background. It needs the views bound in onCreateView, which runs
     * before onResume calls this.
     */
    public void AllElementForColorTheme(int color) {
        ramTxt.setTextColor(color);

        textView4.setTextColor(color);
        textView2.setBackgroundColor(color);

        TempTxt.setTextColor(color);
        temp.setTextColor(color);
        batteryProgress.setBarColor(color);

        VoltageTxt.setTextColor(color);

        RemainingHours.setTextColor(color);
        RemainingMintues.setTextColor(color);


    }
}
