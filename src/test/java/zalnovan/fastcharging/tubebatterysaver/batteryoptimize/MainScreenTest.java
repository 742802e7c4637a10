/*
 * Covers MainActivity itself. It checks the toolbar, tab strip and status bar colours taken from
 * the saved ColorSelection preference, and the tab strip driving the pager. It checks the settings
 * menu item with and without a pending interstitial, the battery receivers across the lifecycle,
 * the exit dialog on back, and the charging dialog shown when Splash.forFastChargigDilog is 1.
 * reset zeroes the static flags these paths read. open commits the colour before building, because
 * the activity reads it during creation.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String STORE =
            "https://play.google.com/store/apps/details?id=zalnovan.fastcharging.tubebatterysaver.batteryoptimize";

    @Before
    public void reset() {
        Utills.interstitialAd = null;
        Splash.forFastChargigDilog = 0;
        MainActivity.chkScreen = 0;
    }

    private MainActivity open(String colour) {
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit()
                .putString("ColorSelection", colour).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int color(int res) {
        return TestSupport.app().getResources().getColor(res);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void toolbarTabsAndSavedColour() {
        MainActivity main = open("teal");
        View toolbar = main.findViewById(R.id.tool_bar);
        View tabs = main.findViewById(R.id.tabs);
        assertEquals(main.getTitle(), ((Toolbar) toolbar).getTitle());
        assertEquals(color(R.color.teal), background(toolbar));
        assertEquals(color(R.color.teal), background(tabs));
        assertEquals(color(R.color.darkteal), main.getWindow().getStatusBarColor());

        ViewPager pager = main.findViewById(R.id.pager);
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void unknownColourFallsBackToPrimaryColours() {
        // "pink" is not a known colour, so the toolbar falls back to colorPrimary and the status
        // bar to colorPrimaryDark.
        MainActivity main = open("pink");
        assertEquals(color(R.color.colorPrimary), background(main.findViewById(R.id.tool_bar)));
        assertEquals(color(R.color.colorPrimaryDark), main.getWindow().getStatusBarColor());
    }

    @Test
    public void settingsItemOpensSettingOrTheInterstitialFirst() {
        MainActivity main = open("blue");
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After Utills.forInterstitialshow runs and the looper is idled, the same menu item opens
        // InterstitialAdsActivity instead, with 2 in the SaveStateOfReturnActivity extra.
        Utills.forInterstitialshow(main);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(InterstitialAdsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(2, ad.getIntExtra(Utills.SaveStateOfReturnActivity, 0));
    }

    private static long registered(List<BroadcastReceiver> receivers) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> receivers.contains(w.broadcastReceiver)).count();
    }

    @Test
    public void batteryReceiversGoWhenTheScreenPausesAndCloses() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        List<BroadcastReceiver> receivers = new ArrayList<>();
        receivers.add(screen.get().batteryInfoReceiver);
        // Every fragment is taken to be either a BatteryNew or a Charging; any other type makes
        // the cast throw.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            receivers.add(f instanceof BatteryNew ? ((BatteryNew) f).batteryInfoReceiver : ((Charging) f).batteryInfoReceiver);
        }
        // Three receivers are registered while resumed; pause removes one, and destroy removes the
        // rest.
        assertEquals(3, registered(receivers));
        screen.pause();
        assertEquals(2, registered(receivers));
        screen.resume().pause().stop().destroy();
        assertEquals(0, registered(receivers));
    }

    private Dialog back(MainActivity main) {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogRowsOnBack() {
        MainActivity main = open("blue");
        // Each rate row opens the store page and closes the dialog, so back is pressed again to
        // get a fresh dialog for the next row.
        for (int row : new int[]{R.id.ratelay, R.id.starLay}) {
            Dialog dialog = back(main);
            dialog.findViewById(row).performClick();
            assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
            assertFalse(dialog.isShowing());
        }
        Dialog dialog = back(main);
        // The developer-page row opens the store but leaves the dialog showing and the activity
        // running; only the not-now row finishes the activity.
        dialog.findViewById(R.id.freeapplay).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.notnowlay).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void chargingDialogShowsWhenOpenedByPlugInAndClosesOnUnplug() {
        // With the flag at 0, opening while charging shows no dialog; with the flag at 1, the
        // second open must show one.
        TestSupport.charging(50, 1);
        open("blue");
        assertNull(ShadowDialog.getLatestDialog());
        Splash.forFastChargigDilog = 1;
        open("blue");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        ImageView battery = dialog.findViewById(R.id.imageView2);
        assertTrue(((AnimationDrawable) battery.getBackground()).isRunning());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.charger).getVisibility());

        // A full battery that is still plugged keeps the dialog; only the unplug report closes it
        // and sets the flag back to 0.
        TestSupport.battery(100, android.os.BatteryManager.BATTERY_STATUS_FULL, 1, 300, 4000);
        assertTrue(dialog.isShowing());
        TestSupport.unplugged(50);
        assertFalse(dialog.isShowing());
        assertEquals(0, Splash.forFastChargigDilog);
    }
}
