package app.gallery.viewmodel

import androidx.lifecycle.d0_2
import androidx.lifecycle.w0_2

class GalleryViewModel : w0_2() {
    /*
     * Date headers, each followed by its images
     * */
    val images = ArrayList<Any>()

    /**
     * Elements mix GalleryHeaderModel and GalleryModel, hence the Any type.
     */
    @JvmField
    val imagesLiveData = d0_2<ArrayList<Any>>()
}
