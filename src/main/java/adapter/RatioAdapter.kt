/*
 * Lists output aspect ratios and colours the selected row's label and icon differently from the
 * rest. A tap reports the tapped RatioItem. The selection is a list position, and setItems
 * rebuilds the list without resetting it.
 */
package adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.sydetor.treeframecollage.model.RatioItem
import com.sydetor.treeframecollage.R
import gallery.BaseBindingAdapter
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.RatioItemBinding

class RatioAdapter(
    val onRatioSelected: (RatioItem) -> Unit
) : BaseBindingAdapter<RatioItem, ViewBinding>() {
    /**
     * Starts at 0, the first entry setItems adds: Fill when ignorePro is true, IG 1:1 otherwise.
     */
    var selectedIndex = 0

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return RatioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: RatioItem) {
        binding as RatioItemBinding
        binding.ivThumb.setImageResource(item.iconRes)
        binding.tvName.text = item.name
        // Every bind sets both the text colour and the icon tint, because a recycled row may still
        // carry the other state.
        if (selectedIndex == getItems().indexOf(item)) {
            binding.tvName.setTextColor(ContextCompat.getColor(view.context, R.color.blue))
            binding.ivThumb.setColorFilter(Color.parseColor("#0093ff"), PorterDuff.Mode.SRC_IN)
        } else {
            binding.tvName.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.collage_template_selected
                )
            )
            binding.ivThumb.setColorFilter(Color.parseColor("#151716"), PorterDuff.Mode.SRC_IN)
        }
        // The callback fires on every tap, even when the tapped row is already selected.
        view.setOnClickListener {
            val preIndex = selectedIndex
            selectedIndex = getItems().indexOf(item)
            notifyItemChanged(preIndex)
            notifyItemChanged(selectedIndex)
            onRatioSelected.invoke(item)
        }
    }

    /** The index of the selected ratio in the list. */
    fun getCurrentSeclectedId(): Int = selectedIndex

    fun setItems(ignorePro: Boolean) {
        // The list is emptied and refilled in place, then every row is rebound.
        getItems().clear()
        getItems().addAll(arrayListOf<RatioItem>().apply {
            // Fill, with w and h of 0, is added only when ignorePro is true, and this shifts every
            // later ratio by one. With it, IG 1:1 sits at index 1; without it, IG 1:1 sits at 0.
            // An unchanged selectedIndex then points at a different ratio.
            if (ignorePro) {
                add(RatioItem("Fill", w = 0, h = 0, iconRes = R.drawable.ic_ratio_full))
            }
            add(RatioItem("IG 1:1", 1, 1, R.drawable.ic_ratio_ig_1_1))
            add(RatioItem("IG 4:5", 4, 5, R.drawable.ic_ratio_ig_4_5))
            add(RatioItem("Ins Story", 2048, 3637, R.drawable.ic_ratio_igs_story))
            add(RatioItem("Post", 4, 3, R.drawable.ic_ratio_post_f))
            add(RatioItem("Post", 4096, 6145, R.drawable.ic_ratio_post_p))
            add(RatioItem("1:2", 1, 2, R.drawable.ic_ratio_1_2))
            add(RatioItem("2:3", 2, 3, R.drawable.ic_ratio_2_3))
            add(RatioItem("3:4", 3, 4, R.drawable.ic_ratio_3_4))
            add(RatioItem("4:3", 4, 3, R.drawable.ic_ratio_4_3))
            add(RatioItem("5:4", 5, 4, R.drawable.ic_ratio_5_4))
            add(RatioItem("9:16", 9, 16, R.drawable.ic_ratio_9_16))
            add(RatioItem("16:9", 16, 9, R.drawable.ic_ratio_16_9))
            add(RatioItem("Screen", -1, -1, R.drawable.ic_ratio_screen))
        })
        notifyDataSetChanged()
    }
}
