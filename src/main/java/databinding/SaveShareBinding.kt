/*
 * Keeps every view of the save-and-share screen as a field set once at construction: the progress
 * arc, bar and text, the preview and thumbnail images, the navigation buttons, the share list and
 * the ad slots. Only the root is private.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.sydetor.treeframecollage.ads.NativeAdExitView

/** The views of save_share_view that SaveShareView looks up itself and keeps. */
class SaveShareBinding(
    private val rootView: ConstraintLayout,
    @JvmField val arcProgress: CircularProgressBar,
    @JvmField val clSave: ConstraintLayout,
    @JvmField val clShare: ConstraintLayout,
    @JvmField val flAdsShare: FrameLayout,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val ivBackFull: AppCompatImageView,
    @JvmField val ivHome: AppCompatImageView,
    @JvmField val ivPreview: AppCompatImageView,
    @JvmField val ivThumb: AppCompatImageView,
    @JvmField val nativeAds: NativeAdExitView,
    @JvmField val progressbar: ProgressBar,
    @JvmField val rvItemShare: RecyclerView,
    @JvmField val space: View,
    @JvmField val spaceTwo: View,
    @JvmField val tvProgress: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the root as ConstraintLayout rather than plain View, so callers can use
     * layout-specific members directly.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
