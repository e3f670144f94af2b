/*
 * Shows the four text-editing actions (text, font, color, style), each a fifth of the screen wide,
 * with a border on the one at selectedIndex. Titles come from actionNames by the item's index, so
 * createItems and actionNames must stay in the same order and length. A click moves the border and
 * passes the action's drawable id to onActionClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.extensions.setVisible
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemActionTextBinding
import gallery.BaseBindingAdapter
import editor.model.TextActionModel
import kotlin.math.roundToInt

class TextActionAdapter(
    @JvmField val onActionClick: (Int) -> Unit
) :
    BaseBindingAdapter<TextActionModel, ViewBinding>() {
    /**
     * Screen width in pixels from ScreenWidthSupplier, read once on first use.
     */
    val thumbWidth by lazy(ScreenWidthSupplier)
    /**
     * Starts at 1, so the font action shows the border before any click.
     */
    @JvmField
    var selectedIndex = 1
    /** The word on each action, in the order of [createItems]. */
    private val actionNames =
        intArrayOf(R.string.txt_text, R.string.txt_font, R.string.txt_color, R.string.txt_style)
    override fun createItems(): ArrayList<TextActionModel> {
        return arrayListOf(
            TextActionModel(R.drawable.ic_input),
            TextActionModel(R.drawable.ic_text_font),
            TextActionModel(R.drawable.ic_text_color),
            TextActionModel(R.drawable.ic_text_style),
        )
    }

    override fun bindItem(binding: ViewBinding, itemView: View, item: TextActionModel) {
        binding as ItemActionTextBinding
        // Each action takes a fifth of the screen width
        val lp = itemView.layoutParams
        // Example: on a 1080 px screen each action is 216 px wide, so the four actions take 864
        // px.
        lp.width = (thumbWidth / 5f).roundToInt()
        itemView.layoutParams = lp
        binding.ivThumb.setImageResource(item.resourceId)
        binding.tvName.setText(actionNames[getItems().indexOf(item)])
        binding.viewBorder.setVisible(selectedIndex == getItems().indexOf(item))
        itemView.setOnClickListener {
            val previous = selectedIndex
            selectedIndex = getItems().indexOf(item)
            notifyItemChanged(previous)
            notifyItemChanged(selectedIndex)
            // Passes the action's drawable id (ic_input, ic_text_font, ic_text_color,
            // ic_text_style), which the handler matches.
            onActionClick(item.resourceId)
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemActionTextBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    }
}
