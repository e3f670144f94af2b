package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sticker.StickerModel
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import l2.ViewBinding
import z4.StickerItemBinding

class StickerAdapter(
    private val onStickerSelected: (StickerModel) -> Unit
) : BaseBindingAdapter() {

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return StickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, parent: View, position: Any?) {
        // The listener is set again on every bind so a recycled row reports its current item.
        parent.setOnClickListener {
            onStickerSelected(position as StickerModel)
        }
        binding as StickerItemBinding
        Glide.with(parent.context)
            .load("file:///android_asset/${(position as StickerModel).path}")
            .into(binding.ivThumb)
    }
}
