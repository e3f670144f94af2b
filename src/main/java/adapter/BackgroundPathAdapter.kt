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

/**
 * Selection is tracked by asset path rather than by index, so it does not depend on list order.
 */
class BackgroundPathAdapter(
    val onBackgroundPathSelected: (String) -> Unit
) : BaseBindingAdapter<String, ViewBinding>() {
    var selectedPath = ""

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, parent: View, position: String) {
        binding as BackgroundItemBinding
        Glide.with(parent.context).load(Uri.parse("file:///android_asset/$position"))
            .into(binding.ivThumb)
        binding.viewBorder.setVisible(selectedPath == position)
        // Tapping the already-selected path does nothing. Otherwise the rows are bound again, so
        // the border moves to the tapped one.
        parent.setOnClickListener {
            if (selectedPath != position) {
                onBackgroundPathSelected(position)
                selectedPath = position
                notifyDataSetChanged()
            }
        }
    }
}
