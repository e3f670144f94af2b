/*
 * Rotates the selected cell's image around the cell's center by the given degrees, then applies
 * the matrix to the shader and redraws. Does nothing when no cell is selected.
 */
package com.sydetor.treeframecollage.ui.collage

import android.graphics.PointF
import com.sydetor.treeframecollage.view.collage.TreeCollageView

class RotateShaderLambda(private val activity: CollageActivity) : (Float) -> Unit {
    override fun invoke(it: Float) = with(activity) {
        val collage = viewBinding.collageFrame
        val view = collage.findViewById<TreeCollageView>(collage.selectedCollageId)

        if (view != null) {
            val center = PointF()
            view.computeCenter(center)
            // postRotate adds to the existing matrix, so repeated calls accumulate.
            view.currentMatrix.postRotate(it, center.x, center.y)
            view.shader?.setLocalMatrix(view.currentMatrix)
            view.paint.shader = view.shader
            view.invalidate()
        }
    }
}
