/*
 * Wraps one Play Billing client for the app's in-app products. Construction registers this object
 * as both purchase listener and connection listener, seeds an empty details slot per known product
 * id, and starts connecting. A successful connection triggers the details query and a silent
 * restore request. Purchases arrive through onPurchasesUpdated, which acknowledges bought ones and
 * publishes their ids on newProducts. getInstance keeps one shared instance.
 */
package purchase

import android.app.Activity
import android.app.Application
import collage2.SingleEventLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Billing repository over the Play Billing client (one per process). It connects at creation, loads
 * the product details of the known in-app products, and on connection asks the current view model
 * for a silent restore ([restoreStateLiveData] gets false). A purchase that the store reports as
 * bought is acknowledged and its product ids are emitted on [newProducts].
 */
class ItemPickerPanel private constructor(
    application: Application,
    private val scope: CoroutineScope,
    private val knownInappSKUs: Array<String>,
    private val knownSubscriptionSKUs: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Registering this object as listener routes every launchBillingFlow result to
     * onPurchasesUpdated. enablePendingPurchases lets pending purchases be reported, and
     * onPurchasesUpdated skips them until they are bought.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val iapProducts = HashMap<String, MutableStateFlow<ProductDetails?>>()

    /**
     * With no replay, ids emitted while nobody collects are dropped. The extra buffer lets an emit
     * return without waiting for slow collectors until 8 lists are queued.
     */
    private val newProductFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 8)

    /** Product ids of purchases completed in this session. */
    val newProducts: SharedFlow<List<String>> = newProductFlow

    /** Set by the current PurchaseViewModel: true asks for a restore the user requested, false a silent one. */
    var restoreStateLiveData: SingleEventLiveData<Boolean>? = null

    /**
     * Slots are created before connecting, so getIapProducts lists every known id, each null,
     * before any details arrive.
     */
    init {
        for (sku in knownInappSKUs) {
            iapProducts[sku] = MutableStateFlow(null)
        }
        billingClient.startConnection(this)
    }

    fun isBillingClientConnected(): Boolean = billingClient.isReady

    /** The loaded details per in-app product id; a value stays null until the details arrive. */
    fun getIapProducts(): Map<String, StateFlow<ProductDetails?>> = iapProducts

    /**
     * Queries all known in-app ids in one request. On OK, each returned details fills the slot of
     * its id, and ids outside the known list are ignored. On any other code the slots keep their
     * old values.
     */
    fun getInAppProductDetailsAsync() {
        val products = knownInappSKUs.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in detailsList) {
                    iapProducts[details.productId]?.value = details
                }
            }
        }
    }

    /**
     * The purchase outcome does not come back here; it reaches onPurchasesUpdated through the
     * client's listener.
     */
    fun getInAppPurchaseAsync(activity: Activity, productDetails: ProductDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    fun querPurchaseAsync3(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        billingClient.queryPurchasesAsync(params, listener)
    }

    /**
     * Only an OK setup loads details and asks for a restore. If the view model has not set
     * restoreStateLiveData yet, no restore is requested.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            getInAppProductDetailsAsync()
            restoreStateLiveData?.setValue(false)
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A failed or cancelled flow, or a null list, is ignored.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // Only unacknowledged purchases are acknowledged; either way the purchase's ids are
            // emitted below.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params) {}
            }
            scope.launch { newProductFlow.emit(purchase.products) }
        }
    }

    companion object {
        @Volatile
        var instance: ItemPickerPanel? = null

        /**
         * Double-checked creation: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock stops two threads from each building a client. Later
         * calls return the first instance and do not use their arguments.
         */
        fun getInstance(
            application: Application,
            scope: CoroutineScope,
            knownInappSKUs: Array<String>,
            knownSubscriptionSKUs: Array<String>
        ): ItemPickerPanel = instance ?: synchronized(this) {
            instance ?: ItemPickerPanel(application, scope, knownInappSKUs, knownSubscriptionSKUs).also { instance = it }
        }
    }
}
