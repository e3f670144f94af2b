/*
 * Shows three sliders for border, stroke and corner, each with a percent label, and reports each
 * change to the BorderSizeListener given to setListener. Border values pass through unchanged.
 * Stroke and corner values are halved first, so slider 40 reports 20. The done icon only invokes
 * onDone.
 */
package com.sydetor.treeframecollage.view.collage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.databinding.BorderViewBinding

@SuppressLint("SetTextI18n")
class BorderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding = BorderViewBinding.inflate(LayoutInflater.from(context), this@BorderView, true)
    var onDone : (() -> Unit)? = null
    /**
     * Stays null until setListener is called, so slider moves before then only update the labels.
     */
    private var listener : BorderSizeListener? = null
    init {
        binding.sbBorder.maxValue = 100f
        binding.sbBorder.progress = 5f
        binding.sbStroke.maxValue = 100f
        binding.sbStroke.progress = 10f
        binding.sbConner.maxValue = 100f
        binding.sbConner.progress = 20f
        // Replaces the stroke progress of 10 set just above, so the sliders start at border 5,
        // stroke 5 and corner 20. The change listeners are attached after this call.
        resetDefaults()
        binding.sbBorder.onValueChangeListener = object : TreeSeekbarView.OnValueChangeListener {
            override fun onValueChanged(newValue: Float) {
                // The label truncates, so 37.8 shows as 37%.
                binding.tvBorderSize.text = "${newValue.toInt()}%"
                // Multiplying by 100 and dividing by 100 leaves the value unchanged.
                listener?.onBorderSizeChanged(newValue * 100f / 100f)
            }

            override fun onValueReleased(newValue: Float) {

            }

        }

        binding.sbConner.onValueChangeListener = object : TreeSeekbarView.OnValueChangeListener {
            override fun onValueChanged(newValue: Float) {
                binding.tvConnerSize.text = "${newValue.toInt()}%"
                // Maps the 0..100 slider to 0..50, so 20 reports 10.
                listener?.onConnerSizeChanged(newValue * 50f / 100f)
            }

            override fun onValueReleased(newValue: Float) {

            }

        }

        binding.sbStroke.onValueChangeListener = object : TreeSeekbarView.OnValueChangeListener {
            override fun onValueChanged(newValue: Float) {
                binding.tvStrokeSize.text = "${newValue.toInt()}%"
                listener?.onStrokeSizeChanged(newValue * 50f / 100f)
            }

            override fun onValueReleased(newValue: Float) {

            }

        }

        binding.ivDone.setOnClickListener {
            onDone?.invoke()
        }
    }

    /**
     * Sets the labels as well as the progress, so they show the defaults even if setting progress
     * fires no change callback.
     */
    fun resetDefaults() {
        binding.sbBorder.progress = 5f
        binding.sbStroke.progress = 5f
        binding.sbConner.progress = 20f
        binding.tvBorderSize.text = "5%"
        binding.tvConnerSize.text = "20%"
        binding.tvStrokeSize.text = "5%"
    }

    fun setListener(listener: BorderSizeListener) {
        this.listener = listener
    }

    interface BorderSizeListener {
        fun onBorderSizeChanged(value : Float)
        fun onStrokeSizeChanged(value : Float)
        fun onConnerSizeChanged(value : Float)
    }
}
