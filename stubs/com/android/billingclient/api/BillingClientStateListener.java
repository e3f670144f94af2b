// Stand-in for Google Play Billing (not served by Maven Central): the connection state of a
// BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
