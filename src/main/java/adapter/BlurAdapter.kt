/*
 * Lists blur thumbnails, loaded with Glide from each item's path, and draws a border around the
 * one at selectedPosition.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.extensions.setVisible
import com.sydetor.treeframecollage.model.background.BlurModel as BackgroundModel
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.databinding.ItemBlurBinding
import gallery.BaseBindingAdapter

class BlurAdapter(
    val onItemClick: (BackgroundModel) -> Unit
) : BaseBindingAdapter<BackgroundModel, ViewBinding>() {
    /**
     * -1 means nothing is selected, so no border shows until the first click.
     */
    var selectedPosition = -1
    override fun bindItem(binding: ViewBinding, itemView: View, item: BackgroundModel) {
        binding as ItemBlurBinding
        Glide.with(itemView.context).load(item.path).into(binding.ivThumb)
        // The position is found with indexOf on each bind and click, so it resolves to the first
        // item equal to this one.
        binding.viewBorder.setVisible(isVisible = getItems().indexOf(item) == selectedPosition)
        itemView.setOnClickListener {
            val oldPosition = selectedPosition
            selectedPosition = getItems().indexOf(item)
            // The old row is rebound only when one was selected; the clicked row is rebound so its
            // border appears.
            if (oldPosition != -1) notifyItemChanged(oldPosition)
            notifyItemChanged(getItems().indexOf(item))
            onItemClick(item)
        }
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ItemBlurBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    }
}
