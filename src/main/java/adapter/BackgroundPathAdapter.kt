/*
 * Shows asset images as background thumbnails and keeps the selection as the chosen asset path
 * rather than a list position. A tap reports the path, records it and rebinds every row.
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

class BackgroundPathAdapter(
    val onBackgroundPathSelected: (String) -> Unit
) : BaseBindingAdapter<String, ViewBinding>() {
    var selectedPath = ""

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: String) {
        binding as BackgroundItemBinding
        Glide.with(view.context).load(Uri.parse("file:///android_asset/$item"))
            .into(binding.ivThumb)
        // The check compares by value, so every row holding the same path shows the border.
        binding.viewBorder.setVisible(selectedPath == item)
        // Tapping the already-selected path does nothing. Otherwise the rows are bound again, so
        // the border moves to the tapped one.
        view.setOnClickListener {
            if (selectedPath != item) {
                // The callback runs before selectedPath changes, so code it calls still sees the
                // previous path.
                onBackgroundPathSelected(item)
                selectedPath = item
                notifyDataSetChanged()
            }
        }
    }
}
