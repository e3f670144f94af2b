/*
 * Draws a thumbnail image and, when selected, overlays a blue stroke border plus a filled blue
 * square in the bottom-left corner holding the label in white bold text. Sizes for the border,
 * square and text come from dimension resources. Callers set the public selected and label fields
 * directly. Nothing here redraws on those writes, so a change shows only at the next onDraw.
 */
package com.sydetor.treeframecollage.ui.pickphoto.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.sydetor.treeframecollage.R

class PickImageView : AppCompatImageView {
    private val sizeBorderLazy = lazy { this.resources.getDimension(R.dimen.size3) }
    private val rectSizeLazy = lazy { this.resources.getDimension(R.dimen.size24) }
    private val sizeBorder: Float
        get() = sizeBorderLazy.value
    private val rectSize: Float
        get() = rectSizeLazy.value

    private val borderPaint: Paint =
        Paint().apply {
            isAntiAlias = true
            this.style = Paint.Style.STROKE
            strokeWidth = sizeBorder
            color = Color.parseColor("#487bf9")
        }

    private val textPaint =
        Paint().apply {
            textSize = resources.getDimension(R.dimen.size14)
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface =
                ResourcesCompat.getFont(
                    context,
                    R.font.roboto_bold,
                )
        }

    @JvmField
    var selected = false

    @JvmField
    var label: String = "0"

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (selected) {
            val paint = borderPaint
            paint.style = Paint.Style.STROKE
            // The border rect is inset by half the stroke width because a stroke is centred on its
            // path; if sizeBorder is 3 on a 100 by 100 view, the rect runs from 1.5 to 98.5 and
            // the whole stroke stays inside.
            val rect =
                RectF(
                    sizeBorder / 2,
                    sizeBorder / 2,
                    width - sizeBorder / 2,
                    height - sizeBorder / 2,
                )
            canvas.drawRect(rect, paint)
            // The shared border paint is switched to fill so the square reuses its colour; each
            // pass sets it back to stroke before drawing the border.
            paint.style = Paint.Style.FILL
            // The square reaches sizeBorder plus rectSize from the left and bottom edges.
            canvas.drawRect(
                RectF(
                    0F,
                    height.toFloat() - sizeBorder - rectSize,
                    sizeBorder + rectSize,
                    height.toFloat(),
                ),
                paint,
            )
            val bounds = Rect()
            textPaint.getTextBounds(label, 0, label.length, bounds)
            val textHeight = bounds.height()
            // Align.CENTER centres the text on x, and adding half the measured text height lowers
            // the baseline so the glyphs sit around the y point; with rectSize 24, sizeBorder 3
            // and height 100, x is 15 and y is 85 plus half the text height.
            canvas.drawText(
                /* text = */ label,
                /* x = */ rectSize / 2f + sizeBorder,
                /* y = */ height.toFloat() - sizeBorder - rectSize / 2 + textHeight / 2f,
                /* paint = */ textPaint,
            )
        }
    }
}
