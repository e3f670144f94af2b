package app.editor

import app.tree.ContentCoordinate
import com.sydetor.treeframecollage.databinding.FragmentTreeEditBinding

/**
 * Lays out the slots of a tree frame: maps its coordinates (in frame pixels width x height) to
 * the measured treeRoot, and the view model posts them to frames.
 */
class FrameLayoutRunnable(
    private val fragment: TreeEditorFragment,
    private val coordinates: ArrayList<ContentCoordinate>,
    private val binding: FragmentTreeEditBinding,
    private val width: Int,
    private val height: Int,
) : Runnable {
    override fun run() {
        fragment.viewModel.parseData(coordinates, binding.treeRoot.width, binding.treeRoot.height, width, height)
    }
}
