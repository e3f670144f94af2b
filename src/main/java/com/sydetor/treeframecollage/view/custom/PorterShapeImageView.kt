package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.util.AttributeSet

/**
 * The shaped photo slot of the older two-photo tree template at position 1 (iv_Image1),
 * a slot of its own kind (see [SlotPhotoView]): TreeFrameActivity gives it its own listeners, and
 * photos are not swapped between it and the TouchImageView slots. The template that would give it
 * its shape is not in the repository, so it shows its photo unmasked.
 */
class PorterShapeImageView(context: Context, attrs: AttributeSet?) : SlotPhotoView(context, attrs)
