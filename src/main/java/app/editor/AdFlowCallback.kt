/*
 * Finishes the post-save flow after an interstitial ad: whichever callback fires, it shows the
 * saved image in the save-and-share view, makes that view visible and opens the rate dialog. When
 * no interstitial was loaded, a full ad from FullAdController runs first, and the same steps
 * happen only once that ad completes.
 */
package app.editor

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import result.Resource
import app.extensions.show
import kotlin.jvm.internal.Ref

class AdFlowCallback(
    private val fragment: TreeEditorFragment,
    private val pathSupplier: Resource<String?>,
    private val nextStep: Ref.IntRef
): InterstitialAdManager.InterstitialCallback {

    /**
     * Every outcome, skipped, dismissed or the fallback ad finished, shows the saved image in the
     * save view and the rate dialog.
     */
    override fun onSkipped() {
        // The path is read only when a callback fires, and !! throws if it is still null, so the
        // saved path must exist before any outcome arrives.
        fragment.binding.saveShareView.showSavedImage(pathSupplier.get()!!)
        fragment.binding.saveShareView.show()
        // nextStep is a shared IntRef, so the dialog gets whatever value was written into it by
        // the time the ad ends.
        fragment.showRateDialog(fragment, nextStep.element)
    }

    override fun onNoAdLoaded() {
        FullAdController.showFullAd(
            fragment.requireActivity(),
            object : FullAdController.FullAdCallback {
                override fun onComplete() {
                    fragment.binding.saveShareView.showSavedImage(pathSupplier.get()!!)
        fragment.binding.saveShareView.show()
                    fragment.showRateDialog(fragment, nextStep.element)
                }
            })
    }

    override fun onAdDismissed() {
        fragment.binding.saveShareView.showSavedImage(pathSupplier.get()!!)
        fragment.binding.saveShareView.show()
        fragment.showRateDialog(fragment, nextStep.element)
    }
}
