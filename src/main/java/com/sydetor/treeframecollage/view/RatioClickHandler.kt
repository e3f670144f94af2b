/*
 * Passes a clicked ratio item to the RatioView's onItemRatioClicked callback, or does nothing
 * while it is unset.
 */
package com.sydetor.treeframecollage.view

import com.sydetor.treeframecollage.model.RatioItem

class RatioClickHandler(private val ratioView: RatioView) : (RatioItem) -> Unit {
    override fun invoke(item: RatioItem) {
        ratioView.onItemRatioClicked?.invoke(item)
    }
}
