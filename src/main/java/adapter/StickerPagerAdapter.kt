/*
 * Pages through sticker fragments that the caller adds to fragments, returning the stored instance
 * for each position; the page count is the list's size.
 */
package adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sydetor.treeframecollage.view.sticker.StickerFragment

class StickerPagerAdapter(activity: AppCompatActivity) :
    FragmentStateAdapter(activity) {
    val fragments = ArrayList<StickerFragment>()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
