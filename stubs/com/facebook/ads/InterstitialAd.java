package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial ad (ad services are not rebuilt
 * here). No ad network is reachable, so a load fails unless {@link #fill} is set; answers come on
 * the main looper, and a shown ad is displayed and dismissed at once. A null fill leaves a load
 * unanswered, as a stalled network does.
 */
public class InterstitialAd implements Ad {

  /** Whether a load finds an ad. Only tests set it. */
  public static Boolean fill = false;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private InterstitialAdListener listener;
  private boolean loaded = false;

  public InterstitialAd(Context context, String placementId) {
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    final Boolean filled = fill;
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null || filled == null) {
          return;
        }
        if (filled) {
          loaded = true;
          listener.onAdLoaded(InterstitialAd.this);
        } else {
          listener.onError(InterstitialAd.this, new AdError());
        }
      }
    });
  }

  public boolean isAdLoaded() {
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
        if (listener != null) {
          listener.onInterstitialDisplayed(InterstitialAd.this);
          listener.onInterstitialDismissed(InterstitialAd.this);
        }
      }
    });
  }

  public void destroy() {
    listener = null;
  }
}
