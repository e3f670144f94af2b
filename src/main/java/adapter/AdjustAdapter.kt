/*
 * Shows adjustment filters as name-and-icon rows, tinting the selected one with the selected
 * seekbar color and the rest with the normal one. A click is handed to PatternItemClickListener
 * together with this adapter. applyAdjustValue writes a slider value into whichever item is
 * flagged selected.
 */
package adapter

import editor.filter.Adjust as AdjustItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemAdjustBinding
import gallery.BaseBindingAdapter

class AdjustAdapter(
    val onAdjustClick: (AdjustItem) -> Unit
) :
    BaseBindingAdapter<AdjustItem, ViewBinding>() {
    override fun bindItem(binding: ViewBinding, itemView: View, item: AdjustItem) {
        binding as ItemAdjustBinding
        binding.tvName.text = item.filterInfo.name
        binding.ivThumb.setImageResource(item.resource)
        // Both the label and the icon are recolored in each branch, so a recycled row never keeps
        // the other state's tint.
        if (item.filterInfo.selected) {
            binding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_seekbar_selected))
            binding.ivThumb.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.color_seekbar_selected
                )
            )
        } else {
            binding.tvName.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_seekbar_normal))
            binding.ivThumb.setColorFilter(ContextCompat.getColor(itemView.context, R.color.color_seekbar_normal))
        }

        itemView.setOnClickListener(PatternItemClickListener(item, binding, itemView,this))
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemAdjustBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    // Applies the progress to the currently selected adjustment
    fun applyAdjustValue(progress: Float) {
        // Only the first item with selected set is updated; if none is selected, or its
        // filterImageInfo is null, the progress is dropped.
        getItems().find {
            it.filterInfo.selected
        }?.filterInfo?.filterImageInfo?.filterPrg = progress
    }
}
