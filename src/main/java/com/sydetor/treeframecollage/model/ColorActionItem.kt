package com.sydetor.treeframecollage.model

/** One colour target of the text colour panel (text, background, border, shadow). */
class ColorActionItem(val title: String, var isChecked: Boolean = false)
