package com.telnonix.model;

/**
 * Settings the server sends at start: the interstitial ad unit to use and how often to show it.
 */
public class AppVersion {
    public boolean useNewInterstitialAdUnit;
    public String newInterstitialAdUnit;
    public int showInterstitialNumber;
}
