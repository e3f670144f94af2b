/*
 * Makes the main ad frame visible whenever this no-argument callback runs.
 */
package com.sydetor.treeframecollage.ui.home

import app.extensions.setVisible

class HomeShowAdsAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.viewBinding.flAdsMain.setVisible(true)
    }
}
