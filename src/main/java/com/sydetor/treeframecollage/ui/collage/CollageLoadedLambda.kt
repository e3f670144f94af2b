/*
 * Handles the result of loading an image into a new cell. On success it resets the spacing and
 * corners and re-applies the collage item to the model. It then reassigns every existing child's
 * points, appends the new bitmap as the last cell and shows the frame. On null it hides the loader
 * and shows an error toast.
 */
package com.sydetor.treeframecollage.ui.collage

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.core.view.children
import app.extensions.hide
import app.extensions.show
import collage.CollageItem
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.view.collage.TreeCollageView

class CollageLoadedLambda(private val activity: CollageActivity) :
    (Triple<Bitmap, Int, CollageItem>?) -> Unit {
    override fun invoke(it: Triple<Bitmap, Int, CollageItem>?): Unit = with(activity) {
        if (it != null) {
            viewBinding.loadingView.hide()
            val collage = viewBinding.collageFrame
            val bitmap = it.first
            val id = it.second
            val collageItem = it.third
            // These fixed values (5 outer, 5 spacing, 20 corner radius) overwrite whatever the
            // frame had before.
            collage.outerSpace = 5f
            collage.spacing = 5f
            collage.cornerRadius = 20f
            collage.collageModel.apply {
                setInnerSize(5f)
                collage.refreshCollages(false)
                collage.applyCornerRadius(collage.cornerRadius)
                collage.applyOuterSpace(collage.outerSpace)
                setOuterSize(collage.outerSpace.toInt())
                resetInnerSize()
                applyCollageItem(collageItem)
                setViewSize(collage.collageWidth, collage.collageHeight)
                // The frame stays hidden while its children are repositioned and becomes visible
                // again through collage.show() below.
                collage.visibility = View.INVISIBLE
                for (view in collage.children) {
                    // Each child is matched to a point manager by its child index. The manager
                    // takes the child's view id, so points and size are then looked up by that id.
                    val puzzle = getPointManager(collage.indexOfChild(view))
                    puzzle.setId(view.id)
                    val size = getSizeById(puzzle.getId())
                    (view as TreeCollageView).setPoints(
                        selectPointsById(puzzle.getId()),
                        getSize(), size
                    )
                }
                // The new image takes the model's last point manager, and the !! throws if there
                // is none.
                collage.addCollage(
                    getLastPointManager()!!,
                    Pair(id, bitmap)
                )
                collage.refreshCollages(false)
                collage.show()
                collage.applyOuterSpace(collage.outerSpace)
                collage.requestLayout()
            }
        } else {
            viewBinding.loadingView.hide()
            Toast.makeText(this, getString(R.string.txt_file_error), Toast.LENGTH_SHORT).show()
        }
    }
}
