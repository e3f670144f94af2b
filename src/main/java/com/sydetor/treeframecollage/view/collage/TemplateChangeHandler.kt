/*
 * Passes each chosen CollageItem on to the collage's onChangeTemplate callback; nothing happens
 * while that callback is null.
 */
package com.sydetor.treeframecollage.view.collage

import collage.CollageItem

class TemplateChangeHandler(private val templateCollage: TemplateCollage) : (CollageItem) -> Unit {
    override fun invoke(item: CollageItem) {
        templateCollage.onChangeTemplate?.invoke(item)
    }
}
