// Stand-in for play-services-ads (not served here): the callbacks of a full-screen ad being
// dismissed or failing to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
