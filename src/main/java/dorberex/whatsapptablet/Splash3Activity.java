/*
 * Final prompt screen: after the ads load, it shows a yes/no question. Yes opens GuideActivity
 * directly. No opens a dialog asking whether the prompt should appear again, and answering No
 * there stores disableChoice, so Splash2Activity later goes straight to MainActivity. The ads load
 * as on the other screens, and enableAcceptButton swaps the spinner for the message and both
 * buttons once both loads settle or after 8 seconds. The button taps set showGuideActivity, which
 * startNextScreen reads to pick GuideActivity or MainActivity. Every ad-close path ends in
 * startNextScreen.
 */
package dorberex.whatsapptablet;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class Splash3Activity extends AppCompatActivity {

  boolean showFbFromListener = false;
  boolean showAdmobFromListener = false;
  boolean fbAdFailed = false;
  boolean mobAdFailed = false;
  /**
   * Read only by startNextScreen; true sends the user to GuideActivity, false to MainActivity.
   */
  boolean showGuideActivity = false;
  private InterstitialAd fbInterstitialAd;
  private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
  Timer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash3);
    findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The yes path opens the guide straight away without showing either interstitial.
        showGuideActivity = true;
        startNextScreen();
      }
    });
    findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Set to false before the dialog so that every path after the dialog, including ad
        // dismissal, lands on MainActivity.
        showGuideActivity = false;
        showChoicePreferenceAlert();
      }
    });
    loadAdMob();
    loadFbAd();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            enableAcceptButton();
          }
        });
      }
    }, 8000);
  }

  /**
   * Reads disableChoice itself; when it is already stored, no dialog is built and the tap has no
   * further effect.
   */
  public void showChoicePreferenceAlert() {
    SharedPreferences prefs = getSharedPreferences("WHATS_APP_TAB", MODE_PRIVATE);
    boolean disableChoice = prefs.getBoolean("disableChoice", false);
    if (!disableChoice) {
      // Non-cancelable, so the dialog can only close through one of its two buttons, and each
      // button continues to an ad or the next screen.
      AlertDialog alertDialog = new AlertDialog.Builder(Splash3Activity.this)
          .setTitle(null)
          .setMessage("Do you want to see this prompt again?")
          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // Both dialog buttons use the same order: AdMob, then Facebook, then straight to
              // startNextScreen. The ad listeners call startNextScreen when the ads close.
              if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                hideCurrentWindow();
              } else if (fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
                hideCurrentWindow();
              } else {
                startNextScreen();
              }
            }
          })
          .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              SharedPreferences prefs = getSharedPreferences("WHATS_APP_TAB", MODE_PRIVATE);
              SharedPreferences.Editor editor = prefs.edit();
              // Stored before any ad is shown, so the choice persists even if the user never
              // finishes the ad; apply writes to disk asynchronously.
              editor.putBoolean("disableChoice", true);
              editor.apply();
              if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                hideCurrentWindow();
              } else if (fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
                hideCurrentWindow();
              } else {
                startNextScreen();
              }
            }
          })
          .setCancelable(false)
          .create();

      alertDialog.show();
    }
  }

  public void loadAdMob() {
    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.interstitial3_ad_unit_id));

    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        Log.d("AD_LOG", "Admob ad closed");
        // Skips Facebook when it failed or has not loaded yet, going straight to the screen picked
        // by showGuideActivity.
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
   * Example: both loads fail; the nested block finds nothing loaded, and the second test reveals
   * the prompt so the user can still choose.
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

    if (fbAdFailed && mobAdFailed) {
      enableAcceptButton();
    }
  }

  /**
   * Revealing the prompt means showing the message and both buttons and removing the loading
   * spinner.
   */
  public void enableAcceptButton() {
    findViewById(R.id.yes_button).setVisibility(View.VISIBLE);
    findViewById(R.id.no_button).setVisibility(View.VISIBLE);
    findViewById(R.id.message).setVisibility(View.VISIBLE);
    findViewById(R.id.spinner).setVisibility(View.GONE);
  }

  public void hideCurrentWindow() {
    // Cancelling stops the timer from bringing the prompt back underneath an ad on screen.
    timer.cancel();
    findViewById(R.id.rootView).setAlpha(0);
  }

  public void startNextScreen() {
    Intent intent;
    // Only the yes button sets this to true; it starts false, so ad closures that happen before
    // any tap go to MainActivity.
    if (showGuideActivity) {
      intent = new Intent(this, GuideActivity.class);
    } else {
      intent = new Intent(this, MainActivity.class);
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Prevents the pending 8-second task from touching views after destruction.
    timer.cancel();
    if (fbInterstitialAd != null) {
      fbInterstitialAd.destroy();
    }
  }
}
