/*
 * Shows sticker thumbnails loaded from the app's assets and reports the tapped StickerModel
 * through onStickerSelected, keeping no selection of its own.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sticker.StickerModel
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.StickerItemBinding

class StickerAdapter(
    @JvmField val onStickerSelected: (StickerModel) -> Unit
) : BaseBindingAdapter<StickerModel, ViewBinding>() {

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return StickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: StickerModel) {
        view.setOnClickListener {
            onStickerSelected(item)
        }
        binding as StickerItemBinding
        Glide.with(view.context)
            .load("file:///android_asset/${item.path}")
            .into(binding.ivThumb)
    }
}
