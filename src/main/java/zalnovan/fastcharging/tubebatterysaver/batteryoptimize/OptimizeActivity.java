/*
 * Shows the screen that follows an optimization run. onCreate plays a short staged animation,
 * applies a shared typeface to the texts and loads a banner ad, and may prepare an interstitial
 * through Utills. Public handlers taking a View open the store listing, start a feedback email or
 * close the screen. The back key goes through the same back() path, which only calls finish().
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

@SuppressWarnings("deprecation")
public class OptimizeActivity extends AppCompatActivity implements View.OnClickListener {

	Context context;
	private double[] dumbTempArray = { 1, 1.3, 1.5, 1.6, 1.9, 2.0, 2.3, 2.5,
			2.7, 3 };
	private Random random = new Random();
	private String model;
	private String release;
	Handler handler = new Handler();
	Animation leftInAnim, rotateAnim;
	private ImageView snowImg, starsImg;
	private TextView textView9, textView10, textView8,cooledText;
	private AdView adview;
	private InterstitialAd InterstilAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize);
		context = this;
		snowImg = (ImageView) findViewById(R.id.snowImg);
		starsImg = (ImageView) findViewById(R.id.starsImg);
		// An interstitial is requested only when the shared one in Utills exists and has not
		// loaded yet; when it is null, none is requested.
		if (Utills.interstitialAd != null) {
			if (!Utills.interstitialAd.isLoaded()) {
				InterstilAds = Utills.forInterstitialshow(context);
			}
		}

		// The three delayed steps run on this handler in delay order: the stars slide in at 500
		// ms, and the snowflake starts rotating at 800 ms and is stopped at 1500 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				leftInAnim = AnimationUtils.loadAnimation(
						OptimizeActivity.this, R.anim.push_left_in);
				starsImg.startAnimation(leftInAnim);
				starsImg.setVisibility(View.VISIBLE);
			}
		}, 500);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rotateAnim = AnimationUtils.loadAnimation(
						OptimizeActivity.this, R.anim.slow_rotate);
				snowImg.startAnimation(rotateAnim);
			}
		}, 800);
		// rotateAnim is assigned by the 800 ms step, which runs earlier on the same handler, so it
		// is set by the time this step cancels it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rotateAnim.cancel();
				snowImg.clearAnimation();
			}
		}, 1500);
		textView9 = (TextView) findViewById(R.id.textView9);
		textView10 = (TextView) findViewById(R.id.textView10);
		textView8 = (TextView) findViewById(R.id.textView8);
		cooledText = (TextView) findViewById(R.id.cooledText);
		textView9.setTypeface(AppAnaylatics.RobotoRegular);
		textView10.setTypeface(AppAnaylatics.RobotoRegular);
		textView8.setTypeface(AppAnaylatics.RobotoRegular);
		cooledText.setTypeface(AppAnaylatics.RobotoRegular);

		adview = (AdView) findViewById(R.id.banner_ad);
		// The banner is made visible only once an ad has loaded, so a failed request leaves it as
		// the layout sets it.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adview.loadAd(new AdRequest.Builder().build());
	}

	public void RateUs(View v) {

		Intent rateUs = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=zalnovan.fastcharging.tubebatterysaver.batteryoptimize"));
		startActivity(rateUs);
	}

	/**
	 * The subject carries the device model and OS release in brackets, and the message/rfc822 type
	 * steers the chooser toward email apps. If no app can handle the intent, startActivity throws
	 * and the toast is shown instead.
	 */
	public void FeedBack(View v) {
		try {
			release = Build.VERSION.RELEASE;
			model = Build.MODEL;
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@apps.example" });
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedBackTil)
					+ "[" + model + "-" + release + "]");
			i.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(i);
		} catch (Exception e) {
			Toast.makeText(context, "Please Install app for email",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}

	}

	public void back() {
		finish();
	}

	/**
	 * Takes a View so a layout click can close the screen; both this and the back key end in
	 * finish() through back().
	 */
	public void finish(View v) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
