/*
 * Keeps TreeDrawView.eraserWidth in step while the seekbar is dragged, and reports an eraser brush
 * to drawListener only on release, carrying the view's current penColor.
 */
package com.sydetor.treeframecollage.view.draw

import com.sydetor.treeframecollage.view.TreeSeekbarView
import app.drawing.PenType

class EraserWidthListener(private val view: TreeDrawView) :
    TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        view.eraserWidth = value
    }

    override fun onValueReleased(value: Float) {
        view.eraserWidth = value
        view.drawListener?.onBrushChanged(view.eraserWidth, view.penColor, PenType.ERASER)
    }
}
