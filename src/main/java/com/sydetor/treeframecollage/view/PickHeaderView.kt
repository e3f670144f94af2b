/*
 * Header bar with a back button, a next button and a folder row, each sending taps to an optional
 * callback that does nothing while null. The folder row flips nextEnabled, turns the arrow to 180
 * degrees while it is true and passes the new value to onClickView. setNextButtonEnabled only
 * changes the next button and never touches nextEnabled.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.PickHeaderViewBinding
import app.extensions.setVisible

class PickHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var onBack: (() -> Unit)? = null
    var onNext: (() -> Unit)? = null
    /**
     * The folder row passes whether the folder list is now open.
     */
    var onClickView: ((Boolean) -> Unit)? = null

    // Whether the folder list is open; FolderSelectedHandler closes it again.
    var nextEnabled: Boolean = false

    val binding: PickHeaderViewBinding =
        PickHeaderViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.pick_header_view, this, true))

    init {
        binding.apply {
            ivBack.setOnClickListener {
                onBack?.invoke()
            }
            btnNext.setOnClickListener {
                onNext?.invoke()
            }
            rlFolder.setOnClickListener {
                // nextEnabled starts false, so the first tap reports true and turns the arrow to
                // 180, and a second tap reports false and turns it back to 0.
                nextEnabled = !nextEnabled
                arrow.rotation = if (nextEnabled) 180f else 0f
                onClickView?.invoke(nextEnabled)
            }
        }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setNextButtonEnabled(enabled: Boolean) {
        binding.btnNext.setVisible(enabled)
    }
}
