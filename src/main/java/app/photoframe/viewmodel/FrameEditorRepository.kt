/*
 * Holds the editing state of a photo frame collage and renders it to a JPEG. That state is the
 * slot photos keyed by slot id, their filters and the chosen frame picture. loadFrame must run
 * before saveFrame, which otherwise returns an error; resizePhoto fills slots, cropPhoto and the
 * filter methods replace a slot's entry or its filter, and swapFrame moves entries between slot
 * ids. saveFrame composites the cropped photos, the frame picture and the stickers onto one
 * bitmap, reporting progress through LiveData. Filtering goes through GPUImage, with a new
 * instance for each bitmap.
 */
package app.photoframe.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.util.DisplayMetrics
import android.util.SparseArray
import collage2.PreferenceHelper
import androidx.lifecycle.MutableLiveData
import result.Resource
import result.SaveStatus
import app.sticker.ImageStickerModel
import collage2.BitmapUtil
import collage2.StoragePaths
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.sticker.Sticker
import editor.filter.GroupEffectData
import app.tree.ContentPreview
import app.tree.TreeData as FrameData
import app.tree.TreeItemModel as FrameItemModel
import app.tree.TreeSave as FrameSave
import app.tree.SwapTree as SwapFrame
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * metrics supplies the screen width used as the load size for on-screen bitmaps; context feeds
 * GPUImage and the media scan.
 */
class FrameEditorRepository(private val metrics: DisplayMetrics, private val context: Context) {

    /**
     * Slot entries keyed by slot id. A key may map to null (swapFrame can store null), so every
     * reader skips null values. SparseArray keeps keys ascending, so iteration goes in slot id
     * order.
     */
    val layers = SparseArray<FrameData?>()
    /**
     * Last filter applied to all slots through applyAllFilter.
     */
    var filter = GroupEffectData()
    private val stickers = ArrayList<ImageStickerModel>()
    /**
     * Set by loadFrame; saveFrame returns an error while it is null.
     */
    private var frame: FrameItemModel? = null

    /**
     * Original photo path of each filled slot, in ascending slot id; slots with a null entry or a
     * null path are left out.
     */
    val paths: ArrayList<String> get() {
        val paths = ArrayList<String>()
        if (layers.size() != 0) {
            for (i in 0 until layers.size()) {
                layers.keyAt(i)
                val layer: FrameData = layers.valueAt(i) ?: continue
                if (layer.path != null) {
                    paths.add(layer.path)
                }
            }
        }
        return paths
    }

