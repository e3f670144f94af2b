/*
 * Checks the in-app purchases the user owns and updates the pro state from the result. run builds
 * an INAPP query and a PurchaseQueryListener whose callback gets the purchase list. The callback
 * stores "app_pro" as true only when some purchase is acknowledged. When purchases exist but none
 * are acknowledged, it posts event 99 on the main thread. It then sets purchaseResult to the
 * acknowledged flag paired with silentRestore.
 */
package purchase

import collage2.PreferenceHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

import com.sydetor.treeframecollage.TreeApplication
import app.extensions.launchMain

class RestorePurchasesJob(
    private val viewModel: PurchaseViewModel,
    private val silentRestore: Boolean
) {

    suspend fun run() {
        val repository = viewModel.billingRepository
        val inAppProductIds = arrayOf("app_pro")

        val pList = java.util.LinkedList<Purchase>()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        val purchasesListener = PurchaseQueryListener(
            inAppProductIds,
            pList,
        ) { inAppList: List<Purchase> ->
            var existAckTag = false
            if (inAppList.isNotEmpty()) {
                // Pro stays active when at least one purchase is acknowledged
                for (purchase in inAppList) {
                    val isAcknowledged: Boolean = purchase.isAcknowledged
                    if (isAcknowledged) {
                        existAckTag = true
                     }
                }

                // This overwrites any earlier flag, so a list with only unacknowledged purchases
                // turns pro off.
                PreferenceHelper.putBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", existAckTag);
                if (!existAckTag) {
                    launchMain {
                        viewModel.proEvent.value=99
                    }
                }
            } else {
                PreferenceHelper.putBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false);
            }
            // Two purchases with one acknowledged give Pair(true, silentRestore). An empty list
            // gives Pair(false, silentRestore) and no event 99.
            viewModel.purchaseResult.value = Pair<Boolean, Boolean>(existAckTag, silentRestore)
        }
        repository.querPurchaseAsync3(params,purchasesListener )
    }


}
