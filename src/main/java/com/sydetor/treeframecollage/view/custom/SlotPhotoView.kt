package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.sydetor.treeframecollage.view.editor.TreeEditorView

/**
 * A photo slot of the older tree-frame editor's templates (TreeFrameActivity): the
 * current tree editor's photo view, TreeEditorView (drag, pinch zoom and turn), with its taps as
 * the current editor routes them (app.editor.EditorTouchListener): a tap goes to the click
 * listener, a long press to the long-click listener, drags and pinches move the photo. Every new
 * picture (setImageBitmap, or a drawable swapped in by a drop) is fitted into the slot.
 */
abstract class SlotPhotoView(context: Context, attrs: AttributeSet?) : TreeEditorView(context, attrs) {

    private var placing = false

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = performClick()
        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }
    })

    /** The picture the slot shows. */
    fun getCurrentBitmap(): Bitmap? = bitmap

    override fun setImageDrawable(drawable: Drawable?) {
        val picture = (drawable as? BitmapDrawable)?.bitmap
        if (placing || picture == null) return super.setImageDrawable(drawable)
        placing = true
        setImageFit(picture)
        placing = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        handleTouch(event)
        return true
    }
}
