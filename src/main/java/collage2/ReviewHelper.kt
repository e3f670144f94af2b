/*
 * Requests an in-app review flow and launches it on [context] only when the request succeeds;
 * failed requests are dropped silently.
 */
package collage2

import android.app.Activity
import com.sydetor.treeframecollage.TreeApplication
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewHelper {
    fun requestReview(context: Activity) {
        // TreeApplication.instance must be set, or the !! throws.
        val manager = ReviewManagerFactory.create(TreeApplication.instance!!)
        val flow = manager.requestReviewFlow()
        flow.addOnCompleteListener {
            if (it.isSuccessful) {
                val reviewInfo = it.result
                manager.launchReviewFlow(context, reviewInfo)
            }
        }
    }
}
