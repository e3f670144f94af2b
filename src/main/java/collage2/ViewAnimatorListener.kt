package collage2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show

/**
 * Animator listener that shows the view when the animation starts
 * and hides it when the animation ends.
 */
class ViewAnimatorListener(private val view: RecyclerView) : AnimatorListenerAdapter() {

    /**
     * The view is made visible before the first frame so the animation can be seen.
     */
    override fun onAnimationStart(animation: Animator) {
        this.view.show()
    }

    /**
     * The view is hidden once the animation finishes.
     */
    override fun onAnimationEnd(animation: Animator) {
        this.view.hide()
    }
}
