// Stand-in for play-services-ads (not served here): the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError {
}
