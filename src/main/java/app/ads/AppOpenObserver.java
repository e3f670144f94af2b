/*
 * Listens to the lifecycle events of whatever owner it is registered on, and acts only on
 * ON_START. On that event it asks the application's app open ad manager to show an ad in the
 * current activity, with a callback that does nothing, unless a stored preference flag blocks it.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sydetor.treeframecollage.NoOpAdCallback;
import com.sydetor.treeframecollage.TreeApplication;

import collage2.PreferenceHelper;

// --- Lifecycle Observer ---
public final class AppOpenObserver implements LifecycleEventObserver {
    public final TreeApplication app;
    public AppOpenObserver(TreeApplication app) {
        this.app = app;
    }
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        TreeApplication application = this.app;
        switch (event) {
            case ON_START:
                Log.d("TAG", "onResume: A2");
                // If any one of these six flags is true, for example app_pro or IS_OPEN_CAMERA,
                // the ad is skipped; all six must be false.
                if (!PreferenceHelper.getBoolean("app_pro") && !PreferenceHelper.getBoolean("IS_SPLASH") && !PreferenceHelper.getBoolean("KEY_IS_SHOWING_ADS_FULL") && !PreferenceHelper.getBoolean("IS_OPEN_CAMERA") && !PreferenceHelper.getBoolean("IS_OPEN_GOOGLE_PHOTO") && !PreferenceHelper.getBoolean(
                        "IS_OPEN_SHOW_RATE")
                ) {
                    Activity activity = application.getCurrentActivity();
                    // Without a current activity there is nothing to show the ad in, so this start
                    // is ignored.
                    if (activity != null) {
                        TreeApplication.AppOpenAdManager appOpenAdManager = application.appOpenAdManager;
                        appOpenAdManager.showAdIfAvailable(activity, new NoOpAdCallback());
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }
}
