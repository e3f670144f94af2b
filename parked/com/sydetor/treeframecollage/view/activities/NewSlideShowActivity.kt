package com.sydetor.treeframecollage.view.activities

import adapter.ImagePagerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.AdView
import extensions.ViewUtils
import ids.ViewIds
import utils.AdPreferences
import utils.PhotoDeleter
import viewmodel.PhotoViewModel
import java.io.File

class NewSlideShowActivity : BaseActivity() {

    private var adapter: ImagePagerAdapter? = null

    /**
     * Path of the photo currently on screen. Share, delete and set-as act on it, and it is
     * returned as the result.
     */
    var photoPath: String = ""

    private val viewModel: PhotoViewModel by lazy {
        ViewModelProvider(this).get(PhotoViewModel::class.java)
    }

    override fun onPhotoPicked(path: String) {}
    /**
     * Rescans photoPath so the media store reflects the change before the result is sent back.
     */
    override fun onIntentSenderSuccess() {
        MediaScannerConnection.scanFile(
            this@NewSlideShowActivity,
            arrayOf(photoPath),
            null
        ) { path, uri ->
            onScanCompleted(path, uri)
        }
    }
    override fun initViews() {
        // Without a "key_photo" extra this returns early, so no banner is added and photoPath
        // stays empty.
        intent?.getStringExtra("key_photo")?.let { path ->
            photoPath = path
        } ?: run {
            return
        }

        if (!AdPreferences.getBoolean("app_pro")) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_ads)
            findViewById<FrameLayout>(ViewIds.adContainer).addView(adView)
            loadBannerAd(adView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_image_slider
    }

    override fun initData() {
        // Pair of all image paths and the index of the current photo
        viewModel.loadImages(photoPath).observe(this) { list ->
            adapter = ImagePagerAdapter(this,list.first)
            findViewById<ViewPager>(ViewIds.imagePager).adapter = adapter
            // Set after the adapter so the pager opens on the picked photo; list.second is its
            // index in list.first.
            findViewById<ViewPager>(ViewIds.imagePager).currentItem = list.second
        }

        findViewById<ViewPager>(ViewIds.imagePager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageSelected(position: Int) {
               // Keeps photoPath in step with the visible page so every button acts on the photo
               // being shown.
               photoPath = viewModel.getImagePath(position)
            }
        })

        findViewById<TextView>(ViewIds.shareButton).setOnClickListener { sharePhoto(it) }
        findViewById<TextView>(ViewIds.deleteButton).setOnClickListener { confirmDelete(it) }
        findViewById<TextView>(ViewIds.setAsButton).setOnClickListener { setAsWallpaper(it) }
    }


    private fun onScanCompleted(path: String?, uri: Uri?) {
        // The scan callback is not guaranteed to run on the main thread, so setResult and finish
        // are posted to it.
        runOnUiThread {
            returnPhotoResult()
        }
    }

    private fun returnPhotoResult() {
        val returnIntent = Intent()
        // The result uses the same "key_photo" key as the launch extra.
        returnIntent.putExtra("key_photo", photoPath)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun sharePhoto(view: View){
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(photoPath)))
            startActivity(Intent.createChooser(intent, this.resources.getString(R.string.share_with)))
        } catch (e: Exception) {
            Log.v("FreeCollageFragment", "Error sharing photo")
        }
    }

    private fun confirmDelete(view: View){
        val dialogBuilder = AlertDialog.Builder(
            this,
            android.R.style.Theme_Material_Dialog_Alert
        )
        dialogBuilder.setMessage(getString(R.string.txt_delete_photo))
        dialogBuilder.setPositiveButton(
            getString(R.string.txt_yes)
        ) { dialog,it -> deletePhoto(dialog,it) }
        dialogBuilder.setNegativeButton(getString(R.string.txt_no)){dialog,it-> cancelDialog(dialog,it)}
        val alert = dialogBuilder.create()
        alert.show()
    }

    private fun deletePhoto(dialog: DialogInterface, it: Int){
        dialog.dismiss()
        // Deletion hands off to launcherDelete. DeleteResultCallback then rescans the path and
        // finishes this activity.
        ViewUtils.launchCoroutine {
            val deleter = PhotoDeleter.getInstance().with(this@NewSlideShowActivity)
            deleter.deletePhotos(this@NewSlideShowActivity.launcherDelete,listOf(photoPath),DeleteResultCallback(this@NewSlideShowActivity))
        }
    }

    private fun cancelDialog(dialog: DialogInterface?, it: Int){
        dialog?.dismiss()
    }

    private fun setAsWallpaper(view: View){
        val intend = Intent(Intent.ACTION_ATTACH_DATA)
        intend.addCategory(Intent.CATEGORY_DEFAULT)
        intend.setDataAndType(Uri.fromFile(File(photoPath)),"image/jpeg")
        intend.putExtra("mimeType","image/jpeg")
        startActivity(Intent.createChooser(intend, "Set as:"))
    }
}
