/*
 * Shows a row of edit actions for one item and can switch between a centered layout of a height
 * the caller gives and a fixed top layout. setupChildItems attaches the adapter and fills it with
 * one of two action lists, while showCenterLayout and showTopLayout only resize views and move the
 * RecyclerView's alignment rule. Both layout methods share one flag, so whichever runs first posts
 * the single scroll to the middle item.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydetor.treeframecollage.model.ChildEditItem
import com.sydetor.treeframecollage.R
import adapter.ChildEditAdapter
import com.sydetor.treeframecollage.databinding.ChildViewEditorBinding

class ChildViewEditor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    companion object{
        /**
         * Mode value for which setupChildItems shows the full ten-action list; every other value
         * gives the seven-action list.
         */
        const val DEFAULT_MODE = 0
    }

    val binding = ChildViewEditorBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created on first access, which may come from setupChildItems or from the posted scroll
     * reading itemCount.
     */
    private val childAdapter by lazy {
        ChildEditAdapter(
            context,
            ChildItemSelectHandler(this)
        )
    }

    var onItemChildSelected: ((ChildEditItem) -> Unit)? = null


    /**
     * Assigning the adapter here also triggers its lazy creation; replaceItems then swaps the
     * whole list, so calling again with another mode fully changes the row.
     */
    fun setupChildItems(mode: Int) {
        binding.rvItem.adapter = childAdapter
        if (mode == DEFAULT_MODE) {
            // Close, reset, swap, change, filter, rotate, vertical flip, horizontal flip, crop,
            // delete.
            childAdapter.replaceItems(ArrayList<ChildEditItem>().apply {
                this.add(
                    ChildEditItem(
                        R.drawable.ic_close,
                        context.getString(R.string.txt_close)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_reset,
                        context.getString(R.string.txt_reset)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_swap,
                        context.getString(R.string.txt_swap)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_replace,
                        context.getString(R.string.txt_change)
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
                        R.drawable.ic_rotate,
                        context.getString(R.string.txt_rotate)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_v_flip,
                        context.getString(R.string.txt_v_flip)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_h_flip,
                        context.getString(R.string.txt_h_flip)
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
                        R.drawable.ic_baseline_delete_24,
                        context.getString(R.string.txt_delete))
                )
            })
        } else {
            // Seven actions without reset, change or delete, with rotate moved ahead of filter.
            childAdapter.replaceItems(ArrayList<ChildEditItem>().apply {
                this.add(
                    ChildEditItem(
                        R.drawable.ic_close,
                        context.getString(R.string.txt_close)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_swap,
                        context.getString(R.string.txt_swap)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_rotate,
                        context.getString(R.string.txt_rotate)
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
                        R.drawable.ic_v_flip,
                        context.getString(R.string.txt_v_flip)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_h_flip,
                        context.getString(R.string.txt_h_flip)
                    )
                )
                this.add(
                    ChildEditItem(
                        R.drawable.ic_crop,
                        context.getString(R.string.txt_crop)
                    )
                )
            })
        }
    }

    /**
     * viewChildHeight is in pixels and becomes the height of both the root and viewFake.
     */
    fun showCenterLayout(viewChildHeight: Int) {
        var params = binding.root.layoutParams
        params.height = viewChildHeight
        binding.root.layoutParams = params
        params = binding.viewFake.layoutParams
        params.height = viewChildHeight
        binding.viewFake.layoutParams = params
        var childParams = binding.rvItem.layoutParams
        (childParams as LayoutParams).removeRule(ALIGN_PARENT_TOP)
        childParams.addRule(CENTER_IN_PARENT)
        // Reassigning the same params object makes the view request a new layout with the changed
        // rules.
        binding.rvItem.layoutParams = childParams
        if (!layoutPosted) {
            layoutPosted = true
            binding.rvItem.post {
                // The cast throws unless the RecyclerView was given a LinearLayoutManager.
                val layoutManager = binding.rvItem.layoutManager as LinearLayoutManager
                // Runs after the pending layout pass; for example, ten items scroll to position 5
                // and seven items to position 3, placed at the list's start edge with offset 0.
                layoutManager.scrollToPositionWithOffset(childAdapter.itemCount / 2, 0)
            }
        }
    }

    /**
     * Set on the first posted scroll and never reset, so recentering happens once per view
     * instance.
     */
    private var layoutPosted = false

    fun showTopLayout() {
        var params = binding.root.layoutParams

        // The fixed heights come from dimension resources converted to whole pixels; root and
        // viewFake get different heights here, unlike in showCenterLayout.
        params.height = context.resources.getDimensionPixelSize(R.dimen.size100)
        binding.root.layoutParams = params
        params = binding.viewFake.layoutParams
        params.height = context.resources.getDimensionPixelSize(R.dimen.size70)
        binding.viewFake.layoutParams = params
        var childParams = binding.rvItem.layoutParams
        (childParams as LayoutParams).removeRule(CENTER_IN_PARENT)
        childParams.addRule(ALIGN_PARENT_TOP)
        binding.rvItem.layoutParams = childParams
        if (!layoutPosted) {
            layoutPosted = true
            binding.rvItem.post {
                val layoutManager = binding.rvItem.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(childAdapter.itemCount / 2, 0)
            }
        }
    }
}