    /**
     * width and height are the on-screen collage size that layer positions, view sizes and sticker
     * coordinates are measured in; the output keeps that aspect ratio.
     */
    suspend fun saveFrame(
        progress: MutableLiveData<Int>,
        width: Int,
        height: Int,
        layerList: ArrayList<FrameSave>,
        stickerList: List<Sticker>
    ) = withContext(Dispatchers.Default) {
        if (frame != null) {
            progress.postValue(0)
            // The longer output side is 2048 when the quality preference is on, else 1920.
            val maxImageSize = if (PreferenceHelper.getBoolean(TreeApplication.instance as Context, TreeApplication.instance as Context, "IS_QUALITY_MAX", false)) {
                2048
            } else {
                1920
            }
            val dst: Bitmap
            // Example: a 1080 x 1350 screen collage at 1920 gives 1920*1080/1350 = 1536 by 1920;
            // integer division truncates the short side.
            if (width >= height) {
                dst = Bitmap.createBitmap(
                    maxImageSize,
                    maxImageSize * height / width,
                    Bitmap.Config.ARGB_8888
                )
            } else {
                dst = Bitmap.createBitmap(
                    maxImageSize * width / height,
                    maxImageSize,
                    Bitmap.Config.ARGB_8888
                )
            }
            val canvas = Canvas(dst)
            canvas.drawColor(Color.WHITE)
            // each drawn layer advances the progress by an equal share of 70
            val ratio = 70 / layerList.size
            // With 3 layers each share is 23, so drawing ends at 69 before the final jump to 100.
            var p = 0
            for (layer in layerList) {
                val frameLayer: FrameData? = layers.get(layer.id)
                // Slots without an entry or a crop path are skipped; the saved image uses the
                // cropped file, not the original path.
                val imagePath = frameLayer?.cropPath ?: continue
                val bmp: Bitmap? = BitmapUtil.loadBitmap(max(dst.width, dst.height).toInt(), imagePath)
                if (bmp != null) {
                    // Slot-sized bitmap: the view size scaled to output, so anything drawn past
                    // the slot edges is clipped.
                    val layerBmp: Bitmap = Bitmap.createBitmap(
                        dst.width * layer.viewWidth / width,
                        dst.height * layer.viewHeight / height,
                        Bitmap.Config.ARGB_8888
                    )
                    val layerCanvas = Canvas(layerBmp)
                    // First scales the loaded bitmap to the width (bitmapW) the on-screen matrix
                    // was built against, then applies that matrix, then maps view pixels to output
                    // pixels. Both axes use the width ratio, matching the uniform scale of the
                    // output.
                    val ratioView = layer.bitmapW.toFloat() / bmp.width
                    val matrix = Matrix()
                    matrix.postScale(ratioView, ratioView)
                    matrix.postConcat(layer.matrix)
                    matrix.postScale(
                        layerBmp.width.toFloat() / layer.viewWidth,
                        layerBmp.width.toFloat() / layer.viewWidth
                    )
                    val gpu = GPUImage(TreeApplication.AppContextHolder.context)
                    gpu.setFilter(frameLayer?.groupEffectData?.filterGroup)
                    val filterBmp = gpu.getBitmapWithFilterApplied(bmp)
                    // padBitmap returns null only for a null input.
                    val output = BitmapUtil.padBitmap(filterBmp)!!
                    filterBmp.recycle()
                    layerCanvas.drawBitmap(output, matrix, null)
                    // The slot offset scales by the same output-to-screen ratios as its size.
                    canvas.drawBitmap(
                        layerBmp,
                        layer.left.toFloat() * dst.width / width,
                        layer.top.toFloat() * dst.height / height,
                        null
                    )
                    // Progress only advances for slots whose photo loaded, so skipped slots leave
                    // their share out.
                    p += ratio
                    progress.postValue(p)
                }
            }
            // The frame picture is drawn after all photos so it lies over them, scaled by width
            // alone and placed at the top-left.
            if (frame != null) {
                val framePath = frame!!.path
                if (framePath != null) {
                    val bmp = BitmapUtil.loadBitmap(Integer.MIN_VALUE, framePath)
                    if (bmp != null) {
                        val matrix = Matrix()
                        val framePictureRatio = dst.width.toFloat() / bmp.width
                        matrix.postScale(framePictureRatio, framePictureRatio)
                        canvas.drawBitmap(bmp, matrix, null)
                    }
                }
            }
            // Stickers draw in screen coordinates, so the canvas is scaled by the output-to-screen
            // width ratio while they draw; save and restore limit that scale to the stickers.
            canvas.save()
            canvas.scale(dst.width.toFloat() / width, dst.width.toFloat() / width)
            for (sticker in stickerList) {
                sticker.draw(canvas)
            }
            canvas.restore()
            val path = StoragePaths.newJpgPath()
            BitmapUtil.saveBitmap(dst, path, Bitmap.CompressFormat.JPEG)
            progress.postValue(100)
            // The saved file is handed to the media scanner so it can be indexed; SUCCESS carries
            // the file path.
            MediaScannerConnection.scanFile(context, arrayOf<String>(path), null, MediaScanListener())
            val resource: Resource<String> = Resource(SaveStatus.SUCCESS, path, null)
            return@withContext resource
        } else {
            // Without a frame nothing is drawn or written.
            return@withContext Resource(SaveStatus.ERROR, "", "")
        }
    }

    /**
     * Exchanges the entries of slots start and end, each copy re-keyed to its new id through
     * withId. It returns the changed slots with their filtered bitmaps, in ascending key order. If
     * end is empty, start is set to null and left out of the result.
     */
    suspend fun swapFrame(start: Int, end: Int): ArrayList<SwapFrame> = withContext(Dispatchers.Default) {
        val layer1: FrameData?= layers[start]
        val layer2: FrameData?= layers[end]
        val selected = ArrayList<SwapFrame>()
        var fromFrame :FrameData?= null
        if (layer2 != null) {
            fromFrame= FrameData.withId(layer2, start)
        }
        val c = context
        // When start is empty, the end layer is copied into start. The end entry is reported with
        // no bitmap and false, then removed from the map.
        if (layer1 == null) {
            layers.put(start, fromFrame)
            for (i in 0 until layers.size()) {
                val key = layers.keyAt(i)
                val layer = layers.valueAt(i) ?: continue
                if (key == start) {
                    val gpu = GPUImage(c)
                    gpu.setFilter(layer.groupEffectData.filterGroup)
                    val bitmap = gpu.getBitmapWithFilterApplied(layer.bitmap)
                    selected.add(SwapFrame(layer.id, bitmap, true))
                } else if (key == end) {
                    selected.add(SwapFrame(layer.id, null, false))
                }
            }
            layers.remove(end)
        } else {
            // Both slots full: each is copied under the other's id. For example, photo A at 1 and
            // B at 4 become B at 1 and A at 4, and both are returned as true with filtered
            // bitmaps.
            val toFrame = FrameData.withId(layer1, end)
            layers.put(start, fromFrame)
            layers.put(end, toFrame)
            for (i in 0 until layers.size()) {
                val key = layers.keyAt(i)
                val layer = layers.valueAt(i) ?: continue
                if (key == start || key == end) {
                    val gpu = GPUImage(c)
                    gpu.setFilter(layer.groupEffectData.filterGroup)
                    val bitmap = gpu.getBitmapWithFilterApplied(layer.bitmap)
                    selected.add(SwapFrame(layer.id, bitmap, true))
                }
            }
        }
        return@withContext selected
    }


