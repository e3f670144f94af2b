/*
 * Hides a row's progress bar once its Glide image load finishes, whether the load succeeded or
 * failed.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import app.extensions.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sydetor.treeframecollage.databinding.ItemPhotoFrameBinding

class ProgressHidingListener(
    val binding: ItemPhotoFrameBinding
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        binding.progressbar.setVisible(false)
        // Returning false leaves Glide to handle the result as usual, so the image or the failure
        // still reaches the target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        binding.progressbar.setVisible(false)
        return false
    }
}
