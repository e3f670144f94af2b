/*
 * Observes pairs of a save result and the saved file's path from the collage screen. Success
 * counts the save in default preferences and opens the save view only after an ad step ends.
 * Failure hides the save view and shows a toast.
 */
package save

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.extensions.hide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ui.collage.CollageActivity
import result.Resource
import result.SaveStatus

/**
 * Receives the collage save result. A saved image bumps NUMBER_PHOTO_SAVED and, after the
 * interstitial flow, is shown in the save view; a failed save shows a retry toast.
 */
class CollageSavedHandler(private val activity: CollageActivity) :
    Observer<Pair<Resource<Boolean>, String>> {

    override fun onChanged(value: Pair<Resource<Boolean>, String>) {
        if (value.first.status() == SaveStatus.SUCCESS) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // Read-then-write with a default of 0, so the first save stores 1.
            prefs.edit().putInt("NUMBER_PHOTO_SAVED", prefs.getInt("NUMBER_PHOTO_SAVED", 0) + 1).apply()
            // Every branch ends in showSaved with the same path. With no interstitial loaded, the
            // full-screen ad runs instead, and its completion shows the image.
            InterstitialAdManager.showInterstitial(activity, object : InterstitialAdManager.InterstitialCallback {
                override fun onAdDismissed() = showSaved(value.second)

                override fun onSkipped() = showSaved(value.second)

                override fun onNoAdLoaded() {
                    FullAdController.showFullAd(activity, object : FullAdController.FullAdCallback {
                        override fun onComplete() = showSaved(value.second)
                    })
                }
            })
        } else {
            activity.viewBinding.saveShareView.hide()
            Toast.makeText(activity, activity.getString(R.string.txt_try_again), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showSaved(path: String) {
        activity.viewBinding.saveShareView.showSavedImage(path)
    }
}
