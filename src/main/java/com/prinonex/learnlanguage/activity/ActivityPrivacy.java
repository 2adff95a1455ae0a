/*
 * Shows the privacy policy under a toolbar whose up arrow finishes the activity, returning to the
 * screen that started it.
 */
package com.prinonex.learnlanguage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prinonex.learnlanguage.R;

/** Shows the privacy policy; the toolbar's up button closes it. */
public class ActivityPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow can be enabled only after setSupportActionBar, since getSupportActionBar()
        // returns null before that.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
