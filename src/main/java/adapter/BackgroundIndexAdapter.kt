/*
 * Shows asset images as a list of background thumbnails and reports each tap with the item's asset
 * path. The row at selectedIndex gets a border, but taps never move it, so the caller has to set
 * selectedIndex and refresh the rows.
 */
package adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.setVisible
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.BackgroundItemBinding

class BackgroundIndexAdapter(
    val onBackgroundSelected: (String) -> Unit
) : BaseBindingAdapter<String, ViewBinding>() {
    /**
     * Starts at -1, which matches no list position, so no border shows until the caller sets it.
     */
    var selectedIndex = -1

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: String) {
        binding as BackgroundItemBinding
        Glide.with(view.context).load(Uri.parse("file:///android_asset/$item"))
            .into(binding.ivThumb)
        // indexOf returns the first equal entry, so if the same path appears twice, only its first
        // position can ever match selectedIndex.
        binding.viewBorder.setVisible(getItems().indexOf(item) == selectedIndex)
        view.setOnClickListener { onBackgroundSelected(item) }
    }
}
