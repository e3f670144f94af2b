/*
 * Lets the user pick photos from device albums or from a new camera shot, and collects them into a
 * capped selection. The finished selection goes to the next screen, which is chosen by the extras
 * in the launch intent. initData reads the mode and labels the cap, then wires the album, photo
 * and selected lists and observes the view model's albums and items. Picks come in through the
 * AlbumDetailAdapter callbacks or the camera result, and all of them pass through
 * addSelectedPhoto, which appends to selectedPaths. Done routes selectedPaths by mode inside a
 * PermissionManager request, and back returns from an open album before it closes the screen.
 */
package com.sydetor.treeframecollage.view.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.model.TreeModel
import com.sydetor.treeframecollage.view.widget.AlbumAdapter
import com.sydetor.treeframecollage.view.widget.AlbumDetailAdapter
import com.google.android.gms.ads.AdView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_pick_photo.*
import utils.AdPreferences
import utils.DataStore
import manager.PermissionManager
import viewmodel.PhotoPickerViewModel
import adapter.SelectedPhotoAdapter
import extensions.ViewUtils
import permission.PermissionCallback
import permission.PermissionRequester
import toast.ToastUtils

class NewPhotoPickerActivity : BaseActivity(), AlbumDetailAdapter.AlbumDetailListener {

    private lateinit var prefs: SharedPreferences
    private var albumAdapter: AlbumAdapter? = null
    private var albumDetailAdapter: AlbumDetailAdapter? = null
    private var selectedAdapter: SelectedPhotoAdapter? = null

    // 111: collage, 444: tree frame, 489: editor, 496: replace a single frame photo
    private var startMode: Int = 0
    /**
     * Stays 0 while the album list is visible and is incremented when an album is opened;
     * navigateBack uses it to decide between finishing and returning to the album list, and resets
     * it to 0.
     */
    private var albumDepth: Int = 0
    private var treeModel: TreeModel? = null
    /**
     * When true, the tree model's number replaces startMode as both the selection cap and the
     * minimum required on Done.
     */
    private var isChooseTreeFrame = false

    private val viewModel by lazy { ViewModelProvider(this)[PhotoPickerViewModel::class.java] }
    /**
     * The single selection list: picks are appended here, the count label reads its size, and the
     * selected adapter is built with it and refreshed after each add.
     */
    private val selectedPaths = ArrayList<String>()
    /**
     * Written by createImageFile just before the camera is launched and read back in
     * onActivityResult, so it must hold the capture target until the result arrives.
     */
    private var currentImagePath: String = ""

    override fun getLayoutId(): Int = R.layout.activity_pick_photo

    override fun initViews() {
        prefs = getSharedPreferences("COLLAGE_SHARED", Context.MODE_PRIVATE)
        tvTitle.text = getString(R.string.album)

        // The banner is built and loaded only when the "app_pro" flag is absent; otherwise frAds
        // is left empty.
        if (!AdPreferences.hasFlag("app_pro")) {
            val bannerAd = AdView(this)
            bannerAd.adUnitId = getString(R.string.banner_ads)
            frAds.addView(bannerAd)
            loadCollapsibleBannerAd(bannerAd, frAds)
        }
    }

    override fun initData() {
        startMode = intent.getIntExtra("is_start", 0)
        isChooseTreeFrame = intent.getBooleanExtra("IS_CHOOOSE_TREEFRAME", false)
        // May be null when the extra is absent, which is why the tree branches below read it with
        // safe calls.
        treeModel = intent.getParcelableExtra("KEY_TREE")

        if (!isChooseTreeFrame) {
            when (startMode) {
                111 -> tvMax.text = resources.getString(R.string.max_image_collage)
                444 -> tvMax.text = resources.getString(R.string.max_image)
                489, 496 -> tvMax.text = resources.getString(R.string.max_single)
            }
        } else {
            // If the extra was missing, treeModel?.number is null and the label is formatted with
            // null.
            tvMax.text = getString(R.string.max_photo_tree, treeModel?.number)
        }

        setupAdapters()
        observeData()
        setupClickListeners()
    }

