package com.sydetor.treeframecollage.view

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import collage2.SlideInAction
import collage2.ViewAnimatorListener
import extensions.onLayoutMeasured
import extensions.show
import app.gallery.model.FolderModel
import kotlin.jvm.internal.FunctionReferenceImpl

class AlbumSelectHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (FolderModel) -> Unit {
    override fun invoke(p0: FolderModel) {
        // The receiver must be a PickFramePhotoView, or this throws ClassCastException.
        val pickView = this.receiver as PickFramePhotoView
        // Choosing the folder that is already selected leaves the album list as it is and only
        // notifies the listener.
        if (!p0.isSelected) {
            val binding = pickView.binding
            binding.tvAlbumName.text = p0.name
            pickView.isShowAlbum = !pickView.isShowAlbum
            val rvAlbum = binding.rvAlbum
            if (pickView.isShowAlbum) {
                rvAlbum.alpha = 0f
                show(rvAlbum)
                // Starts transparent and slides in only once the list is measured, because the
                // animation needs its height.
                onLayoutMeasured(rvAlbum, SlideInAction(rvAlbum, 200L, rvAlbum))
            } else {
                rvAlbum.translationY = 0f
                // Slides the list up by its full height to hide it.
                rvAlbum.animate().setInterpolator(FastOutSlowInInterpolator()).translationY(-rvAlbum.height.toFloat())
                    .alpha(1f).setDuration(200L).setListener(ViewAnimatorListener(rvAlbum)).start()
            }
            // The arrow points up while the album list is open.
            if (pickView.isShowAlbum) {
                binding.ivArrow.rotation = 180f
            } else {
                binding.ivArrow.rotation = 0f
            }
        }
        // Runs for every selection, whether or not the album list was toggled.
        pickView.listener?.onAlbumSelected(p0)
    }

}
