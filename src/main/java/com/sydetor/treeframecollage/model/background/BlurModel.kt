package com.sydetor.treeframecollage.model.background

/** A photo offered as a blurred background: [path] is the photo's file path. */
class BlurModel(val path: String)
