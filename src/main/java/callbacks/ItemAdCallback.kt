package callbacks

import android.content.Intent
import app.ads2.InterstitialAdManager
import com.sydetor.treeframecollage.ui.gallery.GalleryActivity
import com.sydetor.treeframecollage.ui.gallery.SlideActivity
import gallery.model.GalleryModel

/** After the interstitial (shown, skipped or not loaded) the tapped image opens in the slide viewer. */
class ItemAdCallback(private val activity: GalleryActivity, private val model: GalleryModel) :
    InterstitialAdManager.InterstitialCallback {
    override fun onAdDismissed() = openSlide()

    override fun onNoAdLoaded() = openSlide()

    override fun onSkipped() = openSlide()

    private fun openSlide() {
        activity.slideLauncher.launch(Intent(activity, SlideActivity::class.java).putExtra("key_path", model.path))
    }
}
