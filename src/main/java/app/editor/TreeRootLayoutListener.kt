package app.editor

import android.view.ViewTreeObserver

/**
 * After a frame switch (ChooseTreeFrameFragment sets savedData), lays the new slots out once
 * treeRoot has its new size.
 */
class TreeRootLayoutListener(private val fragment: TreeEditorFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val data = fragment.savedData ?: return
        fragment.savedData = null
        val binding = fragment.binding
        binding.treeRoot.post(FrameLayoutRunnable(fragment, data.coordinates, binding, data.width, data.height))
    }
}
