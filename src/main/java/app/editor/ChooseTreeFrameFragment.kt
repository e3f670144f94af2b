/*
 * Shows a grid of collage frame templates grouped under section headers, fills an ad slot, and
 * sends a tapped template through an ad or unlock step before it opens in TreeEditorFragment.
 * setupData fills the adapter from the PickViewModel shared with the activity, setupViews picks a
 * banner or a native ad and sets up the grid, and onBannerFailed switches to a native ad. A tap
 * goes to onItemTreeClicked, whose ad callbacks open the template through showTreeItem, which
 * reuses a hidden editor or adds a new one.
 */
package app.editor

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import collage2.PreferenceHelper
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ads2.ActivityNativeAdLoader
import app.ads2.ContextNativeAdLoader
import app.ads2.InterstitialAdManager
import app.ads2.RewardedAdManager
import app.ads2.ViewClickListener
import app.adapter2.TreeTemplateAdapter
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.tree.TreeItemModel
import app.treeframe.PickViewModel
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.NativeAdMedium
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import dialog.DialogFactory
import gallery.BaseBannerFragment
import com.sydetor.treeframecollage.databinding.ChooseTreeFrameBinding

class ChooseTreeFrameFragment : BaseBannerFragment<ChooseTreeFrameBinding>() {
    /**
     * Reward dialog for a locked VIP template; kept in a field so onDestroyView can dismiss it
     * along with the view.
     */
    private var adDialog: AlertDialog? = null
    /**
     * Public and lazy so the reward callback can refresh the grid after an unlock; taps go to
     * onItemTreeClicked.
     */
    val treeAdapter by lazy {
        TreeTemplateAdapter(this::onItemTreeClicked)
    }
    /**
     * Scoped to the host activity, so the loaded template list outlives this fragment being
     * recreated.
     */
    private val viewModel: PickViewModel by activityViewModels()

    /**
     * Mixes String section headers with template items, hence the element type Any; rebuilt on
     * every template update.
     */
    private val frameList = ArrayList<Any>()

    override fun onDestroyView() {
        // Dismissed before super.onDestroyView so the dialog does not stay attached to a window
        // whose view is gone.
        adDialog?.dismiss()
        adDialog = null
        super.onDestroyView()
    }


    override fun createBinding(): ChooseTreeFrameBinding {
        return ChooseTreeFrameBinding.inflate(layoutInflater)
    }

    override fun onSetupAfter() {
        binding.ivBack.setOnClickListener(ViewClickListener(this, 5))
    }

    override fun setupData() {
        // The templates load once per activity; MainActivity may already have started it.
        if (viewModel.templateTrees.value == null) viewModel.loadFrames()
        // Each new list rebuilds frameList from scratch, so repeated emissions do not pile up
        // headers.
        viewModel.templateTrees.observe(this) { treeFrameItems ->
            frameList.clear()
            frameList.addAll(treeFrameItems)
            // Section headers sit at fixed positions of the template list
            frameList.add(0, "1 frames")
            // Headers go in ascending order, so each index already counts the headers placed
            // before it: after "1 frames" at 0, index 4 leaves three templates (positions 1 to 3)
            // in the first section, and positions 9 to 18 give "3 frames" ten. ArrayList.add
            // throws IndexOutOfBoundsException when the index is past the current size, so "9
            // frames" at 92 needs at least 84 templates.
            frameList.add(4, "2 frames")
            frameList.add(8, "3 frames")
            frameList.add(19, "4 frames")
            frameList.add(45, "5 frames")
            frameList.add(67, "6 frames")
            frameList.add(77, "7 frames")
            frameList.add(81, "8 frames")
            frameList.add(92, "9 frames")
            // The adapter's list is replaced in place and fully redrawn, since the inserted
            // headers shift every position.
            treeAdapter.items.clear()
            treeAdapter.items.addAll(frameList)
            treeAdapter.notifyDataSetChanged()
        }
    }

