/*
 * Consumes the (result, path) pair from a save: on SUCCESS it raises the NUMBER_PHOTO_SAVED count
 * in default shared preferences and shows an interstitial whose SaveFlowCallback displays the
 * image; any other status shows a try-again toast.
 */
package editor

import android.widget.Toast
import androidx.preference.PreferenceManager
import app.ads2.InterstitialAdManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import kotlin.jvm.internal.Ref
import result.Resource
import result.SaveStatus

class SaveResultHandler(val activity: EditorActivity) :
    Function1<Pair<Resource<Boolean>, String>, Unit> {

    override fun invoke(pair: Pair<Resource<Boolean>, String>) {
        if (pair.first.status() == SaveStatus.SUCCESS) {
            // An IntRef lets the callback read the count after invoke returns.
            val photoCounter = Ref.IntRef()

            // Increment the stored count of saved photos
            photoCounter.element =
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                    .getInt("NUMBER_PHOTO_SAVED", 0) + 1

            // A missing key reads as 0, so the first save stores 1; apply writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .edit().putInt("NUMBER_PHOTO_SAVED", photoCounter.element).apply()

            InterstitialAdManager.showInterstitial(
                activity,
                SaveFlowCallback(activity, pair, photoCounter)
            )

        } else {
            Toast.makeText(
                activity, activity.getString(R.string.txt_try_again), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
