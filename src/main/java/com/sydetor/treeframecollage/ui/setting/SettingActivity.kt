/*
 * Shows the app's settings screen, where each row starts one action: a language picker overlay, a
 * choice between two image resolutions, rating, sharing, feedback or a purchase restore. The
 * resolution choice is kept as the boolean preference "IS_QUALITY_MAX" in the default shared
 * preferences. Both the quality label setup and the dialog read it, and only the dialog writes it.
 * Restore results reach the screen through the purchaseResult pair of PurchaseViewModel and appear
 * as toasts. A banner ad is loaded unless the "app_pro" preference is true.
 */
package com.sydetor.treeframecollage.ui.setting

import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding

import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.view.language.ViewLanguage
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.sydetor.treeframecollage.databinding.SettingBinding
import app.extensions.hide
import app.extensions.show
import purchase.PurchaseViewModel

class SettingActivity: BaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    // The language view of the settings layout.
    private val viewLanguage by lazy {
        (getViewBinding() as SettingBinding).viewLanguage
    }

    /**
     * Created on first use through ViewModelProvider, so it is scoped to this activity and kept
     * across configuration changes.
     */
    private val viewModel: PurchaseViewModel by lazy {
        ViewModelProvider(this)[PurchaseViewModel::class.java]
    }

    override fun inflateViewBinding(): ViewBinding {
        return SettingBinding.inflate(layoutInflater)
    }

    override fun onInitViews() {

        (getViewBinding() as SettingBinding).apply {
            // The overlay starts hidden and is shown only from the language row, and each tap on
            // that row also asks it to load a native ad again.
            this@SettingActivity.viewLanguage.hide()
            // The listener keeps a reference to this activity so it can recreate the screen or
            // hide the overlay.
            this@SettingActivity.viewLanguage.setListener(LanguageListener(this@SettingActivity))
            rlLanguage.setOnClickListener {
                this@SettingActivity.viewLanguage.show()
                this@SettingActivity.viewLanguage.loadNativeAd()
            }

            rlResolution.setOnClickListener {
                showDialog()
            }

            rlRate.setOnClickListener {
                Utils.rateApp(this@SettingActivity)
            }

            rlRestore.setOnClickListener {
                PurchaseManager.restorePurchase()
            }

            rlShare.setOnClickListener {
                Utils.shareApp(this@SettingActivity)
            }

            rlFeedback.setOnClickListener {
                Utils.giveFeedback(this@SettingActivity)
            }
        }
    }

    override fun onInitListeners() {
        // second: whether a restore result is available, first: whether it succeeded
        viewModel.purchaseResult.observe(this) { result ->
            if (result.second) {
                // Nothing is shown while second is false; for example, Pair(false, true) gives the
                // failed toast, and Pair(true, false) gives no toast at all.
                if (result.first) {
                    Toast.makeText(this, getString(R.string.txt_restore_vip_scuccess), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.txt_restore_vip_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onAfterPermissionSetup() {

        (getViewBinding() as SettingBinding).apply {

            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // A missing key reads as false, so the label shows 1920P until 2048P is picked in the
            // dialog.
            if(PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("IS_QUALITY_MAX", false)) {
                tvQuality.text = "2048P"
            } else {
                tvQuality.text = "1920P"
            }

            // The banner is built only when "app_pro" is not true; otherwise its container is
            // hidden.
            if(!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
                val adBanner = AdView(this@SettingActivity)
                adBanner.adUnitId = getString(R.string.banner_ads)
                loadBanner(adBanner, this.flAds)
            } else {
                this.flAds.hide()
            }
            // Blocking focus for children keeps the scroll view from jumping to a child that would
            // take focus.
            scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }

    private fun showDialog(){
        // Maps the stored boolean to the position in items: true gives index 1 ("2048P"), and
        // false or missing gives index 0.
        val selected = if(PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("IS_QUALITY_MAX", false)) 1 else 0
        val items = arrayOf("1920P", "2048P")
        MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_rounded)
            .setTitle(resources.getString(R.string.txt_quality_image))
            .setSingleChoiceItems(items, selected) { dialog, which ->
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("IS_QUALITY_MAX", which == 1).apply()
                (getViewBinding() as SettingBinding).tvQuality.text = items[which]
                // Index 0 stores false and index 1 stores true, and the label is updated before
                // the dialog closes.
                dialog.dismiss()
            }
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Finishing still falls through to the superclass result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private class LanguageListener(private val activity: SettingActivity) : ViewLanguage.ViewLanguageListener {
        override fun onLanguageSelected(code: String) {
            // The code is saved with apply(), which writes asynchronously, and recreate() then
            // rebuilds the activity and its views.
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putString("KEY_LANGUAGE", code).apply()
            activity.recreate()
        }

        /**
         * Closing only hides the overlay and stores nothing.
         */
        override fun onClose() {
            (activity.getViewBinding() as SettingBinding).viewLanguage.hide()
        }
    }
}
