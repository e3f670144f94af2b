package app.treeframe

import app.tree.LayoutSpec

class ParserDataCoroutine(
    private val viewModel: TreeEditorViewModel2,
    private val layoutStringList: ArrayList<LayoutSpec>,
    private val preferredWidth: Int,
    private val preferredHeight: Int,
    private val FrameWidth: Int,
    private val FrameHeight: Int,
) {
    suspend operator fun invoke() {
        // The layout specs are parsed against both the preferred and the frame sizes, and the
        // resulting coordinates go to frameList.
        viewModel.frameList.j(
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
