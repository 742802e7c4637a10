/*
 * Runs the app's main screen: a toolbar over two swipeable tabs, colored from a color name kept in
 * default shared preferences. LoadActivity applies the theme, inflates the layout, seeds two
 * charger flags and wires the pager to the tabs. It runs on creation, and again from onResume when
 * the static chkScreen flag is 1. While the activity is resumed, a battery receiver closes the
 * charging dialog once the battery is neither charging nor full. Back presses open an exit dialog
 * with rate, more-apps and close actions.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPagerAdapter adapter;
    ViewPager pager;
    SlidingTabLayout tabs;
    /**
     * Titles and Numboftabs go to ViewPagerAdapter together, so the count should match the array
     * length, 2 here.
     */
    CharSequence Titles[] = {"Battery", "Charging"};
    int Numboftabs = 2;
    Context context;
    Dialog dialog;
    /**
     * Static, so code outside this instance can set it; when it is 1, onResume reruns LoadActivity
     * once and resets it to 0.
     */
    public static int chkScreen = 0;
    private TextView bodytxt, moreapps, minimize, tit, exit;
    private RelativeLayout notnowBtn, moreAppbtn, ratelay, starLayMain;

    private int checkBack;
    private ImageView handImg, rateStarImage1, rateStarImage2, rateStarImage3, rateStarImage4, rateStarImage5;

    //Interstilal
    private InterstitialAd InterstilAds;
    //SharedPreferences and Editor
    SharedPreferences pref;
    /**
     * Created in LoadActivity from pref and reused there for the two flag commits.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All screen setup lives in LoadActivity so onResume can run it again without recreating
        // the activity.
        LoadActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // When the shared interstitial is already loaded, settings is reached through
            // InterstitialAdsActivity with 2 stored under Utills.SaveStateOfReturnActivity;
            // otherwise Setting opens directly.
            if (Utills.interstitialAd != null && Utills.interstitialAd.isLoaded()) {
                Intent intent = new Intent(context, InterstitialAdsActivity.class);
                intent.putExtra(Utills.SaveStateOfReturnActivity, 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                startActivity(new Intent(context, Setting.class));
            }
            // True marks the settings item as handled; every other item falls to the superclass.
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration pairs with the unregister in onPause, so each resume/pause cycle stays
        // balanced. ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state at
        // once and can close the charging dialog right away if the device is unplugged.
        registerReceiver(this.batteryInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // The rebuild comes before the colors below because LoadActivity replaces toolbar and tabs
        // with freshly inflated views.
        if (MainActivity.chkScreen == 1) {

            LoadActivity();
            MainActivity.chkScreen = 0;
        }

        // A missing key reads as "blue". Names are compared without case, so "Teal" picks the teal
        // pair; an unlisted name such as "red" falls to colorPrimary and colorPrimaryDark, while
        // LoadActivity gives such a name the blue theme.
        String colorsig = pref.getString("ColorSelection", "blue");

        if (colorsig.equals("") || colorsig == null) {

        } else {
            if (colorsig.equalsIgnoreCase("purple")) {
                colorSelection(R.color.purple, R.color.darkpurple);
            } else if (colorsig.equalsIgnoreCase("blue")) {
                colorSelection(R.color.blue, R.color.darkblue);
            } else if (colorsig.equalsIgnoreCase("brown")) {
                colorSelection(R.color.brown, R.color.darkbrown);
            } else if (colorsig.equalsIgnoreCase("grey")) {
                colorSelection(R.color.grey, R.color.darkgrey);
            } else if (colorsig.equalsIgnoreCase("deepPurple")) {
                colorSelection(R.color.deeppurple, R.color.darkdeeppurple);
            } else if (colorsig.equalsIgnoreCase("blueGrey")) {
                colorSelection(R.color.bluegrey, R.color.darkbluegrey);
            } else if (colorsig.equalsIgnoreCase("green")) {
                colorSelection(R.color.grean, R.color.darkgrean);
            } else if (colorsig.equalsIgnoreCase("indigo")) {
                colorSelection(R.color.indigo, R.color.darkindigo);
            } else if (colorsig.equalsIgnoreCase("lime")) {
                colorSelection(R.color.lime, R.color.darklime);
            } else if (colorsig.equalsIgnoreCase("teal")) {
                colorSelection(R.color.teal, R.color.darkteal);
            } else {
                colorSelection(R.color.colorPrimary, R.color.colorPrimaryDark);
            }
        }
    }

    /**
     * Toolbar and tabs take the main color; on Lollipop and later the status and navigation bars
     * take the darker one. Toolbar and tabs must already be set by LoadActivity.
     */
    public void colorSelection(int color, int transculantColor) {
        toolbar.setBackgroundColor(getResources().getColor(color));
        tabs.setBackgroundColor(getResources().getColor(color));
        // The window bar color calls exist only from API 21, so older devices keep their default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // for Status Bar color
            window.setStatusBarColor(getResources().
                    getColor(transculantColor));
            // for Navigation Bar color
            window.setNavigationBarColor(getResources().
                    getColor(transculantColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the exit dialog's "not now" action finishes
        // it.
        MainActivity.this.exitDialog();
    }

    public void LoadActivity() {
        // The activity itself serves as context for preferences, inflation and both dialogs.
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // setTheme has to run before setContentView below, because views take their style
        // attributes when they are inflated.
        String colorSelectionTheme = pref.getString("ColorSelection", "blue");

        if (colorSelectionTheme.equals("") || colorSelectionTheme == null) {

        } else {
            if (colorSelectionTheme.equalsIgnoreCase("purple")) {
                context.setTheme(R.style.AppThemePurple);
            } else if (colorSelectionTheme.equalsIgnoreCase("blue")) {
                context.setTheme(R.style.AppThemeBlue);
            } else if (colorSelectionTheme.equalsIgnoreCase("brown")) {
                context.setTheme(R.style.AppThemeBrown);
            } else if (colorSelectionTheme.equalsIgnoreCase("grey")) {
                context.setTheme(R.style.AppThemeGrey);
            } else if (colorSelectionTheme.equalsIgnoreCase("deepPurple")) {
                context.setTheme(R.style.AppThemeDeepPurple);
            } else if (colorSelectionTheme.equalsIgnoreCase("blueGrey")) {
                context.setTheme(R.style.AppThemeBlueGrey);
            } else if (colorSelectionTheme.equalsIgnoreCase("green")) {
                context.setTheme(R.style.AppThemeGreen);
            } else if (colorSelectionTheme.equalsIgnoreCase("indigo")) {
                context.setTheme(R.style.AppThemeIndigo);
            } else if (colorSelectionTheme.equalsIgnoreCase("lime")) {
                context.setTheme(R.style.AppThemeLime);
            } else if (colorSelectionTheme.equalsIgnoreCase("teal")) {
                context.setTheme(R.style.AppThemeTeal);
            } else {
                context.setTheme(R.style.AppThemeBlue);
            }
        }


        setContentView(R.layout.activity_main);

        // While the flag is 1 the charging dialog opens on every load, rebuilds from onResume
        // included; the battery receiver sets it to 0 when power is gone.
        if (Splash.forFastChargigDilog == 1) {
            MainActivity.this.ChargingDialog();
        }

        // Both flags default to true, and true is written back, so a missing key becomes an
        // explicit true while a stored false is left unchanged.
        boolean chargeChkStat = pref.getBoolean("chargeConnect", true);
        if (chargeChkStat == true) {
            editor.putBoolean("chargeConnect", true);
            editor.commit();
        }

        boolean openappConnect = pref.getBoolean("openAppAtChargeConnect", true);
        if (openappConnect == true) {
            editor.putBoolean("openAppAtChargeConnect", true);
            editor.commit();
        }

        // Creating The Toolbar and setting it as the Toolbar for the activity
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        //Interstilal
        if (Utills.interstitialAd != null && !Utills.interstitialAd.isLoaded()) {
            InterstilAds = Utills.forInterstitialshow(context);
        }

        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the receiver again.
        unregisterReceiver(batteryInfoReceiver);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing charging dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog is kept in a field so the battery receiver and onDestroy can close it.
     */
    public void ChargingDialog() {

        // A rebuild replaces the dialog, so the one shown before is closed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Built on the activity context, so it belongs to this activity's window.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.charging_layout, null,
                false);

        final ImageView chargerImg = (ImageView) promptsView.findViewById(R.id.charger);

        // Two delayed steps on a Handler tied to the calling thread's looper: after 500 ms the
        // charger image slides up and becomes visible, and after 3200 ms the battery frame
        // animation starts. Both are queued before the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation BottomUpAnimation1 = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
                chargerImg.startAnimation(BottomUpAnimation1);
                chargerImg.setVisibility(View.VISIBLE);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView BatteryAnimImg = (ImageView) promptsView.findViewById(R.id.imageView2);
                // The cast needs imageView2's background in charging_layout to be an
                // AnimationDrawable; frame animations only play after start().
                AnimationDrawable batteryAnimation = (AnimationDrawable) BatteryAnimImg.getBackground();
                batteryAnimation.start();
            }
        }, 3200);

        dialog.setContentView(promptsView);
        dialog.show();
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the screen is in
     * the foreground.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every exception is printed and swallowed so onReceive never throws back to the
            // system.
            try {
                // A missing status extra reads as 0, which is neither CHARGING nor FULL, so it is
                // treated as unplugged.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                boolean full = status == BatteryManager.BATTERY_STATUS_FULL;


                // Charging or full leaves the dialog as it is; any other status, such as
                // discharging or not charging, takes the closing branch.
                if (charging || full) {


                } else {
                    // charger disconnected: close the charging dialog
                    Splash.forFastChargigDilog = 0;
                    if (dialog != null) {
                        // Only the field's dialog is cancelled, which is the charging dialog; the
                        // exit dialog lives in a local variable.
                        dialog.cancel();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void exitDialog() {
        // This local shadows the dialog field, so the exit dialog is never the one closed by the
        // battery receiver or onDestroy.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.exit_dialog, null,
                false);

        // The view references go into fields and are overwritten each time the exit dialog opens.
        notnowBtn = (RelativeLayout) promptsView.findViewById(R.id.notnowlay);
        ratelay = (RelativeLayout) promptsView.findViewById(R.id.ratelay);
        moreAppbtn = (RelativeLayout) promptsView.findViewById(R.id.freeapplay);
        starLayMain = (RelativeLayout) promptsView.findViewById(R.id.starLay);
        rateStarImage1 = (ImageView) promptsView.findViewById(R.id.star1);
        rateStarImage2 = (ImageView) promptsView.findViewById(R.id.star2);
        rateStarImage3 = (ImageView) promptsView.findViewById(R.id.star3);
        rateStarImage4 = (ImageView) promptsView.findViewById(R.id.star4);
        rateStarImage5 = (ImageView) promptsView.findViewById(R.id.star5);
        handImg = (ImageView) promptsView.findViewById(R.id.handImg);
        tit = (TextView) promptsView.findViewById(R.id.textView3);
        bodytxt = (TextView) promptsView.findViewById(R.id.textView4);
        moreapps = (TextView) promptsView.findViewById(R.id.textView5);
        minimize = (TextView) promptsView.findViewById(R.id.textView7);
        exit = (TextView) promptsView.findViewById(R.id.textView6);

        // The typefaces are read from static fields of AppAnaylatics.
        tit.setTypeface(AppAnaylatics.RobotoBold);
        bodytxt.setTypeface(AppAnaylatics.RobotoRegular);
        moreapps.setTypeface(AppAnaylatics.RobotoBold);
        minimize.setTypeface(AppAnaylatics.RobotoBold);
        exit.setTypeface(AppAnaylatics.RobotoBold);


        Animation zoomAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        handImg.startAnimation(zoomAnim);

        // The star row and the rate button do the same thing: open the app's store listing, then
        // cancel the dialog.
        starLayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=zalnovan.fastcharging.tubebatterysaver.batteryoptimize"));
                MainActivity.this.startActivity(intent);
                dialog.cancel();
            }
        });


        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=zalnovan.fastcharging.tubebatterysaver.batteryoptimize"));
                MainActivity.this.startActivity(intent);
                dialog.cancel();
            }
        });

        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Not now" finishes the activity and then cancels the dialog, so closing the app
                // is the only way out of this choice.
                MainActivity.this.finish();
                dialog.cancel();
            }
        });

        // More apps opens the developer's store page but leaves the dialog open, so returning
        // shows it again.
        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                MainActivity.this.startActivity(intent);
            }
        });

        // The dialog is shown without a title bar because FEATURE_NO_TITLE was requested before
        // content was set.
        dialog.setContentView(promptsView);
        dialog.show();
    }
}
