package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's interstitial ad (ad services are not rebuilt here). No ad network
 * is reachable, so a load fails unless {@link #fill} is set; answers come on the main looper, and
 * a shown ad is closed at once.
 */
public class InterstitialAd {

  /** Whether a load finds an ad. Only tests set it. */
  public static boolean fill = false;

  private static final int ERROR_CODE_NO_FILL = 3;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdListener listener;
  private boolean loaded = false;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest adRequest) {
    final boolean filled = fill;
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (filled) {
          loaded = true;
          listener.onAdLoaded();
        } else {
          listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) {
      return;
    }
    loaded = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdClosed();
      }
    });
  }
}
