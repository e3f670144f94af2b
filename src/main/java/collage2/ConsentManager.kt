package collage2

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {
    val consentInfo: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    interface Callback

    class Factory {
        fun getInstance(context: Context): ConsentManager {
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
    }
}
