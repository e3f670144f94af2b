package com.sydetor.treeframecollage.model.background

import android.graphics.Bitmap

/**
 * A picked background as the editors show it: a rendered [bitmap], or a plain [color] (then the
 * bitmap is null and the colour fills the view).
 */
open class BackgroundBase(val bitmap: Bitmap?, val color: Int? = null)
