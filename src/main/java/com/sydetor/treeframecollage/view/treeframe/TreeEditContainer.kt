/*
 * A FrameLayout that passes real resizes to a listener as new and old Size pairs;
 * setOnSizeChangedListener wraps a four-int listener into that form.
 */
package com.sydetor.treeframecollage.view.treeframe

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout

class TreeEditContainer : FrameLayout {

    var onSizeChangeListener: ((Size, Size) -> Unit)? = null

    /** The editors' form: (new width, new height, old width, old height). */
    fun setOnSizeChangedListener(listener: (Int, Int, Int, Int) -> Unit) {
        onSizeChangeListener = { new, old -> listener(new.width, new.height, old.width, old.height) }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The first layout from 0 by 0 is skipped, so 0x0 to 1080x1920 is silent while 1080x1920
        // to 1080x1600 reaches the listener.
        if (oldw != 0 || oldh != 0) {
            if (w != oldw || h != oldh) {
                onSizeChangeListener?.invoke(Size(w, h), Size(oldw, oldh))
            }
        }
    }

}
