/* Stand-in for the Google User Messaging Platform (consent) SDK, which no registry here serves: consent is not required, no form is available, and ads may be requested. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
