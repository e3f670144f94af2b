/*
 * Shows a bitmap whose placement is kept in a private working Matrix, which is changed by touch
 * gestures and by setter calls and then always pushed to the view through imageMatrix. Callers
 * pass MotionEvents to handleTouch, which drags with one finger and, with two, zooms and rotates
 * around the point between the fingers, snapping near-level rotations. While a touch is active,
 * onDraw draws edge ticks when the image is centred and a dashed cross while a rotation is
 * snapped. The setImage* methods store the bitmap and either keep the matrix or refit it after
 * layout through post, optionally re-applying the previous mirroring. mCurrentScale tracks zoom
 * apart from the matrix and is reset to 1 whenever the image is refitted.
 */
package com.sydetor.treeframecollage.view.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.extensions.getRotation
import app.extensions.getScaleX
import app.extensions.getScaleY
import app.extensions.getTranslateX
import app.extensions.getTranslateY
import mathutil.roundOff
import com.sydetor.treeframecollage.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

open class TreeEditorView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet) {
    /**
     * Changed only by the set* methods; while it is null, fitToView, getImageCenter and
     * handleTouch do nothing.
     */
    var bitmap: Bitmap? = null
        private set
    /**
     * When true, handleTouch ignores every event.
     */
    private var fillMode = false
    /**
     * Gates all guide drawing in onDraw; set on ACTION_DOWN and cleared on up, cancel or pointer
     * up, or set directly through setTouch.
     */
    private var touch = false
    /**
     * Computed in drag mode from the top and bottom margins, while showHorizontalGuide uses the
     * left and right margins.
     */
    private var showVerticalGuide = false
    private var showHorizontalGuide = false
    /**
     * True while a two-finger rotation is held inside the snap band; onDraw then draws the dashed
     * cross.
     */
    private var rotateGuide = false

    /**
     * Midpoint between the mapped bitmap corners (0,0) and (width,height), recomputed on each
     * ACTION_DOWN.
     */
    var mMidPointX = 0f
    var mMidPointY = 0f
    /**
     * Holds the finger coordinates captured on pointer down; zoom moves rotate the image only
     * while it is non-null, and ACTION_DOWN and pointer up clear it.
     */
    var lastEvent: FloatArray? = null
    /**
     * Angle of the line between the fingers at the previous move, in degrees; each move rotates by
     * the difference from it.
     */
    var lastAngle = 0.0
    var newRot = 0.0
    /**
     * Finger angle captured when the snap band is entered; the fingers must turn 5 degrees away
     * from it to rotate again.
     */
    private var rotateAnchorAngle = 0.0
    /**
     * Set on pointer down; rotation follows the fingers freely until the matrix's rotation first
     * leaves ±5 degrees, after which the snapping branch handles the rest of the gesture.
     */
    private var rotating = false
    /**
     * Uses the larger size ratio so that the whole bitmap fits inside the view, centred. For
     * example, a 2000x1000 bitmap in a 1000x1000 view gives ratios 2 and 1, a matrix scale of 0.5,
     * a 1000x500 image and dy = 250. Rotation and mirroring are discarded. Before layout, width
     * and height are 0, the ratios are infinite and the scale becomes 0, so the setters run it
     * through post.
     */
    fun fitToView() {
        if (bitmap == null) return

        val bitmapWidth = bitmap!!.width.toFloat()
        val bitmapHeight = bitmap!!.height.toFloat()

        val scale = max(bitmapWidth / width, bitmapHeight / height)
        val matrix = Matrix()
        matrix.setScale(1 / scale, 1 / scale)

        val dx = (width - bitmapWidth / scale) / 2f
        val dy = (height - bitmapHeight / scale) / 2f
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
        // Inside this method, the local matrix shadows the working field, so this.matrix.set
        // copies the fit into the field.
        this.matrix.set(matrix)
    }

