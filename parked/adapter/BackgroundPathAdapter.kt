package adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.extensions.setVisible
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import l2.ViewBinding
import z4.BackgroundItemBinding

/**
 * Selection is tracked by asset path rather than by index, so it does not depend on list order.
 */
class BackgroundPathAdapter(
    private val onBackgroundPathSelected: (String) -> Unit
) : BaseBindingAdapter() {
    private var selectedPath = ""

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, parent: View, position: Any?) {
        position as String
        binding as BackgroundItemBinding
        Glide.with(parent.context).load(Uri.parse("file:///android_asset/$position"))
            .into(binding.ivThumb)
        binding.viewBorder.setVisible(selectedPath == position)
        // Tapping the already-selected path does nothing. No rows are refreshed here, so the
        // border follows selectedPath only when a row is next bound.
        parent.setOnClickListener {
            if (selectedPath != position) {
                onBackgroundPathSelected(position)
                selectedPath = position
            }
        }
    }
}
