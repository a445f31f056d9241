/*
 * Lists the dated events for one category. onCreate reads the "id" extra sent by the category
 * menu, asks DBConnection for the matching rows, and hands them to listresourcedt, which fills one
 * row layout per dt with its date and event text. The connection is closed once the adapter is
 * set, since the adapter only reads the in-memory list. The banner ad and its 7-second retry loop
 * on refreshHandler work the same way as on the menu screens.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;

public class date extends Activity {
    private AdView mAdView;
    private int REFRESH_IN_SECONDS = 7;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        try {
            // Ad setup comes first, and any exception from it is only toasted, so the list below
            // still loads.
            Load_ADS();
        }catch (Exception e)
        {
            Toast.makeText(date.this,"ads"+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        try {
            // getExtras() returns null if the screen is started without extras; the resulting
            // exception, like any database error, is caught and shown as a long toast, and the
            // list stays empty.
            int id=getIntent().getExtras().getInt("id");
            ListView lst=findViewById(R.id.listView);
            DBConnection bd=new DBConnection(date.this);
            ArrayList<dt> my_data_list = bd.get_all_dt(id);
            listresourcedt adapter = new listresourcedt(date.this, my_data_list);
            lst.setAdapter(adapter);
            // The adapter reads only my_data_list and never bd, so the connection can be closed as
            // soon as the list is set.
            bd.close();
        }catch (Exception e)
        {
            Toast.makeText(date.this,"Error : "+e.getMessage(),Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Opens the category menu rather than calling super. CLEAR_TOP closes this screen and the menu
     * under it, so screens do not pile up on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent h=new Intent(this,categorie_date.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // Cancels a pending ad reload before the activity goes away.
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
    /**
     * Adapter over the fixed list passed in; positions map straight to list indexes, and getItemId
     * returns the position itself.
     */
    class listresourcedt extends BaseAdapter {
        ArrayList<dt> lstp;
        Context contx;

        public listresourcedt(Context applicationContext, ArrayList<dt> my_list
        ) {
            this.contx = applicationContext;
            this.lstp = my_list;
        }

        @Override
        public int getCount() {

            return lstp.size();
        }

        @Override
        public Object getItem(int i) {
            return lstp.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View row;
            // A fresh row is inflated on every call and the recycled view argument is ignored;
            // passing viewGroup with false gives the row layout params without attaching it to the
            // list.
            row = getLayoutInflater().inflate(R.layout.row1, viewGroup, false);


            try {
                // The font is read from assets for each row; if that or a view lookup fails, the
                // row is returned unfilled after a toast.
                Typeface type = Typeface.createFromAsset(getAssets(), "calibrib.TTF");

                TextView even= row.findViewById(R.id.textView);
                // This local named date shadows the activity class name inside the try block.
                TextView date= row.findViewById(R.id.textView2);
                even.setTypeface(type);
                date.setTypeface(type);
                dt r= lstp.get(i);
                date.setText(r.getDate());
                even.setText(r.getEven());
            } catch (Exception e) {
                Toast.makeText(date.this,"Error : "+e.getMessage(),Toast.LENGTH_LONG).show();

            }

            return (row);

        }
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

                        // Each failure cancels earlier callbacks and queues one reload 7000 ms
                        // later, repeating until a load succeeds.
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
            // Reuses the original request on the activity's banner.
            mAdView.loadAd(adRequest);
        }
    }
}
