package com.sydetor.treeframecollage.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import collage2.ShareHelper
import com.sydetor.treeframecollage.R
import java.io.File

class ShareTargetHandler(
    private val context: Context, private val shareView: SaveShareView
) : (Int) -> Unit {
    /**
     * iconRes is the drawable of the tapped share item; icons not matched here do nothing.
     */
    override fun invoke(iconRes: Int) {
        val imagePath = shareView.imagePath
        if (iconRes == R.drawable.ic_other) {
            // With no saved image yet, the generic share does nothing.
            if (imagePath != null) {
                Intent().also { intent ->
                    intent.action = Intent.ACTION_SEND
                    intent.type = "image/*"
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
                    } else {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.sydetor.treeframecollage.fileprovider", File(imagePath)))
                    }
                    context.startActivity(intent)
                }
            }
            return
        }
        // Each remaining icon sends the image to one fixed app package, passing the path even when
        // it is null.
        if (iconRes == R.drawable.ic_instar) {
            ShareHelper.shareImage(context, shareView.imagePath, "com.instagram.android")
            return
        }
        if (iconRes == R.drawable.ic_facebook) {
            ShareHelper.shareImage(context, shareView.imagePath, "com.facebook.katana")
            return
        }
        if (iconRes == R.drawable.ic_mess) {
            ShareHelper.shareImage(context, shareView.imagePath, "com.facebook.orca")
            return
        }
        if (iconRes == R.drawable.ic_whatapp) {
            ShareHelper.shareImage(context, shareView.imagePath, "com.whatsapp")
            return
        }
    }

}
