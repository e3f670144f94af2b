/*
 * Undoes a photo selection. The matching grid item is found by photo path, deselected and redrawn.
 * The photo is then removed from the view model's selected list, and the header's next button and
 * the selected count are refreshed to match.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.databinding.ActivityPickPhotoBinding

class PhotoDeselectedHandler(
    private val activity: PickPhotoActivity,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val photo = p1 as PhotoModel
        val adapter = activity.photoAdapter
        // Matching is by path, so the first grid item with the same path is the one deselected and
        // redrawn.
        if (adapter.getItems().find { it.photoPath == photo.photoPath } != null) {
            val item = adapter.getItems().find { it.photoPath == photo.photoPath }
            if (item != null) {
                val index = adapter.getItems().indexOf(item)
                item.deselect()
                adapter.notifyItemChanged(index)
            }
        }
        val viewModel = activity.viewModel
        with(viewModel.allImages) {
            remove(photo)
        }
        // The selection strip shows a copy of the list, so it is handed the new list.
        viewModel.mediaLiveData.value = viewModel.allImages
        val binding = activity.viewBinding as ActivityPickPhotoBinding
        // Next stays enabled only while at least two photos remain; removing one of two disables
        // it.
        if (viewModel.allImages.size >= 2) {
            binding.headerView.setNextButtonEnabled(true)
        } else {
            binding.headerView.setNextButtonEnabled(false)
        }
        activity.updateSelectedCount(viewModel.allImages.size)
    }
}
