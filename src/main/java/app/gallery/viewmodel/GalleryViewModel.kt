package app.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {
    /*
     * Date headers, each followed by its images
     * */
    val images = ArrayList<Any>()

    /**
     * Elements mix GalleryHeaderModel and GalleryModel, hence the Any type.
     */
    @JvmField
    val imagesLiveData = MutableLiveData<ArrayList<Any>>()
}
