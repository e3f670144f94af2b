package purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Collects the queried purchases that hold one of [productIds] into [purchases] and hands the list
 * to [onResult] (an empty list when the query failed).
 */
class PurchaseQueryListener(
    private val productIds: Array<String>,
    private val purchases: MutableList<Purchase>,
    private val onResult: (List<Purchase>) -> Unit
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchaseList) {
                if (purchase.products.any { it in productIds }) purchases.add(purchase)
            }
        }
        onResult(purchases)
    }
}
