/*
 * Custom `ConstraintLayout` that inflates `ad_frame_collage` into itself and keeps a binding to
 * it. It wires the root to a `ViewClickListener` built from the context and the install button to
 * a `BackClickListener` built from this view.
 */
package com.sydetor.treeframecollage.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.BackClickListener
import app.ads2.ViewClickListener
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.AdFrameCollageBinding

class AdFrameCollage : ConstraintLayout {
    private val binding: AdFrameCollageBinding
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with `attachToRoot` false and added by hand, so the binding wraps the inflated
        // child view.
        val view = LayoutInflater.from(context).inflate(R.layout.ad_frame_collage, this, false)
        addView(view)
        binding = AdFrameCollageBinding.bind(view)
        binding.root.setOnClickListener(ViewClickListener(context, 0))

        binding.btnInstall.setOnClickListener(BackClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
