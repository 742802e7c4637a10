/*
 * Shows a fullscreen splash with staggered animations while a background task gathers app data,
 * then opens MainActivity once both the timer and the task have finished. On Android O and later
 * it builds Utills.mApps from the installed packages, starts LoadIconsTask to fill the static
 * icons map, and sorts the list by size. On older versions Longoperation instead fills the static
 * runningList and ListforDisplayIcons from running services, processes and tasks. The field
 * checkVal coordinates the 3500 ms timer with the task's onPostExecute: whichever of the two
 * finishes second calls forNextNextStartSctivity. Both run on the UI thread, so checkVal is never
 * changed by two threads at once.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Splash extends Activity {

    private ImageView splashImg;
    public  static  int stateCheck = 0;
    public static int forFastChargigDilog = 0;
    /**
     * Created during construction on the main thread, so every delayed Runnable below runs on the
     * UI thread.
     */
    Handler handler = new Handler();
    private RelativeLayout mainLay;

    private TextView AppTitleTxt,DicOfSplash;


    private InterstitialAd InterstilAds;
    private AdView adview;
    Context context;

    //variables

    PackageManager mPackManager;
    /**
     * Holds the service being examined in the current iteration of Longoperation's service loop.
     */
    private ActivityManager.RunningServiceInfo pInfo2;

    ActivityManager  manager;
    private Drawable icon;
    private CharSequence labl;
    private String pkgnames;
    /**
     * Static and shared with other screens; it is cleared both in onPreExecute and again in
     * doInBackground before being refilled.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    /**
     * Receives the same RunningItem objects as runningList, in the same scan.
     */
    public static ArrayList<RunningItem> ListforDisplayIcons = new ArrayList<RunningItem>();

    /**
     * Replaced with a new map each time LoadIconsTask runs; values can be null for packages
     * without a launch intent.
     */
    public static Map<String, Drawable> icons;

    private Animation rightinAnim;
   PackageInfo p;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Handshake state: 0 at start, 1 once the loading task has finished, 2 once the 3500 ms timer
     * has fired. For example, if the task ends at 2 s it sets 1, and the timer at 3.5 s sees 1 and
     * launches. If the task ends at 5 s, the timer has already set 2, so the task launches.
     */
    private int checkVal = 0;


    private static final boolean INCLUDE_SYSTEM_APPS = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        //pref
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        // The fullscreen flag is set before setContentView so the layout is inflated without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
//initializing the variables
        splashImg = (ImageView) findViewById(R.id.splashIV);
        mainLay = (RelativeLayout) findViewById(R.id.SplashMainLay);

        AppTitleTxt = (TextView) findViewById(R.id.textView13);
        DicOfSplash = (TextView) findViewById(R.id.textView15);
        AppTitleTxt.setTypeface(AppAnaylatics.RobotoLight);
        DicOfSplash.setTypeface(AppAnaylatics.RobotoRegular);



        InterstilAds = Utills.forInterstitialshow(context);
        // Only one loading task starts per onCreate: LoadIconsTask on API 26 and above,
        // Longoperation below it. Whichever one runs is the task side of the checkVal handshake.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            try {
                // Empties the current list before the field is pointed at a freshly built one.
                Utills.mApps.clear();
                Utills.mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);


                // The array is a snapshot taken before sorting, so the icon task works on a fixed
                // set while the next line reassigns Utills.mApps.
                new LoadIconsTask().execute(Utills.mApps.toArray(new RunningItem[0]));

                // sortbysize returns a sorted copy, so Utills.mApps now refers to a different list
                // object than the one just loaded.
                Utills.mApps = sortbysize(Utills.mApps);
            }
            catch (NumberFormatException num){
                num.printStackTrace();
            }
            catch (NullPointerException nul){
                nul.printStackTrace();
            }

            catch (Exception e){
                e.printStackTrace();
            }




        }
        else
        {
            // Runs the running-process scan off the UI thread; its onPostExecute takes part in the
            // checkVal handshake.
            new Longoperation().execute();


        }

        // Loaded once here and used by the 500 ms Runnable below.
        rightinAnim = AnimationUtils.loadAnimation(this,R.anim.push_left_in);

        //setting the color Theme
        String colorForAppThem = pref.getString("ColorSelection","blue");
        // An empty stored value keeps the layout's own background; any unrecognised name, like a
        // missing key (default "blue"), ends in blue.
        if(colorForAppThem.equals("") || colorForAppThem == null){
        }else if(colorForAppThem.equalsIgnoreCase("purple"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.purple));
        else if(colorForAppThem.equalsIgnoreCase("blue"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.blue));
        else if(colorForAppThem.equalsIgnoreCase("brown"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.brown));
        else if(colorForAppThem.equalsIgnoreCase("grey"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.grey));
        else if(colorForAppThem.equalsIgnoreCase("deepPurple"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.deeppurple));
        else if(colorForAppThem.equalsIgnoreCase("blueGrey"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.bluegrey));
        else if(colorForAppThem.equalsIgnoreCase("green"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.grean));
        else if(colorForAppThem.equalsIgnoreCase("indigo"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.indigo));
        else if(colorForAppThem.equalsIgnoreCase("lime"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.lime));
        else if(colorForAppThem.equalsIgnoreCase("teal"))
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.teal));
        else
            mainLay.setBackgroundColor(context.getResources().getColor(R.color.blue));


        // The Runnables are staggered: the image at 500 ms, the title at 1500 ms, the description
        // at 2000 ms and the handshake at 3500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashImg.startAnimation(rightinAnim);
                splashImg.setVisibility(View.VISIBLE);
            }
        }, 500);

        ///app name
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each text view gets its own Animation instance, so the title and description
                // animations are independent.
                Animation updInAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                AppTitleTxt.setVisibility(View.VISIBLE);
                AppTitleTxt.startAnimation(updInAnim);
            }
        }, 1500);

        //description
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation updInAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                DicOfSplash.setVisibility(View.VISIBLE);
                DicOfSplash.startAnimation(updInAnim);
            }
        }, 2000);

      // Timer side of the handshake; it launches only if the task has already set checkVal to 1.
      handler.postDelayed(new Runnable() {
            @Override
            public void run() {
          // this method will be running on UI thread

                if(checkVal==1)
                    forNextNextStartSctivity();

                // Marks the timer as done, so a task that finishes later sees 2 and launches
                // MainActivity itself.
                checkVal =2;
            }
        }, 3500);
    }


    // collects the installed apps, leaving out this app

    private ArrayList<RunningItem> loadInstalledApps(boolean includeSysApps) {
        // Builds one RunningItem per installed package, holding its label, package name, APK path
        // and formatted APK size.
        ArrayList<RunningItem> apps = new ArrayList<>();

        RunningItem app = null;

        final PackageManager packageManager = getPackageManager();

        // Flag 0 requests plain PackageInfo with no extra sections, which is enough for
        // applicationInfo and packageName.
        List<PackageInfo> packs = packageManager.getInstalledPackages(0);

        for(int i=0;i<packs.size();i++) {
            try {
                // p is a field, so after the loop it still refers to the last package examined.
                p = packs.get(i);
                ApplicationInfo a = p.applicationInfo;
                String appFile = a.sourceDir;
                long installed = new File(appFile).lastModified(); //Epoch Time

                //create a new app object
                app = new RunningItem();
                app.setLabel(p.applicationInfo.loadLabel(packageManager).toString());
                app.setPak(p.packageName);
                app.setInstallDir(p.applicationInfo.sourceDir);
                // The size is the formatted length of the APK file at sourceDir, produced by
                // calculateSize.
                app.setInstallSize(calculateSize(app.getInstallDir()));

                p.applicationInfo.loadDescription(packageManager);

            }
            catch (NumberFormatException e){
                e.printStackTrace();
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }


            // Leaves out this app by an exact, case-sensitive package match; Longoperation uses
            // equalsIgnoreCase for the same check.
            if(p.packageName.equals("zalnovan.fastcharging.tubebatterysaver.batteryoptimize"))
                continue;


//Add to the list
            apps.add(app);





        }

        return   apps;

    }
    /**
     * Turns a file's length into a readable string using 1024-based units and strictly
     * greater-than thresholds. For example, 5,242,880 bytes gives "5.0 MB", 2048 bytes gives "2
     * KB", exactly 1024 bytes gives "1024 Bytes", and a missing file gives "0 Bytes". One decimal
     * place is shown only above 1 MB, and Locale.US keeps the decimal point a dot.
     */
    @SuppressLint("DefaultLocale")
    private String calculateSize(final String filePath) {
        final File file = new File(filePath);
        String unitSize = "Bytes";
        double convertedSize = 0;
        double FinalSize = 0;
        if (file.exists()) {
            convertedSize = file.length();
            if (convertedSize > 1073741824) { // > 1GB
                FinalSize = (convertedSize / 1073741824);
                unitSize = "GB";
            } else if (convertedSize > 1048576) { // > 1MB
                FinalSize = (convertedSize / 1048576);
                unitSize = "MB";
            } else if (convertedSize > 1024) { // > 1KB
                FinalSize = (convertedSize / 1024);
                unitSize = "KB";
            } else {
                FinalSize = convertedSize;
            }

        }
        if(convertedSize>1048576)
            return String.format(Locale.US,"%.1f %s", FinalSize, unitSize);
        else
            return String.format(Locale.US,"%.0f %s", FinalSize, unitSize);

    }

    /**
     * Sorts a shallow clone, so the caller's list keeps its order while both lists share the same
     * RunningItem objects; the order comes from ItemSizeCompare.
     */
    public static ArrayList<RunningItem> sortbysize(ArrayList<RunningItem> s) {
        ArrayList<RunningItem> sortList = (ArrayList<RunningItem>)s.clone();
        Collections.sort(sortList, new ItemSizeCompare());
        return sortList;
    }


    /**
     * Background scan used below API 26. It fills runningList and ListforDisplayIcons with one
     * RunningItem per running package found, skipping this app and any process whose name is not
     * an installed package name.
     */
    public class Longoperation extends AsyncTask<String, RunningItem, String> {
        @Override
        protected void onPreExecute() {
            try {
                // Runs on the UI thread before doInBackground, so the list is empty before the
                // worker starts.
                runningList.clear();
                super.onPreExecute();

            }catch (Exception e) {
                Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + e.getMessage());
            }
        }

        /**
         * Empty, so the publishProgress calls below have no visible effect.
         */
        @Override
        protected void onProgressUpdate(RunningItem... values) {
        }

        @Override
        protected String doInBackground(String... aurl) {

            try{
                // Both shared lists are cleared on the worker thread before the scan refills them.
                runningList.clear();
                ListforDisplayIcons.clear();

                manager     = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                Utills.InstallApp(context);
                int installApp = Utills.installAppList.size();

                manager     = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                mPackManager = context.getPackageManager();
                // Within this task the branch covers API 21 to 25 and reads running services.
                // Older versions combine running app processes with running tasks.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // Integer.MAX_VALUE asks for every entry the system will report.
                    List<ActivityManager.RunningServiceInfo> runningProcesses2 = manager.getRunningServices(Integer.MAX_VALUE);

                    if (runningProcesses2 != null) {
                        for (int k = 0; k < runningProcesses2.size(); k++) {
                            pInfo2 = runningProcesses2.get(k);
                            RunningItem r = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // The process name is used as a package name. A process named like
                                // "pkg:remote" fails this lookup, leaves packageInfo null and is
                                // skipped.
                                packageInfo = getPackageManager().getPackageInfo(pInfo2.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null ) {
                                //package not found
                            } else {
                                if ( pInfo2.process.equalsIgnoreCase("zalnovan.fastcharging.tubebatterysaver.batteryoptimize")) {
                                    //Do nothing
                                }
                                else {
                                    r.setPak(pInfo2.process);

                                    // A pid of 0 means the service has no process of its own, so
                                    // the uid is stored as the id instead.
                                    if (pInfo2.pid == 0)
                                        r.setPid(pInfo2.uid);
                                    else
                                        r.setPid(pInfo2.pid);

                                    CharSequence m = null;
                                    try {
                                        m = mPackManager.
                                                getApplicationLabel(
                                                        mPackManager.getApplicationInfo( runningProcesses2.get(k).process,
                                                                PackageManager.GET_META_DATA
                                                        )
                                                );
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // m stays null if the label lookup failed, so the item can
                                    // carry a null label.
                                    r.setLabel(m);

                                    try {
                                        r.setIcon(mPackManager.getApplicationIcon(
                                                mPackManager.getApplicationInfo(
                                                        runningProcesses2.get(k).process,
                                                        PackageManager.GET_META_DATA
                                                )
                                        )
                                        );
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // The item is added only when Utills.duplicateCheck returns 1
                                    // for this package name.
                                    int ch = Utills.duplicateCheck(runningList,pInfo2.process);

                                    if(ch==1) {
                                        r.setChk(true);
                                        ListforDisplayIcons.add(r);
                                        runningList.add(r);
                                        publishProgress(r);
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Processes are scanned first and tasks second, so a package found in both
                    // passes goes through duplicateCheck against what the first pass added.
                    List<ActivityManager.RunningTaskInfo> runningProcesses = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses1 = manager.getRunningAppProcesses();

                    if (runningProcesses1 != null) {
                        for (int k = 0; k < runningProcesses1.size(); k++) {
                            ActivityManager.RunningAppProcessInfo pInfo = runningProcesses1.get(k);
                            RunningItem r = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // The same process-name-as-package rule applies here, so processes
                                // with suffixed names are skipped.
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null ) {
                                //package not found
                            } else {

                                if (pInfo.processName.equalsIgnoreCase("zalnovan.fastcharging.tubebatterysaver.batteryoptimize")) {
                                    //Do nothing
                                }else {
                                    r.setPak(pInfo.processName);
                                    r.setPid(pInfo.pid);

                                    CharSequence m = null;
                                    try {
                                        m = mPackManager.
                                                getApplicationLabel(
                                                        mPackManager.getApplicationInfo( runningProcesses1.get(k).processName,
                                                                PackageManager.GET_META_DATA
                                                        )
                                                );
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    r.setLabel(m);

                                    try {
                                        r.setIcon(mPackManager.getApplicationIcon(
                                                mPackManager.getApplicationInfo(
                                                        runningProcesses1.get(k).processName,
                                                        PackageManager.GET_META_DATA
                                                )
                                        )
                                        );
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }


                                    int ch = Utills.duplicateCheck(runningList,pInfo.processName);

                                    if(ch==1) {
                                        r.setChk(true);

                                        publishProgress(r);
                                        runningList.add(r);
                                        ListforDisplayIcons.add(r);
                                    }
                                }

                            }

                        }
                    }


                    if (runningProcesses != null) {
                        for (int k = 0; k < runningProcesses.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo = runningProcesses.get(k);
                            PackageInfo packageInfo = null;
                            try {
                                // Tasks are identified by the package of their top activity rather
                                // than by a process name.
                                packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo == null ) {
                                //package not found
                            } else
                            if (pInfo.topActivity.getPackageName().equalsIgnoreCase("zalnovan.fastcharging.tubebatterysaver.batteryoptimize")) {
                                //Do nothing
                            }else {
                                RunningItem r = new RunningItem();

                                r.setPid(pInfo.id);
                                pkgnames = pInfo.topActivity.getPackageName();
                                r.setPak(pkgnames);

                                try {
                                    icon = mPackManager.getApplicationIcon(
                                            mPackManager.getApplicationInfo(
                                                    runningProcesses.get(k).topActivity.getPackageName(),
                                                    PackageManager.GET_META_DATA
                                            )
                                    );
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                r.setIcon(icon);

                                try {
                                    labl = mPackManager.
                                            getApplicationLabel(
                                                    mPackManager.getApplicationInfo( runningProcesses.get(k).topActivity.getPackageName(),
                                                            PackageManager.GET_META_DATA));

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                String labls  = labl.toString();

                                r.setLabel(labls);

                                int ch = Utills.duplicateCheck(runningList,pInfo.topActivity.getPackageName());

                                if(ch==1) {
                                    if(!runningList.contains(r)) {
                                        r.setChk(true);

                                        runningList.add(r);
                                        ListforDisplayIcons.add(r);

                                        publishProgress(r);
                                    }
                                }

                            }

                        }

                    }

                }

            }
            catch(NullPointerException e){
                e.printStackTrace();
            }

            return null;
        }



        /**
         * Task side of the handshake: if the timer has already fired (2) it launches now,
         * otherwise it sets 1 so the timer launches at 3500 ms.
         */
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            if(checkVal ==2)
                forNextNextStartSctivity();
            checkVal = 1;
        }

    }

    //========================================SHOW ICONS OF APPS===================================
    private class LoadIconsTask extends AsyncTask<RunningItem, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(RunningItem... apps) {
            // A new map is created on every run rather than clearing the previous one.
            icons = new HashMap<>();

            PackageManager manager = getApplicationContext().getPackageManager();

            for (RunningItem app : apps) {
                String pkgName = app.getPak();
                Drawable ico = null;

                try {
                    // Packages without a launcher activity return a null intent and are stored
                    // with a null icon.
                    Intent i = manager.getLaunchIntentForPackage(pkgName);
                    if (i != null) {
                        ico = manager.getActivityIcon(i);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("ERROR", "Unable to find icon for package '" + pkgName + "': " + e.getMessage());
                }

                icons.put(app.getPak(), ico);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void b) {
            // Same handshake as in Longoperation; on API 26 and above this task is the one that
            // pairs with the timer.
            if(checkVal==2)
                forNextNextStartSctivity();
            checkVal =1;
        }
    }

    public void forNextNextStartSctivity(){
            // After Back has closed the splash, neither the timer nor the task opens the next screen.
            if (isFinishing())
                return;
            // Opens the main screen; finish below removes the splash so Back from MainActivity
            // does not return here.
            startActivity(new Intent(context, MainActivity.class));

        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();

    }
}
