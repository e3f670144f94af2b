package com.sydetor.treeframecollage.ui.setting

import purchase.ItemPickerPanel

/**
 * Restore from the settings screen: asks the billing repository's current view model to restore
 * (its purchaseResult then carries a shown result, which SettingActivity toasts).
 */
object PurchaseManager {
    fun restorePurchase() {
        ItemPickerPanel.instance?.restoreStateLiveData?.setValue(true)
    }
}
