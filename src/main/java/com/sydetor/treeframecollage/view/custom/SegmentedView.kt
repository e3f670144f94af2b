package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The tab row of the older text screen (TextActivity): a tap on its i-th child reports
 * segment i to the listener (TextActivity: 0 keyboard, 1 font, 2 colour, 3 shadow).
 */
class SegmentedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnSegmentSelectedListener {
        fun onSegmentSelected(state: Int)
    }

    private var listener: OnSegmentSelectedListener? = null

    fun setSegmentedViewOnSelect(listener: OnSegmentSelectedListener) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { listener?.onSegmentSelected(indexOfChild(it)) }
    }
}
