/*
 * Second splash screen. An AdMob and a Facebook interstitial load in parallel, and an accept
 * button appears once both loads settle or after 8 seconds. Tapping the button shows AdMob first,
 * otherwise Facebook, otherwise moves on. Closing AdMob chains into a loaded Facebook ad, and
 * dismissing Facebook moves on. startNextScreen routes by two shared-preference flags written by
 * other screens: disableChoice goes to MainActivity; otherwise isNotFirstLaunch picks
 * Splash3Activity, and a fresh install gets GuideActivity.
 */
package dorberex.whatsapptablet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Timer;
import java.util.TimerTask;

public class Splash2Activity extends AppCompatActivity {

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
    setContentView(R.layout.activity_splash2);
    findViewById(R.id.i_accept_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // AdMob is preferred when both ads are loaded; Facebook can still follow once AdMob
        // closes.
        if (mInterstitialAd.isLoaded()) {
          mInterstitialAd.show();
          hideCurrentWindow();
        } else if (fbInterstitialAd.isAdLoaded()) {
          fbInterstitialAd.show();
          hideCurrentWindow();
        } else {
          // Here startNextScreen picks the next screen from preferences rather than a fixed one.
          startNextScreen();
        }
      }
    });
    // Hidden until checkAndShowAd or the 8-second timer makes it visible.
    findViewById(R.id.i_accept_button).setVisibility(View.GONE);
    loadAdMob();
    loadFbAd();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // The timer fires on a background thread, so the visibility change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            enableAcceptButton();
          }
        });
      }
    }, 8000);
  }

  public void loadAdMob() {
    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.interstitial2_ad_unit_id));

    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        Log.d("AD_LOG", "Admob ad closed");
        // A Facebook ad that failed, or that is still loading, is skipped and the next screen
        // opens at once.
        if (fbAdFailed || !fbInterstitialAd.isAdLoaded()) {
          startNextScreen();
        } else {
          hideCurrentWindow();
          // The window is already transparent at this point, so if show throws, the catch opens
          // the next screen rather than leaving an invisible screen in place.
          if (fbInterstitialAd.isAdLoaded()) {
            try {
              fbInterstitialAd.show();
            }catch (Exception e){
              startNextScreen();
            }
          }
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
    fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial2_ad_unit_id));
    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        Log.d("AD_LOG", "FB ad displayed");
        hideCurrentWindow();
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        Log.d("AD_LOG", "FB ad dimissed");
        startNextScreen();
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
   * Only reveals the button. Example: AdMob loads and Facebook then errors; on the error callback
   * fbAdFailed passes the outer test and the loaded AdMob ad passes the inner tests, so the button
   * appears. A single settled load with the other still pending does nothing.
   */
  public void checkAndShowAd() {
    if (fbInterstitialAd.isAdLoaded() || fbAdFailed) {
      if (mobAdFailed || mInterstitialAd.isLoaded()) {
        if (mInterstitialAd.isLoaded()) {
          enableAcceptButton();
        } else if (mobAdFailed && fbInterstitialAd.isAdLoaded()) {
          enableAcceptButton();
        }
      }
    }

    // Both failed means nothing is loaded, which the nested block can't match, so this test
    // reveals the button on its own.
    if (fbAdFailed && mobAdFailed) {
      enableAcceptButton();
    }
  }

  public void enableAcceptButton() {
    findViewById(R.id.i_accept_button).setVisibility(View.VISIBLE);
  }

  /**
   * Cancelling keeps the timer from re-showing the button underneath an ad that is on screen.
   */
  public void hideCurrentWindow() {
    timer.cancel();
    findViewById(R.id.rootView).setAlpha(0);
  }

  public void startNextScreen() {
    Intent intent;
    SharedPreferences prefs = getSharedPreferences("WHATS_APP_TAB", MODE_PRIVATE);
    // Worked cases: if disableChoice is true, MainActivity opens regardless of the other flag. If
    // it is false and isNotFirstLaunch is true, Splash3Activity opens. If both are false, as on a
    // first run, GuideActivity opens, and GuideActivity then sets isNotFirstLaunch.
    boolean disableChoice = prefs.getBoolean("disableChoice", false);
    if (disableChoice) {
      intent = new Intent(this, MainActivity.class);
    } else if (prefs.getBoolean("isNotFirstLaunch", false)) {
      intent = new Intent(this, Splash3Activity.class);
    } else {
      intent = new Intent(this, GuideActivity.class);
    }
    // Clearing the task finishes this splash and everything before it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the pending timer so enableAcceptButton isn't posted after destruction.
    timer.cancel();
    if (fbInterstitialAd != null) {
      fbInterstitialAd.destroy();
    }
  }
}
