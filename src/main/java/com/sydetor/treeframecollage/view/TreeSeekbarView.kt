/*
 * Draws a horizontal seek bar: a full-width track in the normal colour, plus a filled part and a
 * round thumb in the selected colour. It turns touches into a value from 0 to maxValue. Value and
 * position map linearly over a track inset by the thumb radius at both ends, so the thumb never
 * clips the edges. A drag reports each change through onValueChanged and the final value through
 * onValueReleased on lift or cancel.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sydetor.treeframecollage.R
import androidx.core.content.ContextCompat

class TreeSeekbarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnValueChangeListener {
        fun onValueChanged(value: Float)
        fun onValueReleased(value: Float)
    }

    /**
     * The JvmName on the setter stops the property's generated setter from clashing on the JVM
     * with the explicit setOnValueChangeListener below; progress and maxValue use the same
     * approach.
     */
    @set:JvmName("assignOnValueChangeListener")
    var onValueChangeListener: OnValueChangeListener? = null

    private val thumbRadius: Float
    private val normalPaint: Paint
    private val selectedPaint: Paint

    /**
     * The setter stores the value unclamped and redraws; only touch input is held within
     * 0..maxValue.
     */
    var progress: Float = 100f
        @JvmName("assignProgress") set(value) {
            field = value
            invalidate()
        }

    var maxValue: Float = 100f
        @JvmName("assignMaxValue") set(value) {
            field = value
            invalidate()
        }

    /**
     * Thumb x for the current progress: with width 300, thumbRadius 10 and progress 50 of 100, it
     * gives 10 + 0.5 * 280 = 150.
     */
    private val currentPositionSeekbar: Float
        get() = thumbRadius + (progress / maxValue) * (width - 2f * thumbRadius)

    init {
        val normalWidth: Float = context.resources.getDimension(R.dimen.size3)
        thumbRadius = context.resources.getDimension(R.dimen.size8)

        normalPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = normalWidth
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.color_seekbar_normal)
        }

        selectedPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = normalWidth
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.color_seekbar_selected)
        }
    }

    fun setOnValueChangeListener(onChangeValueListener: OnValueChangeListener) {
        onValueChangeListener = onChangeValueListener
    }

    fun setProgress(value: Float) {
        progress = value
    }

    fun setMaxValue(value: Float) {
        maxValue = value
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(
            thumbRadius, height / 2f, width.toFloat() - thumbRadius,
            height / 2f, normalPaint
        )
        canvas.drawLine(thumbRadius, height / 2f, currentPositionSeekbar, height / 2f, selectedPaint)
        canvas.drawCircle(currentPositionSeekbar, height / 2f, thumbRadius, selectedPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled || event == null) {
            return false
        }
        // Masking with 255 keeps only the action code and drops the pointer index bits.
        when (event.action and 255) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from taking over the drag once it starts on the bar.
                parent?.requestDisallowInterceptTouchEvent(true)
                handleTouch(event)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                handleTouch(event)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onValueChangeListener?.onValueReleased(progress)
                return true
            }

            else -> return true
        }
    }

    /**
     * Clamps x to the track ends and scales it to 0..maxValue. With width 300, thumbRadius 10 and
     * maxValue 100, x 150 gives 140 * 100 / 280 = 50, while x 5 clamps to 10 and gives 0. The view
     * must be wider than two thumb radii for the divisor to be positive.
     */
    fun handleTouch(event: MotionEvent) {
        val x: Float = event.x
        val xTouch = when {
            x <= thumbRadius -> thumbRadius
            x >= width - thumbRadius -> width - thumbRadius
            else -> x
        }
        val value = (xTouch - thumbRadius) * maxValue / (width - 2f * thumbRadius)
        progress = value
        onValueChangeListener?.onValueChanged(value)
        invalidate()
    }
}
