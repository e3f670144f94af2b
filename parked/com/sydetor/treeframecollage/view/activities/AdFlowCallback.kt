package com.sydetor.treeframecollage.view.activities

import com.sydetor.treeframecollage.TreeApplication
import utils.AdPreferences

class AdFlowCallback(private val mActivity: SplashActivity) :
    TreeApplication.AdCloseListener {
    /**
     * The guide is shown only when ads may be requested and it is unfinished. Otherwise it goes
     * straight home.
     */
    override fun onAdsFinished() {
        if (mActivity.consentInformation?.canRequestAds() == true) {
            if (AdPreferences.getBoolean("IS_FINISH_GUIDE")) {
                mActivity.startHome()
            } else {
                mActivity.showGuide()
            }
        } else {
            mActivity.startHome()
        }
    }
}
