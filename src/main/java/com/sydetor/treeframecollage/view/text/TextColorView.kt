/*
 * Panel for picking a color for one part of a text sticker, with a color list, a list of color
 * actions and two seek bars. The mode field picks the part: 0 text, 1 label, 2 stroke, 3 shadow.
 * Assigning model pushes that part's stored color and opacity or stroke size into the controls.
 * Mode must therefore be set before model, because changing mode alone does not refresh the
 * controls.
 */
package com.sydetor.treeframecollage.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.listener.TextColorAlphaListener
import app.ui.listener.TextColorSeekListener
import adapter.ColorActionAdapter
import adapter.ColorAdapter
import editor.model.TextStickerModel
import com.sydetor.treeframecollage.databinding.TextColorBinding

class TextColorView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var model: TextStickerModel? = null
        set(value) {
            field = value
            applyModel(value)
        }
    var mode = 0


    var mTextColorEvent: ((TextStickerModel?) -> Unit)? = null

    private val mColorAdapter: ColorAdapter by lazy {
        ColorAdapter(ColorValueHandler(this))
    }

    private val mActionColorAdapter: ColorActionAdapter by lazy {
        ColorActionAdapter(context, ColorTypeHandler(context, this))
    }

    val binding: TextColorBinding


    /**
     * Returns early on null, and any mode other than 0 to 3 leaves the controls as they were.
     */
    fun applyModel(value: TextStickerModel?) {
        if (value==null)return
        when (mode) {
            0 -> {
                mColorAdapter.selectColor(value.textColor.color)
                // Stored opacity is a fraction scaled onto the 0 to 100 bar, so 0.4 becomes 40.
                binding.sbAlpha.progress = value.textOpacity * 100f
            }
            1 -> {
                mColorAdapter.selectColor(value.labelColor?.color)
                binding.sbAlpha.progress = value.labelOpacity * 100f
            }
            2 -> {
                mColorAdapter.selectColor(value.strokeColor?.color)
                // Stroke mode drives sbBorder instead of sbAlpha, scaled the same way.
                binding.sbBorder.progress = value.strokeSizePercent * 100f
            }
            3 -> {
                mColorAdapter.selectColor(value.shadowColor)
                binding.sbAlpha.progress = value.shadowOpacity * 100f
            }
        }
    }


    init {
        // The layout is inflated without attaching and then added as the only child, so the
        // binding root sits inside this view.
        binding = TextColorBinding.inflate(LayoutInflater.from(context), this, false)
        val rootView = binding.root
        addView(rootView)
        binding.rvColor.adapter = mColorAdapter
        binding.rvAction.adapter = mActionColorAdapter

        binding.sbAlpha.maxValue = 100f
        binding.sbAlpha.progress = 100f
        binding.sbAlpha.setOnValueChangeListener(TextColorSeekListener(this))

        binding.sbBorder.setOnValueChangeListener(TextColorAlphaListener(this))
    }

}
