/* Stand-in for the Google User Messaging Platform (consent) SDK, which no registry here serves: consent is not required, no form is available, and ads may be requested. */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
