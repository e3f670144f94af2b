// Stand-in for Google Mobile Ads (not served by Maven Central): events of a full-screen ad
// (app-open, interstitial, rewarded).
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
