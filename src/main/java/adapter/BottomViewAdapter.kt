/*
 * Shows the bottom bar's icon-and-title entries, each reporting its ChildEditItem on click. Every
 * cell is sized so that itemSize cells span the screen width minus a size20 margin on each side.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemBotomViewBinding
import gallery.BaseBindingAdapter
import com.sydetor.treeframecollage.model.ChildEditItem
import kotlin.math.roundToInt

class BottomViewAdapter(
    val onItemClick: (ChildEditItem) -> Unit,
    val itemSize: Float
) :
    BaseBindingAdapter<ChildEditItem, ViewBinding>() {
    /**
     * Screen width in pixels from ScreenWidthProvider, read once on first use.
     */
    val screenWidth by lazy(ScreenWidthProvider)
    override fun bindItem(binding: ViewBinding, itemView: View, item: ChildEditItem) {
        binding as ItemBotomViewBinding
        binding.ivIcon.setImageResource(item.icon)
        binding.tvName.text = item.title
        itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemBotomViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    // Splits the screen width minus side margins evenly into itemSize slots
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingAdapter.BindingViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        // Example: a 1080 px screen with size20 at 40 px and itemSize 5 gives (1080 - 80) / 5 =
        // 200 px per cell; the Float result is rounded to the nearest pixel.
        val width =
            (screenWidth - parent.context.resources.getDimensionPixelOffset(R.dimen.size20) * 2) / itemSize
        holder.itemView.layoutParams = ViewGroup.LayoutParams(
            width.roundToInt(), height
        )
        return holder
    }
}
