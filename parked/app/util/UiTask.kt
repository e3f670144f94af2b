package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Selection
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import app.extensions.hide
import app.extensions.show
import collage.CollageSaveData
import com.applovin.impl.adview.AdViewSupport
import com.applovin.impl.sdk.SdkComponent
import com.sydetor.treeframecollage.ui.collage.CollageActivity
import com.sydetor.treeframecollage.view.collage.TreeCollageView
import com.sydetor.treeframecollage.view.text.TreeTextView
import com.google.android.material.search.SearchView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import filter.AssetTextureFilter
import gl.GlUtils
import java.io.InputStream
import save.CollageSavedHandler

/**
 * Each kind casts target to a different type, so a target of the wrong type throws
 * ClassCastException. Any kind outside 0 to 8 treats target as FirebaseMessaging.
 */
class UiTask(val target : Any?, val kind : Int) : Runnable {
    // Runs one of several deferred actions, chosen by kind
    override fun run() {
        when (this.kind) {
            0 -> {
                val editText = this.target as View
                val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, 0)
            }
            1 -> {
                AdViewSupport.runWebViewTask(this.target as WebView);
            }
            2 -> {
                AdViewSupport.runControllerTask(this.target as AdViewSupport);
            }
            3 -> {
                SdkComponent.runTask(this.target as SdkComponent);
            }
            4 -> {
                // Before its state is read, the collage is prepared for saving: the save view is
                // shown, sticker and photo selection are cleared, and the watermark is turned off.
                val activity = this.target as CollageActivity
                val saveShareView = activity.viewBinding.saveShareView;
                saveShareView.show();


                activity.viewBinding.childView.hide();
                activity.viewBinding.collageView.unselectSticker();
                activity.viewBinding.treeCollageFrame.unselectPhoto();
                activity.viewBinding.treeCollageFrame.watermark = false
                activity.viewBinding.saveShareView.refreshAds()

                val collageSaveDataList = ArrayList<CollageSaveData>()
                val collageViewGroup = activity.viewBinding.treeCollageFrame
                // Every child of the frame is cast to TreeCollageView, so a child of any other
                // type throws.
                for (j in 0 until collageViewGroup.childCount) {
                    val view = collageViewGroup.getChildAt(j) as TreeCollageView

                    val id = view.id
                    // A child with no matching photo item, or with no current bitmap, is left out
                    // of the save data.
                    val collageData = activity.viewModel.photoItems.firstOrNull { it.id == id }
                    if (collageData != null) {
                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                        val currentPoint = view.getCurrentPoint()
                        val corner = view.getCorner()
                        val currentBitmap = view.getCurrentBitmap()
                        if (currentBitmap != null) {
                            collageSaveDataList.add(
                                CollageSaveData(
                                    collageData.path,
                                    layoutParams.leftMargin,
                                    layoutParams.topMargin,
                                    currentBitmap.width,
                                    view.width,
                                    view.height,
                                    corner,
                                    view.getCurrentMatrix(),
                                    currentPoint,
                                    view.getDrawPath(),
                                    collageData.groupEffectData
                                )
                            )
                        }
                    }
                }

                val listSticker = activity.viewBinding.collageView.stickers
                val currentBackground = activity.backgroundViewModel.getCurrentBackground()
                val listPoint = activity.viewBinding.drawingView.listPoints
                // Nothing is saved when no child produced data. The result is observed with the
                // activity as lifecycle owner.
                if (collageSaveDataList.isNotEmpty()) {
                    activity.viewModel.saveCollage(collageViewGroup.width
                        , collageViewGroup.height
                        , currentBackground
                        , collageViewGroup.outerSpace, collageSaveDataList, listSticker, listPoint
                    ).observe(activity, CollageSavedHandler(activity))
                }

            }
            5 -> {
                val filter = this.target as AssetTextureFilter
                // params must be non-null and must hold the asset path as a String at index 2.
                val filters = filter.params!!
                val data = filters[2] as String
                val context = filter.context
                val input: InputStream = context.assets.open(data)
                val bitmap: Bitmap = BitmapFactory.decodeStream(input)
                filter.textureId = GlUtils.loadTexture(-1, bitmap, true)
            }
            6 -> {
                val editTextView = this.target as TreeTextView
                val binding = editTextView.binding
                val input: View = binding.edtInput
                // The keyboard is requested only if the input actually took focus.
                if (input.requestFocus()) {
                    val inputMethodManager = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(input, 1)
                }
                binding.rlKeyboard.show()
                val editText = binding.edtInput
                // Puts the cursor after the last character of the existing text.
                if (editText.text != null) {
                    Selection.setSelection(editText.text, editText.text!!.length)
                }
            }
            7 -> {
                val searchView = this.target as SearchView
                searchView.requestFocusAndShowKeyboard()
            }
            8 -> {
                val runnable = this.target as SideSheetBehavior.SettlingTracker
                // This is cleared first, so the tracker can be posted again while settling
                // continues.
                runnable.isPosted = false
                val behavior = runnable.`this$0`
                val dragHelper = behavior.viewDragHelper
                // While the drag helper is still settling, settling goes on. Otherwise, if the
                // state is still 2, the target state is committed.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    runnable.continueSettlingToState(runnable.targetState)
                } else if (behavior.currentState == 2) {
                    behavior.setStateInternal(runnable.targetState)
                }
            }
            else ->{
                val firebase = this.target as FirebaseMessaging
                // A sync is started only when auto-init is enabled.
                if (firebase.autoInit.isEnabled()) {
                    firebase.startSyncIfNecessary()
                }
            }
        }

    }
}
