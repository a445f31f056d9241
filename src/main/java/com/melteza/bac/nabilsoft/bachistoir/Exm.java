/*
 * Runs a three-choice quiz screen whose question kind comes from the launching intent's "type"
 * extra: 1 reads get_dt and get_date, 2 reads get_p and get_name, and 3 and 4 read get_dett and
 * get_most over two row ranges. onCreate wires the three radio buttons and the skip area, then
 * calls Aff_Ex, which dispatches to one aff_ method. That method picks a random correct row and
 * two other rows from DBConnection, fills the texts, and stores in the field pos_reponse which
 * button holds the right answer. Each click compares its own index with pos_reponse, so a question
 * must be built before answers are judged. A banner ad loads alongside and is retried every seven
 * seconds after a failure until onDestroy.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Random;

public class Exm extends Activity {
    /**
     * Question kind from the intent. Values 1 to 4 select an aff_ method in Aff_Ex; any other
     * value makes Aff_Ex do nothing, so no question is shown.
     */
    int type;
    /**
     * Index 0, 1 or 2 of the radio button (r1, r2, r3) that holds the correct answer; each aff_
     * method sets it and the click listeners read it.
     */
    int pos_reponse;
    private AdView mAdView;
    /**
     * Delay before a failed banner load is retried, in seconds.
     */
    private int REFRESH_IN_SECONDS = 7;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * retries posted here run on that thread; onDestroy clears it.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Last retry posted after a failed ad load.
     */
    private Runnable refreshRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exm);
        // A failure while setting up ads is shown as a toast and does not stop the quiz from being
        // built.
        try {
            Load_ADS();
        } catch (Exception e) {
            Toast.makeText(this, "ads" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The launching intent must carry extras; a missing "type" key reads as 0, which Aff_Ex
        // ignores.
        type = getIntent().getExtras().getInt("type");
        final RadioButton r1 = findViewById(R.id.r1);
        final RadioButton r2 = findViewById(R.id.r2);
        final RadioButton r3 = findViewById(R.id.r3);
        LinearLayout sk = findViewById(R.id.skip);
        // Skip builds a new question without judging the current one.
        sk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Aff_Ex();
            }
        });
        // A right choice toasts and moves to a new question; a wrong one only toasts, leaving the
        // question and the checked button in place so the user can try again.
        r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pos_reponse == 0) {
                    Toast.makeText(Exm.this, getString(R.string.tru), Toast.LENGTH_SHORT).show();
                    Aff_Ex();

                } else {
                    Toast.makeText(Exm.this, getString(R.string.faux), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same rule as r1, for answer index 1.
        r2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pos_reponse == 1) {
                    Toast.makeText(Exm.this, getString(R.string.tru), Toast.LENGTH_SHORT).show();
                    Aff_Ex();

                } else {
                    Toast.makeText(Exm.this, getString(R.string.faux), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same rule as r1, for answer index 2.
        r3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pos_reponse == 2) {

                    Toast.makeText(Exm.this, getString(R.string.tru), Toast.LENGTH_SHORT).show();
                    Aff_Ex();
                } else {
                    Toast.makeText(Exm.this, getString(R.string.faux), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shows the first question once all listeners are set.
        Aff_Ex();
    }

    /**
     * Each call rebuilds the whole screen, so the same method serves the first question, a skip
     * and the move after a correct answer.
     */
    public void Aff_Ex() {

        if (type == 1) {
            this.aff_date();
        } else {
            if (type == 2) {
                this.aff_person();
            } else {
                if (type == 3) {
                    this.aff_mos_h();
                } else {
                    if (type == 4) {
                        this.aff_mos_g();
                    }
                }
            }
        }
    }

    /**
     * Type 1 question: pos is the correct row in 1..274, and y is drawn from the other half of
     * that range. For example pos 40 forces y into 137..274; with y 200, x is 160.
     */
    public void aff_date() {
        TextView tit = findViewById(R.id.textView25);
        TextView quest_e = findViewById(R.id.textView26);
        TextView det_ex = findViewById(R.id.textView27);
        tit.setText(this.getString(R.string.item1));
        quest_e.setText(this.getString(R.string.q1));
        int x = 0;
        int y = 0;
        DBConnection db = new DBConnection(this);
        // nextInt(274) gives 0..273, so pos runs 1..274; 138 and above counts as the upper half.
        int pos = new Random().nextInt(137 * 2) + 1;
        // This local shadows the field pos_reponse until it is copied into it below.
        int pos_reponse = new Random().nextInt(3);

        // Upper-half pos takes y from 1..136, so pos and y cannot match in this branch.
        if (pos >= 138) {
            y = new Random().nextInt(136) + 1;

            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            // x is the distance between the two rows and is used as a third row index. For
            // example, pos 200 and y 50 give x 150. x is at least 1; when it equals pos or y, it is
            // moved one row down, so the three options differ.
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        } else {
            // Lower-half pos takes y from 137..274; the only possible match is pos 137 with y 137,
            // which moves y to 136.
            y = new Random().nextInt(138) + 137;
            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        }
        if (x == pos || x == y) {
            x = x - 1;
        }
        // The question text comes from the correct row's even field and the right answer from its
        // date field; the two other options are fetched by row number with get_date.
        dt d = db.get_dt(pos);
        det_ex.setText("" + d.even);
        RadioButton r1 = findViewById(R.id.r1);
        RadioButton r2 = findViewById(R.id.r2);
        RadioButton r3 = findViewById(R.id.r3);
        RadioGroup rd = findViewById(R.id.rd);
        // NO_ID clears the checked button, so the previous answer does not stay selected on the new
        // question.
        rd.check(View.NO_ID);
        this.pos_reponse = pos_reponse;

        // The correct date goes into the button at pos_reponse, and x and y fill the other two:
        // index 0 means r1 is right, 1 means r2, 2 means r3.
        if (pos_reponse == 0) {

            r1.setText("" + d.date);
            r2.setText("" + db.get_date(x));
            r3.setText("" + db.get_date(y));

        } else if (pos_reponse == 1) {

            r2.setText("" + d.date);
            r1.setText("" + db.get_date(x));
            r3.setText("" + db.get_date(y));
        } else if (pos_reponse == 2) {

            r3.setText("" + d.date);
            r2.setText("" + db.get_date(x));
            r1.setText("" + db.get_date(y));
        }
    }

    /**
     * Same scheme as aff_date over rows 1..36: pos 19 and above takes y from 1..17, and lower pos
     * takes y from 18..36. For example pos 20 and y 10 give x 10, which equals y, so x becomes 9.
     */
    public void aff_person() {
        TextView tit = findViewById(R.id.textView25);
        TextView quest_e = findViewById(R.id.textView26);
        TextView det_ex = findViewById(R.id.textView27);
        tit.setText(this.getString(R.string.item2));
        quest_e.setText(this.getString(R.string.q2));
        int x = 0;
        int y = 0;
        DBConnection db = new DBConnection(this);
        int pos = new Random().nextInt(36) + 1;
        int pos_reponse = new Random().nextInt(3);

        if (pos >= 19) {
            y = new Random().nextInt(17) + 1;

            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        } else {
            y = new Random().nextInt(19) + 18;

            // Only pos 18 with y 18 can match here; y then becomes 17.
            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        }
        if (x == pos || x == y) {
            x = x - 1;
        }
        // The question text is the row's det field and the right answer its name; the wrong
        // options come from get_name on rows x and y.
        pr p = db.get_p(pos);
        det_ex.setText("" + p.det);
        RadioButton r1 = findViewById(R.id.r1);
        RadioButton r2 = findViewById(R.id.r2);
        RadioButton r3 = findViewById(R.id.r3);
        RadioGroup rd = findViewById(R.id.rd);
        rd.check(View.NO_ID);
        this.pos_reponse = pos_reponse;

        if (pos_reponse == 0) {

            r1.setText("" + p.name);
            r2.setText("" + db.get_name(x));
            r3.setText("" + db.get_name(y));

        } else if (pos_reponse == 1) {

            r2.setText("" + p.name);
            r1.setText("" + db.get_name(x));
            r3.setText("" + db.get_name(y));
        } else if (pos_reponse == 2) {

            r3.setText("" + p.name);
            r2.setText("" + db.get_name(x));
            r1.setText("" + db.get_name(y));
        }
    }

    /**
     * Same scheme over rows 1..70: pos 36 and above takes y from 1..34, and lower pos takes y from
     * 35..70. The question (get_dett) and all three options (get_most) are looked up by row
     * number, and the option for pos is the right one. For example pos 50 and y 20 give x 30.
     */
    public void aff_mos_h() {
        TextView tit = findViewById(R.id.textView25);
        TextView quest_e = findViewById(R.id.textView26);
        TextView det_ex = findViewById(R.id.textView27);
        tit.setText(this.getString(R.string.item3));
        quest_e.setText(this.getString(R.string.q3));
        int x = 0;
        int y = 0;
        DBConnection db = new DBConnection(this);
        int pos = new Random().nextInt(70) + 1;
        int pos_reponse = new Random().nextInt(3);

        if (pos >= 36) {
            y = new Random().nextInt(34) + 1;

            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        } else {
            y = new Random().nextInt(36) + 35;

            // Only pos 35 with y 35 can match; y then becomes 34.
            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        }
        if (x == pos || x == y) {
            x = x - 1;
        }
        det_ex.setText("" + db.get_dett(pos));
        RadioButton r1 = findViewById(R.id.r1);
        RadioButton r2 = findViewById(R.id.r2);
        RadioButton r3 = findViewById(R.id.r3);
        RadioGroup rd = findViewById(R.id.rd);
        rd.check(View.NO_ID);
        this.pos_reponse = pos_reponse;

        if (pos_reponse == 0) {

            r1.setText("" + db.get_most(pos));
            r2.setText("" + db.get_most(x));
            r3.setText("" + db.get_most(y));

        } else if (pos_reponse == 1) {

            r2.setText("" + db.get_most(pos));
            r1.setText("" + db.get_most(x));
            r3.setText("" + db.get_most(y));
        } else if (pos_reponse == 2) {

            r3.setText("" + db.get_most(pos));
            r2.setText("" + db.get_most(x));
            r1.setText("" + db.get_most(y));
        }
    }

    /**
     * Same scheme over rows 72..128, reusing the q3 question text: pos 101 and above takes y from
     * 72..100, and lower pos takes y from 101..128. For example pos 110 and y 80 give a distance
     * of 30, which is shifted to row 101.
     */
    public void aff_mos_g() {
        TextView tit = findViewById(R.id.textView25);
        TextView quest_e = findViewById(R.id.textView26);
        TextView det_ex = findViewById(R.id.textView27);
        tit.setText(this.getString(R.string.item4));
        quest_e.setText(this.getString(R.string.q3));
        int x = 0;
        int y = 0;
        DBConnection db = new DBConnection(this);
        // pos is in 72..128. |pos - y| falls between 1 and 56, so x adds 71 to stay in this range.
        int pos = new Random().nextInt(57) + 72;
        int pos_reponse = new Random().nextInt(3);

        if (pos >= 101) {
            y = new Random().nextInt(29) + 72;

            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        } else {
            y = new Random().nextInt(28) + 101;

            if (pos == y) {
                if (y == 1) {
                    y = y + 1;
                } else {
                    y = y - 1;
                }

            }
            if (pos <= y) {
                x = y - pos;
            } else {
                x = pos - y;
            }

        }
        x = x + 71;
        if (x == pos || x == y) {
            x = x - 1;
        }
        det_ex.setText("" + db.get_dett(pos));
        RadioButton r1 = findViewById(R.id.r1);
        RadioButton r2 = findViewById(R.id.r2);
        RadioButton r3 = findViewById(R.id.r3);
        RadioGroup rd = findViewById(R.id.rd);
        rd.check(View.NO_ID);
        this.pos_reponse = pos_reponse;

        if (pos_reponse == 0) {

            r1.setText("" + db.get_most(pos));
            r2.setText("" + db.get_most(x));
            r3.setText("" + db.get_most(y));

        } else if (pos_reponse == 1) {

            r2.setText("" + db.get_most(pos));
            r1.setText("" + db.get_most(x));
            r3.setText("" + db.get_most(y));
        } else if (pos_reponse == 2) {

            r3.setText("" + db.get_most(pos));
            r2.setText("" + db.get_most(x));
            r1.setText("" + db.get_most(y));
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts a new typ_ex screen instead of calling super; CLEAR_TOP closes this activity
        // and the typ_ex under it, so screens do not pile up on the back stack.
        Intent backToTypes = new Intent(this, typ_ex.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToTypes);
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
        // Drops any pending ad retry so RefreshRunnable does not call loadAd after the activity is
        // gone.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED, checked through the
     * per-type getNetworkInfo lookups.
     */
    public boolean iscon() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Loads the banner only when the consent information allows ad requests; otherwise it only
     * logs. The banner is shown once a load succeeds and hidden while loads fail.
     */
    public void Load_ADS() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        if (consentInformation.canRequestAds()) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // This one listener also receives the results of every retry, so each failure
            // schedules the next attempt.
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
                    // Removing every pending message first keeps at most one retry queued, even if
                    // failures arrive back to back. Any exception while rescheduling is ignored,
                    // and the banner just stays hidden.
                    try {
                        if (refreshHandler != null) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        } else {
                            refreshHandler.removeCallbacksAndMessages(refreshRunnable);
                        }

                        refreshRunnable = new RefreshRunnable(adRequest);
                        // 7 seconds becomes 7000 ms. Retries go on as long as loads keep failing,
                        // until onDestroy removes them.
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
     * Reloads the banner with the AdRequest built in Load_ADS; the result reaches the listener set
     * there, which schedules the next retry on failure.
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
