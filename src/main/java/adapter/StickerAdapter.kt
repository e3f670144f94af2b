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

    override fun bindItem(binding: ViewBinding, parent: View, position: StickerModel) {
        // The listener is set again on every bind so a recycled row reports its current item.
        parent.setOnClickListener {
            onStickerSelected(position)
        }
        binding as StickerItemBinding
        Glide.with(parent.context)
            .load("file:///android_asset/${position.path}")
            .into(binding.ivThumb)
    }
}
