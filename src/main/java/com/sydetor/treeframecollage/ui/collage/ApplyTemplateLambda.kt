/*
 * Lays out a template in the collage frame once its images are ready. It sizes the frame to the
 * template and applies the item's geometry to the model. It then adds one cell per image pair,
 * re-applies the outer margin and notifies the activity.
 */
package com.sydetor.treeframecollage.ui.collage

import android.graphics.Bitmap
import android.util.Size
import app.extensions.hide
import collage.CollageItem

class ApplyTemplateLambda(private val activity: CollageActivity, private val templateSize: Size) :
    (Pair<ArrayList<Pair<Int, Bitmap>>, CollageItem>) -> Unit {
    override fun invoke(it: Pair<ArrayList<Pair<Int, Bitmap>>, CollageItem>): Unit = with(activity) {
        val exportCollageLists = it.first
        val collageItem = it.second
        viewBinding.loadingView.hide()
        val collage = viewBinding.collageFrame
        collage.collageWidth = templateSize.width
        collage.collageHeight = templateSize.height
        collage.collageModel.apply {
            // Width and height were just copied from templateSize, so the model is sized to the
            // template.
            setViewSize(collage.collageWidth, collage.collageHeight)
            applyCollageItem(collageItem)
            // The list index selects the point manager, so the list order must match the item's
            // cell order.
            exportCollageLists.forEachIndexed { index, collageLists ->
                collage.addCollage(
                    getPointManager(index),
                    collageLists
                )
            }
        }
        collage.applyOuterSpace(collage.outerSpace)
        activity.onTemplateApplied()
    }
}
