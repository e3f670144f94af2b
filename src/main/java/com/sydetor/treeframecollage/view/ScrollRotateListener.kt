/*
 * Turns wheel scroll deltas into rotate callbacks after dividing each by 42, so a delta of 84
 * arrives as 2.
 */
package com.sydetor.treeframecollage.view

class ScrollRotateListener(private val rotateView: TreeRotateView) : HorizontalProgressWheelView.OnScrollingListener {
    override fun onScroll(delta: Float) {
        rotateView.onScrollRotate?.invoke(delta.div(42))
    }

}
