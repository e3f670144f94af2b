// Stand-in for Google Mobile Ads (not served by Maven Central): the status MobileAds.initialize
// hands its listener (callers only receive it).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
