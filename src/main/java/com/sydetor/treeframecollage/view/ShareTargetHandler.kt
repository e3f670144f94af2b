/*
 * Maps the icon resource of a tapped share button to a share of the saved image. The generic icon
 * opens an unrestricted share, four other icons each aim it at one fixed app package, and any
 * other icon does nothing.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import collage2.ShareHelper
import com.sydetor.treeframecollage.R

class ShareTargetHandler(
    private val context: Context, private val shareView: SaveShareView
) : (Int) -> Unit {
    override fun invoke(iconRes: Int) {
        // The path is read from the view at tap time, so it reflects the latest showSavedImage
        // call and is null before the first one.
        val imagePath = shareView.imagePath
        if (iconRes == R.drawable.ic_other) {
            ShareHelper.shareImage(context, imagePath)
            return
        }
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
