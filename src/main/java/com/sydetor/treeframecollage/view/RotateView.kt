/*
 * Panel with a slider and a done button. Each slider value goes to onRotateViewEvent and is shown
 * as a whole percentage.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.sydetor.treeframecollage.databinding.RotateViewBinding

class RotateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    var onDone: (() -> Unit)? = null
    var onRotateViewEvent: ((Float) -> Unit)? = null

    private val binding: RotateViewBinding =
        RotateViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val maxValue = 100
        // The maximum is 100 and the slider starts at half, which is 50.
        binding.slBrightness.setMaxValue(maxValue.toFloat())
        binding.slBrightness.setProgress((maxValue / 2).toFloat())

        binding.slBrightness.setOnValueChangeListener(object : TreeSeekbarView.OnValueChangeListener {
            // Dragging and releasing both send the value and set the label, so the final value can
            // reach onRotateViewEvent from both calls.
            override fun onValueChanged(value: Float) {
                onRotateViewEvent?.invoke(value)
                // toInt drops the fraction, so a value of 37.8 shows as "37%".
                binding.tvBrightnessValue.text = "${value.toInt()}%"
            }

            override fun onValueReleased(value: Float) {
                onRotateViewEvent?.invoke(value)
                binding.tvBrightnessValue.text = "${value.toInt()}%"
            }
        })

        binding.ivDone.setOnClickListener {
            onDone?.invoke()
        }
    }
}
