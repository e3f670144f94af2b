/*
 * Keeps the sticker view in step with the pager. The selected page becomes selectedSticker, the
 * unlock overlay's showInvisible flag is set, and the adapter's selectedIndex follows the page.
 * The flag is true only when app_pro is false and the sticker is a reward sticker whose id is not
 * stored as true in MY_REWARD_ITEM.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import collage2.PreferenceHelper
import androidx.viewpager2.widget.ViewPager2
import com.sydetor.treeframecollage.TreeApplication
import app.extensions.showInvisible

class StickerPageChangeListener(val stickerView: TreeStickerView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // position indexes stickers directly, so a page past the end of stickers would throw.
        stickerView.selectedSticker = stickerView.stickers[position]
        val context = TreeApplication.instance
        val hasPro = PreferenceHelper.getBoolean(context, context, "app_pro", false)
        val binding = stickerView.binding
        if (hasPro) {
            binding.rlUnlock.showInvisible(false)
        } else {
            if (stickerView.selectedSticker!!.isReward) {
                val isUnlocked = TreeApplication.instance!!
                    .getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE)
                    .getBoolean(stickerView.selectedSticker!!.id, false)
                binding.rlUnlock.showInvisible(isUnlocked.not())
            } else {
                binding.rlUnlock.showInvisible(false)
            }
        }
        stickerView.stickerAdapter?.let {
            it.selectedIndex = position
            // notifyDataSetChanged rebinds every item, so both the old and the new selection
            // redraw.
            it.notifyDataSetChanged()
        }
    }
}