    /**
     * Uses the smaller ratio, so the image covers the view and the overflow is cropped evenly. A
     * 2000x1000 bitmap in a 1000x1000 view keeps scale 1 and gets dx = -500. mCurrentScale is
     * reset even when there is no bitmap.
     */
    fun showWholeImage() {
        if (bitmap != null) {
            val bitmapWidth = bitmap!!.width.toFloat()
            val bitmapHeight = bitmap!!.height.toFloat()

            val scale = min(bitmapWidth / width, bitmapHeight / height)
            val matrix = Matrix()
            matrix.setScale(1 / scale, 1 / scale)

            val dx = (width - bitmapWidth / scale) / 2f
            val dy = (height - bitmapHeight / scale) / 2f
            matrix.postTranslate(dx, dy)
            imageMatrix = matrix
            this.matrix.set(matrix)
        }
        mCurrentScale = 1f
    }

    /**
     * Each of these getters reads a fresh copy of the nine matrix values: index 0 is scale x, 4 is
     * scale y, 1 is skew x, 3 is skew y, 2 is translate x and 5 is translate y. Once the image is
     * rotated, indices 0 and 4 also carry the cosine of the angle.
     */
    private val matrixScaleX: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[0]
        }
    private val matrixScaleY: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[4]
        }
    private val matrixSkewX: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[1]
        }
    private val matrixSkewY: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[3]
        }
    private val matrixTranslateX: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[2]
        }
    private val matrixTranslateY: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            return matrixValues[5]
        }

    /**
     * Returns ±1 from the sign of the y scale, so the value can be passed straight to postScale;
     * the KeepFlip setters use it as the y factor.
     */
    val flipHorizontal: Float
        get() {
            return if (matrixScaleY < 0) {
                -1f
            } else {
                1f
            }
        }
    /**
     * Returns ±1 from the sign of the x scale; the KeepFlip setters use it as the x factor.
     */
    val flipVertical: Float
        get() {
            return if (matrixScaleX < 0) {
                -1f
            } else {
                1f
            }
        }
    /**
     * atan2 of entries 1 and 0, converted to degrees, in the range -180 to 180.
     */
    val rotate: Float
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)

            return Math.toDegrees(
                atan2(
                    matrixValues[1], matrixValues[0]
                ).toDouble()
            ).toFloat()
        }
    /**
     * Raw entries 0 and 4, which include any rotation component.
     */
    val scale: PointF
        get() {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)

            return PointF(matrixValues[0], matrixValues[4])
        }
    /**
     * Returns a new array, so writing to it leaves the view unchanged.
     */
    fun getValues(): FloatArray {
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)

        return matrixValues
    }

    private val guidePaint= Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = context.resources.getDimension(R.dimen.size1)
        color = Color.WHITE
    }
    /**
     * Half-transparent stroke, dashed 20 on and 10 off, used for the rotation cross.
     */
    private val handlePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.WHITE
        alpha = 128
        pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 1f)
    }

    private val matrix = Matrix()
    /** The working matrix; change it, then pass it to setImageMatrix. */
    val transformMatrix: Matrix get() = matrix
    /**
     * Finger distance at the previous move; the new distance divided by it gives the step zoom.
     */
    private var lastSpacing = 1f
    private val modeDrag = 1
    private val modeZoom = 2
    /**
     * 0 means idle. Any pointer up returns to 0, so lifting one of two fingers ends the gesture
     * instead of resuming the drag.
     */
    private var mode = 0
    /**
     * Finger midpoint captured on pointer down; it stays fixed for the whole pinch and is the
     * centre of zoom and rotation.
     */
    private val pivot = PointF()
    private val lastTouch = PointF()
    fun hasBitmap() = bitmap != null

    private val guidesEnabled = true
    /**
     * minScale and maxScale bound mCurrentScale, not the matrix's real scale, so the limits are
     * relative to the last refit.
     */
    private val minScale = 0.5f
    val maxScale = 4f
    var mCurrentScale = 1f

    /**
     * Maps corners (0,0) and (width,height) through the matrix. An affine map keeps midpoints, so
     * the midpoint of that diagonal is the image centre under any rotation or flip. out is left
     * unchanged when there is no bitmap.
     */
    fun getImageCenter(out: PointF) {
        if (bitmap == null) return

        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)

        val x1 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2]
        val y1 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5]

        val x2 = matrixValues[0] * bitmap!!.width + matrixValues[1] * bitmap!!.height + matrixValues[2]
        val y2 = matrixValues[3] * bitmap!!.width + matrixValues[4] * bitmap!!.height + matrixValues[5]

        val x = (x1 + x2) / 2
        val y = (y1 + y2) / 2

        out.set(x, y)
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // MATRIX scale type makes the view draw with imageMatrix.
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Returns false without acting for a null event, no bitmap or fill mode; otherwise it returns
     * true and assigns imageMatrix after every event.
     */
    fun handleTouch(event: MotionEvent?): Boolean {
        if (event == null) return false
        if (!hasBitmap()) return false
        if (fillMode) return false

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touch = true
                // A new press always starts as a drag, and clearing lastEvent stops a single
                // finger from rotating.
                mode = modeDrag

                if (bitmap != null) {
                    val originX = matrixTranslateX
                    val originY = matrixTranslateY
                    val vertexX = matrixTranslateX + matrixScaleX * bitmap!!.width +
                            matrixSkewX * bitmap!!.height
                    val vertexY = matrixTranslateY + matrixScaleY * bitmap!!.height +
                            matrixSkewY * bitmap!!.width
                    mMidPointX = (originX + vertexX) / 2f
                    mMidPointY = (originY + vertexY) / 2f
                }
                lastTouch.set(event.x, event.y)
                rotateGuide = false
                lastEvent = null
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only pointers 0 and 1 are read. Under 10 px apart, the mode stays drag, so no
                // zoom or rotation happens in that gesture.
                lastSpacing = spacingBetween(event)
                if (lastSpacing > 10f) {
                    val x = event.getX(0) + event.getX(1)
                    val y = event.getY(0) + event.getY(1)
                    pivot.set(x / 2, y / 2)
                    mode = modeZoom
                }
                lastEvent = floatArrayOf(event.getX(0), event.getX(1), event.getY(0), event.getY(1))
                lastAngle = angleBetween(event)
                rotating = true
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mode = 0
                lastEvent = null
                touch = false
                rotateGuide = false
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                if (mode == modeDrag) {
                    // The delta is post-applied, so it moves the image in screen space regardless
                    // of rotation.
                    matrix.postTranslate(event.x - lastTouch.x, event.y - lastTouch.y)

                    // The guides show when the margins on both sides of the image are equal
                    if (bitmap != null) {
                        val originX = matrixTranslateX
                        val imageWidth = bitmap!!.width * matrixScaleX
                        // Margins are compared after roundOff. For example, view width 1000, image
                        // width 600 and origin 200 give a right margin of 1000 - 600 - 200 = 200,
                        // so the guide shows.
                        showHorizontalGuide = roundOff(originX) == roundOff(this.width - imageWidth - originX)
                    } else {
                        showHorizontalGuide = false
                    }

                    if (bitmap != null) {
                        val originY = matrixTranslateY
                        val imageHeight = bitmap!!.height * matrixScaleY
                        showVerticalGuide = roundOff(originY) == roundOff(this.height - imageHeight - originY)
                    } else {
                        showVerticalGuide = false
                    }

                    lastTouch.set(event.x, event.y)
                } else if (mode == modeZoom) {
                    val newDist = spacingBetween(event)

                    if (newDist > 10f) {
                        // The ratio is taken against the previous move, so zoom compounds step by
                        // step. At mCurrentScale 3 a ratio of 1.5 would give 4.5, so the first
                        // branch scales by 4/3 and stores 4.
                        val scale = newDist / lastSpacing

                        if (mCurrentScale * scale > maxScale) {
                            matrix.postScale(maxScale / mCurrentScale, maxScale / mCurrentScale, pivot.x, pivot.y)
                            mCurrentScale = maxScale
                        } else if (mCurrentScale * scale < minScale) {
                            matrix.postScale(minScale / mCurrentScale, minScale / mCurrentScale, pivot.x, pivot.y)
                            mCurrentScale = minScale
                        } else {
                            matrix.postScale(scale, scale, pivot.x, pivot.y)
                            mCurrentScale *= scale
                        }
                    }
                    // Updated even when the new distance is 10 or less, so the next ratio starts
                    // from that distance.
                    lastSpacing = newDist

                    if (lastEvent != null) {
                        if (rotating) {
                            newRot = angleBetween(event)
                            matrix.postRotate((newRot - lastAngle).toFloat(), pivot.x, pivot.y)
                            val rotation = matrix.getRotation()
                            rotating = rotation < 5f && rotation > -5f
                            lastAngle = newRot
                        } else {
                            // Near-straight rotations snap and hold until the fingers turn at least 5 degrees
                            val wasRotateGuide = rotateGuide
                            val currentRotation = matrix.getRotation()
                            rotateGuide = currentRotation < 5f && currentRotation > -5f
                            newRot = angleBetween(event)

                            if (rotateGuide) {
                                val rotation = matrix.getRotation()
                                val imageCenter = PointF()
                                getImageCenter(imageCenter)
                                matrix.postRotate(rotation, imageCenter.x, imageCenter.y)
                                if (wasRotateGuide != rotateGuide) {
                                    rotateAnchorAngle = angleBetween(event)
                                }
                                if (abs(newRot - rotateAnchorAngle) >= 5) {
                                    matrix.postRotate((newRot - rotateAnchorAngle).toFloat(), pivot.x, pivot.y)
                                    lastAngle = newRot
                                }
                            } else {
                                matrix.postRotate((newRot - lastAngle).toFloat(), pivot.x, pivot.y)
                            }
                            // lastAngle advances on every move, even while snapped, so the turn
                            // made while held is not applied later.
                            lastAngle = newRot
                        }
                    }
                    invalidate()
                }
            }
        }
        imageMatrix = matrix
        return true
    }

    /**
     * Guides appear only while touch is true. Tick lengths are fixed pixel counts: 100 px at the
     * left and right edges along the horizontal centre line, and 105 px at the top and bottom
     * along the vertical centre line.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (touch && guidesEnabled) {
            if (showHorizontalGuide) {
                canvas.drawLine(
                    0f,
                    this.height / 2f,
                    100f,
                    this.height / 2f,
                    guidePaint
                )
                canvas.drawLine(
                    this.width - 100f,
                    this.height / 2f,
                    this.width.toFloat(),
                    this.height / 2f,
                    guidePaint
                )
            }
            if (showVerticalGuide) {
                canvas.drawLine(
                    this.width / 2f,
                    0f,
                    this.width / 2f,
                    105f,
                    guidePaint
                )
                canvas.drawLine(
                    this.width / 2f,
                    this.height - 105f,
                    this.width / 2f,
                    this.height.toFloat(),
                    guidePaint
                )
            }
            // The dashed cross spans the middle two thirds of the image box, taken from the
            // translation and scale. A 600 px wide image gets a line from tx + 100 to tx + 500.
            if (rotateGuide && bitmap != null) {
                val imageWidth = bitmap!!.width * matrix.getScaleX()
                val imageHeight = matrix.getScaleY() * bitmap!!.height
                canvas.drawLine(
                    matrix.getTranslateX() + imageWidth / 6f,
                    matrix.getTranslateY() + imageHeight / 2f,
                    matrix.getTranslateX() + imageWidth - imageWidth / 6f,
                    matrix.getTranslateY() + imageHeight / 2f,
                    handlePaint
                )
                canvas.drawLine(
                    matrix.getTranslateX() + imageWidth / 2f,
                    matrix.getTranslateY() + imageHeight / 6f,
                    matrix.getTranslateX() + imageWidth / 2f,
                    matrix.getTranslateY() + imageHeight - imageHeight / 6f,
                    handlePaint
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Any size change refits the image, which drops user pan and zoom. mCurrentScale is
        // reset with it.
        if (oldw != w || oldh != h) {
            fitToView()
            mCurrentScale = 1f
        }
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
     */
    private fun angleBetween(event: MotionEvent) = Math.toDegrees(
        atan2(
            (event.getY(0) - event.getY(1)).toDouble(),
            (event.getX(0) - event.getX(1)).toDouble()
        )
    )

    private fun spacingBetween(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)
    }

    fun setFillMode(fillMode: Boolean) {
        this.fillMode = fillMode
    }

    fun isFillMode() = fillMode

    /**
     * Only sets the flag that onDraw reads; it does not request a redraw.
     */
    fun setTouch(touch: Boolean) {
        this.touch = touch
    }

    /**
     * Keeps the current matrix and mCurrentScale and requests no redraw of its own.
     */
    fun setBitmapKeepCoordinate(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
    }

    fun setImageFit(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
        // Posted so that the fit runs after pending layout, when width and height are known;
        // mCurrentScale is reset at once, before the fit runs.
        this.post { this.fitToView() }
        mCurrentScale = 1f
    }

    /**
     * Like setBitmapKeepCoordinate, but also requests a redraw.
     */
    fun setImageKeepSize(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
        this.invalidate()
    }

    fun setImageFullKeepFlip(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
        // The flip signs are read inside the posted block, before showWholeImage replaces the
        // matrix, and are then re-applied about the image centre. An image that was mirrored in x
        // gets postScale(-1, 1).
        this.post {
            val scaleX = flipVertical
            val scaleY = flipHorizontal
            this.showWholeImage()

            val imageCenter = PointF()
            getImageCenter(imageCenter)
            matrix.postScale(scaleX, scaleY, imageCenter.x, imageCenter.y)
            imageMatrix = matrix
        }
        this.mCurrentScale = 1f
    }

    fun setImageFull(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
        // Covers the view after layout, without keeping any mirroring.
        this.post { this.showWholeImage() }
        this.mCurrentScale = 1f
    }

    fun setImageFitKeepFlip(bitmap: Bitmap?) {
        this.setImageBitmap(bitmap)
        this.bitmap = bitmap
        // Same flip handling as setImageFullKeepFlip, but the image is fitted inside the view
        // instead of covering it.
        this.post {
            val scaleX = flipVertical
            val scaleY = flipHorizontal
            this.fitToView()

            val imageCenter = PointF()
            getImageCenter(imageCenter)
            matrix.postScale(scaleX, scaleY, imageCenter.x, imageCenter.y)
            imageMatrix = matrix
        }
        this.mCurrentScale = 1f
    }

    /**
     * Adds to the existing rotation about the current image centre and leaves mCurrentScale
     * unchanged.
     */
    fun setRotate(rotateDegree: Float) {
        val imageCenter = PointF()
        getImageCenter(imageCenter)

        matrix.postRotate(rotateDegree, imageCenter.x, imageCenter.y)
        imageMatrix = matrix
    }

    /** Redraws the view after a selection change. */
    fun refresh() {
        invalidate()
    }

    /**
     * Uses the same clamp as the pinch, but around the image centre. At mCurrentScale 0.6, a scale
     * of 0.5 would give 0.3, so the matrix is scaled by 0.5/0.6 and mCurrentScale becomes 0.5.
     */
    fun setZoom(scale: Float) {
        val imageCenter = PointF()
        getImageCenter(imageCenter)

        if (mCurrentScale * scale > maxScale) {
            matrix.postScale(maxScale / mCurrentScale, maxScale / mCurrentScale, imageCenter.x, imageCenter.y)
            mCurrentScale = maxScale
        } else if (mCurrentScale * scale < minScale) {
            matrix.postScale(minScale / mCurrentScale, minScale / mCurrentScale, imageCenter.x, imageCenter.y)
            mCurrentScale = minScale
        } else {
            matrix.postScale(scale, scale, imageCenter.x, imageCenter.y)
            mCurrentScale *= scale
        }
        imageMatrix = matrix
    }

}
