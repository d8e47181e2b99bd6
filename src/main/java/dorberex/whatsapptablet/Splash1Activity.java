/*
 * First splash screen: it loads an AdMob and a Facebook interstitial in parallel and then shows
 * one automatically, with no button. Every load or failure callback, plus one run from an 8-second
 * timer, calls checkAndShowAd. That method shows AdMob when it is loaded, shows Facebook when
 * AdMob failed and Facebook loaded, and opens Splash2Activity directly when both failed. Closing
 * AdMob chains into the Facebook ad unless Facebook failed, and dismissing Facebook opens
 * Splash2Activity.
 */
package dorberex.whatsapptablet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Timer;
import java.util.TimerTask;

public class Splash1Activity extends AppCompatActivity {

  private InterstitialAd fbInterstitialAd;
  boolean showFbFromListener = false;
  boolean showAdmobFromListener = false;
  boolean fbAdFailed = false;
  boolean mobAdFailed = false;
  private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
  Timer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash1);
    loadAdMob();
    loadFbAd();
    timer = new Timer();
    // The timer reruns the same check once. If one ad is still loading at that point, the run does
    // nothing, because the nested tests require both loads to have settled.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            checkAndShowAd();
          }
        });
      }
    }, 8000);
  }

  public void loadAdMob() {
    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.interstitial1_ad_unit_id));

    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        Log.d("AD_LOG", "Admob ad closed");
        // Closing AdMob leads to Splash2Activity directly only when Facebook has failed; otherwise
        // the Facebook ad is shown next, and its dismissal opens Splash2Activity.
        if (fbAdFailed) {
          startSplash2();
        } else {
          // Hiding comes before show so the splash stays transparent while the second ad appears.
          hideCurrentWindow();
          fbInterstitialAd.show();
        }
      }

      @Override
      public void onAdLoaded() {
        Log.d("AD_LOG", "Admob ad Loaded");
        checkAndShowAd();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        Log.d("AD_LOG", "Admob ad failed");
        mobAdFailed = true;
        checkAndShowAd();
      }
    });

    AdRequest adRequest = new AdRequest.Builder().build();
    mInterstitialAd.loadAd(adRequest);
  }

  public void loadFbAd() {
    fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial1_ad_unit_id));
    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        Log.d("AD_LOG", "FB ad displayed");
        hideCurrentWindow();
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        Log.d("AD_LOG", "FB ad dimissed");
        startSplash2();
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        Log.d("AD_LOG", "FB ad error");
        fbAdFailed = true;
        checkAndShowAd();
      }

      @Override
      public void onAdLoaded(Ad ad) {
        Log.d("AD_LOG", "FB ad Loaded");
        checkAndShowAd();
      }

      @Override
      public void onAdClicked(Ad ad) {
        Log.d("AD_LOG", "FB ad Clicked");
      }
    });
    fbInterstitialAd.loadAd();
  }

  /**
   * Example: Facebook fails, then AdMob loads; the outer test passes through fbAdFailed, the inner
   * through isLoaded, and AdMob is shown. If AdMob loads while Facebook is still pending, the
   * outer test fails and the call waits for the Facebook callback.
   */
  public void checkAndShowAd() {
    if (fbInterstitialAd.isAdLoaded() || fbAdFailed) {
      if (mobAdFailed || mInterstitialAd.isLoaded()) {
        if (mInterstitialAd.isLoaded()) {
          mInterstitialAd.show();
          hideCurrentWindow();
        } else if (mobAdFailed && fbInterstitialAd.isAdLoaded()) {
          hideCurrentWindow();
          fbInterstitialAd.show();
        }
      }
    }

    // Neither nested branch applies when nothing loaded, so this separate test moves on without an
    // ad.
    if (fbAdFailed && mobAdFailed) {
      timer.cancel();
      startSplash2();
    }
  }

  /**
   * Cancelling stops the 8-second recheck from firing after an ad has been shown. The both-failed
   * path in checkAndShowAd cancels it too, so Splash2Activity is opened once.
   */
  public void hideCurrentWindow() {
    timer.cancel();
    findViewById(R.id.rootView).setAlpha(0);
  }

  public void startSplash2() {
    Intent intent = new Intent(this, Splash2Activity.class);
    // Clearing the task means Back from Splash2Activity cannot reach this splash.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the Facebook interstitial held by this activity.
    if (fbInterstitialAd != null) {
      fbInterstitialAd.destroy();
    }
  }
}
