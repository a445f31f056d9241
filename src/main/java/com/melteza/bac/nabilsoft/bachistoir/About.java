package com.melteza.bac.nabilsoft.bachistoir;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's name and what it is for; opened from Main's settings menu.
 */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if super.onCreate is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
