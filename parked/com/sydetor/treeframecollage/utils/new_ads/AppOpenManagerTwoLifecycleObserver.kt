package com.sydetor.treeframecollage.utils.new_ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import preferences.AdPreferences
import ads.AdHolder

class AppOpenManagerTwoLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val isShowingcontacts = AdPreferences.getBoolean(
            "KEY_IS_SHOWING_ADS_FULL"
        )
        val isSplash = AdPreferences.getBoolean(
            "IS_SPLASH"
        )
        // Acts only when neither preference flag is set and AdHolder.get(null) returns non-null,
        // on every start of the observed lifecycle.
        if (!isShowingcontacts && !isSplash && AdHolder.get(
                null
            ) != null
        ) throw NullPointerException()
    }

}
