package com.sydetor.treeframecollage.model

import androidx.annotation.DrawableRes

/**
 * One tool of the editor bars (BottomView, ChildViewEditor). The drawable id is also the tool's id:
 * callers compare it with R.drawable ids. `id`, `icon` and `resId` are names callers use for
 * [iconRes]; `label` is one for [title].
 */
class ChildEditItem(@DrawableRes val iconRes: Int, val title: String) {
    val id: Int get() = iconRes
    val icon: Int get() = iconRes
    val resId: Int get() = iconRes
    val label: String get() = title
}
