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

class BackgroundIndexAdapter(
    private val onBackgroundSelected: (String) -> Unit
) : BaseBindingAdapter() {
    /**
     * -1 equals no index of an item present in items, so no row shows a border at this value.
     */
    private var selectedIndex = -1

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, parent: View, position: Any?) {
        position as String
        binding as BackgroundItemBinding
        Glide.with(parent.context).load(Uri.parse("file:///android_asset/$position"))
            .into(binding.ivThumb)
        binding.viewBorder.setVisible(items.indexOf(position) == selectedIndex)
        parent.setOnClickListener { onBackgroundSelected(position) }
    }
}
