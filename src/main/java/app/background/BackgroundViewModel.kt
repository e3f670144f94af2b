/*
 * Holds the background picker's state: the current ImageSource, the blur list, and LiveData for
 * gradient paths, pattern paths and the rendered background. Each selection method sets
 * imageSource and then starts a launchIO job, which posts a BackgroundBase to bitmapLiveData. The
 * blur, gradient and pattern jobs read imageSource when they run, not when they were started. A
 * second quick pick can therefore change what an earlier job renders. The list loaders post asset
 * paths the same way.
 */
package app.background

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.extensions.launchIO
import com.sydetor.treeframecollage.model.background.AssetSource
import com.sydetor.treeframecollage.model.background.BackgroundBase
import com.sydetor.treeframecollage.model.background.BlurModel
import com.sydetor.treeframecollage.model.background.BlurSource
import com.sydetor.treeframecollage.model.background.ColorSource
import com.sydetor.treeframecollage.model.background.ImageSource

class BackgroundViewModel : ViewModel() {

    /**
     * Starts as plain white, so a render before any pick has a source.
     */
    var imageSource: ImageSource = ColorSource("#FFFFFF")

    /**
     * Owned by the view model; gradientsLiveData always carries this same instance.
     */
    val gradients = ArrayList<BlurModel>()
    val gradientsLiveData = MutableLiveData<ArrayList<BlurModel>>()
    val gradientPathsLiveData = MutableLiveData<ArrayList<String>>()

    val patternPathsLiveData = MutableLiveData<ArrayList<String>>()

    val bitmapLiveData = MutableLiveData<BackgroundBase>()

    /** Adds the photo at [path] to the front of the blur list. */
    fun addBlur(path: String) {
        gradients.add(0, BlurModel(path))
        // Posts the mutated list itself, so observers get the same object each time.
        gradientsLiveData.postValue(gradients)
    }

    /**
     * The job receives the view model and posts the folder's asset paths from the IO thread.
     */
    fun loadListGradient(path: String) = launchIO { loadListGradientCoroutine(path, this) }

    fun loadListPattern(path: String) = launchIO { loadListPatternCoroutine(path, this) }

    // Each pick sets the source first (on the caller's thread), then renders it off the main thread.
    fun onSelectBgColor(colorHex: String) {
        imageSource = ColorSource(colorHex)
        launchIO { onSelectBgColorCoroutine(this, colorHex) }
    }

    fun onSelectBgBlur(path: String) {
        imageSource = BlurSource(path)
        launchIO { onSelectBgBlurCoroutine(this) }
    }

    fun onSelectItemGradient(path: String) {
        // Gradients are drawn once, not tiled.
        imageSource = AssetSource(path, tiled = false)
        launchIO { onSelectItemGradientCoroutine(this) }
    }

    fun onSelectItemPattern(path: String) {
        // Patterns are tiled.
        imageSource = AssetSource(path, tiled = true)
        launchIO { onSelectItemPatternCoroutine(this) }
    }
}
