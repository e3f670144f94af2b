/*
 * Forwards ad load failures to the gallery activity's onAdFailed.
 */
package gallery

import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.gallery.GalleryActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class GalleryAdListener(activity: GalleryActivity) : AdListener() {
    /**
     * Unchecked: the cast requires a BaseActivity, but its binding type argument is not verified.
     */
    @Suppress("UNCHECKED_CAST")
    val activity: BaseActivity<ViewBinding> = activity as BaseActivity<ViewBinding>

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        activity.onAdFailed()
    }
}
