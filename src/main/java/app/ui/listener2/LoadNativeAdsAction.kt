/*
 * Runs on the main thread after each frame list arrives and sets up the native ad slot. For an
 * empty or null list it does nothing, so the empty view stays as it is. Otherwise it hides the
 * empty view. Pro devices then hide the ad slot and stop. Everyone else gets a native ad request
 * on the shared ContextNativeAdLoader, and the result reaches NativeAdCallback.
 */
package app.ui.listener2

import app.ads2.ContextNativeAdLoader
import app.extensions.setVisible
import com.sydetor.treeframecollage.TreeApplication
import app.tree.TreeItemModel as FrameItemModel
import collage2.PreferenceHelper
import java.util.ArrayList

class LoadNativeAdsAction(
    private val list: ArrayList<FrameItemModel>?,
    private val fragment: HotFrameFragment
) : () -> Unit {
  override fun invoke() {
    if (list != null && list.size > 0) {
      fragment.binding.rlEmpty.setVisible(false)
      val isProDevice = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance,
          "app_pro", false)
      if (isProDevice) {
        fragment.binding.rlEmpty.setVisible(false)
        fragment.binding.nativeAds.setVisible(false)
        return
      }
      // The loader is created lazily and kept in the static field, so later lists reuse the same
      // instance.
      if (ContextNativeAdLoader.instance == null) {
        ContextNativeAdLoader.instance = ContextNativeAdLoader()
      }
      ContextNativeAdLoader.instance!!.loadNativeAd(
          fragment.requireActivity(),
          NativeAdCallback(fragment)
      )
    }
  }
}
