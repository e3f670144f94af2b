/*
 * Forwards a chosen child edit item to the editor's onItemChildSelected callback, and does nothing
 * while that callback is unset.
 */
package com.sydetor.treeframecollage.view

import com.sydetor.treeframecollage.model.ChildEditItem

class ChildItemSelectHandler(private val editor: ChildViewEditor) : (ChildEditItem) -> Unit {
    override fun invoke(child: ChildEditItem) {
        editor.onItemChildSelected?.invoke(child)
    }
}
