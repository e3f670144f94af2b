/*
 * Performs one UI action, chosen by kind, when run. Kinds 0 and 7 raise the soft keyboard for a
 * plain view or a SearchView. Kind 6 opens a TreeTextView's input area with the cursor at the end.
 * Kind 4 collects a CollageActivity's photo cells, stickers, background and drawn points and
 * starts a save through its view model. The target is held as Any and cast inside run, so each
 * kind must be paired with its own target type; any other kind does nothing.
 */
package app.util

import android.content.Context
import android.text.Selection
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.extensions.hide
import app.extensions.show
import collage.CollageSaveData
import com.sydetor.treeframecollage.ui.collage.CollageActivity
import com.sydetor.treeframecollage.view.collage.TreeCollageView
import com.sydetor.treeframecollage.view.text.TreeTextView
import com.google.android.material.search.SearchView
import save.CollageSavedHandler

/**
 * Each kind casts target to a different type, so a target of the wrong type throws
 * ClassCastException.
 */
class UiTask(val target : Any?, val kind : Int) : Runnable {
    // Runs one of several deferred actions, chosen by kind
    override fun run() {
        when (this.kind) {
            0 -> {
                // Shows the keyboard with no flags; unlike kind 6, this does not request focus on
                // the view first.
                val editText = this.target as View
                val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, 0)
            }
            4 -> {
                // Before its state is read, the collage is prepared for saving: the save view is
                // shown and sticker and photo selection are cleared.
                val activity = this.target as CollageActivity
                val saveShareView = activity.viewBinding.saveShareView;
                saveShareView.show();


                activity.viewBinding.childView.hide();
                activity.viewBinding.stickerView.clearSelection();
                activity.viewBinding.collageFrame.clearSelection();
                activity.viewBinding.saveShareView.refreshAds()

                val collageSaveDataList = ArrayList<CollageSaveData>()
                val collageViewGroup = activity.viewBinding.collageFrame
                for (j in 0 until collageViewGroup.childCount) {
                    // Every child of collageFrame is cast to TreeCollageView, so a child of any
                    // other type throws ClassCastException.
                    val view = collageViewGroup.getChildAt(j) as TreeCollageView

                    val id = view.id
                    // Cells are matched to photo items by view id; a cell with no matching item is
                    // skipped.
                    val collageData = activity.viewModel.photoItems.firstOrNull { it.id == id }
                    if (collageData != null) {
                        // The cell's margins within collageFrame serve as its position, and
                        // reading them assumes FrameLayout layout params.
                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                        val currentPoint = view.getCurrentPoint()
                        val corner = view.getCorner()
                        val currentBitmap = view.getCurrentBitmap()
                        // A cell without a current bitmap is left out; otherwise the bitmap width
                        // is stored next to the cell's view size.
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

                val listSticker = activity.viewBinding.stickerView.stickers
                val currentBackground = activity.backgroundView.getCurrentBackground()
                val listPoint = activity.viewBinding.drawView.listPoints
                // The save starts only if at least one cell was collected; otherwise the save view
                // is shown but no save runs.
                if (collageSaveDataList.isNotEmpty()) {
                    // The result of saveCollage is observed with the activity as owner and handed
                    // to CollageSavedHandler.
                    activity.viewModel.saveCollage(collageViewGroup.width
                        , collageViewGroup.height
                        , currentBackground
                        , collageViewGroup.outerSpace, collageSaveDataList, listSticker, listPoint
                    ).observe(activity, CollageSavedHandler(activity))
                }

            }
            6 -> {
                val editTextView = this.target as TreeTextView
                val binding = editTextView.binding
                val input: View = binding.edtInput
                // The keyboard is requested only if focus was granted, using flag 1, which is
                // InputMethodManager.SHOW_IMPLICIT; the keyboard panel below is shown either way.
                if (input.requestFocus()) {
                    val inputMethodManager = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(input, 1)
                }
                binding.rlKeyboard.show()
                val editText = binding.edtInput
                // Places the cursor after the last character, so typing continues at the end of
                // the existing text.
                if (editText.text != null) {
                    Selection.setSelection(editText.text, editText.text!!.length)
                }
            }
            7 -> {
                val searchView = this.target as SearchView
                searchView.requestFocusAndShowKeyboard()
            }
            else -> {
                // Other kinds have no action. The recovered class also held library tasks
                // (AppLovin, GL texture loading, side sheet, Firebase messaging); no code posts them.
            }
        }

    }
}
