/*
 * Screen listing hot frames in a two-column staggered grid. The shared PickViewModel supplies
 * recentFrames, and loadError triggers an empty view. Each frame list both refills
 * FrameItemAdapter and starts LoadNativeAdsAction. A click routes the frame by the "app_pro" flag
 * and the item's VIP status. Pro devices open it directly. VIP items get the upgrade popup. Other
 * items pass through an interstitial whose ProUnlockCallback finally calls showFrameDetail.
 */
package app.ui.listener2

import android.os.Bundle
import android.widget.Toast
import collage2.PreferenceHelper
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads2.InterstitialAdManager
import app.editor2.FrameEditFragment
import app.extensions.launchMain
import app.extensions.setVisible
import app.treeframe.PickViewModel
import collage2.NetworkUtil
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.databinding.HotFrameBinding
import app.tree.TreeItemModel as FrameItemModel
import gallery.BaseBannerFragment

class HotFrameFragment :
    BaseBannerFragment<HotFrameBinding>() {

  companion object {
    const val ZERO = 0;
  }

  /**
   * Scoped to the activity, so the frame data is shared with other fragments of the same activity.
   */
  private val viewModel: PickViewModel by activityViewModels()
  private val frameAdapter: FrameItemAdapter by lazy { FrameItemAdapter(::onItemFrameClicked) }

  override fun createBinding(): HotFrameBinding {
    return HotFrameBinding.inflate(layoutInflater)
  }


  override fun onSetupAfter() {
    binding.ivBack.setOnClickListener {
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }
    binding.btnReload.setOnClickListener {
      viewModel.updateData()
    }
  }

  override fun setupData() {
    // Any emission from loadError counts as an error: the empty view and error toast appear
    // whatever the value.
    viewModel.loadError.observe(this) {
      binding.rlEmpty.setVisible(true)
      Toast.makeText(requireActivity(), getString(R.string.txt_error), Toast.LENGTH_SHORT)
          .show()
    }

    // A null emission would throw at the non-null assertion below. LoadNativeAdsAction also reads
    // the same list to decide on the empty view and the ads.
    viewModel.recentFrames.observe(this) { frames ->
      launchMain(LoadNativeAdsAction(frames, this))
      frameAdapter.replaceItems(frames!!)
    }
  }


  override fun setupViews() {
    val staggeredGridLayoutManager = StaggeredGridLayoutManager(
        2,
        StaggeredGridLayoutManager.VERTICAL
    )
    binding.rvHot.layoutManager = staggeredGridLayoutManager
    binding.rvHot.setHasFixedSize(true)

    (binding.rvHot.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

    binding.rvHot.adapter = frameAdapter
  }

  /**
   * Opens the editor only when the network is available; otherwise it shows a toast. An existing
   * FrameEditFragment, looked up by its class-name tag, is reused only if it is hidden: it gets
   * the new item and is shown again. In every other case a fresh editor is added through
   * MainActivity, with the item under "frame_data". commitAllowingStateLoss lets the show go
   * through even after the activity state was saved.
   */
  fun showFrameDetail(item: FrameItemModel) {
    if (NetworkUtil.isNetworkAvailable(requireActivity())) {
      val activity = this.activity
      val fragmentManager = activity?.supportFragmentManager
      val fragmentFrom =
          if (activity != null && fragmentManager != null) fragmentManager.findFragmentByTag(
            FrameEditFragment::class.java.name
          ) else null
      if (fragmentFrom != null && fragmentFrom.isHidden) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        (fragmentFrom as? FrameEditFragment)?.setFrameItem(item)
        transaction.show(fragmentFrom)
        transaction.commitAllowingStateLoss()
      } else {
        (this.activity as MainActivity?)?.let {
          val currentFragment = FrameEditFragment()
          val bundle = Bundle()
          bundle.putSerializable("frame_data", item)
          currentFragment.arguments = bundle
          it.addFragment(currentFragment)
        }
      }
    } else {
      Toast.makeText(
          requireActivity(),
          getString(R.string.txt_network_hasproblem),
          Toast.LENGTH_SHORT
      )
          .show()
    }
  }


  /**
   * Pro devices skip both the popup and the ad. For non-pro users, VIP items show the popup, whose
   * unlock button runs UpgradePromptAction, and free items show an interstitial first.
   */
  private fun onItemFrameClicked(item: FrameItemModel) {
    val isProDevice = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance,
        "app_pro", false)
    if (isProDevice) {
      showFrameDetail(item)
    } else {
      if (item.isVip) {
        UpgradeProPopupDialog.show(requireActivity(), item.path, UpgradePromptAction)
      } else {
        InterstitialAdManager.showInterstitial(
            requireActivity(), ProUnlockCallback(this, item),
        )
      }

    }
  }
}
