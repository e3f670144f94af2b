/*
 * Two-page pager: position 0 creates a filter fragment, and any other position creates an adjust
 * fragment, each built fresh when the pager requests it.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import filter.ui.AdjustFragment
import filter.ui.FilterFragment

class EditorPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FilterFragment.newInstance()
            else -> AdjustFragment.newInstance()
        }
    }
}
