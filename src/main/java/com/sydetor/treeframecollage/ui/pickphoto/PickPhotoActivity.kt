/*
 * Lets the user pick photos for a collage or a single-photo edit from the device gallery, the
 * camera or a Google Photos picker result. Photos are picked in one of three modes. In multi-photo
 * mode, selections pile up in the view model's allImages list. In add-photo mode, one photo path
 * goes back to the caller. In editorType 2, one photo opens EditorActivity after an interstitial.
 * Every pick, whether tapped, taken with the camera or returned by the picker, goes through
 * onPhotoClicked, so the limits and modes are checked in one place. View model LiveData drives the
 * photo grid, the selection strip and the folder list.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding
import app.adapter.FolderAdapter
import app.adapter.PhotoAdapter
import app.adapter.PhotoSubAdapter
import app.ads3.FullAdController
import app.ads2.ContextNativeAdLoader
import app.ads2.InterstitialAdManager
import app.extensions.hasAllPermissions
import app.extensions.hide
import app.extensions.launchIO
import app.extensions.onLayoutMeasured
import app.extensions.show
import app.extensions.showInvisible
import app.gallery.model.PhotoModel
import collage2.BitmapUtil
import util.FileUtils
import collage2.SlideInAction
import collage2.ViewAnimatorListener
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.BaseNativeAdView
import com.sydetor.treeframecollage.ads.NativeAdsSmall
import com.sydetor.treeframecollage.databinding.ActivityPickPhotoBinding
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import pickphoto.viewmodel.PickPhotoViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PickPhotoActivity : BaseActivity<ViewBinding>() {

    override val binding: ActivityPickPhotoBinding
        get() = viewBinding as ActivityPickPhotoBinding

    /**
     * Folder list; it is shown and hidden by the header's onClickView toggle.
     */
    private val folderAdapter by lazy {
        FolderAdapter(FolderSelectedHandler(this))
    }
    /**
     * The photo grid; setupData reads its items to mark a picked photo as selected.
     */
    val photoAdapter by lazy {
        PhotoAdapter { onPhotoClicked(it) }
    }
    /**
     * Horizontal strip of picked photos, refilled from mediaLiveData.
     */
    private val removePhotoAdapter by lazy {
        PhotoSubAdapter(PhotoDeselectedHandler(this))
    }

    val viewModel: PickPhotoViewModel by viewModels()
    /**
     * True when the caller passed "add_photo": a tap then returns one path instead of adding to
     * the selection.
     */
    private var isAddingPhoto = false
    /**
     * 1 means the multi-photo collage and 2 means a single photo straight to the editor; it is
     * read from the "type_editor" extra in onAfterPermissionSetup.
     */
    var editorType = 1
    /**
     * Set by openCamera and read back by onPictureTakenCallback and scanCameraPhoto, so the camera
     * result can find the file it was told to write.
     */
    private var cameraImagePath: String = ""
    /**
     * Stays 0 until onAfterPermissionSetup runs, so an earlier camera request fails the size < 0
     * check and only shows the limit toast.
     */
    var maxSelection = 0

    /**
     * openCamera sets IS_OPEN_CAMERA to true before launching, and this callback clears it
     * whatever the result code is.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPictureTakenCallback)
    // Google Photos picker (FolderSelectedHandler): each returned image is copied to a local file
    // and handled like a tapped photo.
    val googlePhotosLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("IS_OPEN_GOOGLE_PHOTO", false).apply()
        // The flag above is reset even when the picker is cancelled; only a RESULT_OK result is
        // processed.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val uris = ArrayList<Uri>()
            val clipData = data?.clipData
            // A multi-select result arrives as clipData, and a single pick arrives only in
            // data.data.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) uris.add(clipData.getItemAt(i).uri)
            } else {
                data?.data?.let { uris.add(it) }
            }
            // Each URI is resolved to a local path separately, so a failure shows one error toast
            // and the other images still go through.
            for (uri in uris) {
                viewModel.getImagePath(this, uri, { path ->
                    onPhotoClicked(PhotoModel(path, File(path).lastModified(), null, null))
                }, {
                    Toast.makeText(this, getString(R.string.txt_file_error), Toast.LENGTH_SHORT).show()
                })
            }
        }
    }

    /**
     * Asks for the storage permission with request code 1; the grant branch below has no case for
     * 1.
     */
    override fun onBeforeCreateView() {
        requestPermission(1, false)
    }

    override fun inflateViewBinding(): ViewBinding {
        val view = ActivityPickPhotoBinding.inflate(layoutInflater)
        return view
    }

    /**
     * The header's back, next and album-title callbacks are wired here; Next shows an interstitial
     * with PickPhotoActionListener.
     */
    override fun onInitViews() {
        binding.headerView.onBack = { finish() }
        binding.headerView.onNext = {
            InterstitialAdManager.showInterstitial(
                this@PickPhotoActivity,
                PickPhotoActionListener(this)
            )
        }
        // A true argument slides the album list in and a false one slides it out.
        binding.headerView.onClickView = {
            if (it) {
                // The list is made visible at alpha 0 first, and SlideInAction waits until layout
                // is measured so the slide can use the real height.
                binding.rvAlbum.run {
                    alpha = 0f
                    show()
                    onLayoutMeasured(SlideInAction(this, 300L, this))
                }
            } else {
                // The list slides up by its own height; ViewAnimatorListener gets the view when
                // the animation ends.
                binding.rvAlbum.run {
                    translationY = 0f
                    animate()
                        .setInterpolator(FastOutSlowInInterpolator())
                        .translationY((-this.height).toFloat())
                        .alpha(1f)
                        .setDuration(300L)
                        .setListener(
                            ViewAnimatorListener(
                                this@run
                            )
                        )
                        .start()
                }
            }

        }
        // The delete icon acts like the system back button.
        binding.ivDelete.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Loads all images, then the folder list, with the public DCIM/Camera directory under the
     * localized "all" label.
     */
    override fun onInitListeners() {
        viewModel.loadImagesFromFolder()
        val folderCamera = getString(R.string.txt_all)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.absolutePath, "Camera")
        viewModel.loadImagesFolder(folderCamera, dir)

        viewModel.imagesLiveData.observe(this) {
            photoAdapter.replaceItems(it)
        }
        // Every change to the selection replaces the strip, refreshes the count from allImages and
        // scrolls to the newest entry.
        viewModel.mediaLiveData.observe(this) { list ->
            removePhotoAdapter.replaceItems(list)
            updateSelectedCount(viewModel.allImages.size)
            binding.rvSub.scrollToPosition(list.size - 1)
        }
        viewModel.foldersLiveData.observe(this) { folders ->
            folderAdapter.replaceItems(folders)
            // The header title is the name of the folder whose id is stored as "bucket_id". If no
            // id is stored or no folder matches, it falls back to the recent label.
            val defaultId = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getString("bucket_id", "")
            if (!defaultId.isNullOrBlank()) {
                val folder = folders.find { it.folderId == defaultId }
                binding.headerView.setTitle(folder?.folderName ?: getString(R.string.txt_recent))
            } else {
                binding.headerView.setTitle(getString(R.string.txt_recent))
            }
        }
    }

    /**
     * The adapters are attached and the intent extras read only after the permission setup, so the
     * grid stays empty until then.
     */
    override fun onAfterPermissionSetup() {
        binding.rvPhotos.setAdapter(photoAdapter)
        binding.rvSub.setAdapter(removePhotoAdapter)
        binding.rvAlbum.setAdapter(folderAdapter)
        isAddingPhoto = intent.getBooleanExtra("add_photo", false)
        editorType = intent.getIntExtra("type_editor", 1)
        // For example, type 1 allows up to 18 photos, and type 2 or any other value allows 1.
        maxSelection = if (editorType == 1) 18 else 1

        // The selection strip only makes sense for a multi-photo collage, so it is hidden in
        // add-photo and single-editor modes.
        if (isAddingPhoto || editorType == 2) {
            binding.clSub.hide()
        } else {
            updateSelectedCount(0)
            binding.clSub.show()
        }
        // A banner loads only when the "app_pro" preference is false; otherwise the ad container
        // is hidden.
        if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_ads)
            loadBanner(adView, binding.flAds)
        } else binding.flAds.hide()


    }

    /**
     * Puts a small native ad into flAds when one loads, replacing any earlier child; if that load
     * also fails, flAds is hidden.
     */
    override fun onAdFailed() {
        ContextNativeAdLoader.getInstance()
            .loadNativeAd(this, object : ContextNativeAdLoader.ContextNativeAdCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    val nativeAdView: BaseNativeAdView = NativeAdsSmall(this@PickPhotoActivity, null)
                    nativeAdView.setNativeAd(nativeAd)
                    binding.flAds.removeAllViews()
                    binding.flAds.addView(nativeAdView)
                }

                override fun onAdFailed() {
                    binding.flAds.hide()
                }
            })
    }

    /**
     * Code 2 is the camera request, and on a grant it applies the same size check as a camera tap.
     * A denial for any code asks again with isAgain set to true.
     */
    fun requestPermission(requestCode: Int, isAgain: Boolean) {
        requestPermission(requestCode, isAgain) { isGranted ->
            if (isGranted) {
                when (requestCode) {
                    2 -> {
                        if (viewModel.allImages.size < maxSelection) {
                            openCamera()
                        } else {
                            Toast.makeText(
                                this,
                                getString(R.string.txt_max_photo_collage),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } else requestPermission(requestCode, true)
        }
    }

    /**
     * If no app can handle ACTION_IMAGE_CAPTURE, nothing happens and no message is shown.
     */
    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The target file is named from the current time in yyyyMMdd_HHmmss form, with a .jpg
        // extension, inside the app's own Pictures directory.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                .putBoolean("IS_OPEN_CAMERA", true).apply()
            val uriFile = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())}.jpg"
            )
            cameraImagePath = uriFile.absolutePath
            // FileProvider turns the file into a content URI the camera app may write to. The
            // authority string must match a provider declared in the manifest.
            val photoUri = FileProvider.getUriForFile(this, "com.sydetor.treeframecollage.fileprovider", uriFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            cameraLauncher.launch(cameraIntent)
        }
    }

    /**
     * The "item_camera" path marks the camera tile and is not a real file. Real files of size zero
     * or less are rejected before any mode logic runs.
     */
    fun onPhotoClicked(photo: PhotoModel) {
        if (photo.photoPath == "item_camera") {
            if (hasAllPermissions(arrayOf("android.permission.CAMERA"))) {
                if (viewModel.allImages.size < maxSelection) {
                    Log.d("TAG", "onPhotoClicked: A1")
                    openCamera()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.txt_max_photo_collage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                requestPermission(2, true)
            }
        } else if (FileUtils.getFileSize(photo.photoPath) <= 0) {
            Toast.makeText(this, getString(R.string.txt_file_error), Toast.LENGTH_SHORT).show()
        } else {
            // In editorType 2, the editor opens after the interstitial is dismissed or skipped. If
            // no interstitial loaded, it opens after a full-screen ad completes.
            if (editorType == 2) {
                InterstitialAdManager.showInterstitial(
                    this,
                    object : InterstitialAdManager.InterstitialCallback {
                        override fun onNoAdLoaded() {
                            FullAdController.showFullAd(
                                this@PickPhotoActivity,
                                object : FullAdController.FullAdCallback {
                                    override fun onComplete() {
                                        EditorActivity.EditorLauncher.start(this@PickPhotoActivity, photo.photoPath)
                                    }
                                })
                        }

                        override fun onSkipped() {
                            EditorActivity.EditorLauncher.start(
                                this@PickPhotoActivity,
                                photo.photoPath
                            )
                        }

                        override fun onAdDismissed() {
                            EditorActivity.EditorLauncher.start(
                                this@PickPhotoActivity,
                                photo.photoPath
                            )
                        }

                    })

            } else {
                if (!isAddingPhoto) {
                    val currentSize = viewModel.allImages.size
                    binding.ivDelete.showInvisible(true)
                    // currentSize is taken before the add, so Next turns on from the second pick,
                    // when one photo was already selected.
                    binding.headerView.setNextButtonEnabled(currentSize >= 1)
                    // This check uses a fixed limit of 18, not maxSelection. For example, with 17
                    // selected a tap adds the 18th, and the next tap only shows the toast.
                    if (currentSize >= 18) {
                        Toast.makeText(
                            this,
                            getString(R.string.txt_max_pick_collage),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        setupData(photo)
                    }
                } else {
                    // In add-photo mode the caller receives the path under "change_photo" with
                    // RESULT_OK, and this screen closes.
                    val returnIntent = Intent()
                    returnIntent.putExtra("change_photo", photo.photoPath)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }
    }

    /**
     * Marks the grid entry with the same path as selected and redraws just that row.
     */
    private fun setupData(photo: PhotoModel) {
        val photos = photoAdapter.getItems()
        val photoModelItem = photos.find { it.photoPath == photo.photoPath }
        if (photoModelItem != null) {
            photoModelItem.select()
            val index = photos.indexOf(photoModelItem)
            photoAdapter.notifyItemChanged(index)
        }
        // A copy goes into the selection, so the strip holds its own object, separate from the
        // grid item.
        photo.copy().let { newPhoto ->
            val currentList = viewModel.allImages
            currentList.add(newPhoto)
            // The same list instance is assigned again; LiveData still dispatches on setValue, so
            // the observer refreshes the strip and the count.
            viewModel.mediaLiveData.value = currentList
        }
    }

    /**
     * For example, 3 selected gives the localized label followed by "(3)".
     */
    fun updateSelectedCount(totalMedia: Int) {
        binding.tvCount.text =
            getString(R.string.txt_photo_select_collage) + "($totalMedia)"
    }

    /**
     * The camera's result carries no data because the photo was written to cameraImagePath through
     * EXTRA_OUTPUT, so only that file's existence is checked.
     */
    private fun onPictureTakenCallback(result: ActivityResult) {
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("IS_OPEN_CAMERA", false).apply()
        if (result.resultCode == Activity.RESULT_OK) {
            val resultUri = File(cameraImagePath)
            if (resultUri.exists()) {
                launchIO { scanCameraPhoto() }
            } else {
                Toast.makeText(this, getString(R.string.txt_file_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs off the main thread through launchIO. It re-saves the captured image into the camera
     * folder under a new timestamped name and asks the media scanner to index it.
     */
    private fun scanCameraPhoto() {
        val currentDateAndTime: String? =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val bitmap = BitmapUtil.loadBitmap(Int.MIN_VALUE, cameraImagePath)
        val picSavePath = BitmapUtil.saveToCameraFolder(bitmap, "$currentDateAndTime.jpg")
        // The scanner's completion callback is not on the main thread, so the UI update is posted
        // with runOnUiThread.
        MediaScannerConnection.scanFile(this, arrayOf(picSavePath), null) { path, _ ->
            runOnUiThread { onCameraPhotoAdded(path) }
        }
    }

    /**
     * Updates the folder list and the selection for a newly scanned camera photo.
     */
    private fun onCameraPhotoAdded(path: String) {
        val file = File(path)
        val photoModel = PhotoModel(path, file.lastModified(), null, null)
        val folderName = file.parentFile?.name
        val recentName = getString(R.string.txt_all)
        // The photo's folder is matched by its parent directory name, and the "all" folder by its
        // localized label. Each match gets its count raised and its folderPath set to the new
        // photo.
        val folder = folderAdapter.getItems().find { it.folderName == folderName }
        val recentFolder = folderAdapter.getItems().find { it.folderName == recentName }
        if (folder != null) {
            folder.incrementCount()
            folder.folderPath = photoModel.photoPath
        }
        recentFolder?.incrementCount()
        recentFolder?.folderPath = photoModel.photoPath
        folderAdapter.notifyDataSetChanged()
        // The stored "camera_id" defaults to "-1" when it is absent.
        val cameraId = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getString("camera_id", "-1")
        // The open folder does not list the new photo, so in multi-photo mode it goes straight
        // into the selection, and in the single-photo modes it is handled like a tap
        if (viewModel.selectedFolderId != cameraId && viewModel.selectedFolderId != "") {
            if (isAddingPhoto || editorType == 2) {
                onPhotoClicked(photoModel)
                return
            }
            photoModel.select()
            val newPhoto = photoModel.copy()
            val currentList = viewModel.allImages
            currentList.add(newPhoto)
            binding.ivDelete.showInvisible(true)
            binding.headerView.setNextButtonEnabled(currentList.size >= 2)
            viewModel.mediaLiveData.value = currentList
        } else {
            // When the grid shows the camera folder or no folder id, the photo is inserted at grid
            // position 1, added to the front of viewModel.photos, and then handled like a tap.
            photoAdapter.getItems().add(1, photoModel)
            photoAdapter.notifyItemInserted(1)
            viewModel.photos.add(0, photoModel)
            onPhotoClicked(photoModel)
        }
    }
}
