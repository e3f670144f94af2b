/*
 * Builds the editor's bottom tool list of nine entries, each an icon drawable paired with a label
 * read from the given context's strings.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.model.ChildEditItem

/**
 * Holds no state; each call returns a new list.
 */
object LazyFactory {
    /** The collage tool set (BottomView types 1 and 3); the drawable id is each tool's id (ic_add: add a photo). */
    fun createBottomItems(context: Context): ArrayList<ChildEditItem> = arrayListOf(
        ChildEditItem(R.drawable.ic_template, context.getString(R.string.txt_frame)),
        ChildEditItem(R.drawable.ic_add, context.getString(R.string.txt_add)),
        ChildEditItem(R.drawable.ic_ratio, context.getString(R.string.txt_ratio)),
        ChildEditItem(R.drawable.ic_border, context.getString(R.string.txt_border)),
        ChildEditItem(R.drawable.ic_text, context.getString(R.string.txt_text)),
        ChildEditItem(R.drawable.ic_filter, context.getString(R.string.txt_filter)),
        ChildEditItem(R.drawable.ic_background, context.getString(R.string.txt_background)),
        ChildEditItem(R.drawable.ic_sticker, context.getString(R.string.txt_sticker)),
        ChildEditItem(R.drawable.ic_doodle, context.getString(R.string.txt_draw))
    )
}
