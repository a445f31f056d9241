/*
 * Splash screen that runs the UMP consent flow first, then starts AdMob and opens Main after a
 * short delay. initConsent requests updated consent info. If a form is available, loadConsentForm
 * loads it and shows it only when the status is REQUIRED. Back cancels the pending start of Main
 * and closes the task. md5 returns a hex string of a string's MD5 digest.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class splash extends Activity {
    /**
     * Stays null until Go_To_Next runs, which is why back checks it before cancelling.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initConsent();
    }

    /**
     * Opens Main after 2.5 seconds, unless back has already closed the splash; the handler is
     * kept so back can cancel it.
     */
    public void Go_To_Next() {
        if (isFinishing()) {
            return;
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(splash.this, Main.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 2500);
    }

    @Override
    public void onBackPressed() {
        try {

            // If back is pressed before consent finishes, handler is still null and there is no
            // delayed start to cancel.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            // Closes this activity and any below it with the same affinity; if that throws, only
            // this activity is finished.
            finishAffinity();
        } catch (Exception ex) {
            finish();
        }
    }


    /**
     * Hashes s.getBytes(), which uses the platform default charset, and appends each byte as
     * Integer.toHexString of its unsigned value; for example byte -85 masked with 0xFF is 171,
     * which is written as "ab". Returns an empty string if MD5 is not available.
     */
    public String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Every path through the consent flow, success or error, ends in initAdMob and Go_To_Next, so
     * the splash always moves on unless back has closed it.
     */
    private void initConsent() {
        // Marks this consent request as not coming from a user under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, () -> {

            // A form is loaded only when UMP reports one available; otherwise the app moves on at
            // once with no consent UI.
            if (consentInformation.isConsentFormAvailable()) {
                loadConsentForm();
            } else {
                initAdMob();
                Go_To_Next();
            }

        }, (FormError formError) -> {
            Log.e("UMP", "Consent error av: " + formError.getMessage());
            initAdMob();
            Go_To_Next();
        });
    }

    private void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, (consentForm) -> {
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
            // Shows the form only when consent is REQUIRED; any other status moves on without
            // showing anything. The dismiss callback continues the same way whether or not
            // formError is null.
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consentForm.show(this, (FormError formError) -> {
                    if (formError != null) {
                        Log.e("UMP", "Form dismissed with error: " + formError.getMessage());
                    } else {
                        Log.d("UMP", "Form dismissed normally");
                    }
                    initAdMob();
                    Go_To_Next();
                });
            } else {
                Log.d("UMP", "Consent not required, proceeding.");
                initAdMob();
                Go_To_Next();
            }

        }, (FormError e) -> {
            Log.e("UMP", "Failed to load consent form: " + (e != null ? e.getMessage() : "unknown error"));
            initAdMob();
            Go_To_Next();
        });
    }

    private void initAdMob() {
        // The completion listener only logs, and nothing waits for it, because Go_To_Next is
        // called right after initAdMob.
        MobileAds.initialize(this, (InitializationStatus initializationStatus) -> {
            Log.d("AdMob", "Initialized.");
        });
    }
}
