/*
 * Home screen: on creation it loads a banner ad, copies the BAC_H.db asset into the app's
 * databases folder, and wires four image buttons that open categorie_date, perso, most_cat and
 * typ_ex, plus a settings popup that leads to About. The copy runs on every onCreate, so the
 * database file is replaced by the asset each time this screen is created. Back must be pressed
 * twice within two seconds to leave. Ad failures are retried every seven seconds through
 * refreshHandler until onDestroy clears it.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Main extends Activity {
    /**
     * Time of the last back press in milliseconds since the epoch; 0 until the first press.
     */
    long time;
    private AdView mAdView;
    private final static String TAG = "Main";
    private int REFRESH_IN_SECONDS = 7;
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            Load_ADS();
        } catch (Exception e) {
            Toast.makeText(this, "ads" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Runs on every creation and writes the asset over any existing copy; a failure only shows
        // a toast, and the buttons are still wired.
        copy_bdd(this);
        ImageButton im1 = findViewById(R.id.imageButton);
        ImageButton im2 = findViewById(R.id.imageButton2);
        ImageButton im6 = findViewById(R.id.imageButton6);
        ImageButton im3 = findViewById(R.id.imageButton3);
        final ImageButton b_setting = findViewById(R.id.imageButton14);


        // Builds a fresh popup on each click, anchored to the settings button.
        b_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Main.this, b_setting);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {


                        // Items are told apart by their menu order, and only order 1 opens About.
                        // True is returned for every item, so each click counts as handled.
                        if (menuItem.getOrder() == 1) {

                            Intent to_about = new Intent(Main.this, About.class);
                            startActivity(to_about);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }

                        return true;
                    }
                });
                popup.show();

            }
        });


        im1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent to_date = new Intent(Main.this, categorie_date.class);
                startActivity(to_date);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        im2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent to_person = new Intent(Main.this, perso.class);
                startActivity(to_person);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        im6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent to_most = new Intent(Main.this, most_cat.class);
                startActivity(to_most);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        im3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent to_exam = new Intent(Main.this, typ_ex.class);
                startActivity(to_exam);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with time 0 fails the test and shows the exit toast. A
        // second press at 11500 ms passes, since 10000 + 2000 > 11500, and the app closes.
        if (time + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            try {
                // Closes every activity in this task, including the splash that opened this
                // screen.
                finishAffinity();
            } catch (Exception x) {
                // Fallback if finishAffinity throws: only this activity is finished.
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.msg_exit), Toast.LENGTH_SHORT).show();
        }
        // Recorded on every press, so each press restarts the two-second window.
        time = System.currentTimeMillis();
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
        // Drops any pending ad retry so RefreshRunnable does not call loadAd after the activity is
        // gone.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED.
     */
    public boolean iscon() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Copies the bundled asset BAC_H.db over the databases-folder copy. It returns true only when
     * the whole copy finished; on failure it shows the error as a toast and returns false.
     */
    public boolean copy_bdd(Context c) {
        boolean b = false;
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        // The app's own databases folder, where DBConnection opens BAC_H.db.
        String DB_PATH = c.getDatabasePath("BAC_H.db").getParent();
        try {

            in = c.getAssets().open("BAC_H.db");

            File f = new File(DB_PATH);
            if (!f.exists()) {
                // mkdir creates only this last folder, not any missing parents.
                f.mkdir();
            }
            newFileName = DB_PATH + "/BAC_H.db";
            // FileOutputStream truncates an existing file, so an older copy is replaced rather
            // than appended to.
            out = new FileOutputStream(newFileName);
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1024-byte chunks and writes only the len bytes read; read returns -1 at end
            // of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }

            out.flush();
            out.close();
            b = true;

        } catch (Exception e) {

            Toast.makeText(Main.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes both streams whatever happened, and close errors are ignored so they cannot
            // change the result. Closing out a second time after the success path has no effect.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeEx) {

            }
        }
        return b;
    }

    /**
     * Same consent-gated banner loading as the quiz screen: the banner is shown on success, hidden
     * on failure, and reloaded after REFRESH_IN_SECONDS.
     */
    public void Load_ADS() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (consentInformation.canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                    super.onAdFailedToLoad(adError);
                    mAdView.setVisibility(View.GONE);
                    try {
                        if (refreshHandler != null) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }

                        refreshRunnable = new RefreshRunnable(adRequest);
                        refreshHandler.postDelayed(refreshRunnable, REFRESH_IN_SECONDS * 1000);
                    } catch (Exception refreshEx) {

                    }
                }
            });

        } else {
            Log.d("Consent", "pub not ok");
        }
    }

    /**
     * Reloads the banner with the AdRequest built in Load_ADS; a new failure reaches the same
     * listener, which queues the next retry.
     */
    private class RefreshRunnable implements Runnable {
        AdRequest adRequest;

        public RefreshRunnable(AdRequest myAdRequest) {
            adRequest = myAdRequest;
        }

        public void run() {
            mAdView.loadAd(adRequest);
        }
    }

}
