/*
 * The launcher screen, where a bottom navigation view picks which of four fragments fills the
 * container and the activity title follows the chosen item. show maps a menu item to a new
 * fragment and replaces whatever the container holds. It is called from the selection listener,
 * and once on a fresh start for the categories item.
 */
package com.prinonex.learnlanguage.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.fragment.FragmentCategory;
import com.prinonex.learnlanguage.fragment.FragmentFavorites;
import com.prinonex.learnlanguage.fragment.FragmentRandom;
import com.prinonex.learnlanguage.fragment.FragmentSettings;

/** The launcher: opens on the categories; the bottom navigation switches between the screens. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                show(item);
                // Returning true lets the navigation view mark the item as selected.
                return true;
            }
        });
        // On recreation the fragment manager restores the fragment already shown, so the
        // categories screen is added only on a fresh start.
        if (savedInstanceState == null) {
            show(navigation.getMenu().findItem(R.id.nav_categories));
        }
    }

    private void show(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_random:
                fragment = new FragmentRandom();
                break;
            case R.id.nav_fav:
                fragment = new FragmentFavorites();
                break;
            case R.id.nav_settings:
                fragment = new FragmentSettings();
                break;
            // Covers nav_categories and any other id, so an unknown item falls back to the
            // categories list.
            default:
                fragment = new FragmentCategory();
                break;
        }
        setTitle(item.getTitle());
        // Each call builds a new fragment; replace removes the previous one instead of stacking
        // it, and nothing goes on the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
