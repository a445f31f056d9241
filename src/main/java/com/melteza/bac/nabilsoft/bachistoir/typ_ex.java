/*
 * Menu screen whose four buttons each open Exm with an int extra "type" from 1 to 4. It also shows
 * a banner ad that loads only when UMP consent allows ads. A failed load hides the banner and
 * posts a RefreshRunnable that retries the same request after REFRESH_IN_SECONDS, and onDestroy
 * cancels it. Back returns to Main with CLEAR_TOP.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class typ_ex extends Activity {

    /**
     * Assigned only when consent allows ads. Retries are posted only from this view's listener, so
     * RefreshRunnable never runs with mAdView unset.
     */
    private AdView mAdView;
    /**
     * Seconds between ad retries; postDelayed gets this value times 1000, so 7 becomes 7000 ms.
     */
    private int REFRESH_IN_SECONDS = 7;
    /**
     * Built with the activity on the main thread, so its callbacks run on the UI thread where the
     * AdView may be touched.
     */
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_typ_ex);

        // An ad exception only shows a toast, and the four buttons below are still wired.
        try {
            Load_ADS();
        } catch (Exception ex) {
            Toast.makeText(this, "ads" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


        // Plain LinearLayouts act as the buttons; each gets a click listener below.
        LinearLayout b_date = findViewById(R.id.btn_d);
        LinearLayout b_per = findViewById(R.id.btn_p);
        LinearLayout b_hi = findViewById(R.id.btn_h);
        LinearLayout b_geo = findViewById(R.id.btn_g);


        // The four listeners differ only in the "type" extra: btn_d sends 1, btn_p 2, btn_h 3 and
        // btn_g 4. Each starts Exm on top of this activity.
        b_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(typ_ex.this, Exm.class);
                i.putExtra("type", 1);
                startActivity(i);
                // Called right after startActivity so the fade replaces the default transition for
                // this launch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        b_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(typ_ex.this, Exm.class);
                i.putExtra("type", 2);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        b_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(typ_ex.this, Exm.class);
                i.putExtra("type", 3);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        b_geo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(typ_ex.this, Exm.class);
                i.putExtra("type", 4);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Starts Main again instead of calling super; CLEAR_TOP closes this activity and the Main
        // under it, so screens do not pile up on the back stack.
        startActivity(new Intent(this, Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onDestroy() {
        // Clears any queued ad retry so it cannot call loadAd after the activity is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }




    /**
     * Returns true when either the mobile or the Wi-Fi network reports the CONNECTED state.
     */
    public boolean iscon() {
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only mobile and Wi-Fi are checked; other transports count as not connected.
        if (cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * The banner is looked up and loaded only when consent allows ads; otherwise it only logs. A
     * successful load makes the banner visible, and a failure hides it and schedules a retry.
     */
    public void Load_ADS() {
        // Check UMP canRequestAds
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (consentInformation.canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    mAdView.setVisibility(View.GONE);
                    try {

                        // Because refreshHandler is always set at construction, this clears all
                        // pending callbacks, so only the retry posted below stays queued.
                        if (null != refreshHandler) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }
                        refreshRunnable = new RefreshRunnable(adRequest);
                        // Posts a new retry with the same AdRequest; if that load fails too, this
                        // listener runs again and queues another retry 7000 ms later.
                        refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            Log.d("Consent", "pub not ok");
        }
    }


    /**
     * Replays the stored AdRequest on mAdView when the handler runs it.
     */
    private class RefreshRunnable implements Runnable {

        AdRequest adRequest;

        public RefreshRunnable(AdRequest adRequest) {
            this.adRequest = adRequest;
        }

        @Override
        public void run() {
            mAdView.loadAd(this.adRequest);
        }
    }

}
