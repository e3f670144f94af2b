/*
 * Shows a swipeable pager of the image list that SlideViewModel builds from a starting photo path.
 * From that pager the user can share or delete the image on screen, or set it as wallpaper. The
 * path arrives in the "key_photo" extra: initViews reads it, and initData passes it to the view
 * model on an IO coroutine, then fills the pager from the observed pair of path list and start
 * index. Page changes rewrite photoPath, and every action reads it. A confirmed delete goes
 * through MediaDeleter and ends the same way onIntentSenderSuccess does: it rescans photoPath and
 * returns it as RESULT_OK before finishing.
 */
package com.sydetor.treeframecollage.view.activities

import adapters.PathAdapter
import app.extensions.launchIO
import app.gallery.viewmodel.SlideViewModel
import app.gallery.viewmodel.getAllImageInPath
import collage2.MediaDeleter
import collage2.PreferenceHelper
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
import java.io.File

class NewSlideShowActivity : BaseActivity() {

    private var adapter: PathAdapter? = null

    /**
     * Path of the image currently shown. It is empty until initViews reads the extra, and
     * DeleteResultCallback also reads it after a delete.
     */
    var photoPath: String = ""

    private val viewModel: SlideViewModel by lazy {
        ViewModelProvider(this).get(SlideViewModel::class.java)
    }

    override fun onPhotoPicked(path: String) {}
    /**
     * Rescans the current path so the media store picks up the change, then reports the path to
     * the caller on the UI thread.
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
        // Without a "key_photo" extra, initViews returns early, which leaves photoPath empty and
        // skips the banner.
        intent?.getStringExtra("key_photo")?.let { path ->
            photoPath = path
        } ?: run {
            return
        }

        // The banner is added only when the "app_pro" preference is false.
        if (!PreferenceHelper.getBoolean("app_pro")) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_ads)
            findViewById<FrameLayout>(R.id.fl_ads)!!.addView(adView)
            loadBannerAd(adView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_image_slider
    }

    override fun initData() {
        // Pair of all image paths and the index of the current photo
        launchIO { viewModel.getAllImageInPath(photoPath) }
        // list.second is the start index; for example, with three paths and second = 1, the pager
        // opens on the middle image.
        viewModel.pathsLiveData.observe(this) { list ->
            adapter = PathAdapter().apply { updateData(list.first) }
            findViewById<ViewPager>(R.id.viewpager)!!.adapter = adapter
            findViewById<ViewPager>(R.id.viewpager)!!.currentItem = list.second
        }

        findViewById<ViewPager>(R.id.viewpager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
               // Keeps photoPath on the visible page so that share, delete and wallpaper act on
               // it. The page position is used as an index into viewModel.paths.
               photoPath = viewModel.paths[position]
            }
        })

        findViewById<TextView>(R.id.txtShare)!!.setOnClickListener { sharePhoto(it) }
        findViewById<TextView>(R.id.txtDelete)!!.setOnClickListener { confirmDelete(it) }
        findViewById<TextView>(R.id.txtSetWallPaper)!!.setOnClickListener { setAsWallpaper(it) }
    }


    private fun onScanCompleted(path: String?, uri: Uri?) {
        runOnUiThread {
            returnPhotoResult()
        }
    }

    private fun returnPhotoResult() {
        val returnIntent = Intent()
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
        ) { dialog,which -> deletePhoto(dialog,which) }
        dialogBuilder.setNegativeButton(getString(R.string.txt_no)){dialog,which-> cancelDialog(dialog,which)}
        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * Dismisses the dialog first, then runs the deletion on an IO coroutine. DeleteResultCallback
     * is what finishes the activity when the deleter invokes it.
     */
    private fun deletePhoto(dialog: DialogInterface, which: Int){
        dialog.dismiss()
        launchIO {
            val deleter = MediaDeleter().apply { context = this@NewSlideShowActivity }
            deleter.deleteMedia(this@NewSlideShowActivity.intentSenderLauncher,arrayListOf(photoPath),DeleteResultCallback(this@NewSlideShowActivity))
        }
    }

    private fun cancelDialog(dialog: DialogInterface?, which: Int){
        dialog?.dismiss()
    }

    private fun setAsWallpaper(view: View){
        val attachIntent = Intent(Intent.ACTION_ATTACH_DATA)
        attachIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // The type is always declared as image/jpeg, whatever the file's format.
        attachIntent.setDataAndType(Uri.fromFile(File(photoPath)),"image/jpeg")
        attachIntent.putExtra("mimeType","image/jpeg")
        startActivity(Intent.createChooser(attachIntent, "Set as:"))
    }
}
