/*
 * Reacts to the interstitial outcome before the collage screen opens. A skipped or dismissed ad
 * launches CollageActivity at once with the view model's selected images. When no interstitial was
 * loaded, it falls back to a full-screen ad whose completion callback launches the same screen.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import com.sydetor.treeframecollage.ui.collage.CollageActivity

class PickPhotoActionListener(
    private val activity: PickPhotoActivity,
) : InterstitialAdManager.InterstitialCallback {

    override fun onNoAdLoaded() {
        FullAdController.showFullAd(
            activity,
            PickPhotoOpenCollageCallback(activity)
        )
    }

    /**
     * Reads allImages when the full ad completes, not when this callback is created.
     */
    class PickPhotoOpenCollageCallback(
        private val activity: PickPhotoActivity,
    ) : FullAdController.FullAdCallback {
        override fun onComplete() {
            CollageActivity.CollageLauncher.launch(
                activity,
                activity.viewModel.allImages,
            )
        }
    }

    override fun onSkipped() {
        CollageActivity.CollageLauncher.launch(
            activity,
            activity.viewModel.allImages,
        )
    }

    override fun onAdDismissed() {
        CollageActivity.CollageLauncher.launch(
            activity,
            activity.viewModel.allImages,
        )
    }
}
