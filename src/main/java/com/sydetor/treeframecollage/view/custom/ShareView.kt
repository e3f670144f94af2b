/*
 * Shows a preview of a saved image with buttons that either pass close, save and share actions to
 * a host-supplied ShareListener or send the image straight to other apps through a FileProvider
 * content URI. The layout is inflated and every click handler is bound in init. The host calls
 * setData to store the path and load the preview. It calls setListener to register callbacks,
 * which also starts a native ad load for the ad area. All share paths read the same imagePath
 * field.
 */
package com.sydetor.treeframecollage.view.custom

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ads.NativeAdExitView
import com.google.android.gms.ads.nativead.NativeAd
import app.ads2.ContextNativeAdLoader
import l3.AdBannerHelper
import java.io.File

class ShareView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Set only by setData. The direct app-share handlers build a File from it, so setData must run
     * before those buttons are used. shareToChooser skips sharing while it is still null.
     */
    private var imagePath: String? = null
    /**
     * Stays null until setListener runs, and the handlers use safe calls, so taps before then do
     * nothing.
     */
    private var listener: ShareListener? = null

    init {
        // With attachToRoot set to true, the inflated views become children of this layout, which
        // is why findViewById on this works. setupClickListeners must come after this step, or the
        // lookups would return null and the !! would throw.
        LayoutInflater.from(context).inflate(R.layout.view_share, this, true)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<AppCompatImageView>(R.id.img_close)!!.setOnClickListener { handleCloseClick(it) }
        findViewById<AppCompatImageView>(R.id.img_save)!!.setOnClickListener { handleSaveClick(it) }
        findViewById<ConstraintLayout>(R.id.layout_share)!!.setOnClickListener { handleShareClick(it) }
        findViewById<ImageView>(R.id.img_facebook)!!.setOnClickListener { shareToFacebook(it) }
        findViewById<ImageView>(R.id.img_messenger)!!.setOnClickListener { shareToMessenger(it) }
        findViewById<ImageView>(R.id.img_instagram)!!.setOnClickListener { shareToInstagram(it) }
        findViewById<ImageView>(R.id.img_more)!!.setOnClickListener { shareToChooser(it) }
    }

    private fun handleCloseClick(view: View) {
        listener?.onClose()
    }

    private fun handleSaveClick(view: View) {
        listener?.onSave()
    }

    private fun handleShareClick(view: View) {
        listener?.onShare(imagePath)
    }

    /**
     * Shares only when the launch-intent lookup finds the target package installed with a
     * launchable activity; otherwise a toast is shown. Unlike the other two direct handlers, a
     * failed start here is only logged, with no toast.
     */
    private fun shareToFacebook(view: View) {
        if (context.packageManager.getLaunchIntentForPackage("com.facebook.katana") != null) {
            try {
                val intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.setPackage("com.facebook.katana")
                // The authority string must match the provider declared in the manifest. The same
                // literal is repeated in all four share methods, so a change must be made in each.
                val photoURI = FileProvider.getUriForFile(
                    context,
                    "com.sydetor.treeframecollage.fileprovider",
                    File(imagePath)
                )
                intent.addFlags(1)
                intent.putExtra("android.intent.extra.STREAM", photoURI)
                intent.setType("image/*")
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Same flow as shareToFacebook with a different target package, but a failed start also shows
     * the not-installed toast.
     */
    private fun shareToMessenger(view: View) {
        if (context.packageManager.getLaunchIntentForPackage("com.facebook.orca") != null) {
            try {
                val intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.setPackage("com.facebook.orca")
                val photoURI = FileProvider.getUriForFile(
                    context,
                    "com.sydetor.treeframecollage.fileprovider",
                    File(imagePath)
                )
                intent.addFlags(1)
                intent.putExtra("android.intent.extra.STREAM", photoURI)
                intent.setType("image/*")
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.app_not_install),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Same flow again for a third package, with the toast on a failed start.
     */
    private fun shareToInstagram(view: View) {
        if (context.packageManager.getLaunchIntentForPackage("com.instagram.android") != null) {
            try {
                val intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.setPackage("com.instagram.android")
                val photoURI = FileProvider.getUriForFile(
                    context,
                    "com.sydetor.treeframecollage.fileprovider",
                    File(imagePath)
                )
                intent.addFlags(1)
                intent.putExtra("android.intent.extra.STREAM", photoURI)
                intent.setType("image/*")
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.app_not_install),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun shareToChooser(view: View) {
        if (imagePath != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("image/*")
            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    context,
                    "com.sydetor.treeframecollage.fileprovider",
                    File(imagePath!!)
                )
            )
            try {
                context.startActivity(Intent.createChooser(intent, resources.getString(R.string.share_with)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.app_not_install), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The path is stored before the Glide load, so the share buttons can use it even before the
     * preview appears.
     */
    fun setData(path: String) {
        imagePath = path
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.img_preview)!!)
    }

    /**
     * Each call asks the loader for a native ad before storing the callback. Calling it again
     * issues another request, and the later listener replaces the earlier one.
     */
    fun setListener(callback: ShareListener) {
        val nativeAdLoader = ContextNativeAdLoader.getInstance()
        nativeAdLoader.loadNativeAd(
            context,
            object : ContextNativeAdLoader.ContextNativeAdCallback {
                // Shows the native view and hides the banner frame, so only one ad slot is
                // visible.
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    findViewById<NativeAdExitView>(R.id.native_ad_view)!!.setNativeAd(nativeAd)
                    findViewById<NativeAdExitView>(R.id.native_ad_view)!!.setVisibility(View.VISIBLE)
                    findViewById<FrameLayout>(R.id.frame_ads)!!.setVisibility(View.GONE)
                }

                // The native view becomes INVISIBLE and keeps its space, and the frame is handed
                // to AdBannerHelper for a banner. The result callback ignores whether the banner
                // loaded.
                override fun onAdFailed() {
                    findViewById<NativeAdExitView>(R.id.native_ad_view)!!.setVisibility(View.INVISIBLE)
                    findViewById<FrameLayout>(R.id.frame_ads)!!.setVisibility(View.GONE) // Ẩn khi fail
                    AdBannerHelper.showBanner(
                        context,
                        findViewById<FrameLayout>(R.id.frame_ads)!!
                    ) { success: Boolean -> }
                }
            })
        this.listener = callback
    }

    /**
     * onShare receives the current imagePath, which is null if setData has not been called.
     */
    interface ShareListener {
        fun onClose()

        fun onSave()

        fun onShare(path: String?)
    }
}
