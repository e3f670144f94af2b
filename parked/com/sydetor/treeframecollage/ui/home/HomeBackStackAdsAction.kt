package com.sydetor.treeframecollage.ui.home

import app.extensions.hide
import app.extensions.setVisible
import databinding.ActivityMainBinding

class HomeBackStackAdsAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val binding = (activity.viewBinding as ActivityMainBinding)
        binding.flAdsMain.setVisible(false)
        val fragments = activity.supportFragmentManager.d
        // Only when d holds exactly one entry are O() called and the tree container hidden; a null
        // d skips both, and the ad frame is hidden either way.
        if (fragments != null && fragments.size == 1) {
            activity.supportFragmentManager.O()
            (activity.viewBinding as ActivityMainBinding).containerTree.hide()
        }
    }
}
