/*
 * RecyclerView adapter that keeps its items in one lazily created list and binds each row through
 * a binding made by the subclass. The binding is stored on the holder when the holder is created,
 * so bindItem receives it back together with the item at that position.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseBindingAdapter<T, V : ViewBinding> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val lazyItems by lazy {
        createItems()
    }

    fun replaceItems(listItem: ArrayList<T>) {
        getItems().run {
            // Because the list is cleared before copying, passing getItems() itself leaves the
            // list empty.
            clear()
            addAll(listItem)
        }
        // Every replacement redraws all rows, since no per-item change is reported.
        notifyDataSetChanged()
    }

    fun getItems(): ArrayList<T> {
        return lazyItems
    }

    open fun createItems(): ArrayList<T> {
        return arrayListOf()
    }

    final override fun getItemCount(): Int {
        return getItems().size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return createBinding(parent).let { binding ->
            BindingViewHolder(binding.root).also {
                it.binding = binding
            }
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindingViewHolder = holder as BindingViewHolder
        bindItem(bindingViewHolder.binding, bindingViewHolder.itemView, getItems()[position])
    }

    abstract fun createBinding(parent: ViewGroup): V

    abstract fun bindItem(
        binding: ViewBinding,
        view: View,
        item: T,
    )

    class BindingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ViewBinding
    }

}
