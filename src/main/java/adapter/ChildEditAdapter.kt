/*
 * Adapter for a list of edit-option tiles: each row shows an item's icon and label, and gets a
 * SelectionClickListener built from this adapter, the constant 2 and the item. Every created row
 * gets a fixed width of one fifth of the usable screen width and the full height of its parent.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.SelectionClickListener
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ChildEditBinding
import gallery.BaseBindingAdapter
import com.sydetor.treeframecollage.model.ChildEditItem
import kotlin.math.roundToInt

class ChildEditAdapter(context: Context, val onChildSelected: (ChildEditItem) -> Unit) :
    BaseBindingAdapter<ChildEditItem, ViewBinding>() {

    /**
     * Read once per adapter, on the first view holder creation; it throws a null-pointer exception
     * if the application instance is not set.
     */
    private val screenWidth by lazy(screenWidthProvider)

    override fun bindItem(binding: ViewBinding, view: View, item: ChildEditItem) {
        binding as ChildEditBinding
        binding.ivThumb.setImageResource(item.iconRes)
        binding.tvName.setText(item.label)
        view.setOnClickListener(SelectionClickListener(this, 2, item))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingAdapter.BindingViewHolder {

        return super.onCreateViewHolder(parent, viewType).also {
            // Five items fit across the screen width minus the horizontal margins.
            val itemLength =
                (screenWidth - parent.context.resources.getDimensionPixelOffset(R.dimen.size20) * 2) / 5f
            // Example: a 1080 px screen with a 40 px size20 margin gives (1080 - 2 * 40) / 5 = 200
            // px per item.
            val params = ViewGroup.LayoutParams(itemLength.roundToInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            it.itemView.layoutParams = params
        }
    }


    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ChildEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
