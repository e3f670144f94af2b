/*
 * Applies each animation frame's Float value to a circular progress bar, ignoring values that are
 * not Floats. In indeterminate mode it passes the value to CircularProgressBar.b and also turns it
 * into a rotation; otherwise it sets progress directly.
 */
package app.progress

import android.animation.ValueAnimator
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class ProgressAnimatorListener(private val progressBar: CircularProgressBar) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as? Float ?: return
        if (progressBar.indeterminateMode)
            CircularProgressBar.b(progressBar, progress)
        else progressBar.progress = progress
        if (progressBar.indeterminateMode) {
            // Maps 0–100 to a full turn, so 50 gives 180 degrees; when e(A) is false the sign
            // flips, and 270 is added, giving 450 or 90.
            var degrees = 360 * progress / 100
            if (!CircularProgressBar.e(progressBar.A)) degrees *= -1
            CircularProgressBar.c(progressBar, degrees + 270f)
        }
    }
}
