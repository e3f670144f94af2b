/*
 * The app's home screen: it wires each home button to a click listener, shows an optional
 * notification-permission popup, labels the rate button "Rate" or "Hot Frame", and shows a native
 * ad unless the user is pro. Actions that need permission 1 store a code in pendingAction and call
 * checkPermissionThen, whose callback runs that code once permission is granted. Feature screens
 * are fragments added to container_tree and tagged with their class name, and handleBack uses
 * those tags to decide what back does. The activity listens on EventBus only between onStart and
 * onStop, for the upgrade-to-pro request.
 */
package com.sydetor.treeframecollage.ui.home

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import collage2.PreferenceHelper
import androidx.fragment.app.commit
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import app.click.CollageClickListener
import app.click.ExitClickListener
import app.click.ProClickListener
import app.click.SettingClickListener
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.NativeAdMedium
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.gallery.GalleryActivity
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.google.android.gms.ads.nativead.NativeAd

import app.adapter.RemoveClickListener
import app.click.ClickDispatcher
import app.click.ClickRouter
import app.click.PermissionRequestAction
import com.sydetor.treeframecollage.databinding.ActivityMainBinding
import com.sydetor.treeframecollage.databinding.PopupNotificationBinding
import dialog.CancelClickListener
import app.editor.ChooseTreeFrameFragment
import app.editor.TreeEditorFragment
import app.extensions.hide
import app.extensions.isPermissionGranted
import app.extensions.isVisible
import app.extensions.launchMain
import app.extensions.show
import app.editor2.ChooseFrameFragment
import app.editor2.FrameEditFragment
import gallery.BaseBannerFragment
import app.ui.listener2.HotFrameFragment
import listener.UndoClickListener
import app.ads2.BackClickListener
import app.ads2.ContextNativeAdLoader
import app.ads2.ViewClickListener
import collage2.NetworkUtil
import purchase.PurchaseViewModel
import app.treeframe.PickViewModel
import com.sydetor.treeframecollage.ui.treeframe.viewmodel.loadHotFrame

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<ActivityMainBinding>() {

    // Dialog hien thi tam (vi du: xin quyen notification).
    var dialog: AlertDialog? = null

    /**
     * Both view models are created lazily through ViewModelProvider(this), so each is scoped to
     * this activity and reused across configuration changes.
     */
    private val pickViewModel: PickViewModel by lazy { ViewModelProvider(this)[PickViewModel::class.java] }
    private val hotFrameViewModel: PurchaseViewModel by lazy { ViewModelProvider(this)[PurchaseViewModel::class.java] }

    // Hanh dong se thuc hien sau khi quyen duoc cap xong.
    var pendingAction: Int = REQUEST_NONE

    // Launched by PermissionRequestAction with POST_NOTIFICATIONS. Once asked, the home popup is not shown again.
    val resultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The granted result is ignored, so the flag is set whether the user allows or denies, and
        // onAfterPermissionSetup stops offering the popup either way.
        PreferenceHelper.putBoolean("IS_NOTIFICATION_POST", true)
    }

    override fun inflateViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun onInitViews() {

        binding.ivCollage.setOnClickListener(CollageClickListener(this, 5))
        binding.ivAlbum.setOnClickListener(ViewClickListener(this, 1))
        binding.ivFrame.setOnClickListener(BackClickListener(this, 1))
        binding.ivTree.setOnClickListener(ClickRouter(this, 0))
        binding.ivRate.setOnClickListener(ClickDispatcher(this, 0))
        binding.ivEditor.setOnClickListener(UndoClickListener(this, 1))
        binding.ivSetting.setOnClickListener(SettingClickListener(this, 4))
        binding.ivPro.setOnClickListener(ProClickListener(this, 4))
        binding.ivExit.setOnClickListener(ExitClickListener(this, 3))
        // The callback is created enabled and never disabled, so every system back press goes
        // through handleBack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }

    override fun onInitListeners() {
        // The fallback URL is used only when IS_HOT_FRAME is absent, and a null result becomes ""
        // before loading.
        val hotFrameUrl = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getString("IS_HOT_FRAME", "http://hotframes.example/frame_collage/frame.json")
        pickViewModel.loadHotFrame(hotFrameUrl ?: "")
        // 999: trang thai rieng tu PurchaseViewModel, cac gia tri khac di nhanh con lai.
        hotFrameViewModel.proEvent.observe(this) { state ->
            when (state) {
                999 -> launchMain(HomeBackStackAdsAction(this))
                else -> launchMain(HomeShowAdsAction(this))
            }
        }
    }

    /**
     * Ad failures are ignored at the activity level; the native-ad callback below hides the
     * container itself.
     */
    override fun onAdFailed() = Unit

    override fun onAfterPermissionSetup() {
        val isNotificationPost = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "IS_NOTIFICATION_POST", false)
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // devices never see the popup.
        if (!isNotificationPost && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setUpNotification()
        }
        // This read uses "" as its default, unlike onInitListeners, so the label shows "Rate"
        // whenever the key is not stored, even though a default URL was loaded.
        val hotFrameUrl = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getString("IS_HOT_FRAME", "")
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(hotFrameUrl)) {
            binding.ivRate.setImageResource(R.drawable.ic_home_rate)
            binding.txtRate.text = "Rate"
        } else {
            binding.ivRate.setImageResource(R.drawable.ic_hot_frame)
            binding.txtRate.text = "Hot Frame"
        }
        setUpNativeAds()
    }

    private fun setUpNotification() {
        val clickOkay = PermissionRequestAction(this)
        val builder = AlertDialog.Builder(this)
        val popupBinding = PopupNotificationBinding.inflate(LayoutInflater.from(this))
        builder.setView(popupBinding.root)
        val notificationDialog = builder.create()
        notificationDialog.setCancelable(true)
        // ColorDrawable(0) is fully transparent, so only the popup layout's own background shows.
        notificationDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        popupBinding.btnOkay.setOnClickListener(RemoveClickListener(clickOkay, 2, notificationDialog))
        popupBinding.btnNo.setOnClickListener { notificationDialog.dismiss() }
        notificationDialog.setOnCancelListener(CancelClickListener())
        // Kept in the field so onDestroy can dismiss it and the window does not outlive the
        // activity.
        dialog = notificationDialog
        notificationDialog.show()
    }

    private fun setUpNativeAds() {
        val isPurchased = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)
        if (!isPurchased) {
            // The ad view is built only when the callback fires, so the container keeps whatever
            // visibility it had until the load succeeds or fails.
            ContextNativeAdLoader.getInstance()
                .loadNativeAd(this, object : ContextNativeAdLoader.ContextNativeAdCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    binding.flAdsMain.show()
                    val adView = NativeAdMedium(this@MainActivity, null).apply {
                        setNativeAd(nativeAd)
                    }
                    // Clearing first keeps only one ad view in the container if the callback fires
                    // more than once.
                    binding.flAdsMain.removeAllViews()
                    binding.flAdsMain.addView(adView)
                }

                override fun onAdFailed() {
                    binding.flAdsMain.hide()
                }
            })
        } else {
            binding.flAdsMain.hide()
        }
        // Blocking descendant focus stops child views from taking focus, which would make the
        // scroll view jump to them.
        binding.scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // Frames are preloaded only if permission is already held; otherwise nothing loads here.
        val isAlreadyGranted = isPermissionGranted(1)
        if (isAlreadyGranted) {
            pickViewModel.loadFrames()
        }
    }

    fun addFragment(fragment: BaseBannerFragment<*>) {
        binding.containerTree.show()
        // commit(true) allows state loss, so a transaction made after state is saved is not
        // rejected. The tag and back-stack name are both the class name, which handleBack relies
        // on in findFragmentByTag.
        supportFragmentManager.commit(true) {
            add(R.id.container_tree, fragment, fragment.javaClass.name)
            attach(fragment)
            addToBackStack(fragment.javaClass.name)
        }
    }

    /**
     * If permission is denied, the same request repeats with the dialog until it is granted. When
     * pendingAction is REQUEST_NONE, as on the first call from onBeforeCreateView, no branch
     * matches and a grant does nothing more. Example: tapping the editor without permission sets
     * pendingAction to 1. After a grant, branch 1 calls openPhotoEditor again, which now sees the
     * permission and starts PickPhotoActivity.
     */
    fun checkPermissionThen(requestCode: Int, shouldShowDialog: Boolean) {
        requestPermission(requestCode, shouldShowDialog) { isAllGranted ->
            if (isAllGranted) {
                // pendingAction: 0 cay, 1 editor, 2 chon anh, 3 frame, 4 gallery, 5 collage
                when (pendingAction) {
                    // Branches 0 and 4 check permission 1 again themselves, and the other branches
                    // re-enter methods that do the same check.
                    0 -> {
                        val isAlreadyGranted = isPermissionGranted(1)
                        if (isAlreadyGranted) {
                            addFragment(ChooseTreeFrameFragment())
                        } else {
                            pendingAction = 0
                            checkPermissionThen(1, true)
                        }
                    }

                    1 -> {
                        openPhotoEditor()
                    }

                    2 -> {
                        openPhotoPicker()
                    }

                    3 -> {
                        openFrameFragment()
                    }

                    4 -> {
                        val isAlreadyGranted = isPermissionGranted(1)
                        if (isAlreadyGranted) {
                            startActivity(Intent(this, GalleryActivity::class.java))
                        } else {
                            pendingAction = 4
                            checkPermissionThen(1, true)
                        }
                    }

                    5 -> {
                        openCollage()
                    }
                }
            } else {
                // Denial loops back with shouldShowDialog forced to true, whatever the first call
                // passed.
                checkPermissionThen(requestCode, true)
            }
        }
    }

    /**
     * Both permission and a network connection are required; without a network only a toast
     * appears and pendingAction is left unchanged.
     */
    fun openCollage() {
        val isAlreadyGranted = isPermissionGranted(1)
        if (isAlreadyGranted) {
            val isNetworkAvailable = NetworkUtil.isNetworkAvailable(this)
            if (isNetworkAvailable) {
                addFragment(HotFrameFragment())
            } else {
                Toast.makeText(this, getString(R.string.txt_network_hasproblem), Toast.LENGTH_SHORT).show()
            }
        } else {
            pendingAction = 5
            checkPermissionThen(1, true)
        }
    }

    /**
     * Opens the same activity as openPhotoPicker, differing only in type_editor: 1 here and 2
     * there.
     */
    fun openPhotoEditor() {
        val isAlreadyGranted = isPermissionGranted(1)
        if (isAlreadyGranted) {
            Intent(this, PickPhotoActivity::class.java).apply {
                putExtra("type_editor", 1)
            }.also { intent ->
                startActivity(intent)
            }
        } else {
            pendingAction = 1
            checkPermissionThen(1, true)
        }
    }

    fun openPhotoPicker() {
        val isAlreadyGranted = isPermissionGranted(1)
        if (isAlreadyGranted) {
            Intent(this, PickPhotoActivity::class.java).apply {
                putExtra("type_editor", 2)
            }.also { intent ->
                startActivity(intent)
            }
        } else {
            pendingAction = 2
            checkPermissionThen(1, true)
        }
    }

    /**
     * Follows the same permission-then-network gate as openCollage but adds ChooseFrameFragment.
     */
    fun openFrameFragment() {
        val isAlreadyGranted = isPermissionGranted(1)
        if (isAlreadyGranted) {
            val isNetworkAvailable = NetworkUtil.isNetworkAvailable(this)
            if (isNetworkAvailable) {
                addFragment(ChooseFrameFragment())
            } else {
                Toast.makeText(this, getString(R.string.txt_network_hasproblem), Toast.LENGTH_SHORT).show()
            }
        } else {
            pendingAction = 3
            checkPermissionThen(1, true)
        }
    }

    override fun onBeforeCreateView() {
        // Asks for permission before the view exists, without the explanatory dialog.
        checkPermissionThen(1, false)
    }

    // Xu ly nut back: dong fragment dang mo, neu khong con fragment thi thoat app.
    fun handleBack() {
        // A visible container means a fragment flow is open over the home screen.
        val isVisible = binding.containerTree.isVisible()
        if (isVisible) {
            // With one entry, popping returns to home, so the container is hidden as well to
            // reveal it.
            val isOnlyChooseFrame = ((supportFragmentManager.backStackEntryCount) == 1)
            if (isOnlyChooseFrame) {
                supportFragmentManager.popBackStack()
                binding.containerTree.hide()
            } else {
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                // With two or more entries, an open TreeEditorFragment or FrameEditFragment gets
                // the back press to handle its own state, with the tree editor checked first.
                // Otherwise the top entry is popped. If the container is visible with zero
                // entries, nothing happens.
                if (backStackEntryCount > 1) {
                    val treeFragment = supportFragmentManager.findFragmentByTag(TreeEditorFragment::class.java.name) as? TreeEditorFragment
                    val editFragment = supportFragmentManager.findFragmentByTag(FrameEditFragment::class.java.name) as? FrameEditFragment
                    when {
                        treeFragment != null -> {
                            treeFragment.handleBack()
                        }

                        editFragment != null -> {
                            editFragment.handleBack()
                        }

                        else -> {
                            supportFragmentManager.popBackStack()
                        }
                    }
                }
            }
        } else {
            // Home with no open fragment: the rate flag is cleared, then finishAffinity closes
            // this activity and the ones below it in the task.
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .edit().putBoolean("IS_OPEN_SHOW_RATE", false).apply()
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop keep this subscriber registered once,
        // since EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradeProVersion(title: String) {
        // Every String event reaches this method on the main thread; only this exact value starts
        // the purchase flow, and others are ignored.
        if (title == "upgrade_pro_version") {
            hotFrameViewModel.launchPurchase(this)
        }
    }

    companion object {
        /**
         * -1 matches no branch in checkPermissionThen, so it means no follow-up action.
         */
        const val REQUEST_NONE = -1
    }
}
