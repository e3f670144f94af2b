package com.sydetor.treeframecollage.model

/** One colour swatch (hex string such as "#FFFFFF") and whether it is the selected one. */
class ColorItem(val color: String, var isSelected: Boolean = false)
