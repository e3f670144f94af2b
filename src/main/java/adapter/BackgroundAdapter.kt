/*
 * Builds a background picker with three fixed rows (blur at 0, color at 1, gradient at 2),
 * followed by one row per pattern in items, so pattern i sits at adapter position i + 3.
 * getItemViewType returns the position for the fixed rows and 3 for every pattern.
 * onCreateViewHolder turns that type into the matching holder, and onBindViewHolder casts back by
 * the same rule. selectedPosition is shared by all four row kinds, so one row of the whole list
 * shows its selection mark; each click rebinds the old and new rows, then fires that row's own
 * callback.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.showInvisible
import com.sydetor.treeframecollage.model.background.BackgroundModel as BackgroundColorItem
import com.sydetor.treeframecollage.model.background.PatternModel as BackgroundItem
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemBackgroundBinding
import com.sydetor.treeframecollage.databinding.ItemBackgroundBlurBinding

class BackgroundAdapter(
    val onImageSelected: (BackgroundColorItem) -> Unit,
    val onItemSelected: (BackgroundItem) -> Unit,
    val onBlurClick: () -> Unit,
    val onColorClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Patterns only; the three fixed rows are not stored here, which is why getItemCount adds 3
     * and the bind step reads items[position - 3].
     */
    val items = ArrayList<BackgroundItem>()
    /**
     * Adapter position of the marked row; it starts at 1, so the color entry shows as selected
     * before any click.
     */
    var selectedPosition = 1
    inner class BlurHolder(val binding: ItemBackgroundBlurBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val VIEW_TYPE = 0
    }

    inner class ColorHolder(val binding: ItemBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val VIEW_TYPE = 0
    }

    inner class GradientHolder(val binding: ItemBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val VIEW_TYPE = 0
    }

    inner class ImageHolder(val binding: ItemBackgroundBinding) :
        RecyclerView.ViewHolder(binding.root)

    // The first three positions are fixed entries: blur, color and gradient
    override fun getItemViewType(position: Int): Int {
        if (position < 3) {
            return position
        } else {
            return 3
        }
    }

    override fun getItemCount(): Int {
        // With an empty items list the count is 3, so the fixed entries always show.
        return items.size + 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Reuses the getItemViewType rule, so each cast below matches the holder
        // onCreateViewHolder built for that position.
        when (if (position < 3) position else 3) {
            1 -> {
                holder as ColorHolder
                holder.itemView.apply {
                    holder.binding.viewSelected.showInvisible(isVisible = selectedPosition == position)
                    holder.binding.thumb.setImageResource(R.drawable.ic_background_color)
                    holder.binding.title.text = context.getString(R.string.txt_color)
                    setOnClickListener {
                        // Both rows are rebound later with the new selectedPosition: the old one
                        // hides its mark and the new one shows it. Clicking the already marked row
                        // notifies the same position twice.
                        notifyItemChanged(selectedPosition)
                        selectedPosition = position
                        notifyItemChanged(position)
                        onColorClick()
                    }

                }
            }
            2 -> {
                holder as GradientHolder
                holder.itemView.apply {
                    holder.binding.viewSelected.showInvisible(isVisible = selectedPosition == position)
                    holder.binding.thumb.setImageResource(R.drawable.ic_background_gradient)
                    holder.binding.title.text = context.getString(R.string.txt_gradient)
                    setOnClickListener {
                        notifyItemChanged(selectedPosition)
                        selectedPosition = position
                        notifyItemChanged(position)
                        // The gradient entry reports no pattern; it passes a new
                        // BackgroundColorItem built from the row's context to onImageSelected.
                        onImageSelected(
                            BackgroundColorItem(context)
                        )
                    }
                }
            }
            3 -> {
                holder as ImageHolder
                // Patterns are offset by the three fixed rows: position 5 reads items[2].
                val item = items[position - 3]
                holder.itemView.apply {
                    // Glide loads the thumbnail from the app's assets folder using the item's
                    // relative thumbPath.
                    Glide.with(context)
                        .load("file:///android_asset/${item.thumbPath}")
                        .into(holder.binding.thumb)
                    holder.binding.title.text = item.name
                    holder.binding.viewSelected.showInvisible(isVisible = selectedPosition == position)
                    setOnClickListener {
                        notifyItemChanged(selectedPosition)
                        selectedPosition = position
                        notifyItemChanged(position)
                        onItemSelected(item)
                    }
                }
            }
            0 -> {
                holder as BlurHolder
                holder.itemView.apply {
                    holder.binding.viewSelected.showInvisible(isVisible = selectedPosition == position)

                    setOnClickListener {
                        notifyItemChanged(selectedPosition)
                        selectedPosition = position
                        notifyItemChanged(position)
                        onBlurClick()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0, 1 and 2 are the fixed entries; any other value, which getItemViewType only
        // produces as 3, gets an ImageHolder.
        when (viewType) {
            0 -> {
                return BlurHolder(
                    ItemBackgroundBlurBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            1 ->  {
                val binding = ItemBackgroundBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return ColorHolder(binding)
            }
            2 -> {
                val binding = ItemBackgroundBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return  GradientHolder(binding)
            }
            else -> {
                val binding = ItemBackgroundBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return  ImageHolder(binding)
            }
        }

    }
}
