/*
 * Casts the clicked item to a PhotoModel and hands it to the activity's click handling.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import app.gallery.model.PhotoModel

class PhotoSelectedHandler(
    private val activity: PickPhotoActivity,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val photo = p1 as PhotoModel
        activity.onPhotoClicked(photo)
    }
}