    override fun setupViews() {
        // Pro users get no ad. Otherwise the IS_AD_BANNER_PICK_TREE_FRAME flag chooses between a
        // banner and a medium native ad, both shown in flAds.
        if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
            if (PreferenceHelper.getBoolean(
                    TreeApplication.instance,
                    TreeApplication.instance,
                    "IS_AD_BANNER_PICK_TREE_FRAME",
                    false
                )
            ) {
                binding.flAds.show()
                val adView = AdView(requireActivity())
                adView.adUnitId = getString(R.string.banner_ads_choose_frame)
                loadBanner(adView, binding.flAds)
            } else {
                val nativeAdView = NativeAdMedium(requireActivity(), null)
                ActivityNativeAdLoader.getInstance().loadNativeAd(requireActivity(),
                    object : ActivityNativeAdLoader.ActivityNativeAdCallback {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            binding.flAds.show()
                            nativeAdView.setNativeAd(nativeAd)
                            // Old children are removed first so repeated loads leave only one
                            // native view in the slot.
                            binding.flAds.removeAllViews()
                            binding.flAds.addView(nativeAdView)
                        }

                        override fun onAdFailed() {
                            binding.flAds.hide()
                        }
                    })
            }
        } else {
            binding.flAds.hide()
        }
        binding.rvTreeTemplate.adapter = treeAdapter
        val gridLayoutManager = GridLayoutManager(requireActivity(), 3)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Title rows span all 3 columns; every other row takes one cell of the
                // 3-column grid.
                return if (treeAdapter.getItemViewType(position) == TreeTemplateAdapter.VIEW_TYPE_TITLE) 3 else 1
            }
        })
        binding.rvTreeTemplate.layoutManager = gridLayoutManager
    }

    override fun onBannerFailed() {
        // requireActivity throws when the fragment is detached, so the native fallback only runs
        // while attached; otherwise both ad views are hidden.
        if (activity != null && isAdded) {
            ContextNativeAdLoader.getInstance().loadNativeAd(requireActivity(),
                object : ContextNativeAdLoader.ContextNativeAdCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        Log.d("TAG", "onLoadAd: ")
                        // The fallback uses the separate nativeAds view, so flAds is hidden
                        // whether this load succeeds or fails.
                        binding.flAds.hide()
                        binding.nativeAds.setVisible(true)
                        binding.nativeAds.setNativeAd(nativeAd)
                    }

                    override fun onAdFailed() {
                        Log.d("TAG", "onNativeLoadFailed: ")
                        binding.flAds.hide()
                        binding.nativeAds.setVisible(false)
                    }
                })
        } else {
            Log.d("TAG", "XXXXX: ")
            binding.flAds.hide()
            binding.nativeAds.setVisible(false)
        }
    }

    private fun onItemTreeClicked(treeItemModel: TreeItemModel) {
        // Pro users open any template at once. For others, a VIP template unlocked earlier gets an
        // interstitial, a locked one gets the rewarded-video dialog, and a free one gets an
        // interstitial; the ad callbacks are what open the template through showTreeItem.
        if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
            if (treeItemModel.isVip) {
                val treeId = treeItemModel.id
                val sharedPrefs =
                    TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE)
                // Keys are template ids in the same file RewardVideoCallback writes to; a missing
                // key counts as locked.
                val isItemAlreadyUnlocked = sharedPrefs.getBoolean(treeId, false)

                if (isItemAlreadyUnlocked) {
                    InterstitialAdManager.showInterstitial(
                        requireActivity(),
                        RewardAdCallback(treeItemModel, this)
                    )
                } else {
                    val dialog = DialogFactory.createRewardDialog(
                        requireActivity(),
                        treeItemModel.path,
                        false
                    ) {
                        // Inside this lambda, this still refers to the fragment, which
                        // RewardVideoCallback needs.
                        RewardedAdManager.getInstance().showRewardedAd(
                            requireActivity(),
                            RewardVideoCallback(treeItemModel, this)
                        )
                    }
                    adDialog = dialog
                    adDialog?.show()
                    // When the host is not a BaseActivity, the dialog stays shown at its default
                    // width.
                    val baseActivity = activity as? BaseActivity<*> ?: return
                    baseActivity.setDialogWidth(adDialog)
                }
            } else {
                InterstitialAdManager.showInterstitial(requireActivity(),
                    ItemAdCallback(treeItemModel, this))
            }
        } else {
            showTreeItem(treeItemModel)
        }
    }

    fun showTreeItem(treeItemModel: TreeItemModel) {
        val editorFragment =
            activity?.supportFragmentManager?.findFragmentByTag(TreeEditorFragment::class.java.name)
        // A hidden editor is reused and refilled with the new template. When it is missing or
        // already visible, a new TreeEditorFragment is added with the template in its arguments.
        if (editorFragment != null && editorFragment.isHidden) {
            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            (editorFragment as? TreeEditorFragment)?.apply {
                minPhotoCount = treeItemModel.number
                savedData = treeItemModel
                setEditorAspectRatio(treeItemModel.width, treeItemModel.height)
                viewModel.loadTreeFrame(treeItemModel)
                // Posting puts FrameLayoutRunnable on the view's message queue instead of running
                // it inline, so it runs after the current UI work.
                binding.treeRoot.post(
                    FrameLayoutRunnable(
                        this,
                        treeItemModel.coordinates,
                        binding,
                        treeItemModel.width,
                        treeItemModel.height
                    )
                )
            }
            fragmentTransaction.show(editorFragment)
            // Commits even after the activity has saved its state; in that case the show can be
            // lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            (activity as MainActivity?)?.apply {
                val bundle = Bundle()
                bundle.putSerializable("tree_data", treeItemModel)
                addFragment(TreeEditorFragment().apply { arguments = bundle })
            }
        }
    }
}
