/*
 * Shows the rows returned by DBConnection.get_all_p in a ListView, and a banner ad that loads only
 * when UMP consent allows ads. The adapter turns each pr into a row2 view with its name and det in
 * the calibrib font. If an ad fails to load, the banner is hidden and a RefreshRunnable is posted
 * on refreshHandler to retry the same request after REFRESH_IN_SECONDS. onDestroy clears that
 * handler. Back returns to Main instead of finishing normally.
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
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;

public class perso extends Activity {

    private AdView mAdView;
    /**
     * Seconds between ad retries, converted to milliseconds for postDelayed, so 7 gives a 7000 ms
     * delay.
     */
    private int REFRESH_IN_SECONDS = 7;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so retries touch the AdView on the UI thread.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Holds the most recently scheduled retry; each failed load replaces it.
     */
    private Runnable refreshRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perso);

        // An ad exception only shows a short toast, so the list below still loads.
        try {
            Load_ADS();
        } catch (Exception ex) {
            Toast.makeText(this, "ads" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        ListView lst = findViewById(R.id.listView2);

        DBConnection db = new DBConnection(this);
        try {

            // The list keeps the order that get_all_p returns. On success the database is closed
            // after the adapter holds the list. Any exception shows a long toast and leaves the
            // ListView without an adapter.
            ArrayList<pr> lstR = db.get_all_p();
            listresourceperso adapt = new listresourceperso(perso.this, lstR);
            lst.setAdapter(adapt);
            db.close();

        } catch (Exception ex) {
            Toast.makeText(perso.this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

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
        // Removes any queued retry so a RefreshRunnable cannot call loadAd after the activity is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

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
     * Looks up and loads the banner only when consent allows requesting ads; otherwise it only
     * logs. A successful load makes the view visible, and a failed load hides it and queues a
     * retry that reuses the same AdRequest.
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

                        // refreshHandler is set when the field is initialized, so this branch
                        // clears every pending callback first and leaves at most one retry queued.
                        if (null != refreshHandler) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }
                        refreshRunnable = new RefreshRunnable(adRequest);
                        // With REFRESH_IN_SECONDS at 7, the retry runs 7000 ms later; each further
                        // failure queues another one, so retries repeat every 7 seconds until a
                        // load succeeds or the activity is destroyed.
                        refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            Log.d("Consent", "pub not ok");
        }
    }

    // listview data starts here
    class listresourceperso extends BaseAdapter {
        /**
         * One row per element of lstp, in list order; the item id is just the position.
         */
        Context contx;
        ArrayList<pr> lstp;


        public listresourceperso(Context c, ArrayList<pr> lstp) {
            contx = c;
            this.lstp = lstp;
        }

        @Override
        public int getCount() {
            return lstp.size();
        }

        @Override
        public Object getItem(int position) {
            return lstp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //create layout
            View row = getLayoutInflater().inflate(R.layout.row2, parent, false);
            Typeface ty = Typeface.createFromAsset(getAssets(), "calibrib.TTF");
            // textView3 shows det and textView4 shows name, and both use the font loaded from
            // calibrib.TTF in assets.
            TextView lblDet = row.findViewById(R.id.textView3);
            TextView lblName = row.findViewById(R.id.textView4);
            lblDet.setTypeface(ty);
            lblName.setTypeface(ty);


            //assign resources to their links.
            pr e = lstp.get(position);

            lblName.setText(e.name);
            lblDet.setText(e.det);

            return row;
        }

    }


    /**
     * Keeps the original AdRequest so a retry repeats exactly the request that failed, on the same
     * mAdView.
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
