// Stand-in for play-services-ads (not served here): the error of an ad that failed to show.
package com.google.android.gms.ads;

public class AdError {
}
