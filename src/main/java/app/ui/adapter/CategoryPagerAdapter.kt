/*
 * Supplies one CategoryFrameFragment per pager page and passes each fragment its category id
 * through its arguments.
 */
package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.editor2.CategoryFrameFragment
import frames.IdNamePair

class CategoryPagerAdapter(
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {
    override fun getItemCount() = categories.size
    /**
     * Must be assigned before the pager first asks for the item count, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categories : ArrayList<IdNamePair>

    override fun createFragment(position: Int): Fragment {
        val categoryId = categories[position].id
        val fragment = CategoryFrameFragment()
        val bundle = Bundle()
        bundle.putString("flower", categoryId)
        fragment.arguments = bundle
        return fragment
    }

}
