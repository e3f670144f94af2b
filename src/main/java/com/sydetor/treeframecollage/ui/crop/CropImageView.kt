/*
 * Fits a bitmap into the view's padded area and draws a dimmed surround, a border and corner marks
 * around a crop rectangle kept in view coordinates. layoutImage computes the fit scale, the
 * drawing matrix and imageBounds, and resetCropBounds then derives the starting crop from those
 * bounds, so every caller runs them in that order. A touch-down picks a handle: a corner within
 * the touch slop resizes, a touch inside the rectangle moves it. Later moves shift or resize
 * cropBounds, always clamped to imageBounds. Callers read the result through cropRect and
 * imageSize, both measured from the image's top-left in view pixels.
 */
package com.sydetor.treeframecollage.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a bitmap fitted into the view with a crop rectangle over it. The rectangle is moved by
 * dragging inside it and resized by dragging a corner; with a fixed aspect ratio it keeps that
 * ratio. [cropRect] is the rectangle in the coordinates of the shown image, whose size is
 * [imageSize] (what CropImageTask scales to the full-size photo).
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * When null, layoutImage empties imageBounds, so nothing is drawn and touches are not
     * consumed.
     */
    private var bitmap: Bitmap? = null
    /**
     * Maps bitmap pixels to view pixels, scaling first and then translating; layoutImage rebuilds
     * it and onDraw uses it.
     */
    private val imageMatrix = Matrix()
    /** The shown image's bounds, in view coordinates. */
    private val imageBounds = RectF()
    /** The crop rectangle, in view coordinates; always inside imageBounds. */
    private val cropBounds = RectF()

    /**
     * The ratio parts are used only while fixedAspectRatio is true; setAspectRatio keeps both at 1
     * or more, so the ratio divisions never divide by zero.
     */
    private var fixedAspectRatio = false
    private var aspectRatioX = 1
    private var aspectRatioY = 1

    /** Kept for the Android-Image-Cropper-like API; this view never zooms. */
    var isAutoZoomEnabled: Boolean = true

    private val density = resources.displayMetrics.density
    /**
     * Half the side of the square hit area around each corner.
     */
    private val touchSlop = 24f * density
    /**
     * Smallest crop side a resize allows, unless the image leaves less room than this.
     */
    private val minCropSize = 40f * density
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Alpha 140 of 255 gives a translucent black over the part of the image outside the crop.
     */
    private val dimPaint = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f * density
    }
    /**
     * Copies borderPaint so the stroke style and colour carry over, then draws thicker.
     */
    private val cornerPaint = Paint(borderPaint).apply { strokeWidth = 4f * density }

    private enum class Handle { NONE, MOVE, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM }
    /**
     * Set on ACTION_DOWN and kept until UP or CANCEL; while NONE, move events change nothing.
     */
    private var handle = Handle.NONE
    /**
     * Previous pointer position, used to turn each move into a delta for moveBy.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * layoutImage must run before resetCropBounds, because the reset reads the new imageBounds.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        layoutImage()
        resetCropBounds()
        invalidate()
    }

    /**
     * Resetting drops any crop the user has dragged and starts again from the full image or a
     * centred ratio rectangle.
     */
    fun setFixedAspectRatio(fixed: Boolean) {
        fixedAspectRatio = fixed
        resetCropBounds()
        invalidate()
    }

    /** Fixes the crop rectangle to [x]:[y] (both > 0). */
    fun setAspectRatio(x: Int, y: Int) {
        // Values below 1 are raised to 1, so (0, 3) becomes 1:3.
        aspectRatioX = max(1, x)
        aspectRatioY = max(1, y)
        fixedAspectRatio = true
        resetCropBounds()
        invalidate()
    }

    /** The crop rectangle relative to the shown image's top-left, in view pixels. */
    val cropRect: Rect
        get() = Rect(
            (cropBounds.left - imageBounds.left).roundToInt(),
            (cropBounds.top - imageBounds.top).roundToInt(),
            (cropBounds.right - imageBounds.left).roundToInt(),
            (cropBounds.bottom - imageBounds.top).roundToInt()
        )

    /** The size of the shown image, in view pixels. */
    val imageSize: Size
        get() = Size(max(1, imageBounds.width().roundToInt()), max(1, imageBounds.height().roundToInt()))

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A size change re-fits the image and resets the crop, so an edited crop is lost.
        layoutImage()
        resetCropBounds()
    }

    /**
     * Example: in a 1000x800 view with no padding, a 2000x1000 bitmap gets scale min(0.5, 0.8) =
     * 0.5. It draws at 1000x500 with dx = 0 and dy = (800 - 500) / 2 = 150.
     */
    private fun layoutImage() {
        val bm = bitmap
        // Width and height are 0 before the first layout pass.
        if (bm == null || width == 0 || height == 0) {
            imageBounds.setEmpty()
            return
        }
        val availW = width - paddingLeft - paddingRight
        val availH = height - paddingTop - paddingBottom
        // The smaller of the two ratios makes the whole bitmap fit; the other axis is centred.
        val scale = min(availW.toFloat() / bm.width, availH.toFloat() / bm.height)
        val dx = paddingLeft + (availW - bm.width * scale) / 2f
        val dy = paddingTop + (availH - bm.height * scale) / 2f
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(dx, dy)
        imageBounds.set(dx, dy, dx + bm.width * scale, dy + bm.height * scale)
    }

    /** The largest centred rectangle of the current ratio (or the whole image when free). */
    private fun resetCropBounds() {
        if (imageBounds.isEmpty) {
            cropBounds.setEmpty()
            return
        }
        if (!fixedAspectRatio) {
            cropBounds.set(imageBounds)
            return
        }
        // Example: a 1000x500 image at 1:1 first tries w = 1000, h = 1000. That is too tall, so h
        // = 500 and w = 500, centred at x 500, giving left 250 and right 750.
        val ratio = aspectRatioX.toFloat() / aspectRatioY
        var w = imageBounds.width()
        var h = w / ratio
        if (h > imageBounds.height()) {
            h = imageBounds.height()
            w = h * ratio
        }
        val cx = imageBounds.centerX()
        val cy = imageBounds.centerY()
        cropBounds.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        canvas.drawBitmap(bm, imageMatrix, bitmapPaint)
        if (cropBounds.isEmpty) return
        // With EVEN_ODD the area covered by both rectangles, the crop, is left unfilled, so only
        // the ring between the crop and the image is dimmed.
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(imageBounds, Path.Direction.CW)
            addRect(cropBounds, Path.Direction.CW)
        }
        canvas.drawPath(outside, dimPaint)
        canvas.drawRect(cropBounds, borderPaint)
        // Each corner mark runs 16dp along both edges from its corner.
        val c = 16f * density
        with(cropBounds) {
            canvas.drawLine(left, top, left + c, top, cornerPaint); canvas.drawLine(left, top, left, top + c, cornerPaint)
            canvas.drawLine(right, top, right - c, top, cornerPaint); canvas.drawLine(right, top, right, top + c, cornerPaint)
            canvas.drawLine(left, bottom, left + c, bottom, cornerPaint); canvas.drawLine(left, bottom, left, bottom - c, cornerPaint)
            canvas.drawLine(right, bottom, right - c, bottom, cornerPaint); canvas.drawLine(right, bottom, right, bottom - c, cornerPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false with no crop, for example before layout or without a bitmap, lets the
        // touch pass on to other views.
        if (cropBounds.isEmpty) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                handle = handleAt(event.x, event.y)
                lastX = event.x
                lastY = event.y
                // Keeps a parent such as a scroller from taking over the drag. A touch that hits
                // no handle returns false, so this view does not get the rest of that gesture.
                if (handle != Handle.NONE) parent?.requestDisallowInterceptTouchEvent(true)
                return handle != Handle.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                // A move applies the delta since the last event, while a resize uses the absolute
                // pointer position.
                if (handle == Handle.MOVE) moveBy(dx, dy) else if (handle != Handle.NONE) resizeTo(event.x, event.y)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handle = Handle.NONE
        }
        return true
    }

    /**
     * Corners are tested before the interior, so a touch near a corner inside the rectangle
     * resizes. When the crop is smaller than twice the slop the corner areas overlap, and the
     * earlier branch, left-top first, wins.
     */
    private fun handleAt(x: Float, y: Float): Handle {
        fun near(px: Float, py: Float) = abs(x - px) <= touchSlop && abs(y - py) <= touchSlop
        return when {
            near(cropBounds.left, cropBounds.top) -> Handle.LEFT_TOP
            near(cropBounds.right, cropBounds.top) -> Handle.RIGHT_TOP
            near(cropBounds.left, cropBounds.bottom) -> Handle.LEFT_BOTTOM
            near(cropBounds.right, cropBounds.bottom) -> Handle.RIGHT_BOTTOM
            cropBounds.contains(x, y) -> Handle.MOVE
            else -> Handle.NONE
        }
    }

    private fun moveBy(dx: Float, dy: Float) {
        // Because the crop lies inside the image, the lower bound is never positive and the upper
        // bound never negative, so the range is valid. Example: with the crop 10px right of the
        // image's left edge, dx = -30 becomes -10.
        val ox = dx.coerceIn(imageBounds.left - cropBounds.left, imageBounds.right - cropBounds.right)
        val oy = dy.coerceIn(imageBounds.top - cropBounds.top, imageBounds.bottom - cropBounds.bottom)
        cropBounds.offset(ox, oy)
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays. */
    private fun resizeTo(x: Float, y: Float) {
        // The anchor is the corner opposite the dragged one and stays fixed.
        val anchorX = if (handle == Handle.LEFT_TOP || handle == Handle.LEFT_BOTTOM) cropBounds.right else cropBounds.left
        val anchorY = if (handle == Handle.LEFT_TOP || handle == Handle.RIGHT_TOP) cropBounds.bottom else cropBounds.top
        // A sign of -1 means the dragged edge lies left of (or above) the anchor, so the size
        // grows in the negative direction.
        val signX = if (anchorX == cropBounds.right) -1f else 1f
        val signY = if (anchorY == cropBounds.bottom) -1f else 1f
        // Room from the anchor to the image edge on the dragged side.
        val maxW = if (signX > 0) imageBounds.right - anchorX else anchorX - imageBounds.left
        val maxH = if (signY > 0) imageBounds.bottom - anchorY else anchorY - imageBounds.top
        // The lower bound uses min(minCropSize, maxW) so the range stays valid when there is less
        // room than the minimum. Because abs is used, dragging past the anchor does not flip the
        // rectangle to the other side.
        var w = (abs(x - anchorX)).coerceIn(min(minCropSize, maxW), maxW)
        var h = (abs(y - anchorY)).coerceIn(min(minCropSize, maxH), maxH)
        if (fixedAspectRatio) {
            val ratio = aspectRatioX.toFloat() / aspectRatioY
            // The side that is too long for the ratio is shortened. Example: at 2:1 with w = 300
            // and h = 100, 3 > 2, so w becomes 200. The caps after it can take a side below
            // minCropSize.
            if (w / h > ratio) w = h * ratio else h = w / ratio
            if (w > maxW) { w = maxW; h = w / ratio }
            if (h > maxH) { h = maxH; w = h * ratio }
        }
        val nx = anchorX + signX * w
        val ny = anchorY + signY * h
        // min and max order the edges whichever way the signs point, keeping left <= right and top
        // <= bottom.
        cropBounds.set(min(anchorX, nx), min(anchorY, ny), max(anchorX, nx), max(anchorY, ny))
    }
}
