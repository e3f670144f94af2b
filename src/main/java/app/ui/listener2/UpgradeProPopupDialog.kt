/*
 * Builds and shows an AlertDialog with the pro-version layout and a preview of the item loaded
 * from path. The unlock button closes the dialog and then runs the caller's callback, while the
 * close icon only closes the dialog. Nothing is kept after show returns, so each call builds a new
 * dialog.
 */
package app.ui.listener2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.databinding.PopupProVersionBinding

object UpgradeProPopupDialog {
  fun show(activity: FragmentActivity, path: String, onItemClick: () -> Unit) {
    val builder = AlertDialog.Builder(activity)
    val binding = PopupProVersionBinding.inflate(LayoutInflater.from(activity))
    builder.setView(binding.root)
    val dialog = builder.create()
    // Transparent window so the layout's own rounded background shows
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    Glide.with(activity).load(path).into(binding.ivItem)
    binding.rlUnlockAd.setOnClickListener {
      dialog.dismiss()
      onItemClick()
    }
    binding.ivClose.setOnClickListener {
      dialog.dismiss()
    }
    dialog.show()
  }
}
