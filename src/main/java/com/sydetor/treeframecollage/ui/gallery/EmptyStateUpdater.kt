/*
 * Resets the gallery screen after a change: clears the adapter's selection, shows the list, hides
 * the delete controls, and closes the activity once no items remain.
 */
package com.sydetor.treeframecollage.ui.gallery

import app.extensions.setVisible

class EmptyStateUpdater(private val activity: GalleryActivity) : () -> Unit {
    override fun invoke() {
        activity.adapter.clearListSelect()
        activity.viewBinding.rlGallery.setVisible(true)
        activity.viewBinding.rlControlDelete.setVisible(false)
        if (activity.adapter.getItemCount() == 0) {
            activity.viewBinding.txtEmpty.setVisible(true)
            activity.viewBinding.rlGallery.setVisible(false)
            activity.finish()
        }
    }
}
