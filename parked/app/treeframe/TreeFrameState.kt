package app.treeframe

import android.content.Context
import android.util.DisplayMetrics
import android.util.SparseArray
import app.sticker.ImageStickerModel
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
    var filter: GroupEffectData = GroupEffectData(0)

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
                val path: String? = treeData?.getPath()
                if (path != null) {
                    paths.add(path)
                }
            }
        }
        return paths
    }
}
