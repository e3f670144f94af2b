package collage2

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import android.util.Size
import androidx.recyclerview.widget.RecyclerView

/**
 * Callback for view animation.
 * Slides view in from above and shows targetView when the animation starts.
 */
class SlideInAction(private val view: RecyclerView, private val duration: Long, private val targetView: RecyclerView) : (Size) -> Unit {

    override fun invoke(size: Size) {
        // The view starts one full height above its rest position. For example, a height of 300
        // starts at -300 and slides down to 0.
        this.view.translationY = -this.view.height.toFloat()
        // Alpha animates to 1 alongside the slide. The listener shows targetView, not this view.
        this.view.animate().setInterpolator(FastOutSlowInInterpolator()).translationY(0f).alpha(1f)
            .setDuration(duration).setListener(FadeInListener(targetView)).start()
    }
}
