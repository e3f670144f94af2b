/*
 * Hosts one TreeCollageView per collage cell and places each one from the shared CollageLayout
 * model's sizes, offsets and points. Once the frame has a size, the model receives it and
 * refreshCollages copies each cell's size, margins and points onto its child view. When a cell is
 * selected, dispatchDraw outlines it, draws drag icons at its edge labels and records a circular
 * touch region for each icon. A touch that starts in such a region is taken from the children, and
 * each move goes to the model's moveAndSnap before all children are refreshed.
 */
package com.sydetor.treeframecollage.view.collage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.extensions.onLayoutMeasured
import app.util.ChildIterator
import app.collage.touch.CollageGestureListener
import app.collage.touch.CollageTouchListener
import collage.CollageLayout
import collage.PuzzleLayout
import com.sydetor.treeframecollage.R

class TreeCollageFrame(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var outerSpace = 5f
    var spacing = 5f
    var cornerRadius = 20f
    var listener : CollageFrameListener? = null
    /**
     * Holds the icon region and label id under the current drag. It is set on ACTION_DOWN inside a
     * region and cleared on ACTION_UP or ACTION_CANCEL.
     */
    var selectedRegion: Pair<Region, Int>? = null
    val collageModel = CollageLayout()
    var collageWidth = 0
    var collageHeight = 0
    /**
     * clearSelection sets this to -1.
     */
    var selectedCollageId: Int = -1
    var isSwapPending = false
    var pendingCollageId = -1
    /**
     * Rebuilt on every dispatchDraw, so it holds only the icons drawn in the last pass.
     */
    val regions = ArrayList<Pair<Region, Int>>()
    val bitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.icon_drag) }

    private val lastTouchPoint = PointF()
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.blue)
        style = Paint.Style.STROKE
        pathEffect = CornerPathEffect(cornerRadius)
        strokeWidth = 5f
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addCollage(puzzleLayout: PuzzleLayout, item: Pair<Int, Bitmap?>) {
        val collageView = TreeCollageView(context)
        // The caller's id becomes both the model id and the view id, and refreshCollages later
        // uses that id to find the cell again.
        puzzleLayout.setId(item.first)
        collageView.id = puzzleLayout.getId()
        val squareBox = collageModel.getSizeById(puzzleLayout.getId())
        val fromPoint = collageModel.getRoundedSizeById(puzzleLayout.getId())
        val collageWidth = squareBox.width
        val collageHeight = squareBox.height
        // Only the top and left margins are set, so the model's rounded offsets alone decide where
        // the cell sits in the frame.
        val layoutParams = LayoutParams(collageWidth, collageHeight).apply {
            setMargins(fromPoint.first, fromPoint.second, 0, 0)
        }

        collageView.layoutParams = layoutParams
        val bitmap = item.second
        val points = collageModel.selectPointsById(puzzleLayout.getId())
        val viewSize = collageModel.getSize()

        // Without a bitmap the view is added with no shader or path. refreshCollages later sets
        // its size and points.
        if (bitmap != null) {
            collageView.currentBitmap = bitmap
            collageView.collageSize = squareBox
            collageView.points.clear()
            collageView.points.addAll(points)
            collageView.initShader(bitmap, squareBox)
            collageView.updatePath()
            collageView.invalidate()
        }

        val gd = GestureDetector(context, CollageGestureListener(this, collageView))
        collageView.setOnTouchListener(CollageTouchListener(gd, this, collageView))
        addView(collageView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only when the size really changes and both sides are nonzero, so a collapsed frame
        // leaves the model's size as it was.
        if (w != oldw || h != oldh) {
            if (w > 0 && h > 0) {
                onLayoutMeasured {
                    collageWidth = it.width
                    collageHeight = it.height
                    collageModel.setViewSize(it.width, it.height)
                    refreshCollages(shouldSwitchView = true)
                }
            }
        }
    }

    /**
     * Every child must be a TreeCollageView, or the cast throws. Each child's paint gets the new
     * radius, and so does the frame's outline paint.
     */
    fun applyCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        strokePaint.pathEffect = CornerPathEffect(this.cornerRadius)
        for (i in 0 until childCount) {
            val child = (getChildAt(i) ?: throw IndexOutOfBoundsException()) as TreeCollageView
            child.apply {
                corner = this@TreeCollageFrame.cornerRadius
                paint.pathEffect = CornerPathEffect(corner)
                invalidate()
            }
        }
    }

    fun applyOuterSpace(outerSpace: Float) {
        this.outerSpace = outerSpace
        // Shrinks the whole frame about its centre so outerSpace pixels show on each side. For
        // example, width 1000 with outerSpace 5 gives 990 / 1000 = 0.99. The frame needs a nonzero
        // width and height.
        scaleX = (width - 2 * this.outerSpace).toFloat() / width
        scaleY = (height - 2 * this.outerSpace).toFloat() / height
    }

    fun clearSelection() {
        selectedCollageId = -1
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so the outline and icons appear on top of the cells.
        super.dispatchDraw(canvas)
        regions.clear()
        if (collageModel.selectPointManager(selectedCollageId)) {
            val path = collageModel.buildPath()
            canvas.drawPath(path, strokePaint)
            collageModel.getEdgeLabels().forEach { label ->
                val iconMatrix = Matrix().apply {
                    // The translation centres the icon on the label point. The rotation then turns
                    // it by label.angle degrees about that same point.
                    postTranslate(
                        label.pointF.x - (bitmap.width / 2f),
                        label.pointF.y - (bitmap.height / 2f)
                    )
                    postRotate(label.angle, label.pointF.x, label.pointF.y)
                }
                canvas.drawBitmap(bitmap, iconMatrix, null)

                // Lưu region của icon
                val iconPath = Path().apply {
                    // The hit area is a circle of radius 70 around the label point. A label at
                    // (300, 200) gives bounds of 230..370 by 130..270.
                    addCircle(label.pointF.x, label.pointF.y, 70f, Path.Direction.CW)
                }
                val bounds = RectF()
                iconPath.computeBounds(bounds, true)
                val iconRegion = Region().apply {
                    setPath(iconPath, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
                }
                regions.add(Pair(iconRegion, label.id))
            }
        }
    }

    fun refreshCollages(shouldSwitchView: Boolean) {
        for (view in ChildIterator(this)) {
            val params = view.layoutParams as LayoutParams
            val id = view.id
            // Children whose id the model does not know are skipped.
            val model = collageModel.findPointManager(id) ?: continue
            val squareBox = collageModel.getSizeById(model.getId())
            val fromPoint = collageModel.getRoundedSizeById(model.getId())
            val collageView = view as TreeCollageView
            collageView.changeSize = shouldSwitchView
            val points = collageModel.selectPointsById(model.getId())
            val viewSize = collageModel.getSize()

            collageView.collageSize = squareBox
            collageView.points.clear()
            collageView.points.addAll(points)
            collageView.updatePath()
            collageView.invalidate()

            params.width = squareBox.width
            params.height = squareBox.height
            params.setMargins(fromPoint.first, fromPoint.second, 0, 0)
            collageView.layoutParams = params
        }
        invalidate()
    }



    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true takes the gesture from the child cell, so this frame's
                // onTouchEvent receives this down and the moves that follow.
                for ((region, collageId) in regions) {
                    if (region.contains(event.x.toInt(), event.y.toInt())) {
                        selectedRegion = region to collageId
                        return true
                    }
                }
                false
            }

            MotionEvent.ACTION_MOVE -> selectedRegion != null
            else -> false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        return when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The loop does not stop at a match, so if regions overlap the last one containing
                // the point wins. A down outside every region still returns true and leaves
                // selectedRegion and lastTouchPoint unchanged.
                for ((region, collageId) in regions) {
                    if (region.contains(event.x.toInt(), event.y.toInt())) {
                        selectedRegion = region to collageId
                        lastTouchPoint.set(event.x, event.y)
                    }
                }
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // The offsets are measured from the previous event, so each move passes only the
                // step since the last one.
                val dx = event.x - lastTouchPoint.x
                val dy = event.y - lastTouchPoint.y
                selectedRegion?.let { (_, collageId) ->
                    collageModel.moveAndSnap(dx, dy, selectedCollageId, collageId)
                    refreshCollages(shouldSwitchView = true)
                }
                lastTouchPoint.set(event.x, event.y)
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedRegion = null
                true
            }

            else -> true
        }
    }

    interface CollageFrameListener {
        fun onFrameReset()
        fun onFrameRemoved()
        fun onFrameSelected()
    }
}
