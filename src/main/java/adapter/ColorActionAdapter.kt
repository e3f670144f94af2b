/*
 * Shows four radio-style tabs (text color, background, border, shadow), with the text-color tab
 * checked at the start. After a click, every other checked item is unchecked, and only the clicked
 * one stays checked and is reported to onItemClick.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemActionColorBinding
import gallery.BaseBindingAdapter
import com.sydetor.treeframecollage.model.ColorActionItem

class ColorActionAdapter(
    val context: Context,
    @JvmField val onItemClick: (ColorActionItem) -> Unit
) :
    BaseBindingAdapter<ColorActionItem, ViewBinding>() {
    override fun bindItem(binding: ViewBinding, itemView: View, item: ColorActionItem) {
        binding as ItemActionColorBinding
        // The checked state lives on the item, not the view, so a recycled row shows whatever the
        // model says.
        binding.rbAction.isChecked = item.isChecked
        binding.rbAction.text = item.title
        binding.rbAction.setOnClickListener {
            getItems().forEachIndexed { index, other ->
                if (other !== item && other.isChecked) {
                    other.isChecked = false
                    notifyItemChanged(index)
                }
            }
            item.isChecked = true
            // The clicked row and any row it unchecks are rebound; indexOf finds the first item equal to this one.
            notifyItemChanged(getItems().indexOf(item))
            onItemClick(item)
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemActionColorBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    }

    /**
     * The order here fixes each tab's index; the second argument true marks text color as checked
     * at the start.
     */
    override fun createItems(): ArrayList<ColorActionItem> {
        return arrayListOf(
            ColorActionItem(context.getString(R.string.txt_text_color), true),
            ColorActionItem(context.getString(R.string.txt_background)),
            ColorActionItem(context.getString(R.string.txt_border)),
            ColorActionItem(context.getString(R.string.txt_shadow))
        )
    }
}
