/*
 * Draws an editor background: a solid color fill when the background holder carries a color,
 * otherwise the image scaled with center crop.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.sydetor.treeframecollage.model.background.BackgroundBase

class EditorBackgroundView(context: Context, attrs: AttributeSet?): AppCompatImageView(context, attrs) {
    var backgroundColor: BackgroundBase? = null

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a background holder is set
        backgroundColor?.let {
            // A color fills the whole canvas and skips drawing the image entirely.
            if (it.color != null) {
                canvas.drawColor(it.color!!)
            } else {
                super.onDraw(canvas)
            }
        }
    }

}
