package collage2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.extensions.show

/**
 * Animator listener that makes target view visible
 * when the animation starts.
 */
class FadeInListener(private val view: View) : AnimatorListenerAdapter() {

    /**
     * The target view, not the animated one, is shown when the animation starts.
     */
    override fun onAnimationStart(animation: Animator) {
        this.view.show()
    }

    /**
     * Nothing happens at the end, so the view stays visible.
     */
    override fun onAnimationEnd(animation: Animator) {
    }
}
