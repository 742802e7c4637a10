/*
 * One Robolectric test follows the launch path. It builds Splash from the launcher intent, waits
 * for the icons to load, then advances the main looper clock to pin the hand-off timing. It then
 * builds MainActivity from the intent Splash started and checks its pages, tab titles and action
 * bar.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashWhichOpensMainWithBatteryAndChargingTabs() {
        Intent launch = TestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.app().getPackageName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
        // Splash fills its icons off the main thread, so the test polls for them before advancing
        // the clock.
        TestSupport.waitFor(() -> Splash.icons != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Nothing has started after 3 s, but the further 600 ms below must start MainActivity, so
        // the hand-off falls between 3 and 3.6 s of advanced looper time.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Robolectric records started intents without launching them, so the test builds
        // MainActivity from the captured one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertTrue(pages.contains(BatteryNew.class));
        assertTrue(pages.contains(Charging.class));
        // The tab layout's first child is its strip, whose children are the tab TextViews in page
        // order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Battery", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Charging", ((TextView) strip.getChildAt(1)).getText().toString());
        assertNotNull(main.getSupportActionBar());
    }
}
