/*
 * Robolectric tests that drive the Setting activity through its views and check what each click
 * leaves behind: stored preferences, started or stopped services, launched intents, dialogs and
 * colours. The app's default SharedPreferences and static fields on MainActivity, Splash and
 * Utills are shared by every test and reset before each one. TestSupport broadcasts the battery
 * state before Setting opens, because the battery-full row only drives its service while the phone
 * is charging. The colour test pauses MainActivity before opening Setting, so its later resume
 * shows how a colour picked in Setting reaches the main screen.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Parallel arrays: index i pairs a clickable row with its toggle, its preference key and the
     * state expected when no key is stored. For example, index 1 is openappchargeConnectLay, which
     * starts checked, so one click must store false.
     */
    private static final int[] ROWS = {R.id.killTaskLockOpenLay, R.id.openappchargeConnectLay,
            R.id.chargingnotifyLay, R.id.chargeConnectSound, R.id.batterfullSound,
            R.id.ShowChargingToastLay, R.id.BatteryFullReminderLay, R.id.ChargingCompleteRingLay};
    private static final int[] TOGGLES = {R.id.killTaskLockOpenToogle, R.id.openappchargeConnectToogle,
            R.id.chargingnotifyToggle, R.id.chargeConnectToggle, R.id.batteryFullToggle,
            R.id.ShowChargingToastToggle, R.id.BatteryFullReminderToggle, R.id.ChargingCompleteRingToggle};
    private static final String[] KEYS = {"killtaskopenlock", "openAppAtChargeConnect", "presistantnofi",
            "chargeConnect", "batteryfull", "showchargetoast", "BatteryfullReminder", "chargecomplete"};
    private static final boolean[] DEFAULTS = {false, true, false, true, false, false, false, false};

    private SharedPreferences pref;

    /**
     * These static fields can outlive a single test, so they are zeroed here to keep one test's
     * clicks from leaking into the next.
     */
    @Before
    public void reset() {
        MainActivity.chkScreen = 0;
        Splash.forFastChargigDilog = 0;
        Utills.interstitialAd = null;
        pref = PreferenceManager.getDefaultSharedPreferences(TestSupport.app());
    }

    /**
     * setup() takes the activity through create, start and resume, so listeners and toggle states
     * are in place before any click.
     */
    private static Setting open() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    /**
     * The cast throws unless the background is a plain ColorDrawable, so this only works on views
     * whose background is set as a colour.
     */
    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static int color(int id) {
        return TestSupport.app().getColor(id);
    }

    @Test
    public void eightRowsFlipTheirToggleStoreTheKeyAndReopenWithIt() {
        // Unplugged, so the battery-full row at index 4 only stores its flag and starts no service
        // during the loop.
        TestSupport.unplugged(50);
        Setting s = open();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(KEYS[i], DEFAULTS[i], checked(s, TOGGLES[i]));
            s.findViewById(ROWS[i]).performClick();
            assertEquals(KEYS[i], !DEFAULTS[i], checked(s, TOGGLES[i]));
            // Because the stored default is passed as the fallback, a key that was never written
            // would fail this check.
            assertEquals(KEYS[i], !DEFAULTS[i], pref.getBoolean(KEYS[i], DEFAULTS[i]));
            assertTrue(KEYS[i], pref.contains(KEYS[i]));
        }
        // A fresh instance must read each flipped value back from preferences, not from the first
        // instance's views.
        Setting again = open();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(KEYS[i], !DEFAULTS[i], checked(again, TOGGLES[i]));
        }
    }

    @Test
    public void notificationRowStartsAndStopsNotificationService() {
        TestSupport.unplugged(50);
        Setting s = open();
        // The first click turns the notification on, since its default is false. The second click
        // turns it off and must stop the same service.
        s.findViewById(R.id.chargingnotifyLay).performClick();
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        s.findViewById(R.id.chargingnotifyLay).performClick();
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(pref.getBoolean("presistantnofi", true));
    }

    @Test
    public void batteryFullRowDrivesServiceOnlyWhileOnAcOrUsb() {
        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification id 0 so the test can show that switching the battery-full row off
        // cancels it.
        nm.notify(0, new Notification.Builder(TestSupport.app(), "c").setSmallIcon(R.mipmap.appicon).build());
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_AC);
        Setting s = open();
        View row = s.findViewById(R.id.batterfullSound);
        row.performClick();
        assertEquals(BatteryFullService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        row.performClick();
        assertEquals(BatteryFullService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(0));

        // The row is off after the two clicks above. Unplugged, turning it on still stores true
        // but starts nothing, and turning it off stops nothing.
        TestSupport.unplugged(50);
        row.performClick();
        assertTrue(pref.getBoolean("batteryfull", false));
        // Earlier started services were already taken off the queue by getNextStartedService, so
        // null here means no new start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        row.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // On USB the row drives the service again, so charging by USB counts the same as AC.
        TestSupport.charging(50, BatteryManager.BATTERY_PLUGGED_USB);
        row.performClick();
        assertEquals(BatteryFullService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backRateMoreAppsFeedbackAndAbout() {
        Setting s = open();
        s.findViewById(R.id.RateUslay).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=zalnovan.fastcharging.tubebatterysaver.batteryoptimize", rate.getDataString());
        s.findViewById(R.id.moreappsLay).performClick();
        assertTrue(shadowOf(s).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));
        s.findViewById(R.id.feedbackLay).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        s.findViewById(R.id.aboutuslay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());

        // With activity checking on, an intent that no activity resolves fails to start, which
        // sends the feedback row down its toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Plz Install app for email", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.backlay).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void pickedColourIsStoredRecoloursAndRebuildsMainOnResume() {
        // MainActivity is built and then paused, so resuming it later imitates returning from
        // Setting.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View oldToolbar = main.get().findViewById(R.id.tool_bar);
        main.pause();

        Setting s = open();
        s.findViewById(R.id.colorLay).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // With no stored colour, blue is the preselected tick and header colour.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.bluetickImg).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.greentickImg).getVisibility());
        assertEquals(color(R.color.blue), bg(picker.findViewById(R.id.dialogheader)));

        // Picking green stores "green" and recolours the dialog header and Setting's header. It
        // sets the status bar to the darker green, dismisses the picker and sets
        // MainActivity.chkScreen to 1.
        picker.findViewById(R.id.greenLay).performClick();
        assertEquals("green", pref.getString("ColorSelection", null));
        assertEquals(color(R.color.grean), bg(picker.findViewById(R.id.dialogheader)));
        assertEquals(color(R.color.grean), bg(s.findViewById(R.id.header)));
        assertEquals(color(R.color.darkgrean), s.getWindow().getStatusBarColor());
        assertFalse(picker.isShowing());
        assertEquals(1, MainActivity.chkScreen);

        // Resuming with chkScreen at 1 must rebuild the main screen. assertNotSame shows the
        // toolbar is a new view rather than one recoloured in place, the theme's colorPrimary
        // becomes green, and chkScreen goes back to 0.
        main.resume();
        View toolbar = main.get().findViewById(R.id.tool_bar);
        assertNotSame(oldToolbar, toolbar);
        assertEquals(color(R.color.grean), bg(toolbar));
        TypedValue primary = new TypedValue();
        main.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(color(R.color.grean), primary.data);
        assertEquals(0, MainActivity.chkScreen);
    }

    @Test
    public void unknownStoredColourFallsBackToBlue() {
        // commit() writes synchronously, so the value is stored before Setting reads it.
        pref.edit().putString("ColorSelection", "orange").commit();
        Setting s = open();
        assertEquals(color(R.color.blue), bg(s.findViewById(R.id.header)));
        assertEquals(color(R.color.darkblue), s.getWindow().getStatusBarColor());
    }
}
