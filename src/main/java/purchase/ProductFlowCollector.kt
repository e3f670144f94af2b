/*
 * Watches lists of new product IDs, and when one equals "app_pro" it saves the pro flag to
 * preferences. It then switches to the main dispatcher to post event 999 and a (true, false)
 * purchase result to the view model.
 */
package purchase

import collage2.PreferenceHelper
import com.sydetor.treeframecollage.TreeApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProductFlowCollector(private val viewModel: PurchaseViewModel) : FlowCollector<List<String>> {
    override suspend fun emit(newProductIds: List<String>) {
        for (productId in newProductIds) {
            if (productId == "app_pro") {
                val context = TreeApplication.instance
                PreferenceHelper.putBoolean(context, context, "app_pro", true)
                // MutableLiveData.value must be set on the main thread, and the view model runs
                // this collector in an IO coroutine.
                withContext(Dispatchers.Main) {
                    viewModel.proEvent.value = 999
                    viewModel.purchaseResult.value = Pair(true, false)
                }
            }
        }
    }
}
