/*
 * Answers gestures for one collage cell: a down is claimed only while this cell is not the
 * selected one, and every single tap up is reported as consumed.
 */
package app.collage.touch

import android.view.GestureDetector
import android.view.MotionEvent
import com.sydetor.treeframecollage.view.collage.TreeCollageFrame
import com.sydetor.treeframecollage.view.collage.TreeCollageView

class CollageGestureListener(
    private val frame: TreeCollageFrame,
    private val view: TreeCollageView,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return frame.selectedCollageId != view.id
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
