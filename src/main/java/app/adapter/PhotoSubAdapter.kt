/*
 * Lists the chosen photos as small thumbnails, each with a delete control that passes its
 * PhotoModel to the PhotoDeselectedHandler.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.ui.pickphoto.PhotoDeselectedHandler
import gallery.BaseBindingAdapter
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.databinding.ItemPhotoSubBinding

class PhotoSubAdapter(
    val onItemClick: PhotoDeselectedHandler
) : BaseBindingAdapter<PhotoModel, ItemPhotoSubBinding>() {

    override fun createBinding(parent: ViewGroup) =
        ItemPhotoSubBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(binding: ViewBinding, view: View, item: PhotoModel) {
        binding as ItemPhotoSubBinding
        val context = view.context

        // Only photoPath is loaded here; photoUri is not used.
        Glide.with(context).load(item.photoPath)
            .into(binding.ivThumb)

        // Only the delete icon reacts to taps; the thumbnail itself has no click listener.
        binding.ivDelete.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
