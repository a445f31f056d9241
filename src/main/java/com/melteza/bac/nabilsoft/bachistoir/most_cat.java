/*
 * Offers two buttons that open display_most over fixed record ranges, 1 to 71 and 72 to 129,
 * passed as start and end extras. The ranges are adjacent, so together they cover records 1
 * through 129 with no overlap. A banner ad loads first, is hidden on failure, and is retried every
 * 7 seconds on refreshHandler until it loads or the activity is destroyed.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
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
import com.google.android.ump.UserMessagingPlatform;

public class most_cat extends Activity {
    private AdView mAdView;
    /**
     * Retry delay in seconds for a failed banner load.
     */
    private int REFRESH_IN_SECONDS = 7;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_cat);
        try {
            // An exception from the ad setup is only toasted, so the two buttons below are still
            // wired.
            Load_ADS();
        }catch (Exception e)
        {
            Toast.makeText(most_cat.this,"ads"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        LinearLayout ln8 = findViewById(R.id.ln8);
        LinearLayout ln7 = findViewById(R.id.ln7);

        ln8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent h=new Intent(most_cat.this,display_most.class);
                // 71 records: display_most computes count = 71 - 1 + 1 = 71, and its label runs
                // from 1/71 to 71/71.
                h.putExtra("start",1);
                h.putExtra("end",71);
                startActivity(h);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent h=new Intent(most_cat.this,display_most.class);
                // 58 records, starting right after the first range ends at 71; display_most shows
                // 1/58 to 58/58.
                h.putExtra("start",72);
                h.putExtra("end",129);
                startActivity(h);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
    }
    /**
     * Opens the main screen rather than calling super. CLEAR_TOP closes this screen and the Main
     * under it, so screens do not pile up on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent h=new Intent(this,Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(h);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onDestroy(){
        // Removes any pending ad reload so it cannot run after the activity is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
/**
 * True when the mobile or the Wi-Fi network is CONNECTED. Throws if either lookup returns null.
 */
public boolean iscon()
    {
        ConnectivityManager cm= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()== NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTED)
        {
            return true;
        }
    else
        return false;
    }
    public void Load_ADS(){
        // Without consent to request ads nothing is loaded and mAdView stays null; only a debug
        // log line is written.
        if(UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load shows the banner and queues no further reload.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mAdView.setVisibility(View.GONE);
                    try {

                        // Clearing every callback before posting leaves at most one reload queued.
                        if (refreshHandler != null) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }

                        refreshRunnable = new RefreshRunnable(adRequest);
                        // REFRESH_IN_SECONDS * 1000 gives 7000 ms; any exception while scheduling
                        // is ignored, and no retry follows.
                        refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                    } catch (Exception ignore){}

                }
            });
        }else{
            Log.d("Consent","pub not ok");
        }
    }
    private class RefreshRunnable implements Runnable{
        AdRequest adRequest;
        public RefreshRunnable(AdRequest adRequest)
        {
            this.adRequest= adRequest;
        }
        @Override
        public void run() {
            // Runs on the handler's thread and reuses the first request.
            mAdView.loadAd(adRequest);
        }
    }
}
