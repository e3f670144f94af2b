package savesharing

import app.extensions.hide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.sydetor.treeframecollage.view.SaveShareView

/** The save view's banner listener: a failed load hides the banner slot. */
class SaveShareAdListener(private val view: SaveShareView) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        view.binding.flAdsShare.hide()
    }
}
