// Stand-in for the AppLovin SDK (not served by Maven Central): an ad, used by the project only as a
// type.
package com.applovin.sdk;

public interface AppLovinAd {
}
