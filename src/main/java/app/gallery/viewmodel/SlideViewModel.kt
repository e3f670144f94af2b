/*
 * Holds image paths and publishes them paired with the index of one path.
 */
package app.gallery.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SlideViewModel : ViewModel() {
    val paths = ArrayList<String>()

    @JvmField
    val pathsLiveData = MutableLiveData<Pair<ArrayList<String>, Int>>()
}
