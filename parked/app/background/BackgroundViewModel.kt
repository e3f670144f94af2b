package app.background

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.BackgroundModel
import model.BackgroundSelection
import model.ColorSource
import model.ImageSource

class BackgroundViewModel : ViewModel() {

    /**
     * Defaults to a white ColorSource, so the select functions have a source before any pick.
     */
    var imageSource: ImageSource? = ColorSource("#FFFFFF")

    val gradients = ArrayList<BackgroundModel>()
    val gradientsLiveData = MutableLiveData<ArrayList<BackgroundModel>>()
    val gradientPathsLiveData = MutableLiveData<ArrayList<String>>()

    val patternPathsLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * Every select function posts its result here.
     */
    val bitmapLiveData = MutableLiveData<BackgroundSelection>()

}
