/*
 * Shows a menu of eleven clickable layouts and a banner ad; tapping one opens the date screen with
 * a numeric id taken from that layout's two digits, from 11 to 33. onCreate tries to load the ad
 * first and only then binds the layouts, so an ad error reported as a toast does not stop the menu
 * from working. When the banner fails to load it is hidden and a reload is queued on
 * refreshHandler. The reload repeats on every failure until one succeeds or onDestroy clears the
 * handler.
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

public class categorie_date extends Activity {
    private AdView mAdView;
    /**
     * Delay between ad retries in seconds; it is multiplied by 1000 when posted, so 7 gives a 7000
     * ms wait.
     */
    private int REFRESH_IN_SECONDS = 7;
    /**
     * Handler bound to the looper of the thread that builds the activity, the main thread; it
     * holds queued ad reloads so both the failure listener and onDestroy can clear them.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Last reload queued after a failed ad load; null until the first failure.
     */
    private Runnable refreshRunnable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorie_date);
        // Any exception from the ad setup is shown as a short toast prefixed with "ads", and the
        // menu below is still wired.
        try {
            Load_ADS();
        }catch (Exception e)
        {
            Toast.makeText(categorie_date.this,"ads"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        // The layouts come in three rows, and the third row has only three, so the ids run 11-14,
        // 21-24 and 31-33.
        LinearLayout ln11=findViewById(R.id.ln11);
        LinearLayout ln12=findViewById(R.id.ln12);
        LinearLayout ln13=findViewById(R.id.ln13);
        LinearLayout ln14=findViewById(R.id.ln14);
        LinearLayout ln21=findViewById(R.id.ln21);
        LinearLayout ln22=findViewById(R.id.ln22);
        LinearLayout ln23=findViewById(R.id.ln23);
        LinearLayout ln24=findViewById(R.id.ln24);
        LinearLayout ln31=findViewById(R.id.ln31);
        LinearLayout ln32=findViewById(R.id.ln32);
        LinearLayout ln33=findViewById(R.id.ln33);
        ln11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                // The date screen reads this "id" extra to choose which rows to load; each layout
                // sends its own two-digit value.
                in.putExtra("id",11);
                startActivity(in);
                // Fades the next screen in and this one out instead of the default transition;
                // every navigation in this file uses the same pair.
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",12);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",13);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",14);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",21);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",22);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",23);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",24);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",31);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",32);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        ln33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(categorie_date.this,date.class);
                in.putExtra("id",33);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
    }
    /**
     * Starts the main screen rather than calling super. CLEAR_TOP closes this screen and the Main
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
        // Drops any queued ad reload so RefreshRunnable cannot call loadAd after the screen is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * True when the mobile or the Wi-Fi network reports CONNECTED. Throws if either getNetworkInfo
     * call returns null.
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
    /**
     * Loads the banner only when the consent information allows ad requests; otherwise it only
     * logs, leaves mAdView null, and sets up no listener and no retry.
     */
    public void Load_ADS(){
        if(UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The request built here is the one every later retry reuses through RefreshRunnable.
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load shows the banner and schedules nothing, which ends any
                    // retry cycle.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mAdView.setVisibility(View.GONE);
                    try {

                        // Clearing every callback first keeps at most one reload pending, even if
                        // failures arrive faster than the 7000 ms delay.
                        if (refreshHandler != null) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }

                        refreshRunnable = new RefreshRunnable(adRequest);
                        // Posting after each failure makes the retry repeat: reload at 7 s, fail,
                        // reload 7 s later, and so on. Exceptions here are swallowed, so a failed
                        // schedule just means no further retry.
                        refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                    } catch (Exception ignore){}

                }
            });
        }else{
            Log.d("Consent","pub not ok");
        }
    }
    /**
     * Reloads the banner with the saved request; as an inner class it reads the activity's mAdView
     * at run time, which Load_ADS has already set before any failure can queue it.
     */
    private class RefreshRunnable implements Runnable{
        AdRequest adRequest;
        public RefreshRunnable(AdRequest adRequest)
        {
            this.adRequest= adRequest;
        }
        @Override
        public void run() {
            mAdView.loadAd(adRequest);
        }
    }
}
