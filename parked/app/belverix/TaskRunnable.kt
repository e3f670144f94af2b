package app.belverix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.x0_2
import androidx.recyclerview.widget.RecyclerView

import com.sydetor.treeframecollage.view.ChildViewEditor
import com.sydetor.treeframecollage.view.editor.TreeEditorView

import filters.AssetTextureFilter
import framemodel.FrameImageInfo
import frames.FrameEditorFragment
import gl.TextureUtils
import statesync.StateSyncer
import stateupdate.StateUpdater
import viewext.hide
import viewext.show

import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// kind selects which task is run on target
class TaskRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check, so a kind paired with the wrong target type
    // throws ClassCastException. Any kind other than 0 to 9 is cast to StateSyncer.
    override fun run(){
        when (kind){
            0 -> {
                val t = target as ComponentActivity
                t.invalidateOptionsMenu()
            }
            1 -> {
                val t = target as Toolbar
                t.O?.c?.collapseActionView()
            }
            2 -> {
                val t = target as Context
                // With zero core threads and at most one worker, the task runs on a pool thread
                // rather than the caller's thread.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                    .execute(x0_2(t, 1))
            }
            3 -> {
                val t = target as com.applovin.impl.sdk.k_2
                com.applovin.impl.sdk.k_2.q(t)
            }
            4 -> {
                val t = target as FrameEditorFragment
                t.binding.saveShareView.prepare()
                t.binding.saveShareView.show()
                t.binding.childView.hide()
                val list = ArrayList<FrameImageInfo>()
                val editorImage = t.binding.editorImage
                val childCount = editorImage.childCount
                // Only TreeEditorView children that have a state item with a loaded bitmap are
                // added. Other children, and items without a bitmap, are left out of the list.
                for (i in 0 until childCount) {
                    val childAt = editorImage.getChildAt(i)
                    if (childAt is TreeEditorView) {
                        val item = t.viewModel.currentState.itemsById[childAt.id]
                        // This cast throws if a child's params are not FrameLayout.LayoutParams.
                        // The margins give the child's offset inside editorImage.
                        val params = childAt.layoutParams as FrameLayout.LayoutParams
                        val leftMargin = params.leftMargin
                        val topMargin = params.topMargin
                        if (item != null) {
                            val bitmap = item.bitmap
                            if (bitmap != null) {
                                list.add(
                                    FrameImageInfo(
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
            5 -> {
                val t = target as ChildViewEditor
                (t.binding.recyclerView as RecyclerView).d0(0)
            }
            6 -> {
                val t = target as AssetTextureFilter
                // assetPaths must be non-null with at least four entries. The fourth path fills
                // fourthTextureId.
                val path: String = t.assetPaths!![3]
                val stream: InputStream = t.context.assets.open(path)
                val bitmap: Bitmap = BitmapFactory.decodeStream(stream)
                t.fourthTextureId = TextureUtils.loadTexture(-1, bitmap, true)
            }
            7 -> {
                val t = target as StateUpdater
                t.update(true)
            }
            8 -> {
                val t = target as com.google.android.material.textfield.e_2
                t.t(true)
            }
            9 -> {
                val t = target as com.google.android.material.textfield.j_2
                // The popup state is read once, so t() and m receive the same value.
                val popupShowing = t.h.isPopupShowing
                t.t(popupShowing)
                t.m = popupShowing
            }
            else -> {
                val t = target as StateSyncer
                t.sync(false)
            }
        }
    }
}
