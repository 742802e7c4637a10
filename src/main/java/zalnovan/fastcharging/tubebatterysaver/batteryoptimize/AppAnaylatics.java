/*
 * Each Roboto weight is read from the APK assets in onCreate and held in a public static field for
 * the rest of the process.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: loads the shared typefaces from the asset fonts once at start.
 */
public class AppAnaylatics extends Application {
    /**
     * Null until onCreate runs, so code that reads these fields before the Application has started
     * gets null.
     */
    public static Typeface RobotoBold;
    public static Typeface RobotoRegular;
    public static Typeface RobotoLight;

    @Override
    public void onCreate() {
        super.onCreate();
        RobotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        RobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
    }
}
