package app.treeframe

class OnCropPhotoCoroutine2(
    private val viewModel: TreeEditorViewModel,
    private val id: Int,
    private val path: String
) {
    suspend operator fun invoke() {
        // The slot id and path go straight to cropPhoto.
        viewModel.croppedPhoto.postValue(viewModel.processor.cropPhoto(id, path))
    }
}
