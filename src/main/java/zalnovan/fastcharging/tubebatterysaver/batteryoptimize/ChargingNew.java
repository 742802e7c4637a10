/*
 * Fragment screen that shows the current charging source, offers quick toggles for GPS, sync,
 * rotation, ringer, brightness and airplane mode, and runs a boost wheel animation. A battery
 * receiver sets the static checkChargingStus, which progressValMethod checks before the boost can
 * start. Starting the boost switches off connected Wi-Fi and enabled Bluetooth and records that in
 * iswifi and isblu, so that stopping it, or onStop, can turn them back on. The int toggle flags
 * are read from the system in onResume and flipped by the matching methods on click. boostRunnable
 * and updateUI post each other on the handler prog until the wheel is full.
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
import android.net.NetworkInfo;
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

public class ChargingNew extends Fragment implements View.OnClickListener{

    private ImageView chargingstatusImgBattery;
    private ImageView chargingstatusImgCurrent;
    private ImageView chargingstatusImgUsb;
    public static ProgressWheel progreaaBar;
    public static TextView StartTxt;
    public static TextView StartSubTxt;
    private RelativeLayout gps_lay,sync_lay,rotate_lay,sound_lay,brightn_lay,airplane_lay,progressLay;
    private ImageView gpsImg,sync_img,rotate_img,sound_img,brightn_img,airplane_img;
    /**
     * Toggle flags mirror system state as set in onResume: gps, syn, rotat and air are 0 when the
     * feature is on and 1 when off, sond is 1 for a silent ringer and 0 for normal, and brig is 1
     * for auto brightness and 0 for manual.
     */
    public int gps,syn,rotat=0,sond,brig,air,pluged;
    private int checkBack;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Set by batteryInfoReceiver to 1 while USB or AC power is plugged and to 3 otherwise; it
     * stays 0 until the first broadcast, which progressValMethod also treats as not charging.
     */
    public static int checkChargingStus = 0;
    /**
     * wi and blu are 0 when Wi-Fi was connected or Bluetooth enabled at boost start; iswifi and
     * isblu are 1 once the boost has switched that radio off and it still needs turning back on.
     */
    public static int wi=0;
    public static int isblu=0;
    private LocationManager manger;
    private BluetoothAdapter bluetoothStatus;
    public static int blu;
    private boolean dataStatus;
    /**
     * 1 while the boost mode is active; progressValMethod toggles it and onStop clears it.
     */
    public static int fastChargingMod=0;
    public static int iswifi=0;
    private AdView adview ;
    private int percentage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.activity_charging_new,container,false);
        context=getActivity();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor=pref.edit();
        progreaaBar=(ProgressWheel)v.findViewById(R.id.progress_bar_two);
        StartTxt=(TextView)v.findViewById(R.id.startTxt);
        StartSubTxt=(TextView)v.findViewById(R.id.startSubTxt);
        chargingstatusImgBattery=(ImageView)v.findViewById(R.id.batteryState);
        chargingstatusImgCurrent=(ImageView)v.findViewById(R.id.currentState);
        chargingstatusImgUsb=(ImageView)v.findViewById(R.id.usbState);
        gpsImg=(ImageView)v.findViewById(R.id.gps_img);
        sync_img=(ImageView)v.findViewById(R.id.sync_img);
        rotate_img=(ImageView)v.findViewById(R.id.rotate_img);
        sound_img=(ImageView)v.findViewById(R.id.sound_img);
        brightn_img=(ImageView)v.findViewById(R.id.bright_img);
        airplane_img=(ImageView)v.findViewById(R.id.airplane_img);
        gps_lay=(RelativeLayout)v.findViewById(R.id.gpslay);
        sync_lay=(RelativeLayout)v.findViewById(R.id.sync_lay);
        rotate_lay=(RelativeLayout)v.findViewById(R.id.rotate_lay);
        sound_lay=(RelativeLayout)v.findViewById(R.id.sound_lay);
        brightn_lay=(RelativeLayout)v.findViewById(R.id.bright_lay);
        airplane_lay=(RelativeLayout)v.findViewById(R.id.airplane_lay);
        progressLay=(RelativeLayout) v.findViewById(R.id.progressLay);

        StartTxt.setTypeface(AppAnaylatics.RobotoBold);
        StartSubTxt.setTypeface(AppAnaylatics.RobotoLight);


        adview=(AdView)v.findViewById(R.id.Ads);
        // Makes the banner visible only once an ad has loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        // On Android O and later, r steps through the app list on a background thread and reveals
        // progressLay when done; earlier versions show progressLay at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Thread(r).start();
        }
        else{
            progressLay.setVisibility(View.VISIBLE);
        }

        // After five seconds, clears Splash.stateCheck if it is still 1; the handler is created
        // here on the main thread, so run executes there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(Splash.stateCheck==1){

                    Splash.stateCheck=0;
                }

            }
        },5*1000);



        gps_lay.setOnClickListener(this);
        sync_lay.setOnClickListener(this);
        rotate_lay.setOnClickListener(this);
        sound_lay.setOnClickListener(this);
        brightn_lay.setOnClickListener(this);
        airplane_lay.setOnClickListener(this);
        progreaaBar.setClickable(true);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state right away
        // and the charging icons and checkChargingStus are set soon after the view is created.
        getActivity().registerReceiver(this.batteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        progreaaBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From Android M, writing system settings needs the user's grant; without it the
                // dialog sends the user to the settings screen instead of starting the boost.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (Settings.System.canWrite(context)) {
                        progressValMethod();
                    }else{
                        dialogPermissionFun();
                    }

                }else{
                    progressValMethod();
                }

            }
        });


        return v;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen while the boost runs ends it: both pending runnables are removed so
        // the wheel stops, the wheel state is reset, and any radio the boost switched off is
        // turned back on.
        if(fastChargingMod==1) {
            Toast.makeText(getActivity(), getString(R.string.fastchargingmodedeactivated), Toast.LENGTH_LONG).show();
            StartTxt.setText(getString(R.string.start));
            StartSubTxt.setText(R.string.startsubTxt);
            prog.removeCallbacks(boostRunnable);
            prog.removeCallbacks(updateUI);
            wheelProgress = 0;
            progreaaBar.setProgress(0);
            progreaaBar.setClickable(true);
            fastChargingMod = 0;
            wheelRunning = false;

            if (isblu == 1) {
                Utills.bluetoothOn();
                isblu = 0;
            }

            if (iswifi == 1) {
                Utills.wifiOn(getActivity(), true);
                iswifi = 0;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view registers the receiver again in onCreateView.
        getActivity().unregisterReceiver(batteryInfoReceiver);
    }

    @Override
    public void onClick(View v) {
        // GPS and airplane mode open system screens through Utills; the other four change system
        // settings directly and so go through the same write-settings check as the boost wheel.
        switch (v.getId()){
            case R.id.gpslay:
                Utills.gpsIntent(getActivity());
                break;
            case R.id.sync_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        syncMethod();
                    }else{
                        dialogPermissionFun();
                    }

                } else {
                    syncMethod();
                }
                break;
            case R.id.rotate_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        roatateionMethod();
                    }else{
                        dialogPermissionFun();
                    }

                } else {
                    roatateionMethod();
                }



                break;
            case R.id.sound_lay:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        soundMethod();
                    }else{
                        dialogPermissionFun();
                    }

                } else {
                    soundMethod();
                }



                break;
            case R.id.bright_lay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        brightnessMethod();
                    }else{
                        dialogPermissionFun();
                    }

                } else {
                    brightnessMethod();
                }


                break;

            case R.id.airplane_lay:
                Utills.AirplaneIntent(getActivity());
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();

       // The theme name is matched case-insensitively, so "Teal" selects the teal color, and an
       // empty or unknown name falls back to blue.
       String colorForAppThem =pref.getString("ColorSelection", "blue");
       if(!(colorForAppThem.equals("")) && colorForAppThem!=null) {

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
          }
        else if (colorForAppThem.equalsIgnoreCase("teal")) {
              StartTxt.setTextColor(context.getResources().getColor(R.color.teal));
          }else {
              StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
          }
      }
       else {
          StartTxt.setTextColor(context.getResources().getColor(R.color.blue));
      }



        manger=Utills.GPSStatus(getActivity());

        // Each block below reads one setting from the system and sets both its icon and its flag,
        // so the toggle methods flip from the real state each time the screen resumes.
        if (manger.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsImg.setBackgroundResource(R.drawable.gps_on);
            gps=0;
        } else {
            gpsImg.setBackgroundResource(R.drawable.gps_off);
            gps=1;
        }

        boolean syncValue=Utills.syncstatus();

        if(syncValue){
            sync_img.setBackgroundResource(R.drawable.sync_on);
            syn=0;
        }
        else{
            sync_img.setBackgroundResource(R.drawable.sync_off);
            syn=1;
        }

        int rotationStatus=Utills.rotationstatus(getActivity());

        if(rotationStatus==1){
            rotate_img.setImageResource(R.drawable.screen_rotation_on);
            rotat=0;
        }
        else{
            rotate_img.setImageResource(R.drawable.screen_rotation_off);
            rotat=1;
        }



        AudioManager mManager=Utills.SoundModeStatus(getActivity());


        // A vibrate ringer mode matches neither branch, leaving sond and the icon as they were.
        if(mManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            sound_img.setBackgroundResource(R.drawable.volume_off);
            sond=1;
        }
        else if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            sound_img.setBackgroundResource(R.drawable.volume_on);
            sond=0;
        }

       int autoStatus=Utills.AutoBrightnessCheck(getActivity());

        if(autoStatus==1){
            brightn_img.setBackgroundResource(R.drawable.brightness_auto);
            brig=1;
        }
        else{
            brightn_img.setBackgroundResource(R.drawable.brightness_low);
            brig=0;
        }

        boolean planstatus=Utills.AirPlaneModeStatus(getActivity());
        if(planstatus){
            airplane_img.setBackgroundResource(R.drawable.airplanemode_on);
            air=0;
        }
        else{
            airplane_img.setBackgroundResource(R.drawable.airplanemode_off);
            air=1;
        }


    }

