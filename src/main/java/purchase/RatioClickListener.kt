package purchase

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Observer of the repository's restore requests: runs a purchase restore for the view model. */
class RatioClickListener(private val viewModel: PurchaseViewModel) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        viewModel.viewModelScope.launch {
            RestorePurchasesJob(viewModel, value).run()
        }
    }
}
