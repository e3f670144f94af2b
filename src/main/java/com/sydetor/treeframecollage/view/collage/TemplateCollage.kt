/*
 * Shows collage templates in a horizontal list backed by one lazily created adapter, and runs
 * onDone when the done icon is clicked. setCollageItems picks the layout manager from the item
 * count and then gives the items to the adapter.
 */
package com.sydetor.treeframecollage.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.CollageTemplateAdapter
import collage.CollageItem
import com.sydetor.treeframecollage.databinding.TemplateCollageBinding

class TemplateCollage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = TemplateCollageBinding.inflate(LayoutInflater.from(context), this@TemplateCollage, true)
    var onDone : (() -> Unit)? = null
    var onChangeTemplate: ((CollageItem) -> Unit)? = null
    /**
     * Created on first use and reused by every later setCollageItems call.
     */
    private val mTemplateAdapter by lazy {
        CollageTemplateAdapter(
            TemplateChangeHandler(this)
        )
    }
    init {
        binding.ivDone.setOnClickListener {
            onDone?.invoke()
        }
    }

    fun setCollageItems(listCollageItem : ArrayList<CollageItem>){
        // Fewer than 10 templates go in one horizontal row. Ten or more go in a horizontal grid of
        // two rows, so 12 items fill six columns.
        if (listCollageItem.size < 10){
            binding.rvTemplate.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        }else{
            binding.rvTemplate.layoutManager =
                GridLayoutManager(context, 2,RecyclerView.HORIZONTAL,false)
        }
        binding.rvTemplate.adapter = mTemplateAdapter
        mTemplateAdapter.replaceItems(listCollageItem)
    }
}
