package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.ui.pickphoto.PhotoDeselectedHandler
import gallery.BaseBindingAdapter
import app.gallery.model.PhotoModel
import databinding.ItemPhotoSubBinding

class PhotoSubAdapter(
    private val onItemClick: PhotoDeselectedHandler
) : BaseBindingAdapter<ItemPhotoSubBinding>() {

    override fun getDataBinding(parent: ViewGroup) =
        ItemPhotoSubBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(binding: ItemPhotoSubBinding, view: View, item: Any) {
        val context = view.context
        item as PhotoModel

        // Thumbnail always loads from photoPath, unlike PhotoAdapter.
        Glide.with(context).load(item.photoPath)
            .into(binding.ivThumb)

        // Only the delete icon reacts; the handler receives this row's item.
        binding.ivDelete.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