    /** The frame being edited is [frameItem]; returns its picture (the overlay drawn over the slots). */
    fun loadFrame(frameItem: FrameItemModel): Bitmap? {
        // frame is set first, so saveFrame has it even when the picture fails to load.
        frame = frameItem
        // Loaded at screen width for display.
        return BitmapUtil.loadBitmap(metrics.widthPixels, frameItem.path)
    }

    /** Loads the photo at path at screen width into slot id (none when id is null). */
    fun resizePhoto(path: String, id: Int?): Bitmap? {
        val bitmap = BitmapUtil.loadBitmap(metrics.widthPixels, path)
        // The new entry replaces the whole slot, and no filter from an old entry is passed on;
        // both paths start as the same file.
        id?.let { layers.put(it, FrameData(it, bitmap, path, path)) }
        return bitmap
    }

    /**
     * Loads a cropped photo into slot id, keeping the slot's filter and first path; returns it
     * filtered, or null when the slot is empty.
     */
    fun cropPhoto(id: Int, path: String): Bitmap? {
        val layer = layers[id] ?: return null
        val bitmap = BitmapUtil.loadBitmap(metrics.widthPixels, path)
        // The slot's filter is passed into the replacement entry, so the returned preview and
        // later saves keep it.
        layers.put(id, FrameData(id, bitmap, layer.groupEffectData, layer.path, path))
        val gpu = GPUImage(context)
        gpu.setFilter(layer.groupEffectData.filterGroup)
        return gpu.getBitmapWithFilterApplied(bitmap)
    }

    /** Filters the photo sticker; null when there is none. */
    fun applyFilterSticker(group: GroupEffectData): Bitmap? {
        // Only the first sticker in the list is filtered.
        val sticker = stickers.firstOrNull() ?: return null
        sticker.setGroupEffectData(group)
        val gpu = GPUImage(context)
        gpu.setFilter(group.filterGroup)
        return gpu.getBitmapWithFilterApplied(sticker.bitmap)
    }

    /** Stores the filter on slot id and returns its photo filtered, or null when the slot is empty. */
    fun applyOnlyFilter(id: Int, group: GroupEffectData): Bitmap? {
        val layer = layers[id] ?: return null
        // The filter is stored on the entry, so later swaps and saves use it.
        layer.groupEffectData = group
        val gpu = GPUImage(context)
        gpu.setFilter(group.filterGroup)
        return gpu.getBitmapWithFilterApplied(layer.bitmap)
    }

    /** Stores the filter for every slot and returns (slot id, filtered photo) for each photo. */
    fun applyAllFilter(group: GroupEffectData): ArrayList<Pair<Int, Bitmap>> {
        filter = group
        val result = ArrayList<Pair<Int, Bitmap>>()
        for (i in 0 until layers.size()) {
            val layer = layers.valueAt(i) ?: continue
            // The filter is stored even on entries without a bitmap; those are left out of the
            // result.
            layer.groupEffectData = group
            val bitmap = layer.bitmap ?: continue
            val gpu = GPUImage(context)
            gpu.setFilter(group.filterGroup)
            result.add(layer.id to gpu.getBitmapWithFilterApplied(bitmap))
        }
        return result
    }

    /** The filled slots in ascending id order, for the photo picker. */
    fun getAllImagePreview(): ArrayList<ContentPreview> {
        val previews = ArrayList<ContentPreview>()
        // Entries with a null value or a null path are skipped; keys come out ascending.
        for (i in 0 until layers.size()) {
            val path = layers.valueAt(i)?.path ?: continue
            previews.add(ContentPreview(layers.keyAt(i), path))
        }
        return previews
    }
}
