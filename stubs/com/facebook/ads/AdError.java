package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's load error (ad services are not rebuilt here).
 */
public class AdError {
}
