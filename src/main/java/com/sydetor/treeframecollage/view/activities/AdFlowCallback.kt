/*
 * Decides where the splash screen goes once the app-open ad step finishes: when ads may be
 * requested it shows the language guide until that guide is finished; otherwise it opens home.
 */
package com.sydetor.treeframecollage.view.activities

import com.sydetor.treeframecollage.TreeApplication
import collage2.PreferenceHelper as AdPreferences

class AdFlowCallback(private val mActivity: SplashActivity) :
    TreeApplication.OnShowAdCompleteListener {
    override fun onComplete() {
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
