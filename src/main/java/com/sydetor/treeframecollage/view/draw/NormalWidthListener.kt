/*
 * Keeps TreeDrawView.normalWidth in step while the seekbar is dragged, and reports a normal brush
 * to drawListener only on release, carrying the view's current penColor.
 */
package com.sydetor.treeframecollage.view.draw

import com.sydetor.treeframecollage.view.TreeSeekbarView
import app.drawing.PenType

class NormalWidthListener(private val view: TreeDrawView) :
    TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        view.normalWidth = value
    }

    override fun onValueReleased(value: Float) {
        view.normalWidth = value
        view.drawListener?.onBrushChanged(view.normalWidth, view.penColor, PenType.NORMAL)
    }
}
