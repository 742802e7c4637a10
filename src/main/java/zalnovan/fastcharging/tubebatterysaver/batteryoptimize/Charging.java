/*
 * Shows how the device is charging (USB, AC or not at all), offers toggles for GPS, sync,
 * rotation, ringer, brightness and airplane mode, and leads to the boosting screen. onCreateView
 * builds the views, loads a banner ad, decides from a stored timestamp whether a boost is allowed,
 * and registers a battery receiver. On Android O and above it also starts a background thread that
 * refills the shared running-app lists in Splash. onResume reads each system setting into a 0/1
 * flag, and each toggle method flips the setting based on that flag rather than re-reading it. The
 * static checkChargingStus and checkStatusBoosted values, set by the receiver and onCreateView,
 * decide what BoostFun and progressValMethod allow.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class Charging extends Fragment implements View.OnClickListener {

    /**
     * Tapping this image goes through the write-settings check and then BoostFun.
     */
    private ImageView TapToBoost;
    private ImageView chargingstatusImg, chargingstatusImgUsb, chargingstatusImgCurrent, chargingstatusImgBattery,
            gpsImg, sync_img, rotate_img, sound_img, airplane_img, brightn_img;
    private RelativeLayout gps_lay, sync_lay, rotate_lay, sound_lay, brightn_lay, airplane_lay, progressLay;
    /**
     * Each toggle flag holds 0 or 1, set in onResume and flipped by its toggle method. For gps,
     * syn, rotat and air, 0 means the setting is on. For sond, 0 means normal ringer. For brig, 1
     * means automatic brightness.
     */
    public int gps = 0, syn = 0, rotat = 0, sond = 0, brig = 0, air = 0, pluged;
    /**
     * The battery receiver sets this to 1 when on USB or AC power and 3 otherwise; it starts at 0
     * until the receiver first runs. BoostFun only blocks on 3, while progressValMethod warns for
     * anything but 1, so the initial 0 is treated differently by the two.
     */
    public static int checkChargingStus = 0;
    /**
     * checkStatusBoosted is 1 when a boost may start and 2 when one was recorded less than two
     * minutes ago; onCreateView sets it on each view creation.
     */
    public static int wi = 0, iswifi, isblu = 0, blu, checkStatusBoosted = 0;
    private BluetoothAdapter bluetoothStatus;
    private InterstitialAd InterstilAds;
    private boolean dataStatus, wheelRunning;
    private LocationManager manger;
    /**
     * These are static, so they refer to the views of the most recently created view of this
     * fragment.
     */
    public static TextView StartTxt, StartSubTxt;
    public static ProgressWheel progreaaBar;
    int wheelProgress = 0, checkBack;
    Handler prog = new Handler();
    private AdView adview;
    private int percentage;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_charging, container, false);
        // The host activity serves as the context for preferences, toasts, dialogs and the
        // background thread's resources.
        context = getActivity();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        progreaaBar = (ProgressWheel) v.findViewById(R.id.progress_bar_two);
        StartTxt = (TextView) v.findViewById(R.id.startTxt);
        StartSubTxt = (TextView) v.findViewById(R.id.startSubTxt);
        chargingstatusImgBattery = (ImageView) v.findViewById(R.id.batteryState);
        chargingstatusImgCurrent = (ImageView) v.findViewById(R.id.currentState);
        chargingstatusImgUsb = (ImageView) v.findViewById(R.id.usbState);

        gpsImg = (ImageView) v.findViewById(R.id.gps_img);
        sync_img = (ImageView) v.findViewById(R.id.sync_img);
        rotate_img = (ImageView) v.findViewById(R.id.rotate_img);
        sound_img = (ImageView) v.findViewById(R.id.sound_img);
        brightn_img = (ImageView) v.findViewById(R.id.bright_img);
        airplane_img = (ImageView) v.findViewById(R.id.airplane_img);
        TapToBoost = (ImageView) v.findViewById(R.id.TapToBoostImg);
        progressLay = (RelativeLayout) v.findViewById(R.id.progressLay);

        gps_lay = (RelativeLayout) v.findViewById(R.id.gpslay);
        sync_lay = (RelativeLayout) v.findViewById(R.id.sync_lay);
        rotate_lay = (RelativeLayout) v.findViewById(R.id.rotate_lay);
        sound_lay = (RelativeLayout) v.findViewById(R.id.sound_lay);
        brightn_lay = (RelativeLayout) v.findViewById(R.id.bright_lay);
        airplane_lay = (RelativeLayout) v.findViewById(R.id.airplane_lay);

        progreaaBar.setProgress(360);
        StartTxt.setTypeface(AppAnaylatics.RobotoBold);
        StartSubTxt.setTypeface(AppAnaylatics.RobotoLight);
        adview = (AdView) v.findViewById(R.id.Ads);
        // The banner is made visible only once an ad has actually loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());
        // A new interstitial is requested only when the shared one exists and has not loaded yet;
        // when Utills.interstitialAd is null, nothing is requested here.
        if (Utills.interstitialAd != null) {
            if (!Utills.interstitialAd.isLoaded()) {
                InterstilAds = Utills.forInterstitialshow(context);
            }
        }


        // On O and above, thread r rebuilds the running-app lists and then shows progressLay. On
        // older versions the layout is shown at once and the lists are not rebuilt here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Thread t = new Thread(r);
            t.start();
        } else {
            progressLay.setVisibility(View.VISIBLE);
        }

        long nowTime = System.currentTimeMillis();

        // A default of 0 means no boost time was stored, so the check below allows a boost.
        long previousTime = pref.getLong(Utills.ForCheckBoostPreviousTime, 0);

        long diff = TimeUnit.MINUTES.toMillis(2);

        // Example: previous boost at 10:00:00 and now 10:01:30 gives now minus 2 min = 9:59:30,
        // which is earlier than previous, so "already boosted". At 10:02:00, now minus 2 min
        // equals previous and a boost is allowed again.
        if ((nowTime - diff) >= previousTime) {
            StartTxt.setText(getResources().getString(R.string.start));
            StartSubTxt.setVisibility(View.VISIBLE);
            checkStatusBoosted = 1;
        } else {
            StartTxt.setText(getResources().getString(R.string.alreadyBoosted));
            StartSubTxt.setVisibility(View.INVISIBLE);
            checkStatusBoosted = 2;
        }

        // After 5 seconds, Splash.stateCheck is reset to 0 only if it is still 1; other values are
        // left unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Splash.stateCheck == 1) {
                    Splash.stateCheck = 0;
                }
            }
        }, 5000);
        gps_lay.setOnClickListener(this);
        sync_lay.setOnClickListener(this);
        rotate_lay.setOnClickListener(this);
        sound_lay.setOnClickListener(this);
        brightn_lay.setOnClickListener(this);
        airplane_lay.setOnClickListener(this);
        TapToBoost.setOnClickListener(this);

        progreaaBar.setClickable(true);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs soon after
        // registering and sets the icons and checkChargingStus from the current state.
        getActivity().registerReceiver(batteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // On Android M and above, tapping the wheel needs Settings.System.canWrite; without it the
        // permission dialog is shown instead. progressValMethod only ever shows a toast.
        progreaaBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);
                    if (b) {
                        progressValMethod();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    progressValMethod();
                }


            }
        });
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view registers the receiver again in onCreateView.
        getActivity().unregisterReceiver(batteryInfoReceiver);
    }

    /**
     * Taps are routed by view id. The GPS and airplane rows hand off to Utills with the activity
     * and need no permission check. Every other row, on M and above, runs its action only when
     * Settings.System.canWrite is true and otherwise shows dialogPermissionFun. Below M, the
     * action runs directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gpslay:
                Utills.gpsIntent(getActivity());

                break;
            case R.id.sync_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);
                    if (b) {
                        syncMethod();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    syncMethod();
                }

                break;

            case R.id.rotate_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);
                    if (b) {
                        roatateionMethod();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    roatateionMethod();
                }
                break;

            case R.id.sound_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);

                    if (b) {
                        soundMethod();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    soundMethod();
                }
                break;

            case R.id.bright_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);
                    if (b) {
                        brightnessMethod();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    brightnessMethod();
                }

                break;

            case R.id.airplane_lay:
                Utills.AirplaneIntent(getActivity());

                break;

            case R.id.TapToBoostImg:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean b = Settings.System.canWrite(context);
                    if (b) {
                        BoostFun();
                    } else {
                        dialogPermissionFun();
                    }
                } else {
                    BoostFun();
                }


                break;


        }
    }

    /**
     * A boost is refused when not charging (3) or when a boost happened within two minutes (2).
     * When checkChargingStus is still 0 because the receiver has not run, the boost proceeds. On
     * success it opens BoostingScreen with a slide animation and finishes the host activity.
     */
    public void BoostFun() {
        if (checkChargingStus == 3) {
            Toast.makeText(context, getString(R.string.firstpluginCharge), Toast.LENGTH_LONG).show();
        } else if (checkStatusBoosted == 2) {
            Toast.makeText(context, getString(R.string.alreadyBatteryBoosted), Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(context, BoostingScreen.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            getActivity().finish();
        }
    }

    /**
     * The delivered intent is ignored. Calling registerReceiver with a null receiver returns the
     * last sticky battery intent without registering anything, and that intent is read instead.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            // If the extra is missing, plugged is -1, and the code treats that like any value
            // other than USB or AC, including wireless, as not charging.
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isUsb = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean isAC = plugged == BatteryManager.BATTERY_PLUGGED_AC;

            // In each branch exactly one of the three status icons is switched to its "on" image.
            if (isUsb) {
                checkChargingStus = 1;
                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_off);
                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_off);
                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_on);
            } else if (isAC) {
                checkChargingStus = 1;
                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_on);
                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_off);
                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_off);
            } else {
                checkChargingStus = 3;
                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_off);
                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_on);
                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_off);
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // When no color is stored, "blue" is used. Names are matched ignoring case, and an empty
        // or unrecognized value also falls back to blue.
        String colorForAppThem = pref.getString("ColorSelection", "blue");
        if (!colorForAppThem.equals("")) {
            if (colorForAppThem != null) {
                if (colorForAppThem.equalsIgnoreCase("purple")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.purple));
                } else if (colorForAppThem.equalsIgnoreCase("blue")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
                } else if (colorForAppThem.equalsIgnoreCase("brown")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.brown));
                } else if (colorForAppThem.equalsIgnoreCase("grey")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.grey));
                } else if (colorForAppThem.equalsIgnoreCase("deepPurple")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.deeppurple));
                } else if (colorForAppThem.equalsIgnoreCase("blueGrey")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.bluegrey));
                } else if (colorForAppThem.equalsIgnoreCase("green")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.grean));
                } else if (colorForAppThem.equalsIgnoreCase("indigo")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.indigo));
                } else if (colorForAppThem.equalsIgnoreCase("lime")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.lime));
                } else if (colorForAppThem.equalsIgnoreCase("teal")) {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.teal));
                } else {
                    StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
                }
            } else {
                StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
            }
        } else {
            StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
        }
        // The flags are refreshed from the real system state on each resume, so changes made in
        // the GPS or airplane settings screens are picked up when the user returns.
        manger = Utills.GPSStatus(getActivity());
        if (manger.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsImg.setBackgroundResource(R.drawable.gps_on);
            gps = 0;
        } else {
            gpsImg.setBackgroundResource(R.drawable.gps_off);
            gps = 1;
        }

        boolean syncValue = Utills.syncstatus();

        if (syncValue) {
            sync_img.setBackgroundResource(R.drawable.sync_on);
            syn = 0;
        } else {
            sync_img.setBackgroundResource(R.drawable.sync_off);
            syn = 1;
        }

        int rotationStatus = Utills.rotationstatus(getActivity());
        if (rotationStatus == 1) {
            rotate_img.setImageResource(R.drawable.screen_rotation_on);
            rotat = 0;
        } else {
            rotate_img.setImageResource(R.drawable.screen_rotation_off);
            rotat = 1;
        }

        AudioManager am = Utills.SoundModeStatus(getActivity());
        // Vibrate mode matches neither branch, so sound_img and sond keep their previous values;
        // sond starts at 0.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            sound_img.setBackgroundResource(R.drawable.volume_off);
            sond = 1;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            sound_img.setBackgroundResource(R.drawable.volume_on);
            sond = 0;
        }

        // Only a return value of 1 counts as automatic brightness; any other value is shown with
        // the low-brightness icon and brig 0.
        int autoStatus = Utills.AutoBrightnessCheck(getActivity());
        if (autoStatus == 1) {
            brightn_img.setBackgroundResource(R.drawable.brightness_auto);
            brig = 1;
        } else {
            brightn_img.setBackgroundResource(R.drawable.brightness_low);
            brig = 0;
        }

        boolean planstatus = Utills.AirPlaneModeStatus(getActivity());
        if (planstatus) {
            airplane_img.setBackgroundResource(R.drawable.airplanemode_on);
            air = 0;
        } else {
            airplane_img.setBackgroundResource(R.drawable.airplanemode_off);
            air = 1;
        }
    }

    /**
     * Flips auto-rotation from the cached rotat flag. rotat 0 (rotation on) turns it off and sets
     * rotat to 1, and the reverse.
     */
    public void roatateionMethod() {
        if (rotat == 0) {
            Utills.setAutoOrientationEnabled(false, getActivity());
            rotate_img.setImageResource(R.drawable.screen_rotation_off);

            rotat = 1;
        } else {
            Utills.setAutoOrientationEnabled(true, getActivity());
            rotate_img.setImageResource(R.drawable.screen_rotation_on);
            rotat = 0;
        }
    }

    /**
     * sond 0 (normal ringer) switches to silent and sets sond to 1; otherwise it restores normal
     * mode and sets sond to 0. The icon is updated before the Utills call.
     */
    public void soundMethod() {
        if (sond == 0) {
            sound_img.setBackgroundResource(R.drawable.volume_off);
            Utills.silent(getActivity());
            sond = 1;
        } else {
            sound_img.setBackgroundResource(R.drawable.volume_on);
            Utills.normal(getActivity());
            sond = 0;
        }
    }

    /**
     * brig 0 (manual) switches to automatic brightness and sets brig to 1; otherwise it switches
     * to manual and sets brig to 0.
     */
    public void brightnessMethod() {
        if (brig == 0) {
            brightn_img.setBackgroundResource(R.drawable.brightness_auto);
            Utills.setAutoBrightness(getActivity());
            brig = 1;
        } else {
            brightn_img.setBackgroundResource(R.drawable.brightness_low);
            Utills.setManualBrightness(getActivity());
            brig = 0;
        }
    }

    /**
     * syn 0 means sync is on, so the first branch turns sync off. Utills.syncOnOff takes no
     * context, only the desired state.
     */
    public void syncMethod() {
        if (syn == 0) {
            sync_img.setBackgroundResource(R.drawable.sync_off);
            Utills.syncOnOff(false);
            syn = 1;
        } else {
            sync_img.setBackgroundResource(R.drawable.sync_on);
            Utills.syncOnOff(true);
            syn = 0;
        }
    }

    /**
     * Only warns when not on USB or AC; while charging, tapping the wheel has no visible effect.
     */
    public void progressValMethod() {
        if (checkChargingStus != 1) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.firstpluginCharge), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * There is no result callback, so permission is checked again on the next tap; Cancel just
     * dismisses the dialog.
     */
    public void dialogPermissionFun() {

        new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomDialog))
                .setTitle(getString(R.string.settingPermission))
                .setMessage(getString(R.string.settingPermissionText))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent ints = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" URI opens the write-settings page for this app's own
                        // package rather than the general list.
                        ints.setData(Uri.parse("package:" + context.getPackageName()));
                        ints.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(ints);

                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).show();
    }


    // Shows the progress layout; posted from the background thread below.
    Runnable showList = new Runnable() {
        @Override
        public void run() {
            progressLay.setVisibility(View.VISIBLE);
        }
    };

    // Fills the running-app lists (at most 31 entries) in the background, then shows the progress layout.
    Runnable r = new Runnable() {
        @Override
        public void run() {
            try {
                // The shared static lists are cleared first so that repeated view creation does
                // not append duplicates.
                Splash.runningList.clear();
                Splash.ListforDisplayIcons.clear();

                for (int i = 0; i < Utills.mApps.size(); i++) {
                    final int finalI = i;
                    // Breaking at i = 31 means items 0 to 30 are added. showList is posted here
                    // and also run after the loop; setting the same visibility twice changes
                    // nothing more.
                    if (i > 30 || i >= Utills.mApps.size()) {
                        // Views may only be changed on the UI thread.
                        progressLay.post(showList);
                        break;
                    }


                    try {

                        final RunningItem app = new RunningItem();
                        // Icons are looked up in Splash.icons by package name; when none is
                        // cached, the default android_icon drawable is used.
                        Drawable cachedIcon = Splash.icons.get(Utills.mApps.get(finalI).getPak());
                        if (cachedIcon != null) {
                            app.setIcon(cachedIcon);
                        } else {
                            app.setIcon(context.getResources().getDrawable(R.drawable.android_icon));
                        }
                        app.setLabel(Utills.mApps.get(finalI).getLabel());
                        // The value from getS is narrowed to int for the item's size.
                        app.setSize((int) Utills.mApps.get(finalI).getS());
                        app.setPak(Utills.mApps.get(finalI).getPak());
                        // Every rebuilt entry starts marked as checked.
                        app.setChk(true);

                        // The same RunningItem object is added to both lists, so changing it
                        // through one list also shows in the other.
                        Splash.runningList.add(app);
                        Splash.ListforDisplayIcons.add(app);

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // A 300 ms pause follows each item. With 31 or more apps, 31 pauses add up
                        // to about 9.3 seconds before the layout appears; with 5 apps, about 1.5
                        // seconds.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // If the fragment is no longer attached, getActivity() returns null and the
                // resulting NullPointerException is caught below.
                getActivity().runOnUiThread(showList);


            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
