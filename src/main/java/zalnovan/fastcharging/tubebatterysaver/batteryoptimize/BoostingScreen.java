/*
 * Plays a roughly twelve-second boost screen, then moves on to the next activity. onCreate shows a
 * banner ad, records the boost time in default preferences and runs BoostFun. BoostFun changes
 * device settings and ends the processes listed in Splash.runningList. When that list has at least
 * five entries, onCreate shows their first five icons and schedules two waves of move-and-explode
 * animations. Every timed step goes through one Handler, so each delay counts from onCreate and
 * onDestroy can cancel them together. After 12 seconds it opens InterstitialAdsActivity if the
 * shared interstitial is loaded, otherwise OptimizeActivity, and finishes.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import tyrantgit.explosionfield.ExplosionField;

public class BoostingScreen extends Activity {
    private ImageView mostLeftImg, mostLeftMidImg, MidImg, mostRightImg, mostRightMidImg;
    private ImageView mostLeftImg2, mostLeftMidImg2, MidImg2, mostRightImg2, mostRightMidImg2;
    private TextView BoostingTxt;
    private RelativeLayout mostLeftLay, mostleftMidLay, MidLay, mostRightLay, mostRightMidLay;
    private RelativeLayout mostLeftLay2, mostleftMidLay2, MidLay2, mostRightLay2, mostRightMidLay2;
    private Animation fadeInAnim;
    /**
     * Created in onCreate on the main thread, so every step posted below runs on the UI thread.
     */
    Handler handler;
    Context context;
    ExplosionField mExplosionField;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private AdView adview;
    private InterstitialAd InterstilAds;
    private ActivityManager am;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosting_screen);
        context = this;
        pref= PreferenceManager.getDefaultSharedPreferences(context);
        editor=pref.edit();
        mostLeftImg = (ImageView) findViewById(R.id.mostLeftImg);
        mostLeftMidImg = (ImageView) findViewById(R.id.mostleftMidImg);
        MidImg = (ImageView) findViewById(R.id.MidImg);
        mostRightImg = (ImageView) findViewById(R.id.mostRightImg);
        mostRightMidImg = (ImageView) findViewById(R.id.mostRightMidImg);
        mostLeftLay = (RelativeLayout) findViewById(R.id.mostLeftLay);
        mostleftMidLay = (RelativeLayout) findViewById(R.id.mostleftMidLay);
        MidLay = (RelativeLayout) findViewById(R.id.MidLay);
        mostRightLay = (RelativeLayout) findViewById(R.id.mostRightLay);
        mostRightMidLay = (RelativeLayout) findViewById(R.id.mostRightMidLay);
        mostLeftImg2 = (ImageView) findViewById(R.id.mostLeftImg2);
        mostLeftMidImg2 = (ImageView) findViewById(R.id.mostleftMidImg2);
        MidImg2 = (ImageView) findViewById(R.id.MidImg2);
        mostRightImg2 = (ImageView) findViewById(R.id.mostRightImg2);
        mostRightMidImg2 = (ImageView) findViewById(R.id.mostRightMidImg2);
        BoostingTxt = (TextView) findViewById(R.id.BoostingTxt);
        mostLeftLay2 = (RelativeLayout) findViewById(R.id.mostLeftLay2);
        mostleftMidLay2 = (RelativeLayout) findViewById(R.id.mostleftMidLay2);
        MidLay2 = (RelativeLayout) findViewById(R.id.MidLay2);
        mostRightLay2 = (RelativeLayout) findViewById(R.id.mostRightLay2);
        mostRightMidLay2 = (RelativeLayout) findViewById(R.id.mostRightMidLay2);
        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        // Utills.forInterstitialshow is called only when the shared interstitial exists but is not
        // loaded yet. Its result is kept in InterstilAds.
        if (Utills.interstitialAd != null) {
            if (!Utills.interstitialAd.isLoaded()) {
                InterstilAds = Utills.forInterstitialshow(context);
            }
        }

        am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        long currentTime = System.currentTimeMillis();
        // commit writes synchronously, so the boost time is stored under
        // Utills.ForCheckBoostPreviousTime before any boost work starts.
        editor.putLong(Utills.ForCheckBoostPreviousTime,currentTime);
        editor.commit();

        // BlastAnimation uses this field, so the ExplosionField must be attached before the first
        // blast is posted to run.
        mExplosionField = ExplosionField.attach2Window(this);
        handler = new Handler();
        Animation myanimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        BoostingTxt.startAnimation(myanimation);
        BoostFun();
        // Indexes 0 to 4 are read, so more than 4 entries are needed. With fewer entries, or if
        // anything in the try fails, the remaining animations are not scheduled, but the 12-second
        // move still runs.
        if ( (Splash.runningList.size() != 0)&&(Splash.runningList.size()> 4))
        {
            try {
                mostLeftImg.setImageDrawable(Splash.runningList.get(0).getIcon());
                mostLeftMidImg.setImageDrawable(Splash.runningList.get(1).getIcon());
                MidImg.setImageDrawable(Splash.runningList.get(2).getIcon());
                mostRightImg.setImageDrawable(Splash.runningList.get(3).getIcon());
                mostRightMidImg.setImageDrawable(Splash.runningList.get(4).getIcon());

                // The arguments are the x and y offsets in pixels, then the move duration, blast
                // time, move start and visible time in ms. For mostLeftLay: it becomes visible at
                // 500 ms, moves from 2000 ms for 800 ms to (140, -380), and explodes at 2800 ms as
                // the move ends. MidLay ends its move at 3300 ms and explodes 200 ms later.
                funForBlastAnimation(mostLeftLay, 140, -380, 800L, 2800L, 2000L,500L);
                funForBlastAnimation(mostleftMidLay, 110, -360, 1000L, 3700L, 2700L,700L);
                funForBlastAnimation(MidLay, 0, -410, 900L, 3500L, 2400L,900L);
                funForBlastAnimation(mostRightMidLay, -110, -340, 1000L, 3800L, 2800L,1100L);
                funForBlastAnimation(mostRightLay, -140, -380, 1200L, 4400L, 3200L,1300L);


                // The second wave repeats the first on the second set of layouts with every time
                // 5000 ms later. Its last blast, at 9400 ms, still falls before the 12-second move
                // on.
                funForBlastAnimation(mostLeftLay2, 140, -380, 800L, 7800L, 7000L,5500L);
                funForBlastAnimation(mostleftMidLay2, 110, -360, 1000L, 8700L, 7700L,5700L);
                funForBlastAnimation(MidLay2, 0, -410, 900L, 8500L, 7400L,5900L);
                funForBlastAnimation(mostRightMidLay2, -110, -340, 1000L, 8800L, 7800L,6100L);
                funForBlastAnimation(mostRightLay2, -140, -380, 1200L, 9400L, 8200L,6300L);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // InterstitialAdsActivity opens, with 1 under Utills.SaveStateOfReturnActivity, only when
        // the shared ad exists and is loaded. Every other case opens OptimizeActivity. finish
        // keeps this screen off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utills.interstitialAd != null) {
                    if (Utills.interstitialAd.isLoaded()) {
                        Intent inte = new Intent(context, InterstitialAdsActivity.class);
                        inte.putExtra(Utills.SaveStateOfReturnActivity, 1);
                        startActivity(inte);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    } else {
                        Intent i = new Intent(context, OptimizeActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                }
                else
                {
                    Intent i = new Intent(context, OptimizeActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

            }
        }, 12000);
    }

    @Override
    protected void onDestroy() {
        // Leaving early drops the pending animations and the 12 second move on.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts three independent steps for one layout: show it, slide it, explode it. The delays are
     * not chained, so a caller must give a blast time of at least move start plus move duration if
     * the explosion is to come at the end of the slide.
     */
    public void funForBlastAnimation(final View viewLay, final int XValue, final int YValue, final Long DurationToMove, final Long AfterWhatTimeBlast, final Long AfterWhatTimeMoveUp,Long ImageVisibleTime) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                viewLay.setVisibility(View.VISIBLE);
            }
        },ImageVisibleTime);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Translation runs from 0 each time, so XValue and YValue are pixel offsets from
                // the layout's laid-out position.
                PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0.0f, XValue);
                PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, YValue);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(viewLay, p1, p2);
                objectAnimator.setDuration(DurationToMove);
                objectAnimator.start();
            }
        },AfterWhatTimeMoveUp);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BlastAnimation(viewLay);
            }
        },AfterWhatTimeBlast);
    }

    /**
     * Walks the view tree depth first and explodes each leaf view on its own, so a layout breaks
     * up child by child. A failure on one leaf is printed, and the walk goes on with its siblings.
     */
    private void BlastAnimation(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                BlastAnimation(parent.getChildAt(i));
            }

        } else {
            try {
                mExplosionField.explode(root);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One try block wraps every step, so an exception from a settings call or a process kill skips
     * all the steps after it.
     */
    public void BoostFun()
    {
        try {
            Utills.bluetoothOff();//bloototh turn off method --------
            Utills.setAutoBrightness(context);//auto brightness mehtod enable ------------
            Utills.setAutoOrientationEnabled(false, context);//auto orientation Disable --------
            Utills.syncOnOff(false);//Sync method on and off chnage ---------
            Utills.silent(context);//silent mode on ------
            for(int i=0; i<Splash.runningList.size(); i++)
            {
                // Each listed app is ended two ways: by package name through ActivityManager, then
                // by its process id.
                am.killBackgroundProcesses(Splash.runningList.get(i).getPak());
                android.os.Process.killProcess(Splash.runningList.get(i).getPid());
            }
    }catch (IllegalStateException e)
    {
        e.printStackTrace();
    }catch (IndexOutOfBoundsException e)
    {
        e.printStackTrace();
    } catch (NullPointerException e) {
        e.printStackTrace();
    }catch (Exception e)
    {
        e.printStackTrace();
    }


    }
}
