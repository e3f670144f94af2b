/*
 * Shows PhotoModel items in a grid where the first cell is a camera tile and each later cell loads
 * a photo through Glide with a selection badge. Taps go to the caller's onItemClick with the bound
 * item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import app.gallery.model.PhotoModel
import app.extensions.hide
import app.extensions.show
import com.sydetor.treeframecollage.databinding.ItemPhotoBinding

class PhotoAdapter(
    val onItemClick: (PhotoModel) -> Unit
) : BaseBindingAdapter<PhotoModel, ItemPhotoBinding>() {

    override fun createBinding(parent: ViewGroup) =
        ItemPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(binding: ViewBinding, view: View, item: PhotoModel) {
        binding as ItemPhotoBinding
        val context = view.context
        // indexOf searches the whole list using equals, so with two equal items both bind to the
        // first match's position.
        val position = getItems().indexOf(item)
        // Position 0 is kept for the camera card, so item 0 is never loaded as an image.
        if (position == 0) {
            binding.cardCamera.show()
            binding.cardItem.hide()
        } else {
            binding.cardCamera.hide()
            binding.cardItem.show()
            // When photoUri is set, the content Uri goes to Glide instead of photoPath.
            Glide.with(context).load(if (item.photoUri != null) item.photoUri else item.photoPath)
                .centerCrop()
                .into(binding.pickImageView)
        }

        // The badge is refreshed on every bind, camera cell included, and invalidate redraws it
        // when a recycled view's state changes.
        binding.pickImageView.apply {
            selected = item.isSelected
            label = item.numberOfPhoto.toString()
            invalidate()
        }

        view.setOnClickListener { onItemClick.invoke(item) }
    }
}
