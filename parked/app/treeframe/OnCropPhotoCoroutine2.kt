package app.treeframe

class OnCropPhotoCoroutine2(
    private val viewModel: TreeEditorViewModel2,
    private val ratio: Int,
    private val path: String
) {
    suspend operator fun invoke() {
        // The ratio and path go straight to cropPhoto.
        viewModel.croppedBitmap.j(viewModel.processor.cropPhoto(ratio, path))
    }
}
