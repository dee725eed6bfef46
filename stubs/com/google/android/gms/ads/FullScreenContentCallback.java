// Stand-in for play-services-ads (not served here): a() is called when a full-screen ad is
// dismissed, b() when it fails to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }
}
