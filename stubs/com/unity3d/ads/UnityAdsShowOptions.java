// Stand-in for Unity Ads (not served by Maven Central): options of UnityAds.show (none used).
package com.unity3d.ads;

public class UnityAdsShowOptions {

    public UnityAdsShowOptions() {
    }
}