/**
 * Each toggle method below reads its flag, applies the opposite setting through Utills, and
 * updates the icon and flag to match; for example, rotat 0 means rotation is on, so a click turns
 * it off and stores 1.
 */
public void roatateionMethod(){

    if(rotat==0){
        Utills.setAutoOrientationEnabled(false,getActivity());
        rotate_img.setImageResource(R.drawable.screen_rotation_off);
        rotat=1;
    }
    else{
        Utills.setAutoOrientationEnabled(true,getActivity());
        rotate_img.setImageResource(R.drawable.screen_rotation_on);
        rotat=0;
    }

}


public void soundMethod(){
    if(sond==0){
        sound_img.setBackgroundResource(R.drawable.volume_off);
        Utills.silent(getActivity());
        sond=1;
    }
    else{
        sound_img.setBackgroundResource(R.drawable.volume_on);
        Utills.normal(getActivity());
        sond=0;
    }

}

/**
 * brig uses the opposite sense to the other flags: 0 means manual, so a click switches to auto
 * brightness and stores 1.
 */
public void brightnessMethod(){
    if(brig==0) {
        brightn_img.setBackgroundResource(R.drawable.brightness_auto);
       Utills.setAutoBrightness(getActivity());
        brig=1;
    }
    else{
        brightn_img.setBackgroundResource(R.drawable.brightness_low);
        Utills.setManualBrightness(getActivity());
        brig=0;
    }

}

