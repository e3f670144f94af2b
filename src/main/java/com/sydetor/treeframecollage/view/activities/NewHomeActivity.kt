/*
 * Runs the home screen, where each feature button first asks for media permission and, once it is
 * granted, opens an activity chosen by a small integer code in navigateTo. PurchaseViewModel
 * events decide whether the home native ad is shown and whether restore-purchase toasts appear.
 * For users without the "app_pro" flag, initViews builds an exit bottom sheet with its own native
 * ad and loads the home ad. Back presses close the language overlay first. After that they show
 * the exit sheet or rateDialog, or finish the task for pro users. Picking a language stores its
 * code in preferences and recreates the activity.
 */
package com.sydetor.treeframecollage.view.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.utils.new_ads.NativeAdExitView
import com.sydetor.treeframecollage.utils.new_ads.NativeAdsMedium
import com.sydetor.treeframecollage.view.custom.language.ViewLanguage
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.extensions.launchMain
import app.extensions.setVisible
import purchase.PurchaseViewModel
import collage2.NetworkUtil
import collage2.PreferenceHelper
import app.ads2.ContextNativeAdLoader
import t7.PermissionCallback
import t7.PermissionX
import w7.ToastUtil
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.ui.setting.PurchaseManager

class NewHomeActivity : BaseActivity() {
    /**
     * Set only by setupExitDialog, which initViews calls only for non-pro users, so it stays null
     * for pro users and showExitOrRate then falls back to rateDialog. onDestroy clears it.
     */
    private var exitDialog: BottomSheetDialog? = null

