/*
 * Handles clicks for many views in one listener: clickType picks the action, and target is cast to
 * the type that action needs, so a mismatched pair throws on click. The actions open store pages,
 * open the gallery or ask for permission, go back from fragments, close an editor panel, show a
 * saved image and record a rate-dialog time. Others pass done or undo to a view's listener. Any
 * clickType outside 0 to 10 treats target as a TreeTextView.
 */
package app.ads2

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import app.editor.ChooseTreeFrameFragment
import app.editor2.FrameEditFragment
import app.extensions.hide
import app.extensions.isPermissionGranted
import app.extensions.launchIO
import app.extensions.show
import app.ui.listener2.HotFrameFragment
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.gallery.GalleryActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.setting.SettingActivity
import com.sydetor.treeframecollage.view.PickFramePhotoView
import com.sydetor.treeframecollage.view.SaveShareView
import com.sydetor.treeframecollage.view.collage.TemplateCollage
import com.sydetor.treeframecollage.view.draw.TreeDrawView
import com.sydetor.treeframecollage.view.text.TreeTextView

class ViewClickListener(
    val `target`: Any,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val context = `target` as Context
                // The market link is tried first. If it throws, the https store page is tried, and
                // an error there lands in the outer catch, which only logs it.
                try {
                    try {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                ("market://details?id=com.example.framecollage").toUri()
                            )
                        )
                    } catch (anfe1: Exception) {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                ("https://play.google.com/store/apps/details?id=com.example.framecollage").toUri()
                            )
                        )
                    }
                } catch (anfe: Exception) {
                    anfe.printStackTrace()
                }
            }

            1 -> {
                val activity = `target` as MainActivity
                // With permission 1 granted, the gallery opens at once. Otherwise pendingAction is
                // set before checkPermissionThen is called, so the value is in place when the
                // permission flow runs.
                if (activity.isPermissionGranted(1)) {
                    activity.startActivity(Intent(activity, GalleryActivity::class.java))
                } else {
                    activity.pendingAction = 4
                    activity.checkPermissionThen(1, true)
                }
            }

            2 -> {
                // The fragment must be attached to a MainActivity, or the cast throws.
                val fragment = `target` as HotFrameFragment
                (fragment.activity as MainActivity).handleBack()
            }

            3 -> {
                val fragment = `target` as FrameEditFragment
                fragment.clearSelectedEditor()
                fragment.binding.editorView.refresh()
                fragment.binding.childView.hide()
                // The filter view gets the helper's current filter only while it is attached to a
                // window.
                if (fragment.filterView.isAttachedToWindow) {
                    fragment.filterView.applyGroupEffectData(fragment.viewModel.helper.filter)
                }
            }

            4 -> {
                val context = `target` as SettingActivity
                // Only the http store page is tried here, and a failure to start it is just
                // logged.
                try {
                    context.startActivity(
                        (Intent(
                            Intent.ACTION_VIEW,
                            ("http://play.google.com/store/apps/details?id=com.example.treeframecollage").toUri()
                        ))
                    )
                } catch (anfe: Exception) {
                    anfe.printStackTrace()
                }
            }

            5 -> {
                val fragment = `target` as ChooseTreeFrameFragment
                (fragment.activity as MainActivity).handleBack()
            }

            // The null-safe call means a PickFramePhotoView with no listener ignores the click.
            6 -> {
                ((`target` as PickFramePhotoView).listener)?.onDone()
            }

            // The preview, back button and progress bar are shown while the saved image loads
            // into the preview.
            7 -> {
                val saveView = `target` as SaveShareView
                saveView.binding.ivPreview.show()
                saveView.binding.ivBackFull.show()
                saveView.binding.progressbar.show()
                // Glide's into starts the load and returns, and the next line then hides the
                // progress bar.
                Glide.with(saveView.context).load(saveView.imagePath).into(saveView.binding.ivPreview)
                saveView.binding.progressbar.hide()
            }

            // onDone is optional, and nothing happens when it is null.
            8 -> {
                (`target` as TemplateCollage).onDone?.invoke()
            }

            9 -> {
                val dialog = `target` as AlertDialog
                // The time of this click is stored under KEY_LAST_TIME_SHOW_RATE before the dialog
                // is dismissed.
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                    .edit { putLong("KEY_LAST_TIME_SHOW_RATE", System.currentTimeMillis()) }
                dialog.dismiss()
            }

            10 -> {
                val drawView = `target` as TreeDrawView
                // With no drawListener set, the click does nothing.
                drawView.drawListener?.onUndo()
            }

            else -> {
                (`target` as TreeTextView).onDone?.invoke()
            }
        }
    }
}
