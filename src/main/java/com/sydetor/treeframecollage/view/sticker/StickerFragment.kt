/*
 * Shows the stickers of one asset folder in a list. It takes its folder, category id and reward
 * flag from the arguments that newInstance writes, starts loading the folder into a
 * fragment-scoped view model, and replaces the adapter items whenever the view model's list
 * changes. When a sticker is tapped, it posts the item on the default EventBus, but only if the
 * user is pro, the category is free, or the category has been unlocked.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.extensions.launchIO
import adapter.StickerAdapter
import com.sydetor.treeframecollage.TreeApplication
import collage2.PreferenceHelper
import gallery.BaseBannerFragment
import org.greenrobot.eventbus.EventBus
import com.sydetor.treeframecollage.databinding.StickerFragmentBinding

class StickerFragment : BaseBannerFragment<StickerFragmentBinding>() {
    private var stickerId: String? = null
    private var isReward = false
    private var folderName = "sticker/emoji"

    private val viewModelLazy = lazy { ViewModelProvider(this)[TreeStickerViewModel::class.java] }
    private val viewModel by viewModelLazy
    override fun setupViews() {
        // These keys must match the ones written in newInstance. A missing folder name falls back
        // to the emoji folder.
        stickerId = arguments?.getString("id")
        isReward = arguments?.getBoolean("is_reward") ?: false
        folderName = arguments?.getString("folder_name") ?: "sticker/emoji"
        mBinding.rvSticker.adapter = adapter
    }

    override fun setupData() {
        launchIO { loadSticker(folderName, viewModel) }
        // LiveData hands the latest list to the observer once the fragment is active, so a load
        // that finishes before or after this line still reaches the adapter.
        viewModel.stickerList.observe(this) { stickerList ->
            adapter.replaceItems(stickerList)
        }
    }

    /**
     * The click lambda reads stickerId and isReward at tap time, after setupViews has parsed them.
     * Example for a non-pro user: with isReward true and no saved flag for this id, nothing is
     * posted. Once the flag is true, the sticker is posted. With isReward false, it is always
     * posted.
     */
    private val adapterLazy = lazy {
        StickerAdapter {
            // Non-pro users only get reward stickers that were already unlocked
            if(!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                if(TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE).getBoolean(stickerId, false) || !isReward) {
                    EventBus.getDefault().post(it)
                }
            } else {
                EventBus.getDefault().post(it)
            }

        }
    }
    private val adapter by adapterLazy

    override fun createBinding(): StickerFragmentBinding {
        return StickerFragmentBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Arguments are stored in a Bundle so the fragment keeps them when the system recreates
         * it.
         */
        fun newInstance(folderName: String, stickerId: String, isReward: Boolean): StickerFragment{
            val fragment = StickerFragment()
            fragment.arguments = Bundle().apply {
                putString("id", stickerId)
                putString("folder_name", folderName)
                putBoolean("is_reward", isReward)
            }
            return fragment
        }
    }
}
