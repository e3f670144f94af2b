/*
 * Runs the processor's parseData on the slot coordinates, the preferred view size and the frame
 * size, then posts the resulting list to the view model's frames LiveData.
 */
package app.treeframe

import app.tree.ContentCoordinate

class ParserDataCoroutine(
    private val viewModel: TreeEditorViewModel,
    private val layoutStringList: ArrayList<ContentCoordinate>,
    private val preferredWidth: Int,
    private val preferredHeight: Int,
    private val FrameWidth: Int,
    private val FrameHeight: Int,
) {
    suspend operator fun invoke() {
        viewModel.frames.postValue(
            viewModel.processor.parseData(
                layoutStringList,
                preferredWidth,
                preferredHeight,
                FrameWidth,
                FrameHeight
            )
        )
    }
}
