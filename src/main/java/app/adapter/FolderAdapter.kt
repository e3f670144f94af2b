/*
 * Binds FolderModel items into ItemFolderBinding rows and reports taps through the onItemClick
 * callback supplied by the caller.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import gallery.BaseBindingAdapter
import app.gallery.model.FolderModel
import app.extensions.hide
import app.extensions.show
import com.sydetor.treeframecollage.databinding.ItemFolderBinding
import com.sydetor.treeframecollage.R

/**
 * BaseBindingAdapter calls createBinding to inflate each row and bindItem to fill it in.
 */
class FolderAdapter(
    private val onItemClick: (FolderModel) -> Unit
) : BaseBindingAdapter<FolderModel, ItemFolderBinding>() {

    override fun createBinding(parent: ViewGroup): ItemFolderBinding {
        return ItemFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: ViewBinding, view: View, item: FolderModel) {
        binding as ItemFolderBinding
        val context = view.context
        binding.tvName.text = item.folderName
        // Google Photos entries show a fixed icon and hide the count, because they have no local
        // folderPath to load.
        if (item.isGooglePhoto) {
            binding.ivThumb.setImageResource(R.drawable.ic_google_photos)
            binding.tvSize.hide()
        } else {
            Glide.with(context).load(item.folderPath)
                .into(binding.ivThumb)
            binding.tvSize.show()
            binding.tvSize.text = item.count.toString()
        }

        // Setting the listener again on each bind keeps a reused row pointing at its current item.
        view.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
