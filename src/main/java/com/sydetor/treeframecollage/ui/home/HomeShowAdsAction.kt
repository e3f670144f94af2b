package com.sydetor.treeframecollage.ui.home

import app.extensions.setVisible
import com.sydetor.treeframecollage.databinding.ActivityMainBinding

class HomeShowAdsAction(
    private val activity: MainActivity,
) : () -> Unit {
    /**
     * Undoes the ad-frame hiding done by HomeBackStackAdsAction and leaves the tree container as
     * it is.
     */
    override fun invoke() {
        (activity.viewBinding as ActivityMainBinding).flAdsMain.setVisible(true)
    }
}
