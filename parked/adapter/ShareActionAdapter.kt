package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydetor.treeframecollage.R
import gallery.BaseBindingAdapter
import l2.ViewBinding
import z4.ShareItemBinding

/**
 * Each row pairs a drawable id with a label. The callback receives only the drawable id, so that
 * id identifies the chosen share target.
 */
class ShareActionAdapter(private val onShareSelected: (Int) -> Unit) : BaseBindingAdapter() {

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

    override fun bindItem(binding: ViewBinding, parent: View, position: Any?) {
        // Only Pair is checked at runtime; its Int and String types are erased.
        position as Pair<Int, String>
        binding as ShareItemBinding
        binding.ivThumb.setImageResource(position.first)
        binding.tvName.text = position.second
        parent.setOnClickListener {
            onShareSelected(position.first)
        }
    }
}
