/*
 * Shows a bottom menu of icon-and-label items in a RecyclerView and forwards taps to a callback
 * the caller sets. setupAdapter must run first, because it creates the adapter that setTypeBottom
 * later fills, and setTypeBottom does nothing while no adapter exists. Each item list is built
 * fresh on every call, with labels read from string resources through the view's context.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.sydetor.treeframecollage.model.ChildEditItem
import com.sydetor.treeframecollage.R
import adapter.BottomViewAdapter
import com.sydetor.treeframecollage.databinding.BottomViewBinding

class BottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Read at tap time, so it may be set before or after setupAdapter; while it is null, taps are
     * dropped.
     */
    var onItemBottomClicked: ((ChildEditItem) -> Unit)? = null
    /**
     * Inflated into this layout at construction, so rvBottom exists before any adapter is set.
     */
    private val binding = BottomViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var adapter: BottomViewAdapter? = null
    /**
     * Each call builds a new adapter and replaces the RecyclerView's adapter, dropping any items
     * set before; itemSize is passed to the adapter unchanged.
     */
    fun setupAdapter(itemSize: Float) {
        adapter = BottomViewAdapter(
            {
                onItemBottomClicked?.invoke(it)
            }, itemSize
        )
        binding.rvBottom.adapter = adapter
    }

    /**
     * Picks the item set by type: 0 gives five items, 2 gives seven, 1 and 3 both take
     * LazyFactory's list, and any other value leaves the current items as they are.
     */
    fun setTypeBottom(type: Int) {
        when (type) {
            0 -> {
                // Frame, text, filter, sticker, add, handed to the adapter in this order.
                adapter?.replaceItems(ArrayList<ChildEditItem>().apply {
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_template,
                            context.getString(R.string.txt_frame)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_text,
                            context.getString(R.string.txt_text)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_filter,
                            context.getString(R.string.txt_filter)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_sticker,
                            context.getString(R.string.txt_sticker)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_add,
                            context.getString(R.string.txt_add)
                        )
                    )
                })
            }
            1 -> {
                // Same source as type 3: the list comes from LazyFactory, built with this context.
                adapter?.replaceItems(LazyFactory.createBottomItems(context))
            }
            2 -> {
                // Ratio, crop, text, filter, background, sticker, draw; text, filter and sticker
                // also appear in type 0.
                adapter?.replaceItems(ArrayList<ChildEditItem>().apply {
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_ratio,
                            context.getString(R.string.txt_ratio)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_crop,
                            context.getString(R.string.txt_crop)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_text,
                            context.getString(R.string.txt_text)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_filter,
                            context.getString(R.string.txt_filter)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_background,
                            context.getString(R.string.txt_background)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_sticker,
                            context.getString(R.string.txt_sticker)
                        )
                    )
                    this.add(
                        ChildEditItem(
                            R.drawable.ic_doodle,
                            context.getString(R.string.txt_draw)
                        )
                    )
                })
            }
            3 -> {
              adapter?.replaceItems(LazyFactory.createBottomItems(context))
            }
        }
    }
}
