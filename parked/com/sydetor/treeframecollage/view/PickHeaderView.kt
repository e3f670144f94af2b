package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydetor.treeframecollage.R
import databinding.PickHeaderBinding
import extensions.setVisible

class PickHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var onBack: (() -> Unit)? = null
    var onNext: (() -> Unit)? = null
    /**
     * The folder row always passes true.
     */
    var onClickView: ((Boolean) -> Unit)? = null

    private var nextEnabled: Boolean = false

    private val binding: PickHeaderBinding =
        PickHeaderBinding.bind(LayoutInflater.from(context).inflate(R.layout.pick_header_view, this, true))

    init {
        binding.apply {
            ivBack.setOnClickListener {
                onBack?.invoke()
            }
            btnNext.setOnClickListener {
                onNext?.invoke()
            }
            rlFolder.setOnClickListener {
                onClickView?.invoke(true)
            }
        }
    }

    /**
     * Passes the flag to setVisible; the button's enabled state is not touched.
     */
    fun setNextButtonEnabled(enabled: Boolean) {
        binding.btnNext.setVisible(enabled)
    }
}
