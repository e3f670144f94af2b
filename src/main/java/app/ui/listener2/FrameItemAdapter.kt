/*
 * Binds frame items into grid cells. Each cell loads its preview through Glide with a
 * FrameImageListener and sets the unlock label from two stored flags: a global "app_pro"
 * preference and a per-item reward flag. Clicks go back to the owning screen through the
 * onItemClick callback.
 */
package app.ui.listener2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import collage2.PreferenceHelper
import app.extensions.hide
import app.extensions.setVisible
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import androidx.viewbinding.ViewBinding
import com.sydetor.treeframecollage.databinding.ItemFrameBinding
import app.tree.TreeItemModel as FrameItemModel
import gallery.BaseBindingAdapter

class FrameItemAdapter(@JvmField val onItemClick: (FrameItemModel) -> Unit) :
    BaseBindingAdapter<FrameItemModel, ItemFrameBinding>() {

  override fun createBinding(parent: ViewGroup): ItemFrameBinding {
    return ItemFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  }

  /**
   * The visibility of txtUnlock is set on every branch because binding views are reused, and a
   * label left from an earlier item would otherwise stay. For example, a VIP item with id "a" and
   * no true entry under "a" in MY_REWARD_ITEM shows the label. Once that entry is true, the label
   * is hidden.
   */
  override fun bindItem(viewBinding: ViewBinding, itemView: View, item: FrameItemModel) {
    val binding = viewBinding as ItemFrameBinding
    Glide.with(itemView.context).load(item.path).listener(FrameImageListener(binding)).into(binding.ivFrame)


    // The pro flag is read on every bind, so a change shows up the next time the cells are
    // rebound.
    val isPro = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance,
        "app_pro", false)

    if (isPro) {
      binding.txtUnlock.hide()
    } else {
      if (item.isVip) {
        val idItem: String = item.id
        val sharedPref = TreeApplication.instance!!.getSharedPreferences(
            "MY_REWARD_ITEM",
            Context.MODE_PRIVATE
        )
        val rewardExist = sharedPref.getBoolean(idItem, false)
        if (rewardExist) {
          binding.txtUnlock.setVisible(false)
        } else {
          binding.txtUnlock.setVisible(true)
        }
      } else {
        binding.txtUnlock.setVisible(false)
      }
    }
    // The listener is set again on each bind so a reused view calls back with its current item.
    itemView.setOnClickListener {
      onItemClick.invoke(item)
    }
  }
}
