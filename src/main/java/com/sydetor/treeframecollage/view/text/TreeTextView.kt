/*
 * Hosts the text sticker editor: a text field, a tool row, and font, color and style panels that
 * all edit one shared TextStickerModel. Edits from the field, the font list and the panels each go
 * through a handler that updates model and then calls mTextListener. setModel or showModel loads a
 * sticker. Until one of them runs, model is null, so edits from the field or the font list are
 * dropped and the listener receives null.
 */
package com.sydetor.treeframecollage.view.text

import adapter.FontAdapter
import adapter.TextActionAdapter
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.text.Selection
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import collage2.KeyboardHeightPopup
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.TreeTextViewBinding
import editor.model.TextStickerModel
import app.extensions.hide
import app.extensions.show
import app.ui.listener.KeyboardHeightListener
import util.lazyFast

class TreeTextView(
    private val context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    // region fields
    val binding: TreeTextViewBinding
    /**
     * Called after each change made through the text field, the font list, the color panel or the
     * style panel; the model passed may be null.
     */
    var mTextListener: TextListener? = null
    var onDone: (() -> Unit)? = null

    @JvmField
    var model: TextStickerModel? = null
    private val actionAdapter: TextActionAdapter by lazyFast {
        TextActionAdapter(ToolSelectHandler(this))
    }
    private val fontListAdapter: FontAdapter by lazyFast {
        FontAdapter(FontChangeHandler(this))
    }

    // endregion

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tree_text_view, this, false)
        addView(view)
        binding = TreeTextViewBinding.bind(view)
        binding.rvCategory.adapter = actionAdapter
        // Every text change, including setText from setModel and showModel, writes into model and
        // notifies the listener.
        binding.edtInput.addTextChangedListener(TextChangeWatcher(this))
        binding.ivClear.setOnClickListener {
            binding.edtInput.text?.clear()
        }
        binding.ivAccept.setOnClickListener {
            onDone?.invoke()
        }
        binding.ivDone.setOnClickListener {
            hideKeyboard()
        }
        binding.rvFont.adapter = fontListAdapter

        // Requires an Activity context or a ContextWrapper around one; with any other context this
        // cast throws.
        val popup = KeyboardHeightPopup(owner as Activity)
        // Attach the keyboard height popup to the window only while the activity is alive
        val activity = popup.activity
        if (activity != null && !popup.isShowing && !activity.isFinishing && !activity.isDestroyed) {
            val decorView = activity.window.decorView
            decorView.post {
                popup.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
        popup.listener = KeyboardHeightListener(this@TreeTextView)
        binding.textColor.mTextColorEvent = ModelChangeHandler(this)
        binding.textStyle.mAlignSbEvent = ModelUpdateHandler(this)
    }

    private val owner: Context
        get() {
            return if (context is Activity) {
                context
            } else {
                (context as ContextWrapper).baseContext
            }
        }

    /**
     * Reads the platform's navigation_bar_height dimension and returns 0 when the lookup yields id
     * 0 or any exception occurs.
     */
    val heightBottomBar: Int
        get() {
            var result = 0

            try {
                val resources: Resources = context.resources
                val resourceId =
                    resources.getIdentifier("navigation_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId)
                }
            } catch (e: Exception) {
            }

            return result
        }

    /**
     * Uses the focused view's window token, or a new view's token when nothing has focus, then
     * hides the keyboard bar and clears focus from the field.
     */
    private fun hideKeyboard() {
        val activity = (owner as? Activity?)
        val mInputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
        val mCurrentFocus = activity?.currentFocus ?: View(activity)
        mInputMethodManager?.hideSoftInputFromWindow(mCurrentFocus.windowToken, 0)
        binding.rlKeyboard.hide()
        binding.edtInput.clearFocus()
    }

    fun updateFontAdapter(model: TextStickerModel?) {
        val font = model?.font
        if (font != null) {
            fontListAdapter.selectFont(font)
        }
    }

    /**
     * Resets the editor for a newly loaded sticker: the font list is shown, and the tool row
     * highlight moves to DEFAULT_MODE + 1, which is 1. model is assigned before setText so that
     * the text watcher writes into the new model, not the old one.
     */
    fun setModel(model: TextStickerModel?) {
        this.model = model
        binding.textColor.hide()
        binding.textStyle.hide()
        binding.rvFont.show()
        binding.textStyle.model = model
        binding.edtInput.setText(this.model?.text?.toString() ?: "")
        actionAdapter.apply {
            selectedIndex = DEFAULT_MODE + 1
            notifyDataSetChanged()
        }
        val font = model?.font
        if (font != null) {
            fontListAdapter.selectFont(font)
        }
    }

    /**
     * Focus is requested now; the forced keyboard and the caret at the end come from a posted
     * task.
     */
    fun showKeyboard() {
        binding.edtInput.requestFocus()
        binding.edtInput.post {
            val mInputMethodManager =
                owner.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
            mInputMethodManager?.showSoftInput(binding.edtInput, InputMethodManager.SHOW_FORCED)
            Selection.setSelection(
                binding.edtInput.text,
                binding.edtInput.text.toString().length
            )
        }
    }

    /**
     * Loads a sticker without resetting the panels or the tool row, unlike setModel. The font is
     * selected now and again once the field's posted task runs.
     */
    fun showModel(model: TextStickerModel?) {
        this.model = model
        binding.edtInput.setText(model?.text?.toString() ?: "")
        binding.textColor.model = this.model
        binding.edtInput.requestFocus()
        binding.edtInput.post {
            updateFontAdapter(model)
        }
        val font = model?.font
        if (font != null) {
            fontListAdapter.selectFont(font)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    interface TextListener {
        fun onModelChanged(model: TextStickerModel?)
    }
}
