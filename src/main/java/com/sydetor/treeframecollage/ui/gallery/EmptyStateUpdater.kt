package com.sydetor.treeframecollage.ui.gallery

import com.sydetor.treeframecollage.databinding.ActivityGalleryBinding
import app.extensions.setVisible

/**
 * Leaves delete mode by clearing the selection, showing the gallery and hiding the delete
 * controls.
 */
class EmptyStateUpdater(private val activity: GalleryActivity) : () -> Unit {
    override fun invoke() {
        activity.adapter.clearListSelect()
        (activity.viewBinding as ActivityGalleryBinding).rlGallery.setVisible(true)
        (activity.viewBinding as ActivityGalleryBinding).rlControlDelete.setVisible(false)
        // When no items remain, the empty text is shown and the gallery closes.
        if (activity.adapter.getItemCount() == 0) {
            (activity.viewBinding as ActivityGalleryBinding).txtEmpty.setVisible(true)
            (activity.viewBinding as ActivityGalleryBinding).rlGallery.setVisible(false)
            activity.finish()
        }
    }
}
