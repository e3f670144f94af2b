package com.sydetor.treeframecollage.model.background

/** A pattern category: [thumbPath] is its thumbnail asset, [path] its asset folder. */
class PatternModel(val name: String, val thumbPath: String, val path: String)
