package app.ui.adapter

import android.graphics.drawable.Drawable
import app.extensions.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import databinding.ItemPhotoFrameBinding

/**
 * Hides the row's progress bar when Glide finishes, on success and on failure alike, so the
 * spinner never stays visible.
 */
class ProgressHidingListener(
    val binding: ItemPhotoFrameBinding
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any, dataSource: DataSource) {
        binding.progressbar.setVisible(false)
    }

    override fun onLoadFailed(e: GlideException?, target: Target<Drawable>) {
        binding.progressbar.setVisible(false)
    }
}
