/*
 * Responds to a broadcast by clearing background processes when the "killtaskopenlock" preference
 * is on. It lists running services on Lollipop and newer, or running app processes on older
 * versions. It then shows a toast with the list size and asks ActivityManager to kill each entry's
 * process. Nothing happens when the preference is off or the list is null.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class lockReceiver extends BroadcastReceiver {

    Context context;
    SharedPreferences Pref;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context c, Intent i) {

        // The preferences are fetched again on every broadcast, so a changed setting takes effect
        // on the next one.
        Pref = PreferenceManager.getDefaultSharedPreferences(c);
        editor = Pref.edit();
        // The setting defaults to false, so the receiver does nothing until the user turns it on.
        boolean killTaskOpenLock = Pref.getBoolean("killtaskopenlock",false);
        if (killTaskOpenLock) {
            ActivityManager am = (ActivityManager) c.getSystemService(Activity.ACTIVITY_SERVICE);
            // From Lollipop on, the code reads running services rather than app processes, and
            // kills the process named by each service entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningServiceInfo> homeRunningTaskList =
                        am.getRunningServices(Integer.MAX_VALUE);
                if (homeRunningTaskList != null) {
                    int allApps = homeRunningTaskList.size();
                    // The count is the number of list entries, not distinct processes, so two
                    // services sharing one process count twice; five entries give "5 " followed by
                    // the string resource.
                    String alerttext = allApps + " " + c.getString(R.string.running_apps_killed);
                    showCustomAlert(alerttext,c);

                    for (int m = 0; m < homeRunningTaskList.size(); m++) {
                        // Each kill is wrapped on its own, so one failing process is logged and
                        // the loop moves on to the rest.
                        try {
                            am.killBackgroundProcesses(homeRunningTaskList.get(m).process);
                        } catch (NullPointerException np) {
                            np.printStackTrace();
                        } catch (RuntimeException re) {
                            re.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> homeRunningTaskList =
                        am.getRunningAppProcesses();
                if (homeRunningTaskList != null) {
                    int allApps = homeRunningTaskList.size();
                    String alerttext = allApps + " " + c.getString(R.string.running_apps_killed);
                    showCustomAlert(alerttext,c);

                    // The older branch has no exception handling, so a thrown kill ends the loop
                    // early.
                    for (int m = 0; m < homeRunningTaskList.size(); m++) {
                        am.killBackgroundProcesses(homeRunningTaskList.get(m).processName);
                    }
                }
            }
        }
    }



    /**
     * Builds a toast with a custom view: white text of size 16 with padding, on the rounded
     * drawable.
     */
    public void showCustomAlert(String alertText,Context c) {

        RelativeLayout relativeMainlayout = new RelativeLayout(c);
        relativeMainlayout.setBackgroundResource(R.drawable.roundedlistview);
        TextView text = new TextView(c);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setPadding(36,22,36,22);
        text.setText(alertText);
        relativeMainlayout.addView(text);
        Toast toast = new Toast(c);
        toast.setView(relativeMainlayout);
        // The toast is centred vertically and shifted 50 pixels down from centre.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 50);
        toast.show();



    }
}
