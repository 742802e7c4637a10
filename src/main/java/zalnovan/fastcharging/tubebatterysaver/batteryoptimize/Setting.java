/*
 * Drives the settings screen: onCreate reads every option from the default SharedPreferences into
 * toggles, the mode tick and the theme colours, and each row click flips its toggle and commits
 * the new value under the same key. The colour dialog stores a colour name, and setColorMain and
 * colorSelection turn that name into header, status-bar and navigation-bar colours. The
 * fast-charging-mode dialog stores PowerSaverModeOn and registers batteryInfoReceiver, which calls
 * Utills to switch power saving on or off as the charger is connected or removed, and asks for
 * write-settings permission on API 23 and above. batteryChangeReceiver runs from onResume to
 * onStop and keeps chkConnectionStatus current; the battery-full row reads it to decide whether to
 * start or stop BatteryFullService.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is the click listener for every row wired in onCreate, and onClick tells the rows
 * apart by view id. The colour and mode dialogs instead use their own anonymous listeners.
 */
public class Setting extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate, so it is null until then; the dialogs, intents and service calls
     * all go through it.
     */
    Context context;
    private int tempUnit;
    int c;

    private RelativeLayout headerLay;
    private RelativeLayout ColorLay;
    private RelativeLayout aboutLay;
    private RelativeLayout rateLay;
    private RelativeLayout morelay;
    private RelativeLayout feedbacklay;
    private RelativeLayout backLay;
    private RelativeLayout BatteryFastChargingModeLay;
    private RelativeLayout killTaskBackgroundOpenAppLay;
    private RelativeLayout openAppAtChargeConnectLay;
    private RelativeLayout batteryFullLay;
    private RelativeLayout ChargingFullLay;
    private RelativeLayout BatteryFullLay;
    private RelativeLayout BatteryFullReminderLay;

    private ToggleButton BatteryFullToggle;
    private ToggleButton ChargeConnectToggle;
    private ToggleButton chargingnotifyToggle;
    private ToggleButton killTaskBackgroundOpenAppToggle;
    private ToggleButton openAppAtChargeConnectToggle;
    private ToggleButton ShowChargingToastToggle;
    private RelativeLayout ShowChargingToastLay;
    private ToggleButton BatteryFullReminderToggle;

    private ImageView FastChargingModeTickImg;
    private ImageView BluetickImg;
    private ImageView BrowntickImg;
    private ImageView PurpletickImg;
    private ImageView GreytickImg;
    private ImageView DeepPurpletickImg;
    private ImageView BlueGreytickImg;
    private ImageView GreentickImg;
    private ImageView IndigotickImg;
    private ImageView LimetickImg;
    private ImageView TealtickImg;

    private RadioButton radio10;
    private RadioButton radio15;
    private RadioButton radio20;
    private RadioButton radio25;
    private RadioButton radio30;
    private RadioButton radiononne;

    private RelativeLayout nonelay;
    private RelativeLayout fifteenPercentlay;
    private RelativeLayout tenPercentlay;
    private RelativeLayout twentyPercentlay;
    private RelativeLayout twentyfivePercentlay;
    private RelativeLayout thirtyperclay;
    private RelativeLayout BlueLay;
    private RelativeLayout BrownLay;
    private RelativeLayout PurpleLay;
    private RelativeLayout GreyLay;
    private RelativeLayout DeepPurpleLay;
    private RelativeLayout BlueGreyLay;
    private RelativeLayout GreenLay;
    private RelativeLayout IndigoLay;
    private RelativeLayout LimeLay;
    private RelativeLayout TealLay;
    /**
     * Holds the colour dialog or the mode dialog, whichever was built last. SaveColorSharedPref
     * and the mode dialog's buttons cancel through this field rather than through a local.
     */
    Dialog dialog;
    /**
     * Created once in onCreate; the string keys used with pref and editor are the only link
     * between a row and its stored value, so renaming a key here loses the value already saved
     * under the old name.
     */
    SharedPreferences pref;
    /**
     * One editor is reused for every write in this class, and each put is followed by commit,
     * which writes to disk before returning.
     */
    SharedPreferences.Editor editor;
    private String model;
    private String release;
    private boolean val;
    private RelativeLayout okbtn;
    /**
     * Header view of the colour dialog, assigned in ColorDialog and recoloured by
     * SaveColorSharedPref. It stays null until the colour dialog has been opened once.
     */
    private RelativeLayout header;
    private ToggleButton ChargingCompleteRingToggle;
    private RelativeLayout ChargingCompleteRingLay;
    public static int a = 1;
    /**
     * Stays 0 until the write-settings prompt has been shown, then becomes 1 and is never reset
     * here. The prompt therefore appears at most once per activity instance, whether it was
     * triggered by plugging in or by unplugging.
     */
    public int checkValNum = 0;
    /**
     * Holds 0 before the first battery broadcast, 1 while AC or USB power is connected, and 2
     * otherwise. Only the value 1 lets the battery-full row start or stop BatteryFullService.
     */
    public int chkConnectionStatus = 0;
    int d = 0;

    private AdView adview;

    /**
     * Assigned only when Utills already holds an interstitial that has not finished loading;
     * otherwise it stays null.
     */
    private InterstitialAd InterstilAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, because those lookups search
        // the content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        // All options on this screen live in the default preferences file for this context.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        backLay = (RelativeLayout) findViewById(R.id.backlay);
        rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
        morelay = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
        ColorLay = (RelativeLayout) findViewById(R.id.colorLay);
        BatteryFastChargingModeLay = (RelativeLayout) findViewById(R.id.SmartPowerSavingModeLay);
        killTaskBackgroundOpenAppLay = (RelativeLayout) findViewById(R.id.killTaskLockOpenLay);
        openAppAtChargeConnectLay = (RelativeLayout) findViewById(R.id.openappchargeConnectLay);
        batteryFullLay = (RelativeLayout) findViewById(R.id.chargingnotifyLay);
        ChargingFullLay = (RelativeLayout) findViewById(R.id.chargeConnectSound);
        BatteryFullLay = (RelativeLayout) findViewById(R.id.batterfullSound);
        ShowChargingToastLay = (RelativeLayout) findViewById(R.id.ShowChargingToastLay);
        BatteryFullReminderLay = (RelativeLayout) findViewById(R.id.BatteryFullReminderLay);
        ChargingCompleteRingLay = (RelativeLayout) findViewById(R.id.ChargingCompleteRingLay);

        FastChargingModeTickImg = (ImageView) findViewById(R.id.ModeChkImg);

        BatteryFullToggle = (ToggleButton) findViewById(R.id.batteryFullToggle);
        ChargeConnectToggle = (ToggleButton) findViewById(R.id.chargeConnectToggle);
        chargingnotifyToggle = (ToggleButton) findViewById(R.id.chargingnotifyToggle);
        killTaskBackgroundOpenAppToggle = (ToggleButton) findViewById(R.id.killTaskLockOpenToogle);
        openAppAtChargeConnectToggle = (ToggleButton) findViewById(R.id.openappchargeConnectToogle);
        ShowChargingToastToggle = (ToggleButton) findViewById(R.id.ShowChargingToastToggle);
        BatteryFullReminderToggle = (ToggleButton) findViewById(R.id.BatteryFullReminderToggle);
        ChargingCompleteRingToggle = (ToggleButton) findViewById(R.id.ChargingCompleteRingToggle);

        headerLay = (RelativeLayout) findViewById(R.id.header);
        // Every row registered here is dispatched through onClick by its id, so a new row needs
        // both a listener here and a case there.
        ColorLay.setOnClickListener(this);
        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        morelay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);
        BatteryFastChargingModeLay.setOnClickListener(this);
        killTaskBackgroundOpenAppLay.setOnClickListener(this);
        openAppAtChargeConnectLay.setOnClickListener(this);
        ShowChargingToastLay.setOnClickListener(this);
        BatteryFullLay.setOnClickListener(this);
        ChargingFullLay.setOnClickListener(this);
        batteryFullLay.setOnClickListener(this);
        BatteryFullReminderLay.setOnClickListener(this);
        ChargingCompleteRingLay.setOnClickListener(this);

        // On API 26 (O) and above, eight option rows are hidden and only the mode, colour and info
        // rows remain. The toggles of the hidden rows are still loaded from preferences below, but
        // they cannot be tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            killTaskBackgroundOpenAppLay.setVisibility(View.GONE);
            openAppAtChargeConnectLay.setVisibility(View.GONE);
            batteryFullLay.setVisibility(View.GONE);
            ChargingFullLay.setVisibility(View.GONE);
            BatteryFullLay.setVisibility(View.GONE);
            ShowChargingToastLay.setVisibility(View.GONE);
            BatteryFullReminderLay.setVisibility(View.GONE);
            ChargingCompleteRingLay.setVisibility(View.GONE);

        } else {
            killTaskBackgroundOpenAppLay.setVisibility(View.VISIBLE);
            openAppAtChargeConnectLay.setVisibility(View.VISIBLE);
            batteryFullLay.setVisibility(View.VISIBLE);
            ChargingFullLay.setVisibility(View.VISIBLE);
            BatteryFullLay.setVisibility(View.VISIBLE);
            ShowChargingToastLay.setVisibility(View.VISIBLE);
            BatteryFullReminderLay.setVisibility(View.VISIBLE);
            ChargingCompleteRingLay.setVisibility(View.VISIBLE);

        }


        // Any value other than 1, including the default 0, hides the mode tick.
        int SaverMode = pref.getInt("PowerSaverModeOn", 0);
        if (SaverMode == 1) {
            FastChargingModeTickImg.setVisibility(View.VISIBLE);
        } else {
            FastChargingModeTickImg.setVisibility(View.INVISIBLE);
        }

        // Each toggle simply mirrors its boolean key. chargeConnect and openAppAtChargeConnect
        // default to true and the rest to false, so on first launch only those two appear checked.
        boolean chargingComplteRing = pref.getBoolean("chargecomplete", false);
        if (chargingComplteRing) {
            ChargingCompleteRingToggle.setChecked(true);
        } else {
            ChargingCompleteRingToggle.setChecked(false);
        }

        boolean batteryFullReminder = pref.getBoolean("BatteryfullReminder", false);
        if (batteryFullReminder) {
            BatteryFullReminderToggle.setChecked(true);
        } else {
            BatteryFullReminderToggle.setChecked(false);
        }

        boolean showToast = pref.getBoolean("showchargetoast", false);
        if (showToast) {
            ShowChargingToastToggle.setChecked(true);
        } else {
            ShowChargingToastToggle.setChecked(false);
        }

        boolean soundchk = pref.getBoolean("batteryfull", false);
        if (soundchk) {
            BatteryFullToggle.setChecked(true);
        } else {
            BatteryFullToggle.setChecked(false);
        }

        boolean chargeChkStat = pref.getBoolean("chargeConnect", true);
        if (chargeChkStat) {
            ChargeConnectToggle.setChecked(true);
        } else {
            ChargeConnectToggle.setChecked(false);
        }

        boolean chargingNotify = pref.getBoolean("presistantnofi", false);
        if (chargingNotify) {
            chargingnotifyToggle.setChecked(true);
        } else {
            chargingnotifyToggle.setChecked(false);
        }

        boolean openappConnect = pref.getBoolean("openAppAtChargeConnect", true);
        if (openappConnect) {
            openAppAtChargeConnectToggle.setChecked(true);
        } else {
            openAppAtChargeConnectToggle.setChecked(false);
        }

        boolean killtaskopenLook = pref.getBoolean("killtaskopenlock", false);
        if (killtaskopenLook) {
            killTaskBackgroundOpenAppToggle.setChecked(true);
        } else {
            killTaskBackgroundOpenAppToggle.setChecked(false);
        }
        // The stored colour name defaults to "blue" and is matched without regard to case; an
        // unknown name falls back to blue. An empty string skips the colouring entirely.
        String ColorForApp = pref.getString("ColorSelection", "blue");
        if (!ColorForApp.equals("") && ColorForApp != null) {
            if (ColorForApp.equalsIgnoreCase("purple")) {
                colorSelection(R.color.purple, R.color.darkpurple);
            } else if (ColorForApp.equalsIgnoreCase("blue")) {
                colorSelection(R.color.blue, R.color.darkblue);
            } else if (ColorForApp.equalsIgnoreCase("brown")) {
                colorSelection(R.color.brown, R.color.darkbrown);
            } else if (ColorForApp.equalsIgnoreCase("grey")) {
                colorSelection(R.color.grey, R.color.darkgrey);
            } else if (ColorForApp.equalsIgnoreCase("deepPurple")) {
                colorSelection(R.color.deeppurple, R.color.darkdeeppurple);
            } else if (ColorForApp.equalsIgnoreCase("blueGrey")) {
                colorSelection(R.color.bluegrey, R.color.darkbluegrey);
            } else if (ColorForApp.equalsIgnoreCase("green")) {
                colorSelection(R.color.grean, R.color.darkgrean);
            } else if (ColorForApp.equalsIgnoreCase("indigo")) {
                colorSelection(R.color.indigo, R.color.darkindigo);
            } else if (ColorForApp.equalsIgnoreCase("lime")) {
                colorSelection(R.color.lime, R.color.darklime);
            } else if (ColorForApp.equalsIgnoreCase("teal")) {
                colorSelection(R.color.teal, R.color.darkteal);
            } else {
                colorSelection(R.color.blue, R.color.darkblue);
            }

        }
        // setColorMain repeats this colour mapping and also sets the back button's ripple drawable
        // for the stored colour.
        setColorMain();

        adview = (AdView) findViewById(R.id.banner_ad);
        // The banner is made visible only once an ad has actually loaded; the request carries no
        // extra parameters.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        // A new interstitial is requested only when Utills holds one that is still loading. When
        // the static field is null, nothing is requested.
        if (Utills.interstitialAd != null) {
            if (!Utills.interstitialAd.isLoaded()) {

                InterstilAds = Utills.forInterstitialshow(context);
            }
        }

    }

    /**
     * The toggle rows all follow one pattern: the button's current checked state, not the stored
     * value, decides the new state. For example, a checked kill-task toggle becomes unchecked and
     * false is committed under "killtaskopenlock".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.colorLay:
                ColorDialog();
                break;
            case R.id.backlay:
                finish();
                break;
            // The store page is built from a fixed package name rather than from getPackageName,
            // so changing the application id means changing this string as well.
            case R.id.RateUslay:
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + "zalnovan.fastcharging.tubebatterysaver.batteryoptimize"));
                startActivity(rateUs);
                break;
            case R.id.aboutuslay:
                dialog();
                break;
            case R.id.moreappsLay:
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/developer?id="
                                + "ExampleDeveloper"));
                startActivity(moreApps);
                break;
            // The type message/rfc822 limits the chooser to apps that handle email. Any exception
            // thrown while starting it shows a long toast instead.
            case R.id.feedbackLay:
                try {
                    // The subject reads, for example, "<feedBackTil>[Pixel 3-9]", model then OS
                    // release.
                    release = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedBackTil) + "[" + model + "-" + release + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception e) {

                    Toast toast = Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            // Opening the dialog changes nothing by itself; the tick and the stored mode change
            // only when its ON/OFF button is pressed.
            case R.id.SmartPowerSavingModeLay:
                dialogforFastChargingMode();
                break;
            case R.id.killTaskLockOpenLay:
                if (killTaskBackgroundOpenAppToggle.isChecked()) {
                    killTaskBackgroundOpenAppToggle.setChecked(false);
                    editor.putBoolean("killtaskopenlock", false);
                    editor.commit();
                } else {
                    killTaskBackgroundOpenAppToggle.setChecked(true);
                    editor.putBoolean("killtaskopenlock", true);
                    editor.commit();
                }
                break;
            case R.id.openappchargeConnectLay:
                if (openAppAtChargeConnectToggle.isChecked()) {
                    openAppAtChargeConnectToggle.setChecked(false);
                    editor.putBoolean("openAppAtChargeConnect", false);
                    editor.commit();
                } else {
                    openAppAtChargeConnectToggle.setChecked(true);
                    editor.putBoolean("openAppAtChargeConnect", true);
                    editor.commit();
                }
                break;
            // Turning on starts NotificationService before true is committed; turning off commits
            // false before the service is stopped.
            case R.id.chargingnotifyLay:
                if (chargingnotifyToggle.isChecked()) {
                    chargingnotifyToggle.setChecked(false);
                    editor.putBoolean("presistantnofi", false);
                    editor.commit();
                    stopService(new Intent(context, NotificationService.class));
                } else {
                    startService(new Intent(context, NotificationService.class));
                    chargingnotifyToggle.setChecked(true);
                    editor.putBoolean("presistantnofi", true);
                    editor.commit();
                }
                break;
            case R.id.chargeConnectSound:
                if (ChargeConnectToggle.isChecked()) {
                    ChargeConnectToggle.setChecked(false);
                    editor.putBoolean("chargeConnect", false);
                    editor.commit();
                } else {
                    ChargeConnectToggle.setChecked(true);
                    editor.putBoolean("chargeConnect", true);
                    editor.commit();
                }
                break;
            // The preference always flips, but the service is touched only while
            // chkConnectionStatus is 1, meaning a charger is connected. When the value is 2
            // (unplugged) or 0 (no broadcast received yet), only the stored value changes.
            case R.id.batterfullSound:

                if (BatteryFullToggle.isChecked()) {
                    BatteryFullToggle.setChecked(false);
                    editor.putBoolean("batteryfull", false);
                    editor.commit();
                    if (chkConnectionStatus == 1) {
                        context.stopService(new Intent(context, BatteryFullService.class));
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Cancels this app's notification with id 0 together with stopping the
                        // service.
                        notificationManager.cancel(0);
                    }
                } else {
                    BatteryFullToggle.setChecked(true);
                    editor.putBoolean("batteryfull", true);
                    editor.commit();
                    if (chkConnectionStatus == 1) {
                        context.startService(new Intent(context, BatteryFullService.class));
                    }
                }
                break;
            case R.id.ShowChargingToastLay:
                if (ShowChargingToastToggle.isChecked()) {
                    ShowChargingToastToggle.setChecked(false);
                    editor.putBoolean("showchargetoast", false);
                    editor.commit();
                } else {
                    ShowChargingToastToggle.setChecked(true);
                    editor.putBoolean("showchargetoast", true);
                    editor.commit();
                }

                break;

            case R.id.BatteryFullReminderLay:

                if (BatteryFullReminderToggle.isChecked()) {
                    BatteryFullReminderToggle.setChecked(false);
                    editor.putBoolean("BatteryfullReminder", false);
                    editor.commit();
                } else {
                    BatteryFullReminderToggle.setChecked(true);
                    editor.putBoolean("BatteryfullReminder", true);
                    editor.commit();
                }

                break;
            case R.id.ChargingCompleteRingLay:
                if (ChargingCompleteRingToggle.isChecked()) {
                    ChargingCompleteRingToggle.setChecked(false);
                    editor.putBoolean("chargecomplete", false);
                    editor.commit();
                } else {
                    ChargingCompleteRingToggle.setChecked(true);
                    editor.putBoolean("chargecomplete", true);
                    editor.commit();
                }
                break;
        }
    }

    /**
     * Shows the about dialog without a title bar. It uses a local Dialog, so the shared dialog
     * field used by the colour and mode dialogs is left alone; the OK button only cancels it.
     */
    public void dialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.alert_aboutus, null);
        TextView aboutus = (TextView) promptsView.findViewById(R.id.textView2);
        TextView copyrights = (TextView) promptsView.findViewById(R.id.textView4);
        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);
        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();

            }
        });
        dialog.setContentView(promptsView);

        dialog.show();

    }

    /**
     * Inflates the colour grid and keeps its header and tick views in fields so that
     * SaveColorSharedPref and InvisiableTicks can reach them later. The dialog opens with the
     * stored colour ticked and the header painted in it, and each cell saves its colour and closes
     * the dialog. It also sets the static MainActivity.chkScreen to 1 every time it opens.
     */
    public void ColorDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.activity_color, null);
        BlueLay = (RelativeLayout) promptsView.findViewById(R.id.blueLay);
        BrownLay = (RelativeLayout) promptsView.findViewById(R.id.brownLay);
        PurpleLay = (RelativeLayout) promptsView.findViewById(R.id.purpleLay);
        GreyLay = (RelativeLayout) promptsView.findViewById(R.id.greyLay);
        DeepPurpleLay = (RelativeLayout) promptsView.findViewById(R.id.deepPurpleLay);
        BlueGreyLay = (RelativeLayout) promptsView.findViewById(R.id.blueGreyLay);
        GreenLay = (RelativeLayout) promptsView.findViewById(R.id.greenLay);
        IndigoLay = (RelativeLayout) promptsView.findViewById(R.id.indigoLay);
        LimeLay = (RelativeLayout) promptsView.findViewById(R.id.limeLay);
        TealLay = (RelativeLayout) promptsView.findViewById(R.id.tealLay);
        header = (RelativeLayout) promptsView.findViewById(R.id.dialogheader);
        MainActivity.chkScreen = 1;

        BluetickImg = (ImageView) promptsView.findViewById(R.id.bluetickImg);
        BrowntickImg = (ImageView) promptsView.findViewById(R.id.browntickImg);
        PurpletickImg = (ImageView) promptsView.findViewById(R.id.purpletickImg);
        GreytickImg = (ImageView) promptsView.findViewById(R.id.greytickImg);
        DeepPurpletickImg = (ImageView) promptsView.findViewById(R.id.deeppurpletickImg);
        BlueGreytickImg = (ImageView) promptsView.findViewById(R.id.bluegreytickImg);
        GreentickImg = (ImageView) promptsView.findViewById(R.id.greentickImg);
        IndigotickImg = (ImageView) promptsView.findViewById(R.id.indigotickImg);
        LimetickImg = (ImageView) promptsView.findViewById(R.id.limetickImg);
        TealtickImg = (ImageView) promptsView.findViewById(R.id.tealtickImg);

        // Only one tick is made visible here; the others keep whatever visibility the layout gives
        // them. An empty stored name ticks green and leaves the header uncoloured.
        String ColorForApp = pref.getString("ColorSelection", "blue");
        if (!ColorForApp.equals("") && ColorForApp != null) {

            if (ColorForApp.equalsIgnoreCase("purple")) {
                PurpletickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.purple));
            } else if (ColorForApp.equalsIgnoreCase("blue")) {
                BluetickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.blue));
            } else if (ColorForApp.equalsIgnoreCase("brown")) {
                BrowntickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.brown));
            } else if (ColorForApp.equalsIgnoreCase("grey")) {
                GreytickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.grey));
            } else if (ColorForApp.equalsIgnoreCase("deepPurple")) {
                DeepPurpletickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.deeppurple));
            } else if (ColorForApp.equalsIgnoreCase("blueGrey")) {
                BlueGreytickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.bluegrey));
            } else if (ColorForApp.equalsIgnoreCase("green")) {
                GreentickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.grean));
            } else if (ColorForApp.equalsIgnoreCase("indigo")) {
                IndigotickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.indigo));
            } else if (ColorForApp.equalsIgnoreCase("lime")) {
                LimetickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.lime));
            } else if (ColorForApp.equalsIgnoreCase("teal")) {
                TealtickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.teal));
            } else {
                BluetickImg.setVisibility(View.VISIBLE);
                header.setBackgroundColor(getResources().getColor(R.color.blue));
            }

        } else {
            GreentickImg.setVisibility(View.VISIBLE);
        }
        // Each cell calls SaveColorSharedPref first, which hides every tick, stores the name,
        // recolours the window and cancels the dialog; the cell's own tick is shown afterwards.
        // For example, tapping teal stores "teal", paints the dialog header teal and the system
        // bars darkteal, and gives the back button the teal ripple.
        BlueLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("blue", R.color.blue, R.color.darkblue);
                BluetickImg.setVisibility(View.VISIBLE);
            }
        });

        BrownLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("brown", R.color.brown, R.color.darkbrown);
                BrowntickImg.setVisibility(View.VISIBLE);
            }
        });

        PurpleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("purple", R.color.purple, R.color.darkpurple);
                PurpletickImg.setVisibility(View.VISIBLE);
            }
        });

        GreyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("grey", R.color.grey, R.color.darkgrey);
                GreytickImg.setVisibility(View.VISIBLE);
            }
        });

        DeepPurpleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("deepPurple", R.color.deeppurple, R.color.darkdeeppurple);
                DeepPurpletickImg.setVisibility(View.VISIBLE);
            }
        });

        BlueGreyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("blueGrey", R.color.bluegrey, R.color.darkbluegrey);
                BlueGreytickImg.setVisibility(View.VISIBLE);
            }
        });
        GreenLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("green", R.color.grean, R.color.darkgrean);
                GreentickImg.setVisibility(View.VISIBLE);
            }
        });

        IndigoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("indigo", R.color.indigo, R.color.darkindigo);
                IndigotickImg.setVisibility(View.VISIBLE);

            }
        });

        LimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("lime", R.color.lime, R.color.darklime);
                LimetickImg.setVisibility(View.VISIBLE);
            }
        });

        TealLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveColorSharedPref("teal", R.color.teal, R.color.darkteal);
                TealtickImg.setVisibility(View.VISIBLE);
            }
        });


        dialog.setContentView(promptsView);

        dialog.show();

    }


    /**
     * Builds the mode dialog with a button labelled "ON" when PowerSaverModeOn is 0 and "OFF"
     * otherwise. Touching outside does not close it; only the ON/OFF button or Cancel does.
     */
    public void dialogforFastChargingMode() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        dialog.setCanceledOnTouchOutside(false);

        View promptsView = li.inflate(R.layout.power_saver_mode, null);
        RelativeLayout ONOFFLay = (RelativeLayout) promptsView.findViewById(R.id.dialogOnButton);
        RelativeLayout CancelLay = (RelativeLayout) promptsView.findViewById(R.id.dialogButtonCancel);
        TextView OnOffTxt = (TextView) promptsView.findViewById(R.id.OnOffTxt);

        int SaverMode = pref.getInt("PowerSaverModeOn", 0);
        if (SaverMode == 0) {
            OnOffTxt.setText("ON");
        } else {
            OnOffTxt.setText("OFF");
        }

        ONOFFLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // batteryInfoReceiver is registered on every press of the ON/OFF button, both when
                // turning the mode on and when turning it off. It is unregistered on the off path.
                context.registerReceiver(batteryInfoReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                // The mode is read again at press time rather than reused from when the dialog
                // opened. Turning it on leaves the receiver registered; because
                // ACTION_BATTERY_CHANGED is sticky, registration delivers the current battery
                // state straight away, so turning the mode on while plugged in can call
                // PowersavingModeOn at once.
                int SaverMode = pref.getInt("PowerSaverModeOn", 0);
                if (SaverMode == 0) {
                    FastChargingModeTickImg.setVisibility(View.VISIBLE);
                    editor.putInt("PowerSaverModeOn", 1);
                    editor.commit();
                } else {
                    // The off path stores 0 and calls PowersavingModeOFF only while the flag under
                    // Utills.modeStateCheck is true, then unregisters the receiver that was
                    // registered just above on this same press.
                    FastChargingModeTickImg.setVisibility(View.INVISIBLE);
                    editor.putInt("PowerSaverModeOn", 0);
                    editor.commit();
                    boolean modeVal = pref.getBoolean( Utills.modeStateCheck,false);
                    if(modeVal) {
                        Utills.PowersavingModeOFF(context);
                    }
                    unregisterReceiver(batteryInfoReceiver);
                }
                dialog.cancel();
            }
        });

        CancelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setContentView(promptsView);

        dialog.show();
    }

    /**
     * Takes the stored name, the colour for the dialog header and the colour for the system bars.
     * It relies on ColorDialog having run, because header, the tick views and the dialog field are
     * all set there.
     */
    public void SaveColorSharedPref(String Color, int ColorVal, int TransculantColor) {
        InvisiableTicks();
        editor.putString("ColorSelection", Color);
        editor.commit();
        // This recolours the dialog's header only; the screen's own header and back ripple are
        // recoloured by setColorMain at the end, which reads back the name just committed.
        header.setBackgroundColor(getResources().getColor(ColorVal));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(TransculantColor));
            window.setNavigationBarColor(getResources().getColor(TransculantColor));
        }
        dialog.cancel();
        setColorMain();
    }

    /**
     * Hides all ten ticks so that a selection leaves exactly one visible. It must run after
     * ColorDialog has assigned the tick fields.
     */
    public void InvisiableTicks() {
        BluetickImg.setVisibility(View.INVISIBLE);
        BrowntickImg.setVisibility(View.INVISIBLE);
        PurpletickImg.setVisibility(View.INVISIBLE);
        GreytickImg.setVisibility(View.INVISIBLE);
        DeepPurpletickImg.setVisibility(View.INVISIBLE);
        BlueGreytickImg.setVisibility(View.INVISIBLE);
        GreentickImg.setVisibility(View.INVISIBLE);
        IndigotickImg.setVisibility(View.INVISIBLE);
        LimetickImg.setVisibility(View.INVISIBLE);
        TealtickImg.setVisibility(View.INVISIBLE);
    }


    /**
     * Maps the stored colour name to a header and system-bar colour pair through colorSelection,
     * and to a ripple drawable for the back button. It uses the same default and fallbacks as
     * onCreate: "blue" when no name is stored, blue for an unknown name, and no change for an
     * empty name.
     */
    public void setColorMain() {
        String ColorForApp = pref.getString("ColorSelection", "blue");
        if (!ColorForApp.equals("") && ColorForApp != null) {

            if (ColorForApp.equalsIgnoreCase("purple")) {
                colorSelection(R.color.purple, R.color.darkpurple);
                backLay.setBackgroundResource(R.drawable.ripple_effect_purple);
            } else if (ColorForApp.equalsIgnoreCase("blue")) {
                colorSelection(R.color.blue, R.color.darkblue);
                backLay.setBackgroundResource(R.drawable.ripple_effect_blue);
            } else if (ColorForApp.equalsIgnoreCase("brown")) {
                colorSelection(R.color.brown, R.color.darkbrown);
                backLay.setBackgroundResource(R.drawable.ripple_effect_brown);
            } else if (ColorForApp.equalsIgnoreCase("grey")) {
                colorSelection(R.color.grey, R.color.darkgrey);
                backLay.setBackgroundResource(R.drawable.ripple_effect_grey);
            } else if (ColorForApp.equalsIgnoreCase("deepPurple")) {
                colorSelection(R.color.deeppurple, R.color.darkdeeppurple);
                backLay.setBackgroundResource(R.drawable.ripple_effect_deeppurple);
            } else if (ColorForApp.equalsIgnoreCase("blueGrey")) {
                colorSelection(R.color.bluegrey, R.color.darkbluegrey);
                backLay.setBackgroundResource(R.drawable.ripple_effect_bluegrey);
            } else if (ColorForApp.equalsIgnoreCase("green")) {
                colorSelection(R.color.grean, R.color.darkgrean);
                backLay.setBackgroundResource(R.drawable.ripple_effect_green);
            } else if (ColorForApp.equalsIgnoreCase("indigo")) {
                colorSelection(R.color.indigo, R.color.darkindigo);
                backLay.setBackgroundResource(R.drawable.ripple_effect_about);
            } else if (ColorForApp.equalsIgnoreCase("lime")) {
                colorSelection(R.color.lime, R.color.darklime);
                backLay.setBackgroundResource(R.drawable.ripple_effect_lime);
            } else if (ColorForApp.equalsIgnoreCase("teal")) {
                colorSelection(R.color.teal, R.color.darkteal);
                backLay.setBackgroundResource(R.drawable.ripple_effect_teal);
            } else {
                colorSelection(R.color.blue, R.color.darkblue);
                backLay.setBackgroundResource(R.drawable.ripple_effect_blue);
            }

        }
    }

    /**
     * Paints the screen header with the first colour. On API 21 and above it also paints the
     * status and navigation bars with the second; below that only the header changes. The window
     * must have FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the bar colours to show.
     */
    public void colorSelection(int color, int TransculantColor) {
        headerLay.setBackgroundColor(getResources().getColor(color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(TransculantColor));
            window.setNavigationBarColor(getResources().getColor(TransculantColor));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering for the sticky battery broadcast delivers the current plug state right away,
        // so chkConnectionStatus is set soon after the screen resumes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(batteryChangeReceiver, intentFilter);
    }

    /**
     * AC or USB power sets chkConnectionStatus to 1. Unplugged (0), a wireless charger, or a
     * missing extra (-1) all set it to 2, because only the AC and USB values are tested.
     */
    BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

            if (isPlugged) {
                chkConnectionStatus = 1;
            } else {
                chkConnectionStatus = 2;
            }
        }
    };

    /**
     * Registration runs from onResume to onStop, so while the screen is hidden chkConnectionStatus
     * keeps its last value and stops updating.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // onResume registers it again.
        unregisterReceiver(batteryChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        // The power saver receiver is registered by the mode dialog, if it ever was, and may
        // already be unregistered by its OFF button.
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets super.onDestroy still run in that case.
            unregisterReceiver(batteryInfoReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Registered only by the mode dialog's ON/OFF button. Each broadcast re-reads the boolean
     * under Utills.modeStateCheck: while AC or USB power is connected it calls PowersavingModeOn
     * only if that flag is false, and while unplugged it calls PowersavingModeOFF only if the flag
     * is true.
     */
    public BroadcastReceiver batteryInfoReceiver
            = new BroadcastReceiver() {

        private float voltage;

        @Override
        public void onReceive(Context context, Intent intent) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB;
            if (isPlugged) {
                boolean modeVal = pref.getBoolean(Utills.modeStateCheck,false);
                if(!modeVal) {
                    // From API 23 a change through Utills is attempted only when
                    // Settings.System.canWrite grants it. Without that permission the prompt is
                    // shown once, and later broadcasts change nothing until permission is given.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            Utills.PowersavingModeOn(context);
                        } else {
                            if (checkValNum == 0) {
                                dialogPermissionFun(context);
                                checkValNum = 1;
                            }
                        }
                    } else {
                        //version is lower than marshmallow
                        Utills.PowersavingModeOn(context);
                    }
                }
            } else {
                boolean modeVal = pref.getBoolean(Utills.modeStateCheck,false);
                if(modeVal) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            Utills.PowersavingModeOFF(context);
                        } else {
                            // The same guard as on plug-in: the prompt is shown once, not on
                            // every battery broadcast.
                            if (checkValNum == 0) {
                                dialogPermissionFun(context);
                                checkValNum = 1;
                            }
                        }
                    } else {
                        Utills.PowersavingModeOFF(context);
                    }
                }
            }

        }
    };

    /**
     * Shows a CustomDialog-themed alert whose OK button opens the system screen for granting
     * write-settings permission. Cancel only dismisses the alert, and because checkValNum is
     * already 1 by then, it is not shown again.
     */
    public void dialogPermissionFun(final Context context) {
        new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomDialog)).
                setTitle("Setting Permission").
                setMessage("You need to enable write setting to use mode").
                setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" URI makes the settings screen open on this app's own
                        // entry. FLAG_ACTIVITY_NEW_TASK is added because startActivity needs it
                        // when the given context is not an Activity.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }
}
