/*
 * Deletes a photo by switching to the template list for one fewer tile and removing the photo from
 * photoItems, then emits the last layout of that list.
 */
package app.collage.coroutines

import androidx.lifecycle.LiveDataScope
import collage.CollageItem
import com.sydetor.treeframecollage.utils.DataUtils

suspend fun deletePhotoSuspend(scope: LiveDataScope<CollageItem>, viewModel: CollageViewModel, photoId: Int) {
    val item = viewModel.collageItems.last()
    val size = item.tiles.size
    val photoList = DataUtils.loadTemplate()
    // Three tiles pick index 1, the list initTemplate uses for two photos, so this needs at least
    // two tiles.
    val index = photoList[size - 2]

    viewModel.collageItems.clear()
    viewModel.collageItems.addAll(index)
    viewModel.collageItemsData.postValue(viewModel.collageItems)
    viewModel.mCurrentCollageItem = viewModel.collageItems.last()

    val deletePhoto = viewModel.photoItems.find { it.id == photoId }
    deletePhoto?.let { viewModel.photoItems.remove(it) }

    scope.emit(viewModel.mCurrentCollageItem)
}
