/*
 * Removes the cell with viewId and rebuilds the layout from a new collage item. Each remaining
 * child receives the points of the point manager at its child index. The frame stays hidden while
 * this happens and is then refreshed and shown.
 */
package com.sydetor.treeframecollage.ui.collage

import android.view.View
import androidx.core.view.children
import app.extensions.show
import collage.CollageItem
import com.sydetor.treeframecollage.view.collage.TreeCollageView

class ReapplyLayoutLambda(private val activity: CollageActivity, private val viewId: Int) :
    (CollageItem) -> Unit {
    override fun invoke(it: CollageItem) = with(activity) {
        val collage = viewBinding.collageFrame
        collage.visibility = View.INVISIBLE
        collage.removeView(collage.findViewById(viewId))
        val layout = collage.collageModel
        layout.applyCollageItem(it)
        layout.setViewSize(collage.collageWidth, collage.collageHeight)
        // Child indices shift after the removal, so the remaining views map onto the new item's
        // managers in order.
        for (view in collage.children) {
            val puzzle = layout.getPointManager(collage.indexOfChild(view))
            puzzle.setId(view.id)
            val size = layout.getSizeById(puzzle.getId())
            (view as TreeCollageView).setPoints(
                layout.selectPointsById(puzzle.getId()),
                layout.getSize(), size
            )
        }
        collage.refreshCollages(false)
        collage.applyOuterSpace(collage.outerSpace)
        collage.show()
        // Scale is reset to 1 so the rebuilt frame is shown at full size.
        collage.scaleX = 1f
        collage.scaleY = 1f
    }
}
