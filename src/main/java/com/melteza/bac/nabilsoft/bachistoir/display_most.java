/*
 * Steps through a numbered range of records one at a time. The start and end extras from most_cat
 * fix the range, index is the record on screen, and show() reads that record's two texts from
 * DBConnection and updates a progress bar and an "n/count" label. The prev and next buttons move
 * index by one and hide themselves at the ends of the range. bd stays open for as long as the
 * screen is used, because show() queries it on every step.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.UserMessagingPlatform;

public class display_most extends Activity {
    /**
     * Database key of the record on screen; the buttons keep it between start and end.
     */
    int index;
    int start;
    /**
     * 1-based place within the range shown in the label; it moves in step with index, so it always
     * equals index-start+1.
     */
    int position=1;
    int end;
    private AdView mAdView;
    private int REFRESH_IN_SECONDS = 7;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = null;
    DBConnection bd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_most);
        try {
            Load_ADS();
        }catch (Exception e)
        {
            Toast.makeText(display_most.this,"ads"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        // A missing extras bundle makes getInt throw here, outside any try block.
        Bundle b= this.getIntent().getExtras();
        start=b.getInt("start");
        end=b.getInt("end");
        index=start;
        bd=new DBConnection(this);
        // show() runs before the buttons are wired so the first record is visible at once; it
        // reads bd, so bd must be created just above.
        show();
        final ImageButton prev=findViewById(R.id.prev);
        // Nothing comes before the first record, so prev starts hidden; next keeps its layout
        // visibility.
        prev.setVisibility(View.INVISIBLE);
        final ImageButton next=findViewById(R.id.next);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index=index-1;
                position=position-1;
                show();
                next.setVisibility(View.VISIBLE);
                // Hides prev when back at the first record; next is shown again because the screen
                // has just moved off the last record.
                if (index==start)
                    prev.setVisibility(View.INVISIBLE);
                else
                    prev.setVisibility(View.VISIBLE);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index=index+1;
                position=position+1;
                show();
                prev.setVisibility(View.VISIBLE);
                // Hides next on reaching end; for example, with start 72 and end 129, index
                // reaches 129 after 57 clicks and next disappears.
                if (index==end)
                    next.setVisibility(View.INVISIBLE);
                else
                    next.setVisibility(View.VISIBLE);
            }
        });
    }
    public void show()
    {
        TextView most= findViewById(R.id.most);
        TextView det= findViewById(R.id.det);
        // The font is loaded from assets again on every call.
        Typeface type = Typeface.createFromAsset(getAssets(), "calibrib.TTF");
        most.setTypeface(type);
        det.setTypeface(type);
        most.setText(bd.get_most(index));
        det.setText(bd.get_dett(index));
        int count=end-start+1;
        // Percent of the range reached, truncated by integer division. With start 72 and end 129,
        // count is 58, so the first record gives 100/58 = 1 and the last gives 5800/58 = 100.
        int prc=((index-start+1)*100)/count;
        ProgressBar prg=findViewById(R.id.progressBar);
        prg.setProgress(prc);
        TextView txt=findViewById(R.id.textView6);
        txt.setTypeface(type);
        txt.setText(position+"/"+count);
    }
    /**
     * Opens the category screen rather than calling super. CLEAR_TOP closes this screen and the
     * category screen under it, so screens do not pile up on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent h=new Intent(this,most_cat.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // Stops the ad retry loop when the screen is destroyed.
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
        if(UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mAdView.setVisibility(View.GONE);
                    try {

                        if (refreshHandler != null) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }

                        // One reload is queued 7000 ms after each failure, replacing any earlier
                        // one.
                        refreshRunnable = new RefreshRunnable(adRequest);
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
            mAdView.loadAd(adRequest);
        }
    }
}
