/*
 * Shows a photo grid with a collapsible folder list for picking frame photos, and sends folder
 * taps, photo taps and the close and done buttons to one PickFrameViewListener. The host loads
 * data with setAlbums and setPhotos, then marks the chosen photos with selectPhotos or
 * setImagePreviews. Both of those clear every item before reselecting by path. The listener stays
 * null until setListener runs, so any tap before then does nothing.
 */
package com.sydetor.treeframecollage.view

import app.adapter.FolderAdapter
import app.adapter.PhotoAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.tree.ContentPreview
import com.sydetor.treeframecollage.databinding.PickFrameBinding

class PickFramePhotoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var isAlbumShown: Boolean = false

    var listener: PickFrameViewListener? = null
        private set

    private val mFolderAdapter: FolderAdapter by lazy {
        FolderAdapter(this::onFolderClicked)
    }

    private val mPhotoAdapter: PhotoAdapter by lazy {
        PhotoAdapter(this::onPhotoClicked)
    }

    /**
     * This is declared before init, so binding is inflated before the init block reads it. Reading
     * the lazy adapters inside init creates both of them during construction.
     */
    val binding: PickFrameBinding = PickFrameBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.apply {
            rvPhotos.adapter = mPhotoAdapter
            rvAlbum.adapter = mFolderAdapter

            // Toggles the album list below the folder header
            rlDrop.setOnClickListener {
                isAlbumShown = !isAlbumShown
                if (isAlbumShown) {
                    rvAlbum.visibility = View.VISIBLE
                    ivDrop.rotation = 180f
                } else {
                    rvAlbum.visibility = View.INVISIBLE
                    ivDrop.rotation = 0f
                }
            }

            // Close and done both call onDone, so the listener cannot tell the two buttons apart.
            ivClose.setOnClickListener {
                listener?.onDone()
            }

            ivDone.setOnClickListener {
                listener?.onDone()
            }
        }
    }

    private fun onFolderClicked(folderModel: FolderModel) {
        // The header label is updated before the listener is told, so it shows the tapped folder
        // even if the listener replaces the photos.
        binding.tvName.text = folderModel.folderName.toString()
        listener?.onFolderSelected(folderModel)
    }

    private fun onPhotoClicked(photoModel: PhotoModel) {
        listener?.onPhotoSelected(photoModel)
    }

    fun setAlbums(listAlbum: ArrayList<FolderModel>) {
        // The saved "bucket_id" names the folder chosen earlier. A missing or blank value, or an
        // id not found in listAlbum, shows the all-photos label instead. This line throws if
        // TreeApplication.instance is null.
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
        val def = mPrefs.getString("bucket_id", "")
        mFolderAdapter.replaceItems(listAlbum)
        if (def == null || def.isBlank()) {
            binding.tvName.text = context.getString(R.string.txt_all)
        } else {
            val selectedFolder = listAlbum.find { it.folderId == def }
            binding.tvName.text = selectedFolder?.folderName?.toString() ?: context.getString(R.string.txt_all)
        }
    }

    fun addPhoto(path: String) {
        // The new photo goes in at index 1, already selected, and index 0 stays where it is. The
        // adapter must already hold at least one item, or add throws IndexOutOfBoundsException.
        mPhotoAdapter.getItems().add(1, PhotoModel(path, System.currentTimeMillis(), null, null).also { it.select() })
        mPhotoAdapter.notifyItemInserted(1)
    }

    fun selectPhotos(listUriPath: ArrayList<String>) {
        // Every item is reset first, so a path left out of the list ends up unselected, and an
        // empty list clears them all.
        mPhotoAdapter.getItems().forEach { it.restoreState(0, false) }
        if (listUriPath.isNotEmpty()) {
            for (path in listUriPath) {
                // Only the first item with a matching path is selected, and paths that match no
                // item are skipped.
                mPhotoAdapter.getItems().find { it.photoPath == path }?.select()
            }
        }
        // A full refresh is used because the reset may have changed any item.
        mPhotoAdapter.notifyDataSetChanged()
    }

    /** Marks the photos already placed in the frame's slots. */
    fun setImagePreviews(previews: ArrayList<ContentPreview>) {
        selectPhotos(ArrayList(previews.map { it.path }))
    }

    fun setListener(pickFrameViewListener: PickFrameViewListener) {
        listener = pickFrameViewListener
    }

    fun setPhotos(listPhoto: ArrayList<PhotoModel>) {
        mPhotoAdapter.replaceItems(listPhoto)
    }

    interface PickFrameViewListener {
        fun onPhotoSelected(photoModel: PhotoModel)
        fun onFolderSelected(folderModel: FolderModel)
        fun onDone()
    }
}
