/*
 * Wraps the User Messaging Platform consent state in one shared ConsentManager. gatherConsent
 * first refreshes the consent information and, only if that succeeds, shows the consent form when
 * one is required. canRequestAds then reads the resulting state.
 */
package collage2

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInfo: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    interface Callback

    /**
     * The current splash's consent steps: the consent info update, then the form if one is
     * required. [onDone] gets the error of either step, or null.
     */
    fun gatherConsent(activity: Activity, onDone: (FormError?) -> Unit) {
        // Requests are sent as not tagged for users under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInfo.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError -> onDone(formError) }
        }, { requestConsentError -> onDone(requestConsentError) })
    }

    fun canRequestAds(): Boolean = consentInfo.canRequestAds()

    class Factory {
        fun getInstance(context: Context): ConsentManager {
            // Uses double-checked locking on the volatile instance: the context from the first
            // call builds the manager, and contexts passed in later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also {
                    instance = it
                }
            }
        }
    }

    companion object {
        @Volatile var instance: ConsentManager? = null
        val factory = Factory()

        fun getInstance(context: Context): ConsentManager = factory.getInstance(context)
    }
}
