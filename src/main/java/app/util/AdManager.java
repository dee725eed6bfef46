/*
 * Holds one interstitial ad and decides at random whether to show it. loadInterstitial fetches an
 * ad, using a unit id from resources or, if present, an override from MainActivity.appVersion.
 * maybeShowInterstitial shows an ad with a chance of 1 in N, and the doubled variant with a chance
 * of 1 in 2N. Showing an ad, or failing to show one, starts loading the next ad, so one is usually
 * kept ready. When AppConstants.adsEnabled is false, nothing loads or shows.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telnonix.R;
import com.telnonix.activity.MainActivity;

import java.util.Random;

public class AdManager {
    private static AdManager instance;
    Context context;
    /**
     * Set true when a load fails and false when one succeeds. showInterstitial uses it to retry
     * loading when no ad is held.
     */
    boolean adLoaded = false;
    /**
     * The ready-to-show ad, or null when none has loaded or the last one has been shown.
     */
    InterstitialAd interstitialAd;

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first context is kept. It is used for every later ad load.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Shows an ad only when the random check passes and an ad is already loaded.
     */
    public void maybeShowInterstitial(Activity activity) {
        if (shouldShowInterstitial()) {
            showInterstitial(activity);
        }
    }

    public void maybeShowInterstitialDoubled(Activity activity) {
        if (shouldShowInterstitialDoubled()) {
            showInterstitial(activity);
        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner. Example: 1080 px at
     * density 2.625 gives 411.4, which is truncated to 411 dp.
     */
    public AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Loads asynchronously. The results arrive later in the callbacks below.
     */
    public void loadInterstitial() {
        if (AppConstants.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String adUnitId = context.getString(R.string.inter_ad_unit_id);
            // The override applies only when appVersion exists, its flag is set and its unit id is
            // not empty.
            if (MainActivity.appVersion != null && MainActivity.appVersion.useNewInterstitialAdUnit && !TextUtils.isEmpty(MainActivity.appVersion.newInterstitialAdUnit)) {
                adUnitId = MainActivity.appVersion.newInterstitialAdUnit;
            }
            InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                    adLoaded = true;
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                    adLoaded = false;
                    interstitialAd = loadedInterstitialAd;
                    // Reloads after the ad is dismissed or fails to show, so the next ad is
                    // fetched without any call from the caller.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadInterstitial();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            loadInterstitial();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true with a chance of 1 in N, where N is at least 1. Example: N = 3 means nextInt
     * returns 0, 1 or 2, so the result is true one time in three. With no appVersion, N is 1 and
     * the result is always true.
     */
    public boolean shouldShowInterstitial() {
        long showInterstitialNumber = Math.max(MainActivity.appVersion != null ? MainActivity.appVersion.showInterstitialNumber : 1, 1);
        return new Random().nextInt((int)showInterstitialNumber) == 0;
    }

    /**
     * Doubles N, so N = 3 gives a chance of 1 in 6. With no appVersion, N is 1 and the result is
     * always true.
     */
    public boolean shouldShowInterstitialDoubled() {
        long showInterstitialNumber = Math.max(MainActivity.appVersion != null ? 2L*MainActivity.appVersion.showInterstitialNumber : 1, 1);
        return new Random().nextInt((int)showInterstitialNumber) == 0;
    }

    /**
     * Returns true only when an ad was actually shown. When the shown ad is later dismissed, the
     * callback set in onAdLoaded also starts a load.
     */
    public boolean showInterstitial(Activity activity) {
        if (AppConstants.adsEnabled) {
            if (this.interstitialAd != null) {
                this.interstitialAd.show(activity);
                // An ad is shown once, so it is let go before the next one loads.
                this.interstitialAd = null;
                loadInterstitial();
                return true;
            } else if (adLoaded) {
                loadInterstitial();
            }
        }
        return false;
    }
}
