/*
 * Passes a picked photo to the listener of the PickFramePhotoView bound as this reference's
 * receiver, and drops the pick while no listener is set.
 */
package com.sydetor.treeframecollage.view

import app.gallery.model.PhotoModel
import kotlin.jvm.internal.FunctionReferenceImpl

class PhotoItemSelectHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (PhotoModel) -> Any? {
    override fun invoke(p0: PhotoModel) {
        (this.receiver as PickFramePhotoView).listener?.onPhotoSelected(p0)
    }
}
