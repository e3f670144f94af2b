package com.sydetor.treeframecollage.ui.crop

import adapter.RatioAdapter
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import app.crop.CropViewModel
import app.crop.LoadImageCropTask
import app.extensions.hide
import app.extensions.launchIO
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ui.base.BaseActivity
import databinding.ActivityCropViewBinding

class CropActivity : BaseActivity<ActivityCropViewBinding>() {
    private val viewModel by viewModels<CropViewModel>()

    /**
     * Picking a ratio only reconfigures the crop view; the selected id is read again when Done is
     * pressed.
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
                finish()
            }
            ivDone.setOnClickListener { viewModel.requestCrop(adapter.getCurrentSeclectedId(), cropImageView) }
        }
    }

    override fun onInitData() {
        viewModel.apply {
            // On success the cropped result goes back to the caller under the same "crop_photo"
            // key that carried the input path.
            croppedPath.observe(this@CropActivity) { outputUri ->
                viewBinding.progressbar.hide()
                setResult(RESULT_OK, Intent().apply { putExtra("crop_photo", outputUri) })
                finish()
            }
            // On error the progress bar is hidden but the screen stays open, so Done can be
            // pressed again.
            errorMessage.observe(this@CropActivity) {
                viewBinding.progressbar.hide()
            }
            croppedBitmap.observe(this@CropActivity) { bitmap ->
                if (bitmap == null) {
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
    }

    override fun onAfterPermissionSetup() {
        // Without a "crop_photo" extra nothing is loaded and the ratio list is never attached.
        intent.getStringExtra("crop_photo")?.let { path ->
            viewModel.imagePath = path
            launchIO(LoadImageCropTask(viewModel, path))
            viewBinding.cropImageView.isAutoZoomEnabled = false
            viewBinding.rvRatio.adapter = adapter
            adapter.setItems(false)
        }
    }
}