    private fun setupAdapters() {
        // Album List
        albumAdapter = AlbumAdapter(this)
        rcAlbum.adapter = albumAdapter
        // Opening an album hides the album list, shows the photo panel and asks the view model for
        // that album's items; they appear when viewModel.items emits in observeData.
        albumAdapter?.setOnAlbumSelectListener { album ->
            albumDepth++
            tvTitle.text = album.name
            rcAlbum.visibility = View.GONE
            llPhoto.visibility = View.VISIBLE
            viewModel.loadAlbum(album.albumId)
        }

        // Detail List
        albumDetailAdapter = AlbumDetailAdapter(this, this)
        rcPhoto.adapter = albumDetailAdapter

        // Selected List
        rv_list_picker.setHasFixedSize(true)
        rv_list_picker.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        selectedAdapter = SelectedPhotoAdapter(this, selectedPaths, object : SelectedPhotoAdapter.OnItemChangedListener {
            override fun onItemChanged(pos: Int) {
                // The selected adapter removes the item at pos itself, and the count label is then
                // taken from the adapter's itemCount rather than from selectedPaths.size.
                selectedAdapter?.removeItem(pos)
                if (selectedAdapter?.itemCount == 0) {
                    ViewUtils.setVisible(rv_list_picker, false)
                } else {
                    ViewUtils.setVisible(rv_list_picker, true)
                }
                tvCountPhoto.text = selectedAdapter?.itemCount.toString()
            }
        })
        rv_list_picker.adapter = selectedAdapter
    }

    private fun observeData() {
        viewModel.albums.observe(this) { albumAdapter?.setAlbums(it) }
        viewModel.items.observe(this) { albumDetailAdapter?.setItems(it) }
    }

    private fun setupClickListeners() {
        tvDone.setOnClickListener {
            // Any non-empty selection proceeds here; the tree-frame minimum is checked later, in
            // confirmSelection.
            if (selectedPaths.size > 0) {
                confirmSelection()
            } else {
                if (isChooseTreeFrame) {
                    ToastUtils.makeToast(this, getString(R.string.min_photo_tree, treeModel!!.number), Toast.LENGTH_SHORT).show()
                } else {
                    ToastUtils.makeToast(this, resources.getString(R.string.min_photo), Toast.LENGTH_SHORT).show()
                }
            }
        }
        frBack.setOnClickListener { navigateBack() }
    }

    private fun confirmSelection() {
        if (!isChooseTreeFrame) {
            when (startMode) {
                // Each branch runs only from inside the PermissionManager callback; the callback's
                // argument is ignored.
                111 -> PermissionManager.request(this) { _ ->
                    val intent = Intent(this, CollageActivity::class.java)
                    intent.putStringArrayListExtra("key_list_path", selectedPaths)
                    startActivity(intent)
                }
                489 -> PermissionManager.request(this) { _ ->
                    val intent = Intent(this, EditorActivity::class.java)
                    // Editor and single-photo replacement use only the first path, which matches
                    // the cap of 1 that onImageSelected applies outside modes 111 and 444.
                    intent.putExtra("url_editor", selectedPaths[0])
                    startActivity(intent)
                }
                444 -> PermissionManager.request(this) { _ ->
                    val intent = Intent(this, TreeFrameActivity::class.java)
                    intent.putStringArrayListExtra("key_list_path", selectedPaths)
                    startActivity(intent)
                }
                496 -> PermissionManager.request(this) { _ ->
                    setResult(269, Intent().putExtra("path_update", selectedPaths[0]))
                    finish()
                }
            }
        } else if (treeModel != null) {
            // Example: a frame with number 4 and 3 photos picked shows the minimum toast and
            // stops; 4 photos continue.
            if (selectedPaths.size < treeModel!!.number) {
                ToastUtils.makeToast(this, getString(R.string.min_photo_tree, treeModel!!.number), Toast.LENGTH_SHORT).show()
                return
            }

            PermissionManager.request(this) { _ ->
                val listTree = ArrayList<TreeModel>()
                // Passes along every stored frame with the same photo count as the chosen one,
                // together with the chosen frame's position.
                for (obj in DataStore.load("frames")) {
                    if (obj is TreeModel && obj.number == treeModel?.number) {
                        listTree.add(obj)
                    }
                }
                val intent = Intent(this, TreeFrameActivity::class.java)
                intent.putStringArrayListExtra("key_list_path", selectedPaths)
                intent.putParcelableArrayListExtra("KEY_LIST_TREE", listTree)
                intent.putExtra("n_position", treeModel?.position)
                startActivity(intent)
            }
        }
    }

    override fun onPhotoPicked(path: String) {}

