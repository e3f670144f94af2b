/*
 * Ratio picker panel that inflates ratio_view into itself, attaches a RatioAdapter list and a done
 * button, and passes taps on through onItemRatioClicked and onDone. The adapter's lambda reads
 * onItemRatioClicked at the moment of each tap, so the callback can be set or replaced after
 * construction. setSelectionMode passes its flag straight to the adapter's setItems.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import adapter.RatioAdapter
import com.sydetor.treeframecollage.model.RatioItem

class RatioView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var onDone: (() -> Unit)? = null
    var onItemRatioClicked: ((RatioItem) -> Unit)? = null

    private val mRatioAdapter: RatioAdapter by lazy {
        RatioAdapter { onItemRatioClicked?.invoke(it) }
    }

    init {
        // The layout is inflated with attachToRoot false and then added with addView, so it
        // becomes a child of this view.
        val binding = LayoutInflater.from(context).inflate(R.layout.ratio_view, this, false)
        addView(binding)

        // The header and name views are looked up here so that construction throws at once if the
        // layout lacks either of them.
        requireChildView<FrameLayout>(binding, R.id.fl_header)
        val ivDone = requireChildView<AppCompatImageView>(binding, R.id.iv_done)
        val rvRatio = requireChildView<RecyclerView>(binding, R.id.rv_ratio)
        requireChildView<AppCompatTextView>(binding, R.id.tv_name)

        rvRatio.adapter = mRatioAdapter

        ivDone.setOnClickListener {
            onDone?.invoke()
        }
    }

    // Fails the same way a view binding does when the layout lacks a required view
    private fun <T : View> requireChildView(root: View, id: Int): T =
        root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    fun setSelectionMode(isRatioOriginal: Boolean) {
        mRatioAdapter.setItems(isRatioOriginal)
    }
}
