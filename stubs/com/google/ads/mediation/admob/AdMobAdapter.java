// Stand-in for Google Mobile Ads (not served by Maven Central): the AdMob adapter, used only as the
// class key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
