package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial listener (ad services are not
 * rebuilt here).
 */
public interface InterstitialAdListener {

  void onInterstitialDisplayed(Ad ad);

  void onInterstitialDismissed(Ad ad);

  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);
}