    private val viewModel: PurchaseViewModel by lazy {
        ViewModelProvider(this).get(PurchaseViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_two
    }

    override fun initData() {
        findViewById<AppCompatImageView>(R.id.iv_tree)!!.setOnClickListener { onTreeFrameClick() }
        findViewById<AppCompatImageView>(R.id.iv_collage)!!.setOnClickListener { onPhotoClick() }
        findViewById<AppCompatImageView>(R.id.iv_editor)!!.setOnClickListener { onTemplateClick() }
        findViewById<AppCompatImageView>(R.id.iv_frame)!!.setOnClickListener { onFrameClick() }
        findViewById<AppCompatImageView>(R.id.iv_album)!!.setOnClickListener { onAlbumClick() }
        findViewById<AppCompatImageView>(R.id.iv_rate)!!.setOnClickListener { onRateClick() }
        findViewById<AppCompatImageView>(R.id.ivLanguage)!!.setOnClickListener { onLanguageClick() }
        findViewById<AppCompatImageView>(R.id.iv_restore)!!.setOnClickListener { onRestoreClick() }
        findViewById<AppCompatImageView>(R.id.iv_pro)!!.setOnClickListener { onProClick() }

        // The event value 999 hides the home native ad, and every other value shows it again, so a
        // later non-999 event undoes an earlier hide.
        viewModel.proEvent.observe(this) { event ->
            when (event) {
                999 -> {
                    launchMain {
                        findViewById<NativeAdsMedium>(R.id.native_ads)!!.setVisible(false)
                    }
                }
                else -> {
                    launchMain {
                        findViewById<NativeAdsMedium>(R.id.native_ads)!!.setVisible(true)
                    }
                }
            }
        }

        // The second flag decides whether any toast appears, and the first picks success or
        // failure. For example, (false, true) shows the failure toast, while (true, false) shows
        // nothing.
        viewModel.purchaseResult.observe(this) { pair ->
            if (pair.second) {
                if (pair.first) {
                    Toast.makeText(this, getString(R.string.txt_restore_vip_scuccess), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.txt_restore_vip_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * On API 33 and above this asks only for READ_MEDIA_IMAGES, and below that it asks for both
     * external-storage permissions. Both branches share the same outcome: on grant, navigateTo
     * gets the code, and on denial a long toast is shown and nothing opens.
     */
    private fun requestPermissionAndNavigate(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX
                .with(this)
                .callback(object : PermissionCallback {
                    override fun onGranted() {
                        navigateTo(requestCode)
                    }
                    override fun onDenied(deniedPermissions: List<String>) {
                        ToastUtil.makeText(
                            this@NewHomeActivity,
                            getString(R.string.permission_denied),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
                .permissions(Manifest.permission.READ_MEDIA_IMAGES)
                .request()
        } else {
            PermissionX
                .with(this)
                .callback(object : PermissionCallback {
                    override fun onGranted() {
                        navigateTo(requestCode)
                    }
                    override fun onDenied(deniedPermissions: List<String>) {
                        ToastUtil.makeText(
                            this@NewHomeActivity,
                            getString(R.string.permission_denied),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
                .permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request()
        }
    }

    private fun onTreeFrameClick() {
        requestPermissionAndNavigate(0)
    }

    private fun onPhotoClick() {
        requestPermissionAndNavigate(1)
    }

    /**
     * Templates use code 4 and the album uses code 3, so the codes do not follow the order of the
     * buttons.
     */
    private fun onTemplateClick() {
        requestPermissionAndNavigate(4)
    }

    private fun onFrameClick() {
        requestPermissionAndNavigate(2)
    }

    private fun onAlbumClick() {
        requestPermissionAndNavigate(3)
    }

    private fun onRateClick() {
        val appPackageName = applicationContext.packageName
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            )
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * A new ViewLanguage is built on every click. removeAllViews keeps the container to one
     * instance, so repeated clicks do not stack views.
     */
    private fun onLanguageClick() {
        val viewLanguage = ViewLanguage(this)
        val frContainerLanguage = findViewById<FrameLayout>(R.id.view_language)!!
        frContainerLanguage.visibility = View.VISIBLE
        frContainerLanguage.removeAllViews()
        frContainerLanguage.addView(viewLanguage)
        viewLanguage.showCloseButton()
        viewLanguage.loadNativeAd()
        viewLanguage.refreshAdapter()
        viewLanguage.setListener(object : ViewLanguage.LanguageActionListener {
            override fun onClose() {
                frContainerLanguage.visibility = View.GONE
            }

            override fun onConfirm(code: String) {
                // The code is saved under "KEY_LANGUAGE" before recreate(), so the rebuilt
                // activity can read the new value.
                PreferenceHelper.putString("KEY_LANGUAGE", code)
                recreate()
            }
        })
    }

    private fun onRestoreClick() {
        PurchaseManager.restorePurchase()
    }
    
    private fun onProClick() {
        viewModel.launchPurchase(this)
    }
    
    /**
     * The sheet's ad loads on its own. If the load fails, only the ad view is hidden, and the
     * sheet and its yes button still work.
     */
    private fun setupExitDialog() {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_exit_with_ads, null)
        exitDialog = BottomSheetDialog(this).apply {
            setContentView(dialogView)
        }

        val nativeAdView = dialogView.findViewById<NativeAdExitView>(R.id.native_ads)!!

        // Load native ad
        ContextNativeAdLoader.getInstance().loadNativeAd(this, object : ContextNativeAdLoader.ContextNativeAdCallback {
            override fun onNativeAdLoaded(ad: NativeAd) {
                nativeAdView.visibility = View.VISIBLE
                nativeAdView.setNativeAd(ad)
            }

            override fun onAdFailed() {
                nativeAdView.visibility = View.GONE
            }
        })

        dialogView.findViewById<TextView>(R.id.tv_yes)!!
            .setOnClickListener { onExitConfirm() }
    }

    /**
     * Dismissing before finishAffinity keeps the dialog window from outliving the finishing
     * activity.
     */
    private fun onExitConfirm() {
        exitDialog?.dismiss()
        finishAffinity()
    }

    // Request codes: 0 tree frames, 1 photo picker, 2 online frames, 3 album, 4 template picker
    private fun navigateTo(requestCode: Int) {
        // Codes 1 and 4 both open PickPhotoActivity and differ only in the is_start extra (111 or
        // 489). Code 2 also needs a network connection, or it shows a toast instead. Any other
        // code does nothing.
        when (requestCode) {
            0 -> {
                startActivity(Intent(this, ChooseTreeFrameActivity::class.java))
            }
            1 -> {
                navigatePicker(111)
            }
            4 -> {
                navigatePicker(489)
            }
            2 -> {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    startActivity(Intent(this, FrameChooseActivity::class.java))
                } else {
                    Toast.makeText(this, getString(R.string.require_network), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            3 -> {
                startActivity(Intent(this, NewAlbumActivity::class.java))
            }
            else -> {

            }
        }
    }

    private fun showExitOrRate() {
        // show() returns Unit, which is non-null, so when exitDialog exists the Elvis branch never
        // runs. rateDialog is shown only when exitDialog is null.
        exitDialog?.let { it.show() } ?: rateDialog.show()
    }

    private fun navigatePicker(isStart: Int) {
        Intent(this, PickPhotoActivity::class.java).also {
            // The Int is stored under the "is_start" key unchanged, so PickPhotoActivity receives
            // 111 or 489 as passed by navigateTo.
            it.putExtra("is_start", isStart)
            startActivity(it)
        }
    }

    override fun onPhotoPicked(photoPath: String) {

    }

    /**
     * The pro flag is read once here. Pro users never get an exit sheet and have the ad hidden,
     * although a later proEvent other than 999 would make it visible again.
     */
    override fun initViews() {
        if (!PreferenceHelper.getBoolean("app_pro")) {
            setupExitDialog()
            ContextNativeAdLoader.getInstance().loadNativeAd(
                this,
                object : ContextNativeAdLoader.ContextNativeAdCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // The ad is bound before the view is made visible, so an empty ad view is
                        // not shown.
                        findViewById<NativeAdsMedium>(R.id.native_ads)!!.setNativeAd(nativeAd)
                        findViewById<NativeAdsMedium>(R.id.native_ads)!!.visibility = View.VISIBLE
                    }

                    override fun onAdFailed() {
                        findViewById<NativeAdsMedium>(R.id.native_ads)!!.visibility = View.GONE
                    }
                })
        } else {
            findViewById<NativeAdsMedium>(R.id.native_ads)!!.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        val frContainerLanguage = findViewById<FrameLayout>(R.id.view_language)!!
        // isShown is true only when the overlay and all its ancestors are visible and attached, so
        // a hidden overlay falls through to the exit logic.
        if (frContainerLanguage.isShown) {
            frContainerLanguage.visibility = View.GONE
        } else {
            // The flag is read again on every back press, so it can differ from the value
            // initViews saw. A user who turns non-pro after launch gets rateDialog, because
            // exitDialog was never built for them.
            if (!PreferenceHelper.getBoolean("app_pro")) {
                showExitOrRate()
            } else {
                finishAffinity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here and then dropping the reference keeps a showing sheet from outliving the
        // destroyed activity.
        exitDialog?.let {
            it.dismiss()
            exitDialog = null
        }
    }

    override fun onIntentSenderSuccess() {

    }
}
