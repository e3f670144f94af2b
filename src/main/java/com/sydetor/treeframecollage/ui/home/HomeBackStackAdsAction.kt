package com.sydetor.treeframecollage.ui.home

import app.extensions.hide
import app.extensions.setVisible

class HomeBackStackAdsAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val binding = activity.viewBinding
        binding.flAdsMain.setVisible(false)
        val entryCount = activity.supportFragmentManager.backStackEntryCount
        // Only when the back stack holds exactly one entry is it popped and the tree container
        // hidden; the ad frame is hidden either way.
        if (entryCount == 1) {
            activity.supportFragmentManager.popBackStack()
            activity.viewBinding.containerTree.hide()
        }
    }
}
