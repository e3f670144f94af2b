/*
 * Lets the user crop an image whose path arrives in the launching intent and sends the result
 * back. After permission setup the path goes to the view model, a load task decodes it, and the
 * ratio list is attached; the decoded bitmap then arrives through croppedBitmap. Ratio picks
 * reconfigure the crop view, and ivDone hands the selected ratio id and the view to requestCrop.
 * Either croppedPath or errorMessage hides the progress bar, but only a path closes the screen
 * with RESULT_OK.
 */
package com.sydetor.treeframecollage.ui.crop

import adapter.RatioAdapter
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.crop.CropViewModel
import app.crop.LoadImageCropTask
import app.crop.requestCrop
import app.extensions.hide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.databinding.ActivityCropViewBinding
import kotlinx.coroutines.launch

class CropActivity : BaseActivity<ActivityCropViewBinding>() {
    private val viewModel by viewModels<CropViewModel>()

    /**
     * Each picked ratio changes the crop view's aspect rule at once; the adapter's current
     * selection id is also what ivDone sends with the crop request.
     */
    private val adapter = RatioAdapter { item ->
        // A -1 x -1 ratio stands for free cropping
        if (item.ratioY == -1 && item.ratioX == -1) {
            viewBinding.cropImageView.setFixedAspectRatio(false)
        } else {
            viewBinding.cropImageView.setAspectRatio(item.ratioX, item.ratioY)
        }
    }
    override fun inflateViewBinding(): ActivityCropViewBinding {
        return ActivityCropViewBinding.inflate(layoutInflater)
    }

    override fun onInitViews() {
        with(viewBinding){
            ivClose.setOnClickListener {
                // Closing finishes without setResult, so the caller gets RESULT_CANCELED.
                finish()
            }
            ivDone.setOnClickListener { viewModel.requestCrop(adapter.getCurrentSeclectedId(), cropImageView) }
        }
    }

    override fun onInitData() {
        viewModel.apply {
            // On success the cropped result goes back to the caller under EDITED_PATH, the same
            // "crop_photo" key that carried the input path.
            croppedPath.observe(this@CropActivity) { outputUri ->
                viewBinding.progressbar.hide()
                setResult(RESULT_OK, Intent().apply { putExtra(EDITED_PATH, outputUri) })
                finish()
            }
            errorMessage.observe(this@CropActivity) {
                // On error only the progress bar goes; the screen stays open so the user can tap
                // done again or close it.
                viewBinding.progressbar.hide()
            }
            croppedBitmap.observe(this@CropActivity) { bitmap ->
                if (bitmap == null) {
                    // A null bitmap means loading gave nothing; the toast replaces the image
                    // update, so the view keeps whatever it showed before.
                    Toast.makeText(
                        this@CropActivity,
                        getString(R.string.txt_file_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@observe
                }
               viewBinding.cropImageView.setImageBitmap(bitmap)
            }

        }
    }

    companion object {
        const val INITIAL_FLAG = 0
        const val EDITED_PATH = "crop_photo"
    }

    override fun onAfterPermissionSetup() {
        // Without this extra nothing is loaded and the ratio list is never attached.
        intent.getStringExtra(EDITED_PATH)?.let { path ->
            viewModel.imagePath = path
            // LoadImageCropTask decodes on IO and sets its LiveData on the caller's (main) context.
            lifecycleScope.launch { LoadImageCropTask(viewModel, path).execute() }
            viewBinding.cropImageView.isAutoZoomEnabled = false
            viewBinding.rvRatio.adapter = adapter
            adapter.setItems(false)
        }
    }
}
