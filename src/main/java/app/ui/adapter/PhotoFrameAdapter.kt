/*
 * Binds frame items to list rows. Each row loads the item's path with Glide into ivFrame, shows or
 * hides its unlock label, and passes clicks to onItemClick.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.extensions.hide
import app.extensions.setVisible
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.ItemPhotoFrameBinding
import app.tree.TreeItemModel as FrameItemModel
import gallery.BaseBindingAdapter
import collage2.PreferenceHelper

class PhotoFrameAdapter(val onItemClick: (FrameItemModel) -> Unit) : BaseBindingAdapter<FrameItemModel, ItemPhotoFrameBinding>() {
    override fun createBinding(group: ViewGroup) =
        ItemPhotoFrameBinding.inflate(LayoutInflater.from(group.context), group, false)

    override fun bindItem(binding: ViewBinding, view: View, item: FrameItemModel) {
        val bd = (binding as ItemPhotoFrameBinding)
        Glide.with(view.context).load(item.path)
            .listener(ProgressHidingListener(bd))
            .into(bd.ivFrame)
        val app = TreeApplication.instance
        // The pro flag overrides everything else: when it is set, the unlock label is hidden even
        // for VIP items.
        val isPro = PreferenceHelper.getBoolean(app, app, "app_pro", false)
        if (isPro) {
            bd.txtUnlock.hide()
        } else if (item.isVip) {
            // A VIP item keeps its label only until a true boolean is stored under its id in the
            // MY_REWARD_ITEM preferences.
            val rewardUnlocked = TreeApplication.instance!!
                .getSharedPreferences("MY_REWARD_ITEM", 0)
                .getBoolean(item.id, false)
            if (rewardUnlocked) {
                bd.txtUnlock.setVisible(false)
            } else {
                bd.txtUnlock.setVisible(true)
            }
        } else {
            bd.txtUnlock.setVisible(false)
        }
        // Set on every bind so that a recycled row reports the item currently bound to it.
        view.setOnClickListener {
            onItemClick(item)
        }
    }
}
