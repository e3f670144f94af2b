package com.sydetor.treeframecollage.ui.collage

import android.graphics.Bitmap
import app.extensions.hide
import com.sydetor.treeframecollage.view.collage.TreeCollageView

/**
 * Hides the loading view, then hands the bitmap to the selected cell. If no child matches the
 * selected id, or the job gave no bitmap, the bitmap is dropped.
 */
class CollageBitmapLambda(private val activity: CollageActivity) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) = with(activity) {
        viewBinding.loadingView.hide()
        val collage = viewBinding.collageFrame
        if (bitmap != null) collage.findViewById<TreeCollageView>(collage.selectedCollageId)?.currentBitmap = bitmap
    }
}
