/*
 * Draws evenly spaced ticks that slide under a horizontal drag, with a fixed centre line. Each
 * move takes the distance from the last x, positive when dragging left. That distance is
 * subtracted from totalScrollDistance, which shifts the ticks so they follow the finger, and is
 * also passed to the listener. The tick pattern repeats every step, so only the distance modulo
 * one step affects drawing.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal rotation wheel: evenly spaced ticks that follow a horizontal drag. Each move reports
 * the dragged distance (px, positive = dragged left) to the scrolling listener.
 */
class HorizontalProgressWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnScrollingListener {
        fun onScroll(delta: Float)
    }

    private var scrollingListener: OnScrollingListener? = null
    private var lastTouchedX = 0f
    private var totalScrollDistance = 0f
    private val density = context.resources.displayMetrics.density
    private val lineWidth = 2f * density
    private val lineSpacing = 10f * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        color = Color.GRAY
    }
    private val middlePaint = Paint(linePaint).apply {
        strokeWidth = lineWidth * 1.5f
        color = Color.parseColor("#0093ff")
    }

    fun setScrollingListener(listener: OnScrollingListener?) {
        scrollingListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a parent from intercepting the drag once it starts on the wheel.
                parent?.requestDisallowInterceptTouchEvent(true)
                lastTouchedX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                val distance = lastTouchedX - event.x
                if (distance != 0f) {
                    lastTouchedX = event.x
                    // Subtracting makes the total grow on a rightward drag, so the ticks move with
                    // the finger.
                    totalScrollDistance -= distance
                    invalidate()
                    scrollingListener?.onScroll(distance)
                }
            }
        }
        // Consuming every event, down included, keeps the following move events coming to this
        // view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = lineWidth + lineSpacing
        val count = (width / step).toInt()
        // Kotlin's % keeps the sign of the dividend, so a negative total gives a negative offset.
        // Example: with a 12px step and a total of -30, the offset is -6, and the ticks sit at -6,
        // 6, 18 and so on.
        val offset = totalScrollDistance % step
        val top = height / 4f
        val bottom = height * 3f / 4f
        for (i in 0..count) {
            val x = i * step + offset
            // With count 10, the integer bounds are 2 and 7, so ticks 0–1 and 8–10 are faded to
            // alpha 80.
            linePaint.alpha = if (i < count / 4 || i > count * 3 / 4) 80 else 255
            canvas.drawLine(x, top, x, bottom, linePaint)
        }
        canvas.drawLine(width / 2f, height / 8f, width / 2f, height * 7f / 8f, middlePaint)
    }
}
