package app.treeframe

import android.content.Context
import android.util.DisplayMetrics
import android.util.SparseArray
import android.graphics.Bitmap
import app.sticker.ImageStickerModel
import app.tree.ContentCoordinate
import app.tree.Coordinate
import app.tree.TreeData
import app.tree.TreeItemModel
import editor.filter.GroupEffectData

class TreeFrameState(
    val metrics: DisplayMetrics,
    val context: Context,
) {
    var treeFrame: TreeItemModel? = null

    // list treeFrame
    val frames: SparseArray<TreeData> = SparseArray<TreeData>()
    val stickers: ArrayList<ImageStickerModel> = ArrayList<ImageStickerModel>()
    var filter: GroupEffectData = GroupEffectData()
    val groupEffectData: GroupEffectData get() = filter
    val editorFrames: ArrayList<String> get() = getFrameNames()

    /** The filter shown when no slot is selected: the one applied to all slots. */
    val selectedFrame: GroupEffectData get() = filter

    /** Loads a cropped photo into slot id, keeping the slot's filter; returns it filtered. */
    suspend fun cropPhoto(id: Int, path: String): Bitmap? = OnCropPhotoCoroutine(id, path)

    /** Loads the photo at path at screen width into slot id (none when id is null). */
    suspend fun resizePhoto(path: String, id: Int?): Bitmap? = LoadImageInToViewCoroutine(path, id)

    /** Maps the frame's slot coordinates to view pixels. */
    suspend fun parseData(
        coordinates: ArrayList<ContentCoordinate>, width: Int, height: Int, frameWidth: Int, frameHeight: Int
    ): ArrayList<Coordinate> = ParseDataCoroutine(coordinates, width, height, frameWidth, frameHeight)

    /**
     * Paths come back in ascending key order of frames. An entry whose data or path is null is
     * skipped, so the result can be shorter than frames.size().
     */
    fun getFrameNames(): ArrayList<String> {
        val paths: ArrayList<String> = ArrayList<String>()
        if (frames.size() > 0) {
            for (i in 0..<frames.size()) {
                val key: Int = frames.keyAt(i)
                val treeData: TreeData? = frames.get(key)
                val path: String? = treeData?.path
                if (path != null) {
                    paths.add(path)
                }
            }
        }
        return paths
    }
}
