/*
 * Robolectric tests of the boost flow and the screens after it. Cases fill Splash.runningList with
 * fake entries, optionally load an interstitial, build BoostingScreen and advance the main looper
 * clock. They check which settings it switched, which processes it killed, when the icon views
 * appear and where it goes next. Other cases drive the return routing of InterstitialAdsActivity
 * and the buttons of OptimizeActivity. reset clears the shared ad and list before each case, since
 * both are statics that outlive a test.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.media.AudioManager;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BoostOptimizeTest {
    private final Context app = TestSupport.app();

    @Before
    public void reset() {
        Utills.interstitialAd = null;
        Splash.runningList.clear();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void list(int n) {
        // Each fake entry gets package pkgN and pid 5000 + N, the values the kill assertions
        // check.
        for (int i = 0; i < n; i++) {
            RunningItem item = new RunningItem();
            item.setPak("pkg" + i);
            item.setPid(5000 + i);
            Splash.runningList.add(item);
        }
    }

    private static void loadInterstitial() {
        Utills.forInterstitialshow(TestSupport.app());
        // Runs whatever the load queued on the main looper without moving the clock.
        idle(0);
    }

    private static String next(Activity a) {
        // Throws if nothing was started, so it is used only where a start is expected.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void boostingScreenSwitchesSettingsKillsAppsShowsIconsThenOpensOptimize() {
        list(5);
        // Every switch starts opposite to its power-saving state, so each assertion below can pass
        // only if BoostingScreen changed it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Utills.setManualBrightness(app);
        Utills.setAutoOrientationEnabled(true, app);
        ContentResolver.setMasterSyncAutomatically(true);
        Utills.normal(app);
        BoostingScreen boost = Robolectric.buildActivity(BoostingScreen.class).setup().get();
        // The three-argument form compares as doubles with a tolerance of 5000, so the saved boost
        // time must be within 5 s of the clock.
        assertEquals(System.currentTimeMillis(), PreferenceManager.getDefaultSharedPreferences(app)
                .getLong(Utills.ForCheckBoostPreviousTime, 0), 5000);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, Utills.AutoBrightnessCheck(app));
        assertEquals(0, Utills.rotationstatus(app));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT, Utills.SoundModeStatus(app).getRingerMode());
        // Each pid from list(5) must be killed, and the last package passed to
        // killBackgroundProcesses must be pkg4, the final entry.
        for (int i = 0; i < 5; i++) assertTrue(ShadowProcess.wasKilled(5000 + i));
        assertEquals("pkg4", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        idle(1400); // the last first-wave icon shows 1300 ms after onCreate
        for (int id : new int[] {R.id.mostLeftLay, R.id.mostleftMidLay, R.id.MidLay, R.id.mostRightMidLay, R.id.mostRightLay}) {
            assertEquals(View.VISIBLE, boost.findViewById(id).getVisibility());
        }
        idle(9900); // 11.3 s after onCreate (setup itself advances the clock ~0.1 s)
        // Nothing has started at 11.3 s, but one second later OptimizeActivity has, which brackets
        // the hand-off.
        assertNull(shadowOf(boost).getNextStartedActivity());
        idle(1000);
        assertEquals(OptimizeActivity.class.getName(), next(boost));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostingScreenGoesThroughLoadedInterstitialAndNeedsFiveAppsForIcons() {
        // With only four entries, the first icon view must still be INVISIBLE after the whole run.
        list(4);
        loadInterstitial();
        BoostingScreen boost = Robolectric.buildActivity(BoostingScreen.class).setup().get();
        idle(12000);
        assertEquals(View.INVISIBLE, boost.findViewById(R.id.mostLeftLay).getVisibility());
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(InterstitialAdsActivity.class.getName(), next.getComponent().getClassName());
        // Extra 1 tells the interstitial screen to return to OptimizeActivity, as the table in the
        // next test shows.
        assertEquals(1, next.getIntExtra(Utills.SaveStateOfReturnActivity, 0));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void interstitialClosesIntoTheScreenNamedByTheExtra() {
        // Indexed by the extra value; slot 0 is unused because the extras start at 1.
        Class<?>[] targets = {null, OptimizeActivity.class, Setting.class};
        for (int extra = 1; extra <= 2; extra++) {
            loadInterstitial();
            Intent i = new Intent(app, InterstitialAdsActivity.class).putExtra(Utills.SaveStateOfReturnActivity, extra);
            InterstitialAdsActivity ads = Robolectric.buildActivity(InterstitialAdsActivity.class, i).setup().get();
            idle(0);
            assertEquals(targets[extra].getName(), next(ads));
            assertTrue(ads.isFinishing());
        }
    }

    private static View button(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(found.size() - 1); // "Feedback" also matches "Back"; the Back button comes last
    }

    @Test
    public void optimizeRateUsFeedbackAndBack() {
        OptimizeActivity opt = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        button(opt, R.string.rate_us).performClick();
        Intent rate = shadowOf(opt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        button(opt, R.string.feedBackTil).performClick();
        Intent mail = shadowOf(opt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject is built from Build.MODEL and Build.VERSION.RELEASE.
        assertEquals("Feedback[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
        // second Feedback click takes the no-mail-app branch and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(opt, R.string.feedBackTil).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());

        button(opt, R.string.back).performClick();
        // Back only finishes the activity, so no next activity is checked.
        assertTrue(opt.isFinishing());
    }
}
