package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.util.AttributeSet

/** A photo slot of the older tree-frame templates (iv_Image, iv_Image1..9); see [SlotPhotoView]. */
class TouchImageView(context: Context, attrs: AttributeSet?) : SlotPhotoView(context, attrs)
