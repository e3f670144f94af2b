/*
 * Lists asset paths in folder and posts them to patternPathsLiveData; it needs
 * TreeApplication.instance set.
 */
package app.background

import app.extensions.listAssetPaths
import com.sydetor.treeframecollage.TreeApplication

fun loadListPatternCoroutine(folder: String, viewModel: BackgroundViewModel) {
    val paths = TreeApplication.instance!!.assets.listAssetPaths(folder)
    viewModel.patternPathsLiveData.postValue(paths)
}
