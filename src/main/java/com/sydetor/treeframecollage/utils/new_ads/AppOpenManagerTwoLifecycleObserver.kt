package com.sydetor.treeframecollage.utils.new_ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import collage2.PreferenceHelper
import com.sydetor.treeframecollage.TreeApplication

class AppOpenManagerTwoLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val isShowingcontacts = PreferenceHelper.getBoolean(
            "KEY_IS_SHOWING_ADS_FULL"
        )
        val isSplash = PreferenceHelper.getBoolean(
            "IS_SPLASH"
        )
        // Acts only when neither preference flag is set and an app-open ad is cached,
        // on every start of the observed lifecycle.
        if (!isShowingcontacts && !isSplash && TreeApplication.instance.appOpenAdManager.appOpenAd != null
        ) throw NullPointerException()
    }

}
