package app.editor2

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.extensions.show
import result.Resource
import kotlin.jvm.internal.Ref

/**
 * The interstitial after a frame is saved (twin of app.editor.AdFlowCallback): every outcome
 * shows the saved image in the save view, then maybe the rate prompt.
 */
class SaveTextListener(
    private val fragment: FrameEditFragment,
    private val resource: Resource<String>,
    private val savedCount: Ref.IntRef
) : InterstitialAdManager.InterstitialCallback {

    private fun showSaved() {
        // A failed save carries no path; the save view then stays as it is.
        val path = resource.get()
        if (!path.isNullOrEmpty()) fragment.binding.saveShareView.showSavedImage(path)
        fragment.binding.saveShareView.show()
        FrameEditFragment.maybeShowRateDialog(fragment, savedCount.element)
    }

    override fun onSkipped() {
        showSaved()
    }

    override fun onNoAdLoaded() {
        FullAdController.showFullAd(fragment.requireActivity(), object : FullAdController.FullAdCallback {
            override fun onComplete() {
                showSaved()
            }
        })
    }

    override fun onAdDismissed() {
        showSaved()
    }
}
