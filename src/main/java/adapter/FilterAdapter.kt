/*
 * Lists filter presets, each with a thumbnail of sourceBitmap rendered through that preset's GPU
 * filter. Thumbnails are rendered asynchronously on every bind, so sourceBitmap must be set before
 * rows are bound. Rows bound while it is null are left untouched.
 */
package adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.extensions.launchIO
import app.extensions.launchMain
import app.extensions.setVisible
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.FilterItemBinding
import editor.filter.FilterEntry
import filter.FilterFactory
import gallery.BaseBindingAdapter
import jp.co.cyberagent.android.gpuimage.GPUImage
import listener.FilterClickListener

class FilterAdapter(val onFilterSelected: (FilterEntry) -> Unit) :
    BaseBindingAdapter<FilterEntry, ViewBinding>() {

    var sourceBitmap: Bitmap? = null

    override fun bindItem(binding: ViewBinding, view: View, item: FilterEntry) {
        if (sourceBitmap == null) return
        binding as FilterItemBinding

        // The filter object is built on the calling thread from the entry's filter type and then
        // used by the background render.
        val gpuFilter =
            FilterFactory.createFilter(item.filterImageInfo.filterType, TreeApplication.instance!!)
        val context = view.context
        val ivThumb = binding.ivThumb
        // Tagging the view with its item lets the main-thread callback drop a result when the row
        // has been recycled to another item before rendering finished.
        ivThumb.tag = item
        // Render the filtered preview off the main thread, then show it on the main thread.
        launchIO {
            val gpuImageFilterTools = GPUImage(context)
            gpuImageFilterTools.setFilter(gpuFilter)
            // sourceBitmap is read when the background work runs, not when the bind started.
            val result = gpuImageFilterTools.getBitmapWithFilterApplied(sourceBitmap)
            launchMain {
                if (ivThumb.tag === item) ivThumb.setImageBitmap(result)
            }
        }
        binding.tvName.setText(item.name)
        binding.viewBorder.setVisible(item.selected)
        view.setOnClickListener(FilterClickListener(this, item, binding, 1))
    }

    override fun createBinding(parent: ViewGroup): ViewBinding {
        return FilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
}
