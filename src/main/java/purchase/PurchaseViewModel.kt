/*
 * Holds the purchase state for the UI and builds a billing repository for "app_pro" plus a second
 * ID array holding "pro_by_year". On creation it requests product details if the client is already
 * connected and hands its restore-state LiveData to the repository. It observes that LiveData
 * forever and collects new products through ProductFlowCollector. onCleared removes that observer
 * and detaches the LiveData. launchPurchase starts a purchase from the cached product details.
 */
package purchase

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import collage2.SingleEventLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PurchaseViewModel(application: Application) : AndroidViewModel(application) {

    val proEvent = MutableLiveData<Int>()


    /**
     * Shared with the repository through restoreStateLiveData, and observed by billingListener
     * until onCleared.
     */
    private val restoreState = SingleEventLiveData<Boolean>()
    private val billingListener = RatioClickListener(this);
    val purchaseResult = MutableLiveData<Pair<Boolean, Boolean>>()
    val billingRepository: ItemPickerPanel


    init {

        // The SupervisorJob keeps one failed child from cancelling the others. This scope is
        // separate from viewModelScope, and onCleared does not cancel it.
        val scope = CoroutineScope(SupervisorJob())
        billingRepository = ItemPickerPanel.getInstance(
            application,
            scope,
            arrayOf("app_pro"),
            arrayOf("pro_by_year")
        )

        if (billingRepository.isBillingClientConnected()) {
            billingRepository.getInAppProductDetailsAsync()
        }
        billingRepository.restoreStateLiveData = restoreState
       // observeForever has no lifecycle owner, so only the removeObserver call in onCleared stops
       // this observer.
       restoreState.observeForever(billingListener)
        viewModelScope.launch(Dispatchers.IO) {

            billingRepository.newProducts.collect(ProductFlowCollector(this@PurchaseViewModel))
        }
    }
    override fun onCleared() {
        restoreState.removeObserver(billingListener)
        billingRepository.restoreStateLiveData = null
    }
    fun launchPurchase(activity: Activity) {
        val productIdToPurchase = "app_pro"
        // Null when no entry exists for the ID or its value has not been loaded yet, and in that
        // case only an error is logged.
        val productDetails = billingRepository.getIapProducts()[productIdToPurchase]?.value

        if (productDetails != null) {
            billingRepository.getInAppPurchaseAsync(activity, productDetails)
        } else {
            Log.e("TAG", "ProductDetails not found for: $productIdToPurchase")
        }
    }
}
