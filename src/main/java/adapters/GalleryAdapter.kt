package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setVisible
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.databinding.ItemGalleryBinding
import com.sydetor.treeframecollage.databinding.ItemGalleryHeaderBinding
import gallery.model.GalleryHeaderModel
import gallery.model.GalleryModel

/**
 * Saved images under date headers (view type 0 = header, 1 = image). A tap opens the image
 * ([onSelect]); a long tap starts the delete selection ([onLongPressed]); while selecting, a tap
 * toggles the image. Every change of the selection calls [onItemDeleted].
 */
class GalleryAdapter(
    private val onSelect: (GalleryModel) -> Unit,
    private val onLongPressed: () -> Unit,
    private val onItemDeleted: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Any> = ArrayList()

    private var isSelecting = false

    override fun getItemViewType(position: Int): Int = if (items[position] is GalleryHeaderModel) 0 else 1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            HeaderHolder(ItemGalleryHeaderBinding.inflate(inflater, parent, false))
        } else {
            ImageHolder(ItemGalleryBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderHolder && item is GalleryHeaderModel) {
            holder.binding.tvDate.text = item.folderName
            holder.binding.tvCount.text = item.count.toString()
        } else if (holder is ImageHolder && item is GalleryModel) {
            val binding = holder.binding
            Glide.with(binding.root.context).load(item.path).centerCrop().into(binding.ivThumb)
            binding.ivCheck.setVisible(isSelecting)
            binding.ivCheck.isSelected = item.isSelected
            binding.root.setOnClickListener {
                if (isSelecting) {
                    item.isSelected = !item.isSelected
                    notifyItemChanged(holder.bindingAdapterPosition)
                    onItemDeleted()
                } else {
                    onSelect(item)
                }
            }
            binding.root.setOnLongClickListener {
                if (!isSelecting) {
                    isSelecting = true
                    item.isSelected = true
                    notifyDataSetChanged()
                    onLongPressed()
                    onItemDeleted()
                }
                true
            }
        }
    }

    /** Unselects every image and leaves the selection mode. */
    fun clearSelection() {
        isSelecting = false
        clearListSelect()
    }

    /** Unselects every image; the selection mode stays. */
    fun clearListSelect() {
        items.forEach { if (it is GalleryModel) it.isSelected = false }
        notifyDataSetChanged()
        onItemDeleted()
    }

    fun selectAllItems() {
        items.forEach { if (it is GalleryModel) it.isSelected = true }
        notifyDataSetChanged()
        onItemDeleted()
    }

    /** Removes the deleted images, recounts each date header and drops any left without images. */
    fun deleteItems(deleted: List<GalleryModel>) {
        val paths = deleted.map { it.path }.toSet()
        items.removeAll { it is GalleryModel && it.path in paths }
        val iterator = items.listIterator()
        while (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val item = iterator.next()
            if (item is GalleryHeaderModel) {
                val count = items.drop(index + 1).takeWhile { it is GalleryModel }.size
                if (count == 0) iterator.remove() else iterator.set(item.copy(count = count))
            }
        }
        notifyDataSetChanged()
    }

    /** The older album screen's names for the same list operations (view/activities/NewAlbumActivity). */
    companion object {
        fun viewTypeHeader(): Int = 0
    }

    fun updateItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Removes the image at [path] (one the slide viewer deleted). */
    fun filter(path: String) = deleteItems(items.filterIsInstance<GalleryModel>().filter { it.path == path })

    fun isEmpty(): Boolean = items.isEmpty()

    fun exitSelectMode() = clearSelection()

    fun setSelectAll(selectAll: Boolean) = if (selectAll) selectAllItems() else clearListSelect()

    fun selectedItems(): ArrayList<GalleryModel> =
        ArrayList(items.filterIsInstance<GalleryModel>().filter { it.isSelected })

    fun isAllSelected(): Boolean = items.filterIsInstance<GalleryModel>().all { it.isSelected }

    fun selectedCount(): Int = selectedItems().size

    /** Drops the images whose files are gone (deleted) and leaves the selection mode. */
    fun reload() {
        deleteItems(items.filterIsInstance<GalleryModel>().filter { !java.io.File(it.path).exists() })
        clearSelection()
    }

    class HeaderHolder(val binding: ItemGalleryHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class ImageHolder(val binding: ItemGalleryBinding) : RecyclerView.ViewHolder(binding.root)
}
