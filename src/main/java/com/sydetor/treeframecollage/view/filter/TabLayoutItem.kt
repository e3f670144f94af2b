/*
 * The init block stacks the two child views vertically and centres them, icon first. The icon and
 * text properties have no backing field: each reads and writes its child view directly, so a
 * change shows on the tab at once.
 */
package com.sydetor.treeframecollage.view.filter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The custom view of one tab of the filter panel: an icon above a label. */
class TabLayoutItem(context: Context) : LinearLayout(context) {
    private val iconView = ImageView(context)
    private val textView = TextView(context)

    var icon: Drawable?
        get() = iconView.drawable
        set(value) = iconView.setImageDrawable(value)

    /**
     * Reads back through toString, so a styled label comes back as plain text.
     */
    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Turns 24 dp into whole pixels by truncation; at density 2.625 this gives 63 x 63 px.
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(size, size))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
