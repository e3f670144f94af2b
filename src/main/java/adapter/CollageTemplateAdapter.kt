/*
 * Lists collage templates, loading each thumbnail from a drawable whose name is the item's name,
 * and tints the thumbnail to mark the template at selectedIndex. A click stores the new index,
 * rebinds the old and new rows and reports the template to onTemplateClick.
 */
package adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import collage.CollageItem
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemTemplateCollageBinding
import gallery.BaseBindingAdapter

class CollageTemplateAdapter(
    val onTemplateClick: (CollageItem) -> Unit
) :
    BaseBindingAdapter<CollageItem, ViewBinding>() {
    /**
     * Starts at 0, so the first template is marked before any click.
     */
    var selectedIndex = 0
    override fun bindItem(binding: ViewBinding, itemView: View, item: CollageItem) {
        binding as ItemTemplateCollageBinding
        // Template thumbnails are looked up by drawable name
        val resId = itemView.context.resources.getIdentifier(
            item.name,
            "drawable", itemView.context.applicationContext.packageName
        )
        // getIdentifier returns 0 when no drawable has that name.
        binding.ivThumb.setImageResource(resId)

        if (selectedIndex == getItems().indexOf(item)) {
            // SRC_ATOP paints the tint color over the thumbnail's opaque pixels only, keeping its
            // shape.
            binding.ivThumb.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(binding.ivThumb.context, R.color.blue), PorterDuff.Mode.SRC_ATOP
            )
            binding.ivThumb.setBackgroundResource(R.color.collage_template_unselected)
        } else {
            binding.ivThumb.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    binding.ivThumb.context,
                    R.color.collage_template_selected
                ), PorterDuff.Mode.SRC_ATOP
            )
            binding.ivThumb.setBackgroundResource(R.color.white)
        }
        itemView.setOnClickListener {
            // If the same template is clicked again, previous and selectedIndex match and that row
            // is just rebound twice.
            val previous = selectedIndex
            selectedIndex = getItems().indexOf(item)
            notifyItemChanged(previous)
            notifyItemChanged(selectedIndex)
            onTemplateClick(item)
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemTemplateCollageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
}
