package editor

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import app.belverix.DispatchRunnable
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import editor.filter.GroupEffectData
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The photo editor's coroutine entry points (EditorActivity runs them with launchIO).

/** Loads the photo at [path] as the preview (previewBitmap). */
fun loadImage(viewModel: EditorViewModel, path: String) {
    viewModel.loadImage(path)
}

/** Applies [settingFilter] to the preview (filteredBitmap) and keeps it for crop and save. */
suspend fun applyFilter(settingFilter: GroupEffectData, viewModel: EditorViewModel) {
    viewModel.applyFilter(settingFilter)
}

/**
 * Loads the photo at [path] (a crop result) with the filter in force, keeping the canvas around
 * it; [callback] gets the filtered bitmap, or null, on the main thread.
 */
suspend fun loadImageWithoutClearFilterAndKeepOutside(
    viewModel: EditorViewModel,
    path: String,
    callback: (Bitmap?) -> Unit
) {
    viewModel.changeCropPath(object : LiveDataScope<Bitmap?> {
        override val latestValue: Bitmap? get() = null

        override suspend fun emit(value: Bitmap?) {
            withContext(Dispatchers.Main) { callback(value) }
        }

        override suspend fun emitSource(source: LiveData<Bitmap?>): DisposableHandle =
            throw UnsupportedOperationException()
    }, path)
}

/** Saves the edited photo: the editor's save task (shows the save view, then saves and reports). */
suspend fun saveBitmap(viewModel: EditorViewModel, treeEditor: TreeEditorView) {
    withContext(Dispatchers.Main) {
        DispatchRunnable(treeEditor.context as EditorActivity, 9).run()
    }
}
