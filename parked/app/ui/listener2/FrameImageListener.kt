package app.ui.listener2

import android.graphics.drawable.Drawable
import app.extensions.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import databinding.ItemFrameBinding

/**
 * Both the failure and success callbacks hide this row's spinner, so it stops whether or not the
 * image arrives.
 */
class FrameImageListener(private val binding: ItemFrameBinding) : RequestListener<Drawable> {
    override fun c(glideException: GlideException?, target: Target<Drawable>) {
        binding.progressbar.setVisible(false)
    }

    override fun g(resource: Drawable?, model: Any, dataSource: DataSource) {
        binding.progressbar.setVisible(false)
    }
}
