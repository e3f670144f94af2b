package listener

import adapter.FilterAdapter
import android.view.View
import com.sydetor.treeframecollage.databinding.FilterItemBinding
import editor.filter.FilterEntry

/**
 * The click of one filter row: reports the entry to the adapter's onFilterSelected. The selection
 * itself changes when the filtered thumbnail comes back (FilterFragment). kind 1 is the filter row.
 */
class FilterClickListener(
    private val adapter: FilterAdapter,
    private val item: FilterEntry,
    private val binding: FilterItemBinding,
    private val kind: Int = 1
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onFilterSelected(item)
    }
}
