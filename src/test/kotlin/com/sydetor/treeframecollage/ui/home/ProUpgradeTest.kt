/*
 * Checks home's pro button end to end through the test BillingClient, whose static testPurchases
 * list decides what a purchase attempt returns. An empty list leaves app_pro off and the ad frame
 * untouched. A listed app_pro purchase sets the preference, hides flAdsMain and comes back
 * acknowledged.
 */
package com.sydetor.treeframecollage.ui.home

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import purchase.ItemPickerPanel

/** The pro upgrade from home's pro button, over the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProUpgradeTest {
    @After
    fun tearDown() {
        // testPurchases is static, so it is emptied after each test; the default handler this test
        // installs is removed too.
        BillingClient.testPurchases.clear()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun anUnpaidPurchaseLeavesProOffAndAPaidOneSetsItAndHidesTheHomeAds() {
        // Clears the static ItemPickerPanel so this test does not reuse an instance left by an
        // earlier test.
        ItemPickerPanel.instance = null
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions from any thread are collected instead of ending the run; the last
        // assertion requires the list to be empty.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "").apply()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        home.binding.flAdsMain.visibility = View.VISIBLE // as when a native ad has filled it

        home.binding.ivPro.performClick() // the stand-in answers: user cancelled
        settle()
        assertFalse(prefs().getBoolean("app_pro", false))
        assertEquals(View.VISIBLE, home.binding.flAdsMain.visibility)

        // The JSON names only productId and a token; isAcknowledged is left for the purchase flow
        // to set, and the later assertion checks that it did.
        BillingClient.testPurchases.add(Purchase("{\"productId\":\"app_pro\",\"purchaseToken\":\"t\"}", ""))
        home.binding.ivPro.performClick()
        settle()
        assertTrue(prefs().getBoolean("app_pro", false))
        assertEquals(View.GONE, home.binding.flAdsMain.visibility)
        assertTrue(BillingClient.testPurchases[0].isAcknowledged)
        assertEquals(emptyList<Throwable>(), crashes) // the purchase result reaches the screens on the main thread
    }
}
