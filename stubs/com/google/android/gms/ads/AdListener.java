// Stand-in for Google Mobile Ads (not served by Maven Central): banner and native load events;
// callers override what they need.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
