package app.belverix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout

import androidx.activity.ComponentDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer

import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.sydetor.treeframecollage.ui.collage.CollageActivity
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import com.unity3d.services.ads.operation.show.ShowOperationState

import editor.SaveResultHandler
import filters.AssetTextureFilter
import gl.TextureUtils
import layoutmodel.LayoutImageInfo
import layouts.LayoutEditorFragment
import viewext.hide
import viewext.show

import java.io.InputStream

// kind selects which task is run on target
class DispatchRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check. Kind 12 and any higher value are cast to
    // ShowOperationState.
    override fun run(){
        when (kind){
            0 -> {
                val t = target as ComponentDialog
                ComponentDialog.b(t)
            }
            1 -> {
                val t = target as ContentLoadingProgressBar
                System.currentTimeMillis()
                t.visibility = View.VISIBLE
            }
            2 -> {
                val t = target as androidx.emoji2.text.g_2.b_2
                t.c()
            }
            3 -> {
                val t = target as AppLovinCommunicatorMessage
                MessagingServiceImpl.c(t)
            }
            4 -> {
                val t = target as MaxFullscreenAdImpl
                MaxFullscreenAdImpl.k(t)
            }
            5 -> {
                val t = target as com.applovin.impl.sdk.d_2
                com.applovin.impl.sdk.d_2.a(t)
            }
            6 -> {
                val t = target as com.applovin.impl.sdk.n_2
                com.applovin.impl.sdk.n_2.i(t)
            }
            7 -> {
                val t = target as MaxAdPlacer
                MaxAdPlacer.c(t)
            }
            8 -> {
                val t = target as CollageActivity
                t.isProcessing = false
            }
            9 -> {
                val t = target as EditorActivity
                t.binding.saveShareView.show()
                t.binding.saveShareView.prepare()
                val stickers = t.binding.stickerView.stickers
                val currentBackground = t.backgroundView.currentBackground
                val listPoints = t.binding.drawView.listPoints
                val bitmap = t.binding.photoView.bitmap
                // Nothing is saved when photoView has no bitmap, yet the save/share view has
                // already been shown above.
                if (bitmap != null) {
                    val width = bitmap.width
                    val viewModel = t.viewModel
                    val imageMatrix = t.binding.photoView.imageMatrix
                    val width1 = t.binding.photoView.width
                    val height = t.binding.photoView.height
                    // The arguments are in this order: photoView height, then photoView width,
                    // then bitmap width.
                    viewModel.saveImage(height, width1, width, imageMatrix, currentBackground, stickers, listPoints)
                        .observe(t, Observer(SaveResultHandler(t)))
                }
            }
            10 -> {
                val t = target as LayoutEditorFragment
                t.binding.saveShareView.prepare()
                t.binding.saveShareView.show()
                t.binding.childView.hide()
                val list = ArrayList<LayoutImageInfo>()
                val editorImage = t.binding.editorImage
                val childCount = editorImage.childCount
                // This uses the same collection rule as the frame editor. Only TreeEditorView
                // children with a state item and a loaded bitmap become LayoutImageInfo entries.
                for (i in 0 until childCount) {
                    val childAt = editorImage.getChildAt(i)
                    if (childAt is TreeEditorView) {
                        val item = t.viewModel.currentState.itemsById[childAt.id]
                        // This cast throws if a child's params are not FrameLayout.LayoutParams.
                        val params = childAt.layoutParams as FrameLayout.LayoutParams
                        val leftMargin = params.leftMargin
                        val topMargin = params.topMargin
                        if (item != null) {
                            val bitmap = item.bitmap
                            if (bitmap != null) {
                                list.add(
                                    LayoutImageInfo(
                                        childAt.id, leftMargin, topMargin, bitmap.width,
                                        childAt.width, childAt.height, childAt.imageMatrix
                                    )
                                )
                            }
                        }
                    }
                }
                val stickers = t.binding.stickerView.stickers
                t.viewModel.saveImage(
                    list, stickers, t.binding.editorContainer.width, t.binding.editorContainer.height
                )
            }
            11 -> {
                val t = target as AssetTextureFilter
                // assetPaths must be non-null and non-empty. The first path fills firstTextureId.
                val path: String = t.assetPaths!![0]
                val stream: InputStream = t.context.assets.open(path)
                val bitmap: Bitmap = BitmapFactory.decodeStream(stream)
                t.firstTextureId = TextureUtils.loadTexture(-1, bitmap, true)
            }
            else -> {
                val t = target as ShowOperationState
                ShowOperationState.a(t)
            }
        }
    }
}
