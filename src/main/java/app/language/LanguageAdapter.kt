/*
 * Shows a list of languages, each with an optional flag, a name and a radio icon. The selection is
 * one shared index into items. A row click updates that index and rebinds every row, so exactly
 * one icon shows as checked. It then reports the item's code through onItemClick.
 */
package app.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setVisible
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.ItemLanguageBinding
import unnamed.NameRef

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<NameRef> = arrayListOf()
    var onItemClick: ((String) -> Unit)? = null

    /**
     * At 0, the first item appears checked until the user clicks a row.
     */
    var selectedPosition = 0

    fun addItem(item: NameRef) {
        items.add(item)
        // Notifying only the new position avoids rebinding the rows already shown.
        notifyItemInserted(items.size - 1)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only LanguageViewHolder instances.
        holder as LanguageViewHolder
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding =
            ItemLanguageBinding.inflate(inflater, parent, false)
        return LanguageViewHolder(binding)
    }

    inner class LanguageViewHolder(val binding: ItemLanguageBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NameRef) = with(binding) {
            if (item.data != LanguageItem.DEFAULT) {
                // When data is null, 0 is passed as the resource id.
                ivFlag.setImageResource(item.data?.flagResId ?: 0)
                ivFlag.setVisible(true)
            } else {
                ivFlag.setVisible(false)
            }
            txtName.text = item.name
            // indexOf matches by equals, so equal items share the first one's index and show the
            // same check state.
            if (selectedPosition == items.indexOf(item)) {
                rbChecked.setImageResource(R.drawable.baseline_radio_button_checked_24)
            } else {
                rbChecked.setImageResource(R.drawable.baseline_radio_button_unchecked_24)
            }

            root.setOnClickListener {
                selectedPosition = items.indexOf(item)
                // A full refresh is needed so the previously checked row redraws as unchecked.
                notifyDataSetChanged()
                // Passes the item's language code, the value stored as "KEY_LANGUAGE".
                onItemClick?.invoke(item.data?.code ?: "")
            }
        }
    }
}
