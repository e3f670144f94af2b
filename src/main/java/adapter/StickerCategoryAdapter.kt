/*
 * Category tab strip: each row loads its thumbnail with Glide and shows an indicator only at the
 * position equal to selectedIndex. selectedIndex starts at 0, so the first category is marked.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.ItemClickListener
import app.extensions.setVisible
import app.sticker.StickerCategoryModel
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.databinding.StickerCategoryBinding
import gallery.BaseBindingAdapter

class StickerCategoryAdapter(@JvmField val onItemSelected: (StickerCategoryModel, Int) -> Unit) :
    BaseBindingAdapter<StickerCategoryModel, ViewBinding>() {

    @JvmField
    var selectedIndex = 0


    override fun bindItem(binding: ViewBinding, view: View, item: StickerCategoryModel) {
        binding as StickerCategoryBinding
        Glide.with(view.context).load(item.thumb).into(binding.ivThumb)
        // indexOf scans the list by equality on every bind. Whoever changes selectedIndex must
        // rebind the rows for the indicator to move.
        binding.indicator.setVisible(selectedIndex == getItems().indexOf(item))
        view.apply {
            setOnClickListener(ItemClickListener(this@StickerCategoryAdapter, 1, item))
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return StickerCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