    override fun onImageSelected(path: String?) {
        // Handles both null and "" paths: it hides the selected strip, warns the user and adds
        // nothing.
        if (TextUtils.isEmpty(path)) {
            ViewUtils.setVisible(rv_list_picker, false)
            Toast.makeText(this, getString(R.string.check_url), Toast.LENGTH_SHORT).show()
            return
        }
        ViewUtils.setVisible(rv_list_picker, true)
        if (!isChooseTreeFrame) {
            when (startMode) {
                // Caps per mode: 15 for collage, 9 for tree frame and 1 otherwise; when choosing a
                // tree frame the cap is its number, and nothing is added if treeModel is null.
                111 -> addSelectedPhoto(path!!, 15)
                444 -> addSelectedPhoto(path!!, 9)
                else -> addSelectedPhoto(path!!, 1)
            }
        } else {
            treeModel?.let { addSelectedPhoto(path!!, it.number) }
        }
    }

    override fun onCameraSelected() {
        PermissionRequester.from(this)
            .setPermissionListener(object : PermissionCallback {
                override fun onGranted() {
                    val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Nothing happens if no app can handle the capture intent.
                    if (intentCamera.resolveActivity(packageManager) != null) {
                        val file = createImageFile()
                        // The authority string has to match the one the app's FileProvider is
                        // registered under, or getUriForFile throws.
                        val photoURI = FileProvider.getUriForFile(this@NewPhotoPickerActivity, "com.sydetor.treeframecollage.fileprovider", file)
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        // Request code 999 is the value onActivityResult checks for.
                        startActivityForResult(intentCamera, 999)
                    }
                }
                override fun onDenied(deniedPermissions: List<String>) {
                    ToastUtils.makeErrorToast(this@NewPhotoPickerActivity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
                }
            })
            .setPermissions(Manifest.permission.CAMERA)
            .check()
    }

    private fun createImageFile(): File {
        // The name is the capture time to the second plus ".jpg", stored in the app's external
        // Pictures directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val image = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$timeStamp.jpg")
        currentImagePath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or any other request code is ignored, so currentImagePath is not
        // added.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            ViewUtils.setVisible(rv_list_picker, true)
            ViewUtils.launchCoroutine {
                // The file is added to the selection only after the media scan reports its path,
                // and the add is posted back to the UI thread because it changes views.
                MediaScannerConnection.scanFile(this@NewPhotoPickerActivity, arrayOf(currentImagePath), null) { path, _ ->
                    ViewUtils.runOnUiThread {
                        // The caps match onImageSelected: 15 for collage, 9 for tree frame, 1
                        // otherwise, and the frame's photo count when choosing a tree frame.
                        if (isChooseTreeFrame) {
                            treeModel?.let { addSelectedPhoto(path, it.number) }
                        } else when(startMode) {
                            111 -> addSelectedPhoto(path, 15)
                            444 -> addSelectedPhoto(path, 9)
                            else -> addSelectedPhoto(path, 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: in collage mode with 15 paths already held, the 16th is refused with the collage
     * max message; below the cap the path is appended and the count and strip are refreshed.
     */
    private fun addSelectedPhoto(path: String, max: Int) {
        if (selectedPaths.size < max) {
            selectedPaths.add(path)
            tvCountPhoto.text = selectedPaths.size.toString()
            selectedAdapter?.notifyDataSetChanged()
        } else {
            if (!isChooseTreeFrame) {
                // Mode 111 and any unknown mode fall through to the collage max message.
                val msg = when (startMode) {
                    444 -> R.string.max_image
                    489, 496 -> R.string.max_single
                    else -> R.string.max_image_collage
                }
                ToastUtils.makeToast(this, resources.getString(msg), Toast.LENGTH_SHORT).show()
            } else {
                ToastUtils.makeToast(this, getString(R.string.max_photo_tree, treeModel?.number), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun navigateBack() {
        // With no album open, back finishes the activity; otherwise it shows the album list again
        // and restores the title.
        if (albumDepth == 0) {
            finish()
        } else {
            rcAlbum.visibility = View.VISIBLE
            llPhoto.visibility = View.GONE
            albumDepth = 0
            tvTitle.text = resources.getString(R.string.album)
        }
    }

    /**
     * System back follows the same two-step path as the on-screen back button.
     */
    override fun onBackPressed() { navigateBack() }
    override fun onIntentSenderSuccess() {}
}
