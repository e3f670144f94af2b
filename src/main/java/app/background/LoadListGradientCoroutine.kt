/*
 * Lists asset paths in folder and posts them to gradientPathsLiveData; this throws if
 * TreeApplication.instance is null.
 */
package app.background

import app.extensions.listAssetPaths
import com.sydetor.treeframecollage.TreeApplication

fun loadListGradientCoroutine(folder: String, viewModel: BackgroundViewModel) {
    val paths = TreeApplication.instance!!.assets.listAssetPaths(folder)
    viewModel.gradientPathsLiveData.postValue(paths)
}
