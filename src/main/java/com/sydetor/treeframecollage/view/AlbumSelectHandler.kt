/*
 * Handles a folder pick from the album list of the PickFramePhotoView that is bound as this
 * function reference's receiver. If the picked folder's name differs from the header label, it
 * relabels the header, flips the open state, animates the list in or out over 200 ms and turns the
 * arrow to match. The view's listener hears of the pick in every case.
 */
package com.sydetor.treeframecollage.view

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import collage2.SlideInAction
import collage2.ViewAnimatorListener
import app.extensions.onLayoutMeasured
import app.extensions.show
import app.gallery.model.FolderModel
import kotlin.jvm.internal.FunctionReferenceImpl

class AlbumSelectHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (FolderModel) -> Any? {
    override fun invoke(p0: FolderModel) {
        val pickView = this.receiver as PickFramePhotoView
        // Picking the folder the header already names skips the relabel, the animation and the
        // arrow, so the list stays as it is.
        if (pickView.binding.tvName.text.toString() != p0.folderName) {
            val binding = pickView.binding
            binding.tvName.text = p0.folderName
            pickView.isAlbumShown = !pickView.isAlbumShown
            val rvAlbum = binding.rvAlbum
            if (pickView.isAlbumShown) {
                rvAlbum.alpha = 0f
                rvAlbum.show()
                rvAlbum.onLayoutMeasured(SlideInAction(rvAlbum, 200L, rvAlbum))
            } else {
                rvAlbum.translationY = 0f
                rvAlbum.animate().setInterpolator(FastOutSlowInInterpolator()).translationY(-rvAlbum.height.toFloat())
                    .alpha(1f).setDuration(200L).setListener(ViewAnimatorListener(rvAlbum)).start()
            }
            // The arrow points up while the album list is open.
            if (pickView.isAlbumShown) {
                binding.ivDrop.rotation = 180f
            } else {
                binding.ivDrop.rotation = 0f
            }
        }
        pickView.listener?.onFolderSelected(p0)
    }

}
