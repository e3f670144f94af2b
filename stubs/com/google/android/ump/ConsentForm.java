// Stand-in for Google User Messaging Platform (UMP consent, not served by Maven Central): the
// consent form; only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
