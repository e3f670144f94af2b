/*
 * Finishes the save flow after the interstitial step: on dismissal or skip it shows the saved
 * image at resultPair.second and passes the save count to EditorActivity.onPhotoSaved.
 * photoCounter is the IntRef that SaveResultHandler fills before showing the ad.
 */
package editor

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import kotlin.jvm.internal.Ref
import result.Resource

class SaveFlowCallback(
    val activity: EditorActivity,
    val resultPair: Pair<Resource<Boolean>, String>,
    val photoCounter: Ref.IntRef
) : InterstitialAdManager.InterstitialCallback {

    override fun onAdDismissed() {
        activity.binding.saveShareView.showSavedImage(resultPair.second)
        EditorActivity.onPhotoSaved(activity, photoCounter.element)
    }

    override fun onSkipped() {
        activity.binding.saveShareView.showSavedImage(resultPair.second)
        EditorActivity.onPhotoSaved(activity, photoCounter.element)
    }

    /**
     * With no interstitial loaded, the same two steps run only once FullAdController reports
     * completion.
     */
    override fun onNoAdLoaded() {
        // Try FullAd as fallback
        FullAdController.showFullAd(
            activity, object : FullAdController.FullAdCallback {
                override fun onComplete() {
                    activity.binding.saveShareView.showSavedImage(resultPair.second)
                    EditorActivity.onPhotoSaved(activity, photoCounter.element)
                }
            })
    }
}
