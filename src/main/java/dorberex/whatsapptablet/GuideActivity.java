/*
 * Shows the guide screen while an AdMob interstitial and a Facebook interstitial load in parallel.
 * The accept button appears once both loads have settled or after 8 seconds, whichever happens
 * first. Every load or failure callback from either SDK calls checkAndShowAd, which reads the two
 * failure flags and each SDK's loaded state. Tapping the button shows AdMob if it is loaded,
 * otherwise Facebook, otherwise MainActivity; closing AdMob can chain into the Facebook ad, and
 * dismissing Facebook opens MainActivity. onCreate also stores isNotFirstLaunch, which
 * Splash2Activity reads to route later launches to Splash3Activity instead of here.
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

public class GuideActivity extends AppCompatActivity {

  boolean showFbFromListener = false;
  boolean showAdmobFromListener = false;
  /**
   * Set only by the Facebook onError callback and never cleared. Together with mobAdFailed it lets
   * checkAndShowAd tell a failed load from one still in progress, since isLoaded is false in both
   * cases.
   */
  boolean fbAdFailed = false;
  boolean mobAdFailed = false;
  private InterstitialAd fbInterstitialAd;
  private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
  /**
   * One-shot timer that reveals the button after 8 seconds; hideCurrentWindow and onDestroy cancel
   * it.
   */
  Timer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    findViewById(R.id.i_accept_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // AdMob wins when both ads are loaded; the Facebook ad may still follow from AdMob's
        // onAdClosed.
        if (mInterstitialAd.isLoaded()) {
          mInterstitialAd.show();
          // Cancelling the timer here stops it from re-showing the button behind the ad, and the
          // zero alpha keeps the guide invisible until the next screen opens.
          hideCurrentWindow();
        } else if (fbInterstitialAd.isAdLoaded()) {
          fbInterstitialAd.show();
          hideCurrentWindow();
        } else {
          startNextScreen();
        }
      }
    });
    // Kept hidden until checkAndShowAd or the timer reveals it, so a tap can't come before the ads
    // have had time to load.
    findViewById(R.id.i_accept_button).setVisibility(View.GONE);
    loadAdMob();
    loadFbAd();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // TimerTask runs on the Timer's own background thread, so the view change is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            enableAcceptButton();
          }
        });
      }
    }, 8000);

    SharedPreferences prefs = getSharedPreferences("WHATS_APP_TAB", MODE_PRIVATE);
    // Written on every creation, so afterwards Splash2Activity.startNextScreen sends the user to
    // Splash3Activity rather than back here (unless disableChoice is set).
    prefs.edit().putBoolean("isNotFirstLaunch", true).apply();
  }

  public void loadAdMob() {
    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.interstitial3_ad_unit_id));

    mInterstitialAd.setAdListener(new AdListener() {
      // After AdMob closes, the Facebook ad is shown next if it has loaded. If it failed or is
      // still loading, it moves on to MainActivity.
      @Override
      public void onAdClosed() {
        Log.d("AD_LOG", "Admob ad closed");
        if (fbAdFailed || !fbInterstitialAd.isAdLoaded()) {
          startNextScreen();
        } else {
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
    fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial3_ad_unit_id));
    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        Log.d("AD_LOG", "FB ad displayed");
        // Also reached when onClick shows the Facebook ad and then calls hideCurrentWindow itself;
        // the second call changes nothing.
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
   * Only reveals the button, never shows an ad. Example: Facebook loads first, so the outer test
   * passes but AdMob is neither loaded nor failed and nothing happens; AdMob then fails,
   * mobAdFailed is true and Facebook is loaded, so the button appears.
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

    // When both ads fail, neither nested branch matches because nothing is loaded, so this
    // separate test is what reveals the button.
    if (fbAdFailed && mobAdFailed) {
      enableAcceptButton();
    }
  }

  public void enableAcceptButton() {
    findViewById(R.id.i_accept_button).setVisibility(View.VISIBLE);
  }

  public void hideCurrentWindow() {
    // Timer.cancel may be called repeatedly; later calls have no effect.
    timer.cancel();
    findViewById(R.id.rootView).setAlpha(0);
  }

  public void startNextScreen() {
    Intent intent = new Intent(this, MainActivity.class);
    // NEW_TASK with CLEAR_TASK replaces the whole task, so Back cannot return to this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops a pending 8-second task from running after the activity is gone.
    timer.cancel();
    if (fbInterstitialAd != null) {
      fbInterstitialAd.destroy();
    }
  }
}
