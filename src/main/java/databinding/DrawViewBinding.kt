/*
 * Holds the drawing panel's views as fields, so callers reach them without lookups. The root
 * ConstraintLayout stays private and is exposed only through the ViewBinding getRoot contract.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.view.TreeSeekbarView

/**
 * Views of the draw_view layout, looked up by TreeDrawView and handed to this constructor.
 */
class DrawViewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivBrush: AppCompatImageView,
    @JvmField val ivClose: AppCompatImageView,
    @JvmField val ivDone: AppCompatImageView,
    @JvmField val ivEraser: AppCompatImageView,
    @JvmField val ivRedo: AppCompatImageView,
    @JvmField val ivUndo: AppCompatImageView,
    @JvmField val llDoodle: LinearLayout,
    @JvmField val rvColor: RecyclerView,
    @JvmField val seekbarDoodle: TreeSeekbarView,
    @JvmField val seekbarEraser: TreeSeekbarView
) : ViewBinding {
    /**
     * Narrows the return type from View to ConstraintLayout, so callers get the root's own type
     * without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
