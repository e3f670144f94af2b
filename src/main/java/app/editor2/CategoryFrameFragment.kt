/*
 * Shows one category's frames in a two-column staggered grid fed by the activity-shared
 * PickViewModel, and gates each tap before the frame editor opens. Pro users go straight to the
 * editor. Other users see an interstitial for free or already-unlocked VIP frames, and a reward
 * dialog for locked VIP frames. Ad outcomes are handled by FrameGateListener and RewardAdLauncher,
 * which each receive the frame and this fragment. Opening needs a network connection and either
 * reshows a hidden FrameEditFragment or adds a new one with the frame as its argument.
 */
package app.editor2

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads2.InterstitialAdManager
import app.treeframe.PickViewModel
import app.ui.adapter.PhotoFrameAdapter
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.FragmentCateFrameBinding
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import collage2.NetworkUtil
import dialog.DialogFactory
import app.tree.TreeItemModel as FrameItemModel
import gallery.BaseBannerFragment

class CategoryFrameFragment : BaseBannerFragment<FragmentCateFrameBinding>() {
    companion object {
        const val INITIAL_TAB = 0
    }

    /**
     * Holds the reward dialog last shown so its width can be set after it appears.
     */
    private var loadingDialog: AlertDialog? = null
    private val viewModel: PickViewModel by activityViewModels()
    private val frameAdapter by lazy {
        // Lazy, so one adapter instance is built on first use and shared by setupViews and the
        // frames observer.
        PhotoFrameAdapter(this::onItemFrameClicked)
    }

    override fun createBinding(): FragmentCateFrameBinding {
        return FragmentCateFrameBinding.bind(layoutInflater.inflate(R.layout.fragment_cate_frame, null, false))
    }

    override fun setupData() {
        // Each emission from frames replaces the adapter's items; the observer is tied to the
        // fragment's own lifecycle.
        viewModel.frames.observe(this) { frames ->
            frameAdapter.replaceItems(frames)
        }

    }

    override fun setupViews() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        binding.rvFrame.layoutManager = staggeredGridLayoutManager
        binding.rvFrame.setHasFixedSize(true)
        (binding.rvFrame.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvFrame.adapter = frameAdapter

    }


    /** Redraws the list, e.g. after a frame is unlocked. */
    fun refreshFrames() {
        frameAdapter.notifyDataSetChanged()
    }

    fun openFrameDetail(frameItemModel: FrameItemModel) {
        // Without a network connection only a toast is shown and no editor opens.
        if (NetworkUtil.isNetworkAvailable(requireActivity())) {
            val fragment =
                activity?.supportFragmentManager?.findFragmentByTag(FrameEditFragment::class.java.name)
            // A hidden existing editor is reused: it receives the new frame and is shown, rather
            // than another one being added.
            if (fragment != null && fragment.isHidden) {
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                if (fragment is FrameEditFragment) {
                    fragment.setFrameItem(frameItemModel)
                }
                transaction.show(fragment)
                // commitAllowingStateLoss lets the show go through even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss()
            } else {
                val mainActivity = activity as MainActivity?
                if (mainActivity != null) {
                    val frameSubPhotoFragment = FrameEditFragment()
                    val bundle = Bundle().apply {
                        // The frame reaches the new editor as a serializable argument under
                        // frame_data.
                        putSerializable("frame_data", frameItemModel)
                    }
                    frameSubPhotoFragment.arguments = bundle
                    mainActivity.addFragment(frameSubPhotoFragment)
                }
            }

        } else {
            Toast.makeText(requireActivity(), getString(R.string.txt_network_hasproblem), Toast.LENGTH_SHORT).show()
        }
    }

    fun onItemFrameClicked(
        frameItemModel: FrameItemModel
    ) {
        // The app_pro preference skips all ad gating.
        if(PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
            openFrameDetail(frameItemModel)
        }else{
            if (frameItemModel.isVip) {
                // The frame id is the key in the MY_REWARD_ITEM preferences, where true marks a
                // frame the user has already unlocked; a missing key counts as locked.
                val frameKey = frameItemModel.id

                // Truy cập file chứa các item đã mở
                val rewardPrefs = TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE)

                // Kiểm tra xem key này có trong file không
                val isAlreadyUnlocked = rewardPrefs.getBoolean(frameKey, false)

                // Unlocked VIP frames are handled like free frames and only pass through the
                // interstitial.
                if (isAlreadyUnlocked) {
                    // Đã mở khoá -> không cần hỏi
                        InterstitialAdManager.showInterstitial(
                        requireActivity(),
                        FrameGateListener(frameItemModel, this)
                    )
                } else {
                    // Chưa mở -> Hỏi xem quảng cáo
                   val rewardDialog = DialogFactory.createRewardDialog(
                        requireActivity(),
                        frameItemModel.path,
                        true,
                        RewardAdLauncher(frameItemModel, this)
                    )
                    // The dialog is kept in loadingDialog so setDialogWidth can size it after
                    // show.
                    loadingDialog=rewardDialog
                    loadingDialog?.show()
                    val currentActivity = getActivity()
                    // Width is set only when the host extends BaseActivity; otherwise the dialog
                    // keeps its default size.
                    if ((currentActivity != null) && (currentActivity as? BaseActivity<*>) != null) {
                        (currentActivity as BaseActivity<*>).setDialogWidth(loadingDialog)
                    }

                }

            } else {
                // Free frames also go through the interstitial, with FrameGateListener given the
                // frame and this fragment.
                InterstitialAdManager.showInterstitial(
                    requireActivity(),
                    FrameGateListener(frameItemModel, this)
                )
            }

        }
    }
}
