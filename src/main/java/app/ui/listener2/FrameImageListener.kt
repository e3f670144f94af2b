/*
 * A Glide request listener that calls setVisible(false) on the frame item's progress bar once
 * loading ends, whether it succeeds or fails. Both callbacks return false, so Glide still puts the
 * loaded drawable, or its error placeholder, into the target itself.
 */
package app.ui.listener2

import android.graphics.drawable.Drawable
import app.extensions.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sydetor.treeframecollage.databinding.ItemFrameBinding

class FrameImageListener(private val binding: ItemFrameBinding) : RequestListener<Drawable> {
    override fun onLoadFailed(glideException: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        binding.progressbar.setVisible(false)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        binding.progressbar.setVisible(false)
        return false
    }
}
