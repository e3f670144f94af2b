package com.sydetor.treeframecollage.model.background

import android.content.Context
import com.sydetor.treeframecollage.R

/** A gradient category of the background panel: [path] is its asset folder of gradient images. */
class BackgroundModel(val name: String, val path: String) {
    constructor(context: Context) : this(context.getString(R.string.txt_gradient), GRADIENT_FOLDER)

    companion object {
        const val GRADIENT_FOLDER = "background/gradient"
    }
}
