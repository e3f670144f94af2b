/*
 * Draws a TextStickerModel as a sticker, layering shadow, neon blur, stroke and fill paints. At
 * angle 0 the text goes line by line inside a 30 px margin. Any other angle bends the formatted
 * text along a circular arc whose length matches the measured content width. getWidth and
 * getHeight use the same metrics as draw, so the label box and the text line up. applyModel copies
 * another model into this one, and lines and maxLineWidth must be refreshed after each text, font,
 * spacing or size change.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.model.text.ColorGradient
import sticker.StickerIcon
import event.EditIconEvent
import event.FlipHorizontallyEvent
import editor.model.CaseMode
import editor.model.TextStickerModel
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class TextSticker(activity: FragmentActivity?, val model: TextStickerModel) : Sticker() {
    /**
     * Widest line as measured with textPaint. It is the content width at angle 0 and goes stale
     * when lines or textPaint's font, spacing or size change.
     */
    private var maxLineWidth = 0f
    /**
     * Extra pixels between lines, lineSpacingPercent * 30 (0.5 gives 15 px); it stays 0 until
     * applyModel sets it.
     */
    private var lineSpacing  = 0f

    private val _strokePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        textSize = model.getResizeText()
        // Stroke width is strokeSizePercent * 12, so 0.5 gives a 6 px outline.
        strokeWidth = model.strokeSizePercent * 12
    }

    private val _shadowPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = model.getResizeText()
        color = Color.parseColor("#4F4F4F")
    }

    private val _blurPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = model.getResizeText()
        // The blur radius is neonOpacityPercent * 30, at least 2 px, e.g. 0.5 gives 15 px.
        maskFilter = BlurMaskFilter((model.neonOpacityPercent * 30).coerceAtLeast(2f), BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Fills the label box behind the text; its color and shader are only set by applyModel when a
     * label color is given.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }


    private val matrix = Matrix()
    private val path   = Path()
    private val rect   = RectF()

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        textSize = model.getResizeText()
    }

    private var lines: List<String> = ArrayList()

    init {
        lines = model.getTextLines()

        applyShadow()
        updateMaxWidth()
    }

    fun updateMaxWidth() {
        maxLineWidth = 0f
        for (line in lines) {
            val lineWidth = textPaint.measureText(line)
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth
            }
        }
    }

    /**
     * Arc length for curved text. A single line measures formattedText, while several lines add
     * each line plus a trailing space, so "ab" and "cd" count as "ab " plus "cd ".
     */
    fun measureContentWidth(): Float {
        return if (lines.size == 1) {
            textPaint.measureText(model.formattedText)
        } else {
            lines.fold(0f) { acc, line ->
                acc + textPaint.measureText("$line ")
            }
        }
    }


    fun getLineHeight(): Float {
        return textPaint.fontMetrics.let {
            // ascent is negative, so this is the full glyph height from top to bottom.
            it.descent - it.ascent
        }
    }

    fun applyShadow() {
        // An opacity of exactly 1 uses radius 0.01 because setShadowLayer removes the layer at
        // radius 0. Otherwise the radius shrinks as opacity rises, so 0.6 gives (1 - 0.6) * 30 =
        // 12 px.
        val shadow = model.shadowOpacity == 1f
        val maxRadius = 30f
        val shadowRadius = if (shadow) {
            0.01f
        } else {
            (1f - model.shadowOpacity) * maxRadius
        }
        val shadowColor = model.shadowColor
        if (!shadowColor.isNullOrEmpty()) {
            _shadowPaint.setShadowLayer(shadowRadius, 5f, 5f, Color.parseColor(shadowColor))
        }
    }



    /**
     * Copies each setting from newItem into model and mirrors it onto the paints; later steps
     * overwrite earlier ones, so this order decides the final alphas and bounds.
     */
    fun applyModel(newItem: TextStickerModel) {
        // 1. text properties
        val text = newItem.text
        model.text = text
        lines = model.getTextLines()
        updateMaxWidth()

        val textColor = newItem.textColor
        val color   = textColor.color
        val gradient= textColor.gradients
        // If model.textColor is null, nothing is stored, yet textPaint still takes the new color
        // below.
        model.textColor?.setColorAndGradients(color, gradient)
        model.clearHighlightModel()

        // Gradients span a 100 x 100 box and repeat mirrored beyond it.
        applyGradient(textPaint, color, gradient, 100f, 100f)

        val opacity = newItem.textOpacity
        model.textOpacity = opacity

        val percentToAlpha = 255f

        // Opacity 0..1 maps to alpha 0..255 with truncation, so 0.5 gives 127. The stroke and
        // shadow alphas set here are replaced further down by strokeOpacity and
        // shadowAlphaPercent.
        textPaint.alpha = (opacity * percentToAlpha).toInt()
        _strokePaint.alpha = (opacity * percentToAlpha).toInt()
        _shadowPaint.alpha = (opacity * percentToAlpha).toInt()

        val fontModel = newItem.font
        model.font = fontModel
        val typeface = Typeface.createFromAsset(TreeApplication.instance!!.assets, fontModel.path ?: DEFAULT_FONT)
        textPaint.typeface = typeface
        _strokePaint.typeface = typeface
        _shadowPaint.typeface = typeface
        _blurPaint.typeface = typeface

        updateMaxWidth()

        model.textAlignment = newItem.textAlignment
        model.textFormat = newItem.textFormat
        // Lines are read again once alignment and format are copied, so the cached list follows
        // the new model state.
        lines = model.getTextLines()
        updateMaxWidth()

        model.letterSpacingPercent = newItem.letterSpacingPercent
        // Paint letter spacing is in ems, so a percent of 0.2 gives 0.1 em on all four paints.
        val newValue = newItem.letterSpacingPercent * 0.5f
        textPaint.letterSpacing = newValue
        _strokePaint.letterSpacing = newValue
        _shadowPaint.letterSpacing = newValue
        _blurPaint.letterSpacing = newValue
        updateMaxWidth()

        model.lineSpacingPercent = newItem.lineSpacingPercent
        lineSpacing = newItem.lineSpacingPercent * 30

        // STROKE
        newItem.strokeColor?.let { strokeColor ->
            if (strokeColor.color == null && strokeColor.gradients.isNullOrEmpty()
            ) {
                // A stroke with neither color nor gradients is removed, so draw skips the stroke
                // layer. A null strokeColor in newItem leaves the current stroke unchanged.
                model.strokeColor = null
            } else {
                if (model.strokeColor == null) {
                    model.strokeColor = ColorGradient(null, null)
                }
                model.strokeColor?.setColorAndGradients(strokeColor.color, strokeColor.gradients)
                applyGradient(_strokePaint, strokeColor.color, strokeColor.gradients, 100f, 100f)
            }
        }

        model.strokeSizePercent = newItem.strokeSizePercent
        val newStrokeValue = newItem.strokeSizePercent * 12
        _strokePaint.strokeWidth = newStrokeValue
        _strokePaint.alpha = (newItem.strokeOpacity * percentToAlpha).toInt()
        model.strokeOpacity = newItem.strokeOpacity

        // LABEL COLOR
        newItem.labelColor?.let { colorGradient ->
            if (colorGradient.color == null && colorGradient.gradients.isNullOrEmpty()) {
                model.labelColor = null
            } else {
                if (model.labelColor == null) {
                    model.labelColor = ColorGradient(null, null)
                }
                model.labelColor?.setColorAndGradients(
                    colorGradient.color, colorGradient.gradients
                )
                // The label gradient spans the current bounds, which are computed before the new
                // text size and angle are copied below.
                applyGradient(
                    backgroundPaint, colorGradient.color, colorGradient.gradients, width.toFloat(), height.toFloat()
                )
            }
        }
        model.labelOpacity = newItem.labelOpacity
        backgroundPaint.alpha = (newItem.labelOpacity * percentToAlpha).toInt()

        // SHADOW COLOR
        newItem.shadowColor?.let { shadowColor ->
            model.shadowColor = shadowColor
            // This pass still uses the old shadowOpacity; the calls further down redo it with the
            // new value.
            applyShadow()
        }

        model.textSizePercent = newItem.textSizePercent

        val getResizeText = newItem.getResizeText()
        _strokePaint.textSize = getResizeText
        _shadowPaint.textSize = getResizeText
        _blurPaint.textSize = getResizeText
        textPaint.textSize = getResizeText
        updateMaxWidth()

        model.shadowOpacity = newItem.shadowOpacity
        if (model.shadowColor == null || model.shadowColor!!.isEmpty()) {
        } else {
            applyShadow()
        }

        model.shadowAlphaPercent = newItem.shadowAlphaPercent
        _shadowPaint.alpha = (newItem.shadowAlphaPercent * percentToAlpha).toInt()

        // Reapply the shadow when a shadow color is set.
        if (model.shadowColor == null || model.shadowColor!!.isEmpty()) {

        } else {
            applyShadow()
        }

        newItem.neonColor?.let { neonColor ->
            model.neonColor = neonColor
            applyGradient(
                _blurPaint, neonColor.color, neonColor.gradients, 100f, 100f
            )
        }
        model.neonOpacityPercent = newItem.neonOpacityPercent
        val neonRadius = model.neonOpacityPercent * 30
        // Radii under 2 px become 2 px, so 0.05 * 30 = 1.5 becomes 2.
        val blurRadius = if (neonRadius < 2) 2f else neonRadius
        _blurPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)

        model.angle = newItem.angle.toInt()
    }

    override fun setup(context: Context) {
        super.setup(context)
        // Flip sits at the bottom-left corner, edit at the top-right.
        val actionFlip = StickerIcon(ContextCompat.getDrawable(context, R.drawable.ic_icon_flip), StickerIcon.LEFT_BOTTOM)
        actionFlip.setIconEvent(FlipHorizontallyEvent())
        val editAction = StickerIcon(ContextCompat.getDrawable(context, R.drawable.ic_icon_edit), StickerIcon.RIGHT_TOP)
        editAction.setIconEvent(EditIconEvent())
        icons.apply {
            add(actionFlip)
            add(editAction)
        }
    }

    override fun draw(canvas: Canvas) {
        if (lines.isEmpty()) {
            return
        }

        canvas.save()
        canvas.concat(getMatrix())

        if (model.labelColor != null) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            canvas.drawRect(rect, backgroundPaint)
        }

        if (model.angle == 0) {
            val margin = 30f
            // compute this line base y-position
            var _x: Float
            // This equals margin minus ascent, putting the first line's top 30 px down. With
            // ascent -40 and descent 10, the baseline is 50 - 10 + 30 = 70.
            var _y = getLineHeight() - textPaint.fontMetrics.descent + margin
            var charIndex = 0
            lines.forEachIndexed { lineIndex, line ->
                _x = when (model.textAlignment) {
                    // Centered lines ignore the margin. Right-aligned lines stop 30 px short of
                    // the right edge, and all others start 30 px from the left.
                    CaseMode.ALIGN_CENTER -> {
                        (width - textPaint.measureText(line)) / 2
                    }
                    CaseMode.ALIGN_RIGHT  -> {
                        width - textPaint.measureText(line) - margin
                    }
                    else                  -> {
                        margin
                    }
                }

                if (model.shadowColor != null) {
                    canvas.drawText(line, _x, _y, _shadowPaint)
                }

                if (model.neonColor != null) {
                    canvas.drawText(line, _x, _y, _blurPaint)
                }

                if (model.strokeColor != null && model.strokeSizePercent > 0) {
                    canvas.drawText(line, _x, _y, _strokePaint)
                }

                if (model.highlightModel == null) {
                    canvas.drawText(line, _x, _y, textPaint)
                } else {
                    // With highlights, each character is drawn alone in its color and x advances
                    // by its measured width; charIndex counts characters across all lines.
                    line.forEachIndexed { index, char ->
                        val color = model.highlightModel?.getColorAt(charIndex) ?: Color.WHITE
                        // Draw each character in its highlight color
                        textPaint.color = color
                        canvas.drawText(char.toString(), _x, _y, textPaint)
                        _x += textPaint.measureText(char.toString())
                        charIndex++
                    }
                }

                // preparation for next line
                val lineMax = if (lines.size == 1 || lineIndex == lines.size - 1) {
                    0f
                } else {
                    lineSpacing
                }
                // Spacing is added only between lines, never after the last one.
                _y += getLineHeight() + lineMax
                charIndex++
            }
        } else {
            matrix.reset()
            path.reset()

            // Radius Formula: θ = l / r
            val radius =
                (180 * measureContentWidth() / (abs(model.angle) * (2 * PI))).toFloat()
            // radius = 180 * L / (|angle| * 2π) = L / (2θ) with θ in radians, so a 2θ sweep is
            // exactly L long. L = 300 at 45° gives about 191 px.
            if (model.angle < 0) {
                // Negative angles use a circle whose bottom sits 75 px above the lower edge. The
                // arc sweeps backwards from 90 + |angle| to 90 - |angle| around its bottom point,
                // so the text bows downward.
                path.addArc(
                    RectF(
                        (width - radius * 2) / 2.toFloat(),
                        height - 75f - radius * 2,
                        (width - radius * 2) / 2.toFloat() + radius * 2, height - 75f
                    ),
                    90f + abs(model.angle), model.angle * 2f
                )
            } else {
                // Positive angles use a circle starting 75 px below the top. The arc sweeps 2 *
                // angle centered on its top point at 270°, so the text bows upward.
                path.addArc(
                    RectF(
                        (width - radius * 2) / 2.toFloat(),
                        75f,
                        (width - radius * 2) / 2.toFloat() + radius * 2,
                        radius * 2 + 75f
                    ),
                    270f - model.angle, model.angle * 2f
                )
            }

            val offsetSpacing = if (model.angle > 0) {
                30f
            } else {
                -30f
            }
            // The path shifts 30 px toward the middle: down for positive angles, up for negative
            // ones.
            matrix.postTranslate(0f, offsetSpacing)
            path.transform(matrix)

            canvas.drawTextOnPath(model.formattedText, path, 0f, 0f, _shadowPaint)
            if (model.neonColor != null) {
                canvas.drawTextOnPath(model.formattedText, path, 0f, 0f, _blurPaint)
            }

            if (model.strokeColor != null && model.strokeSizePercent > 0) {
                canvas.drawTextOnPath(model.formattedText, path, 0f, 0f, _strokePaint)
            }

            canvas.drawTextOnPath(
                model.formattedText, path, 0f, 0f, textPaint
            )
        }

        canvas.restore()
    }
    override fun getHeight(): Int {
        // Curved height is the arc's rise r - r·cos(angle) plus 150 px of padding and 60 px of
        // margins, so r = 191 at 45° gives about 56 + 210 = 266.
        val height: Int = when (val myAngle = model.angle) {
            // n line heights plus n - 1 gaps plus two 30 px margins, so 3 lines of 50 px with 15
            // px spacing give 150 + 30 + 60 = 240.
            0   -> {
                (getLineHeight() * lines.size + (lineSpacing) * (lines.size - 1) + 60f).toInt()
            }
            else -> {
                // Radian Angle Formula : θ = l / r
                val radius = (180 * measureContentWidth() / (abs(myAngle) * (2 * PI))).toFloat()
                ((radius - cos(Math.toRadians(abs(myAngle).toDouble())) * radius + 150f).toFloat() + 60f).toInt()
            }
        }
        return height
    }
    override fun getWidth(): Int {
        val width: Float = when (val myAngle = model.angle) {
            0   -> {
                maxLineWidth
            }
            else -> {
                // Radian Angle Formula : θ = l / r
                val radius = (180 * measureContentWidth() / (abs(myAngle) * (2 * PI))).toFloat()
                // Uses the chord 2·r·sin(angle), capped at the diameter from 90° up, plus 150 px
                // padding. r = 191 at 45° gives about 270 + 150, and the return adds 60 more for
                // the margins.
                if (abs(myAngle) >= 90) {
                    2 * (sin(Math.toRadians(90.0)) * radius).toFloat() + 150
                } else {
                    2 * (sin(Math.toRadians(abs(myAngle).toDouble())) * radius)
                        .toFloat() + 150
                }
            }
        }
        return (width + 60f).toInt()
    }
    companion object {
        private const val DEFAULT_FONT = "fonts/roboto_regular.ttf"

        /**
         * A solid color clears any shader first. Two or more gradient stops then install a
         * mirrored linear gradient from (0, 0) to (override, isHeight), which takes precedence
         * over the color. With a null color and fewer than two stops, the paint is left unchanged.
         */
        fun applyGradient(paint: Paint, color: String?, gradients: List<String?>?, override: Float, isHeight: Float) {
            if (color != null) {
                paint.shader = null
                paint.color = Color.parseColor(color)
            }
            if (gradients != null && gradients.size >= 2) {
                val gradientColors = gradients.map {
                    Color.parseColor(it)
                }.toIntArray()

                paint.shader = LinearGradient(
                    0f, 0f, override, isHeight, gradientColors, null, Shader.TileMode.MIRROR
                )
            }
        }
    }
}

