/*
 * Inflates the rotation panel and sends the wheel's scroll deltas to onScrollRotate through
 * ScrollRotateListener. It also routes the done and reset buttons to their callbacks. Each
 * callback is optional, and a tap or scroll is ignored while its callback is null.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sydetor.treeframecollage.R

class TreeRotateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var onReset: (() -> Unit)? = null
    var onDone: (() -> Unit)? = null
    var onScrollRotate: ((Float) -> Unit)? = null

    init {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.tree_rotate_view, this, true)
        // The header and title are looked up only so that a layout lacking them fails here with a
        // NullPointerException naming the id.
        view.requireChild<FrameLayout>(R.id.fl_header)
        val ivDone = view.requireChild<AppCompatImageView>(R.id.iv_done)
        val ivReset = view.requireChild<AppCompatImageView>(R.id.iv_reset)
        val sbRotate = view.requireChild<HorizontalProgressWheelView>(R.id.sb_rotate)
        view.requireChild<AppCompatTextView>(R.id.tv_name)
        sbRotate.setScrollingListener(ScrollRotateListener(this))

        ivDone.setOnClickListener { onDone?.invoke() }
        ivReset.setOnClickListener { onReset?.invoke() }
    }

    /** Looks up a view the layout must contain, failing like a generated view binding. */
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))


}
