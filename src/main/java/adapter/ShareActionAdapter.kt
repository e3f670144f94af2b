/*
 * Shows a fixed row of five share targets, each an icon with a label. A tap passes the icon's
 * drawable resource id to onShareSelected, and no selection is kept.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydetor.treeframecollage.R
import gallery.BaseBindingAdapter
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.ShareItemBinding

class ShareActionAdapter(val onShareSelected: (Int) -> Unit) : BaseBindingAdapter<Pair<Int, String>, ViewBinding>() {

    /**
     * The order here is the order the targets appear in, and each drawable id must be distinct for
     * the caller to tell the targets apart.
     */
    override fun createItems(): ArrayList<Pair<Int, String>> {
        return arrayListOf(
            Pair(R.drawable.ic_instar, "Instagram"),
            Pair(R.drawable.ic_facebook, "Facebook"),
            Pair(R.drawable.ic_mess, "Messenger"),
            Pair(R.drawable.ic_whatapp, "WhatsApp"),
            Pair(R.drawable.ic_other, "Other")
        )
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return ShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: Pair<Int, String>) {
        binding as ShareItemBinding
        binding.ivThumb.setImageResource(item.first)
        binding.tvName.text = item.second
        view.setOnClickListener {
            // Only the drawable id is passed, so the caller identifies the target by its icon
            // resource. The label is used only for display.
            onShareSelected(item.first)
        }
    }
}
