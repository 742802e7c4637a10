/*
 * Shows the interstitial ad held in Utills and, when it is closed, moves to the screen chosen by
 * an int extra stored under Utills.SaveStateOfReturnActivity. Missing extras or ad errors are
 * caught and printed, leaving this activity on its own layout.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdsActivity extends Activity {

    Context context;
    private int val;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        context=this;
        try {
            Bundle extras = getIntent().getExtras();
            val = extras.getInt(Utills.SaveStateOfReturnActivity);

            // If the ad is not loaded, nothing further happens and this activity stays open.
            if (Utills.interstitialAd.isLoaded() && Utills.interstitialAd != null) {
                Utills.interstitialAd.show();

                // The listener is attached after show(); a val of 1 opens OptimizeActivity and 2
                // opens Setting, each finishing this activity, while any other value leaves it
                // open.
                Utills.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if(val==1){
                            startActivity(new Intent(InterstitialAdsActivity.this, OptimizeActivity.class));
                            InterstitialAdsActivity.this.finish();
                        }
                        else if(val==2){
                            startActivity(new Intent(InterstitialAdsActivity.this, Setting.class));
                            InterstitialAdsActivity.this.finish();
                        }
                    }
                });


            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
}
