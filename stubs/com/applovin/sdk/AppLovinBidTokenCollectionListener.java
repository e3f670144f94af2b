// Stand-in for the AppLovin SDK (not served by Maven Central): a bid-token listener, used by the
// project only as a type.
package com.applovin.sdk;

public interface AppLovinBidTokenCollectionListener {
}
