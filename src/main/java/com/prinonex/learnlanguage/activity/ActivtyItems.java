/*
 * Shows the items of one category, read from the local database, in a single-column list titled
 * with the category name passed in the launching intent. Typing in the toolbar search box
 * re-queries that category, replaces the list and shows or hides the no-result view. Tapping a row
 * opens DetailsActivity with the category ID, the tapped position and a type of "Normal" or
 * "Search" (plus the query), so the details screen can rebuild the same list and open at the same
 * index. The banner follows network state in onCreate and onResume. The interstitial is loaded
 * once and offered on taps counted in the static Constant.adCount.
 */
package com.prinonex.learnlanguage.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.prinonex.learnlanguage.adapter.ItemsAdapter;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentSettings;
import com.prinonex.learnlanguage.model.Item;
import com.prinonex.learnlanguage.utils.Constant;

import java.util.List;

public class ActivtyItems extends AppCompatActivity {

    private AdView adView;

    /**
     * List currently backing the adapter; fillList replaces it on every search, so a tapped
     * position always indexes into whatever list is on screen.
     */
    private List<Item> data;
    private RecyclerView List;
    private ItemsAdapter mAdapter;

    private SearchView searchView = null;
    private EditText searchEditText;

    TextView ToolbarTitle;
    LinearLayout noResult;

    private InterstitialAd mInterstitialAd;
    private DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        setupToolbar();

        // The launching intent must carry extras with "CategoryName" and "CategoryID" strings,
        // because getExtras() is dereferenced here and again in the click and search handlers.
        ToolbarTitle.setText(getIntent().getExtras().getString("CategoryName"));

        db = new DatabaseHelper(this);
        // This one opened helper serves the first getItemBy query and every later getItemSearch
        // call made from fillList.
        db.openDataBase();

        data = db.getItemBy(getIntent().getExtras().getString("CategoryID"));

        noResult = findViewById(R.id.noResult);
        List = findViewById(R.id.List);

        // A span count of 1 makes the grid a plain vertical list, one item per row.
        List.setLayoutManager(new GridLayoutManager(this, 1));
        List.setHasFixedSize(true);
        List.setNestedScrollingEnabled(false);

        //  Item List
        mAdapter = new ItemsAdapter(getApplication(), R.layout.item_items, data, FragmentSettings.GetPrimaryLangChoice(getApplicationContext()));
        List.setAdapter(mAdapter);

        // Requested early so the ad has time to load before showInter first checks isLoaded().
        loadInter();


        mAdapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, Item obj, int position)
            {
                Intent intent = new Intent(ActivtyItems.this, DetailsActivity.class);
                intent.putExtra("CategoryID", getIntent().getExtras().getString("CategoryID"));
                // "ItemID" is the adapter position, not a database id; DetailsActivity uses it as
                // the starting page index into the list it rebuilds with getItemBy for type
                // "Normal".
                intent.putExtra("ItemID", position);
                intent.putExtra("type", "Normal");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);

                showInter();
            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Hides the banner while offline; onResume repeats the check because connectivity can
        // change while the screen is in the background.
        CheckAds();
    }

    private void setupToolbar()
    {
        // Fullscreen is forced only on API 22 (Lollipop MR1) and below.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);

        actionBar.setHomeButtonEnabled(true);
        // The built-in title is hidden because the category name is shown in the separate
        // toolbar_title TextView.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public boolean isInternetAvailable()
    {
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // No active network gives null, which counts as offline.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    private void CheckAds()
    {
        if(isInternetAvailable())
        {
            adView.setVisibility(View.VISIBLE);
        }
        else
        {
            adView.setVisibility(View.GONE);
        }
    }

    private void loadInter()
    {
        String key = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(key);

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    private void showInter()
    {
        // adCount is static and DetailsActivity increments it too, so taps on both screens share
        // one cadence; with adShow of 3, counts 3, 6, 9 show the ad, and a turn that finds the ad
        // not yet loaded is skipped, not retried.
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0)
        {
            if(mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CheckAds();
    }

    @Override
    protected void onDestroy()
    {
        // The database opened in onCreate serves the searches until the screen goes away.
        db.close();
        super.onDestroy();
    }

    private void validateItemCount()
    {
        // Runs only after a search through fillList, so an empty list shows the no-result view and
        // any non-empty result hides it.
        if (data.size() == 0)
        {
            noResult.setVisibility(View.VISIBLE);
        }
        else
        {
            noResult.setVisibility(View.GONE);
        }
    }

    private void fillList(String cat_id, String getQuery)
    {
        data = db.getItemSearch(cat_id, getQuery);
        // A fresh adapter has no click listener, which is why onQueryTextChange re-attaches one
        // after each call.
        mAdapter = new ItemsAdapter(getApplication(), R.layout.item_items, data, FragmentSettings.GetPrimaryLangChoice(getApplicationContext()));
        List.setAdapter(mAdapter);
        validateItemCount();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_items, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchItem.getActionView();

        // Looks up the search field inside SearchView by the id R.id.search_src_text. It is held
        // as an EditText to recolour the typed text and the hint.
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.ToolbarColor));
        searchEditText.setHintTextColor(getResources().getColor(R.color.ToolbarColor));


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to the searchable configuration declared for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try
                {
                    // Any exception thrown while querying or rebinding is swallowed, which leaves
                    // the previous list and listener in place.
                    fillList(getIntent().getExtras().getString("CategoryID"),  searchView.getQuery().toString());

                    // This listener sends type "Search" with the current query, so DetailsActivity
                    // runs the same search and the passed position points to the same item.
                    mAdapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, Item obj, int position)
                        {
                            Intent intent = new Intent(ActivtyItems.this, DetailsActivity.class);
                            intent.putExtra("CategoryID", getIntent().getExtras().getString("CategoryID"));
                            intent.putExtra("ItemID", position);
                            intent.putExtra("getQuery",  searchView.getQuery().toString());
                            intent.putExtra("type", "Search");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            showInter();
                        }
                    });
                }
                catch (Exception e){}

                // Reports the change as handled.
                return true;
            }
        });

        // Expands the search field as soon as the menu is built, so it is open without a tap on
        // the icon.
        searchView.onActionViewExpanded();

        return true;
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Sets the exit animation for the finish() call just made; super.onBackPressed() then runs
        // its own default back handling.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // Returns true for every menu item, including ones other than home, so the framework does
        // no further handling.
        return true;
    }
}
