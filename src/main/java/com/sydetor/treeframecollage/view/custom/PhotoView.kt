package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import com.sydetor.treeframecollage.view.editor.TreeEditorView

/**
 * The photo of the older frame editor (FrameCollageActivity): the current editors'
 * photo view, TreeEditorView (drag, pinch zoom and turn), under the names that screen calls. A new
 * photo (setImageBitmap) is fitted into the view; a filtered copy (setImageBitmapNoResetMatrix)
 * keeps the placement.
 */
class PhotoView(context: Context, attrs: AttributeSet?) : TreeEditorView(context, attrs) {

    fun interface TouchFrameListener {
        fun onTouchFrame(type: Int)
    }

    private var touchFrameListener: TouchFrameListener? = null
    private var placing = false

    fun setTouchFrameListener(listener: TouchFrameListener?) {
        touchFrameListener = listener
    }

    override fun setImageBitmap(bm: Bitmap?) {
        if (placing) return super.setImageBitmap(bm)
        placing = true
        setImageFit(bm)
        placing = false
    }

    fun setImageBitmapNoResetMatrix(bm: Bitmap?) {
        placing = true
        setBitmapKeepCoordinate(bm)
        placing = false
    }

    /** Mirrors the photo left to right about its centre, as the current editors' flip does. */
    fun flip() {
        val center = PointF()
        getImageCenter(center)
        transformMatrix.postScale(-1f, 1f, center.x, center.y)
        imageMatrix = transformMatrix
    }

    fun rotate(degrees: Int) = setRotate(degrees.toFloat())

    /** A finger down on the photo is reported first (with the action); the photo then follows the gesture. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) touchFrameListener?.onTouchFrame(event.actionMasked)
        return handleTouch(event) || super.onTouchEvent(event)
    }
}
