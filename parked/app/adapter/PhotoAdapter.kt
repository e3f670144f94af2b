package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import app.gallery.model.PhotoModel
import app.extensions.hide
import app.extensions.show
import databinding.ItemPhotoBinding

class PhotoAdapter(
    private val onItemClick: (PhotoModel) -> Unit
) : BaseBindingAdapter<ItemPhotoBinding>() {

    override fun getDataBinding(parent: ViewGroup) =
        ItemPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(binding: ItemPhotoBinding, view: View, item: Any) {
        val context = view.context
        item as PhotoModel
        // indexOf compares with equals, so an item equal to the first one is also drawn as the
        // camera tile.
        val position = items.indexOf(item)
        if (position == 0) {
            binding.cardCamera.show()
            binding.cardItem.hide()
        } else {
            binding.cardCamera.hide()
            binding.cardItem.show()
            // When originThumb is set, the model object itself goes to Glide instead of photoPath.
            Glide.with(context).load(if (item.originThumb != null) item else item.photoPath)
                .centerCrop()
                .into(binding.pickImageView)
        }

        // Selection and label are applied in both branches; invalidate redraws the view with them.
        binding.pickImageView.apply {
            selected = item.isSelected
            label = item.numberOfPhoto.toString()
            invalidate()
        }

        view.setOnClickListener { onItemClick.invoke(item) }
    }
}
