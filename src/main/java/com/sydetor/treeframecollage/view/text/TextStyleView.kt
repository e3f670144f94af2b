/*
 * Panel for the text size, letter spacing, line spacing, case format and alignment of a text
 * sticker. Assigning a non-null model copies its values into the labels and seek bars, attaches
 * the seek listeners and marks one format icon and one alignment icon as selected. Icon clicks go
 * to listener objects created in init. selectFormat and selectAlign keep each icon group down to a
 * single selected view.
 */
package com.sydetor.treeframecollage.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.ClickDispatcher
import app.click.ClickRouter
import app.click.CollageClickListener
import app.click.ExitClickListener
import app.click.ProClickListener
import app.click.SettingClickListener
import app.ui.listener.TextStyleSeekListener
import app.ui.listener.TextStyleSizeListener
import app.ui.listener.TextStyleSpacingListener
import editor.model.CaseMode
import editor.model.TextStickerModel
import listener.UndoClickListener
import com.sydetor.treeframecollage.databinding.TextStyleBinding

class TextStyleView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The initial null is stored straight into the field without running this setter, so binding
     * is not read before init assigns it. Assigning null later leaves the controls unchanged.
     */
    var model: TextStickerModel? = null
        set(value) {
            field = value
            if (value != null) {
                // The labels truncate while the bars keep the fraction: a textSizePercent of 0.257
                // shows 25 and sets the progress to 25.7.
                binding.tvSizeValue.text = (value.textSizePercent * 100f).toInt().toString()
                binding.tvWordValue.text = (value.letterSpacingPercent * 100f).toInt().toString()
                binding.tvRowValue.text = (value.lineSpacingPercent * 100f).toInt().toString()
                binding.sbSize.let {
                    it.maxValue = 100f
                    it.progress = value.textSizePercent * 100f
                    // The listeners are replaced on every model assignment, and each new one is
                    // built around this view.
                    it.setOnValueChangeListener(TextStyleSeekListener(this))
                }

                binding.sbWord.let {
                    it.maxValue = 100f
                    it.progress = value.letterSpacingPercent * 100f
                    it.setOnValueChangeListener(TextStyleSpacingListener(this))
                }

                binding.sbRow.let {
                    it.maxValue = 100f
                    it.progress = value.lineSpacingPercent * 100f
                    it.setOnValueChangeListener(TextStyleSizeListener(this))
                }

                // Any case format other than lower, upper or none selects ivFirst.
                val ivFormat = when (value.textFormat) {
                    CaseMode.LOWER_CASE -> binding.ivLower
                    CaseMode.UPPER_CASE -> binding.ivUpper
                    CaseMode.NONE -> binding.ivNone
                    else -> binding.ivFirst
                }
                // Alignment falls back to ivCenter for anything but left or right.
                val ivAlign = when (value.textAlignment) {
                    CaseMode.ALIGN_LEFT -> binding.ivLeft
                    CaseMode.ALIGN_RIGHT -> binding.ivRight
                    else -> binding.ivCenter
                }
                selectFormat(ivFormat)
                selectAlign(ivAlign)
            }
        }

    @JvmField
    val binding: TextStyleBinding

    @JvmField
    var mAlignSbEvent: ((TextStickerModel?) -> Unit)? = null

    /**
     * This is lazy so the icon list is built from binding only on first use, after init has
     * assigned it.
     */
    private val mListIdFormat by lazy { arrayListOf(binding.ivNone, binding.ivUpper, binding.ivLower, binding.ivFirst) }

    private val mListIdAlign by lazy { arrayListOf(binding.ivLeft, binding.ivCenter, binding.ivRight) }

    init {

        binding = TextStyleBinding.inflate(LayoutInflater.from(context), this, false)
        val rootView = binding.root
        addView(rootView)

        // Each icon gets its own listener built from this view and an integer, and the click
        // behaviour lives in those listener classes.
        binding.ivLower.setOnClickListener(SettingClickListener(this, 8))
        binding.ivNone.setOnClickListener(ClickRouter(this, 6))
        binding.ivCenter.setOnClickListener(ExitClickListener(this, 10))
        binding.ivLeft.setOnClickListener(ProClickListener(this, 11))
        binding.ivUpper.setOnClickListener(UndoClickListener(this, 4))
        binding.ivFirst.setOnClickListener(ClickDispatcher(this, 6))
        binding.ivRight.setOnClickListener(CollageClickListener(this, 11))
    }


    /**
     * Marks iv as selected and clears every other format icon. Passing a view outside the list
     * clears all four.
     */
    fun selectFormat(iv: AppCompatImageView) {
        val iterator = mListIdFormat.iterator()
        while (iterator.hasNext()) {
            val imageView = iterator.next()
            imageView.isSelected = imageView == iv
        }
    }

    /**
     * Applies the same exclusive selection across the three alignment icons.
     */
    fun selectAlign(iv: AppCompatImageView) {
        val iterator = mListIdAlign.iterator()
        while (iterator.hasNext()) {
            val imageView = iterator.next()
            imageView.isSelected = imageView == iv
        }
    }
}