public void syncMethod(){

    if(syn==0){
        sync_img.setBackgroundResource(R.drawable.sync_off);
        Utills.syncOnOff(false);
        syn=1;

    }
    else{
        sync_img.setBackgroundResource(R.drawable.sync_on);
        Utills.syncOnOff(true);
        syn=0;
    }
}


    /**
     * Starts the boost when power is plugged and the mode is off, or stops it when the mode is on;
     * if checkChargingStus is not 1, it only shows a toast asking the user to plug in.
     */
    public void progressValMethod(){

        if(checkChargingStus == 1) {
            if (fastChargingMod == 0) {
                StartSubTxt.setText(R.string.startsubTxtAfterClick);
                // A click while the wheel is still filling starts no new fill, but the mode is
                // still marked active below.
                if (wheelRunning) {
                } else {

                    // The wheel is made unclickable and reset to 0 before the first step is
                    // posted, so it fills from empty each time.
                    progreaaBar.setClickable(false);
                    wheelProgress = 0;
                    progreaaBar.resetCount();
                    prog.post(boostRunnable);

                    bluetoothStatus = Utills.BluetoothStatus();
                    // With no Bluetooth adapter, a toast is shown and blu keeps its earlier value.
                    if (bluetoothStatus == null) {
                        Toast.makeText(getActivity(), "Bluetooth is not exist", Toast.LENGTH_LONG).show();
                    } else {
                        if (bluetoothStatus.isEnabled()) {
                            blu = 0;
                        } else {
                            blu = 1;
                        }
                    }
                    NetworkInfo wifistatus = Utills.WifiStatus(getActivity());

                    // wi and blu record which radios were on, so only those are switched off and
                    // flagged in iswifi and isblu for a later restore.
                    if (wifistatus.isConnected()) {
                        wi = 0;
                    } else {
                        wi = 1;
                    }

                    if (wi == 0) {
                        Utills.wifiOn(getActivity(), false);
                        iswifi = 1;
                    }

                    if (blu == 0) {
                        Utills.bluetoothOff();
                        isblu = 1;
                    }


                }
                fastChargingMod = 1;

            } else {
                // Stopping resets the texts, makes the wheel colors transparent, clears its
                // progress, and restores only the radios that were on at start and that the boost
                // switched off.
                StartTxt.setText(getString(R.string.start));
                StartSubTxt.setText(R.string.startsubTxt);
                fastChargingMod = 0;
                progreaaBar.setRimColor(getActivity().getResources().getColor(R.color.transperentwhite));
                progreaaBar.setBarColor(getActivity().getResources().getColor(R.color.transperentwhite));

                progreaaBar.setProgress(0);


                if (wi == 0) {
                    if (iswifi == 1) {
                        Utills.wifiOn(getActivity(), true);
                        iswifi = 0;
                    }

                }

                if (blu == 0) {
                    if (isblu == 1) {
                        Utills.bluetoothOn();
                        isblu = 0;
                    }
                }
            }

        }
        else {
            Toast.makeText(getActivity(), getString(R.string.firstpluginCharge), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Advances wheelProgress one step per pass up to 361, converts it to a percentage of a
     * 360-step circle, and hands off to updateUI; once 361 is reached the loop ends and the wheel
     * is clickable again. For example, wheelProgress 180 gives round(50.0) = 50%.
     */
    Runnable boostRunnable = new Runnable() {
        @Override
        public void run() {
            wheelRunning = true;
            if (wheelProgress < 361) {
                wheelProgress++;
                // Values of 359 and above round to 100, since 359 / 3.6 = 99.72, so updateUI shows
                // the stop text for the last three steps.
                percentage=(int)Math.round(wheelProgress/3.6);
                prog.post(updateUI);
            } else {
                wheelRunning = false;
                progreaaBar.setClickable(true);
            }
        }
    };

    Runnable updateUI = new Runnable() {
        @Override
        public void run() {
            StartTxt.setText(percentage+"%");
            progreaaBar.setProgress(wheelProgress);
            if(percentage==100){
                StartTxt.setText(context.getString(R.string.stop));
                progreaaBar.setClickable(true);
            }

            // Posting back to boostRunnable continues the loop one message at a time on the
            // handler's thread, so the UI can redraw between steps.
            prog.post(boostRunnable);
        }
    };

    /**
     * True from the first boost step until the wheel passes 361; progressValMethod checks it to
     * avoid restarting a fill already in progress.
     */
    private boolean wheelRunning;
    int wheelProgress = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; both runnables are posted
     * here.
     */
    Handler prog = new Handler();


    /**
     * Ignores the delivered intent and reads the latest sticky battery broadcast by registering a
     * null receiver, then lights exactly one of the three icons: USB, AC, or battery for anything
     * else.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = ctxt.registerReceiver(null, ifilter);
            // A missing extra gives -1, and wireless or any other plug value falls to the last
            // branch, which counts as not charging.
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;


            if (usbCharge) {

                checkChargingStus=1;

                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_off);
                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_off);
                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_on);


            } else if (acCharge) {

                checkChargingStus=1;

                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_on);
                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_off);
                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_off);



            } else {

                checkChargingStus=3;

                chargingstatusImgUsb.setBackgroundResource(R.drawable.usb_off);
                chargingstatusImgBattery.setBackgroundResource(R.drawable.battery_on);
                chargingstatusImgCurrent.setBackgroundResource(R.drawable.current_off);


            }
        }
    };



    // Shows the progress layout; posted from the background thread below.
    Runnable showList = new Runnable() {
        @Override
        public void run() {
            progressLay.setVisibility(View.VISIBLE);
        }
    };

    // Steps through the collected apps with a short pause each, then shows the progress layout
    Runnable r=new Runnable() {
        @Override
        public void run() {

            // Both Splash lists are emptied before stepping, so each run starts from empty lists.
            Splash.runningList.clear();
            Splash.ListforDisplayIcons.clear();

            // Only the first 31 entries (indices 0 to 30) are processed, 300 ms apart; the
            // progress layout is shown once index 31 or the end of the list is reached, posted to
            // the UI thread as this runs on a background thread.
            for(int i=0;i<=Utills.mApps.size();i++) {
                final int finalI = i;
                if(i>30){
                    progressLay.post(showList);
                    break;
                }
                else if(i>=Utills.mApps.size()){
                    progressLay.post(showList);
                    break;
                }else {
                    RunningItem app = new RunningItem();

                    // Icons are looked up by package name in the Splash cache; a missing entry
                    // uses the default Android icon.
                    Drawable cachedIcon = Splash.icons.get(Utills.mApps.get(finalI).getPak());

                    if (cachedIcon != null) {
                        app.setIcon(cachedIcon);
                    } else {
                        app.setIcon(getResources().getDrawable(R.drawable.android_icon));
                    }
                    app.setLabel(Utills.mApps.get(finalI).getLabel());
                    app.setSize((int) Utills.mApps.get(finalI).getS());
                    app.setPak(Utills.mApps.get(finalI).getPak());
                    app.setChk(true);
                    try {
                        // With 31 or more apps, the pauses add up to 31 × 300 = 9300 ms before the
                        // layout appears; with 5 apps, 1500 ms.
                        Thread.sleep(300);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    };

    /**
     * Shows a dialog whose OK button opens the system screen for granting write-settings access,
     * aimed at this package through a package: URI; Cancel only closes the dialog.
     */
    public void dialogPermissionFun(){
        new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomDialog))
                .setTitle("Setting Permission")
                .setMessage("You need to enable write setting to use mode")
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }


}
