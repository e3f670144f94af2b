package app.gallery.viewmodel

import androidx.lifecycle.d0_2
import androidx.lifecycle.w0_2

class SlideViewModel : w0_2() {
    val paths = ArrayList<String>()

    @JvmField
    val pathsLiveData = d0_2<Pair<ArrayList<String>, Int>>()
}
