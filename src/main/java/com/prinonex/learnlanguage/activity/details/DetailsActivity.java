/*
 * Pages through items one per screen in a ViewPager, rebuilding the list the caller showed: by
 * category for type "Normal", by category and query for "Search", and favorites for any other
 * type, then opening at the index passed as "ItemID". Per-page controls toggle the favorite flag
 * in the database and in memory, copy the English text, and speak text through two TextToSpeech
 * engines set up from the saved first- and second-language codes. Prev and Next move one page and
 * speak the target item's first-language text. Page changes refresh the favorite icon and count
 * toward the interstitial through the static Constant.adCount. onDestroy releases the player, both
 * engines and the database.
 */
package com.prinonex.learnlanguage.activity.details;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sdsmdg.tastytoast.TastyToast;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.adapter.DetailsAdapter;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentSettings;
import com.prinonex.learnlanguage.model.Item;
import com.prinonex.learnlanguage.utils.Constant;
import com.prinonex.learnlanguage.utils.sFunction;

import java.util.List;
import java.util.Locale;

public class DetailsActivity extends AppCompatActivity {

    private ImageButton Fav, Copy, Prev, Next;
    private FloatingActionButton  Play;

    private ViewPager viewPager;
    private DetailsAdapter mAdapter;
    private List<Item> data;

    /**
     * Holds the last valid index, data.size() - 1, set in onCreate; for 10 items it is 9, and Next
     * compares against it to wrap. Being static, each onCreate overwrites it.
     */
    private static int TOTAL_IMAGES;
    /**
     * Scratch value for Prev and Next, refreshed from the pager on each click.
     */
    private int currentPosition = 0;
    private Handler mHandler = new Handler();

    private MediaPlayer songPlayer, enMedia;
    private DatabaseHelper db;
    private TextView ToolbarTitle;

    private AdView adView;
    private InterstitialAd mInterstitialAd;


    TextToSpeech ttsFirstLang;
    TextToSpeech ttsSecondLang;

    /**
     * Both codes are overwritten in setUpSpeakingListeners before the engines are created, because
     * the asynchronous onInit callbacks read these fields.
     */
    private String FIRST_LANG_CODE = "en";
    private String SECOND_LANG_CODE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);

        setupToolbar();

        db = new DatabaseHelper(this);
        db.openDataBase();

        // The intent must carry a non-null "type"; any value other than "Normal" or "Search" falls
        // through to the favorites list.
        String type = getIntent().getExtras().getString("type");

        if (type.equals("Normal"))
        {
            data = db.getItemBy(getIntent().getExtras().getString("CategoryID"));
        }
        else if (type.equals("Search"))
        {
            data = db.getItemSearch(getIntent().getExtras().getString("CategoryID"), getIntent().getExtras().getString("getQuery"));
        }
        else
        {
            data = db.getFavorite();
        }

        songPlayer = new MediaPlayer();
        TOTAL_IMAGES = data.size() - 1;

        Fav = findViewById(R.id.Fav);
        Copy = findViewById(R.id.Copy);

        Play = findViewById(R.id.Play);

        Prev = findViewById(R.id.Prev);
        Next = findViewById(R.id.Next);

        viewPager = findViewById(R.id.viewPager);

        // Favorites can span categories, so that title is fixed. No adapter is set yet, so
        // getCurrentItem() returns 0 and the other titles come from the first item in the list.
        if (type.equals("Favorites"))
        {
            ToolbarTitle.setText(getResources().getString(R.string.nav_fav));
        }
        else
        {
            ToolbarTitle.setText(data.get(viewPager.getCurrentItem()).getCat_name());
        }

        View.OnClickListener firstLang = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check matters for the second engine, which onInit sets to null on
                // failure or an unsupported language so that clicks fall through to the toast.
                if (ttsFirstLang != null)
                {
                    ttsFirstLang.speak(getTextForLang(viewPager.getCurrentItem(), true), TextToSpeech.QUEUE_FLUSH, null);
                    showInter();
                } else
                {
                    TastyToast.makeText(getApplication(), getResources().getString(R.string.lang_not_supported), TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
            }
        };

        View.OnClickListener secondLang = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttsSecondLang != null)
                {
                    ttsSecondLang.speak(getTextForLang(viewPager.getCurrentItem(), false), TextToSpeech.QUEUE_FLUSH, null);
                    showInter();
                } else
                {
                    TastyToast.makeText(getApplication(), getResources().getString(R.string.lang_not_supported), TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
            }
        };

        // Both listeners go to the adapter, and each reads the pager's current item at click time
        // rather than the page it was bound to.
        mAdapter = new DetailsAdapter(DetailsActivity.this, data, firstLang, secondLang,  FragmentSettings.GetPrimaryLangChoice(getApplicationContext()));
        viewPager.setAdapter(mAdapter);
        // Bundle.getInt returns 0 when "ItemID" is absent. The page listener is only added later
        // in EditPgView, so this first jump neither calls CheckFav nor counts toward the ad.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("ItemID"));

        // Sets the icon for the starting page; the page listener that normally does this is not
        // registered yet.
        CheckFav();

        EditPgView();

        setUpSpeakingListeners();

        //  Set Favorites
        Fav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setFav();
            }
        });

        //  Copy Text to Clipboard
        Copy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Always copies the English text, whichever languages are chosen.
                sFunction.Copy(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getEn());

                TastyToast.makeText(getApplication(), getResources().getString(R.string.copy), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });

        Prev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentPosition = viewPager.getCurrentItem();

                int Position = currentPosition - 1;

                // Prev clamps instead of wrapping: from index 0 it stays at 0 and speaks the first
                // item again.
                if (Position == -1) {
                    Position = 0;
                }

                // The target item is spoken before the pager moves, using the text for the saved
                // first-language name.
                PlayAction(FragmentSettings.getTextFromLang(data.get(Position), FragmentSettings.GetSaveChoiceFirstLang(getApplicationContext())));

                viewPager.setCurrentItem(Position);
            }
        });

        Play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PlayAction(FragmentSettings.getTextFromLang(data.get(viewPager.getCurrentItem()), FragmentSettings.GetSaveChoiceFirstLang(getApplicationContext())));
            }
        });

        Next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentPosition = viewPager.getCurrentItem();

                int Position = currentPosition + 1;

                // Next wraps: with TOTAL_IMAGES 9, index 9 goes to 0 and any other index goes up
                // by one.
                if (currentPosition == TOTAL_IMAGES) {
                    Position = 0;
                }

                PlayAction(FragmentSettings.getTextFromLang(data.get(Position), FragmentSettings.GetSaveChoiceFirstLang(getApplicationContext())));

                viewPager.setCurrentItem(Position);
            }
        });

        loadInter();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        CheckAds();
    }

    private void setupToolbar()
    {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void CheckFav()
    {
        // matches with the pattern "0" or "1" accepts exactly that string; any other flag value
        // leaves the icon unchanged.
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0"))
        {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        }
        else if (data.get(viewPager.getCurrentItem()).getFav().matches("1"))
        {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    private void setFav()
    {
        // Closes the previous helper and creates a new one without calling openDataBase, unlike
        // onCreate. UpdateFav is then called on this new instance; onDestroy closes the last one.
        db.close();
        db = new DatabaseHelper(this);

        // The database row and the in-memory item are flipped together, so CheckFav on later page
        // changes or onResume shows the new state without reloading. An item unfavorited from the
        // favorites list stays in data until the screen is reopened.
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0"))
        {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");

            TastyToast.makeText(getApplication(), getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        }
        else if (data.get(viewPager.getCurrentItem()).getFav().matches("1"))
        {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");

            TastyToast.makeText(getApplication(), getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        // Every toggle, in either direction, counts toward the interstitial.
        showInter();
    }

    private void EditPgView()
    {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                CheckFav();

                // Each page selection, whether from a swipe or from Prev/Next, advances the shared
                // ad counter.
                showInter();
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {}
        });

        // Adds 100 px of space between neighbouring pages.
        viewPager.setPageMargin(100);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // The offset is computed from the page's left edge instead of the position
                // argument: 0 is centred, -1 one page left, +1 one page right; with pageWidth
                // 1000, page left 2000, scrollX 1000 and no padding it gives 1.0.
                float transformPos = (float) (page.getLeft() - (viewPager.getScrollX() + paddingLeft)) / pageWidth;

                // Alpha is 0.8 plus the distance of |transformPos| from 1: a centred page gets
                // 1.8, a half-moved page 1.3, and a neighbour at ±1 gets 0.8.
                page.setAlpha(0.8f + Math.abs(Math.abs(transformPos) - 1));

                // Lift amount is 1% of the pager height, negative for upward; a height of 800
                // gives -8.
                int minHeight = -pageHeight / 100;

                // Pages beyond one width on either side are squashed to 70% height with no lift.
                // Pages within range keep full height and are lifted in proportion to nearness: -8
                // px when centred and -4 px at ±0.5.
                if (transformPos < -1) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);

                } else if (transformPos <= 1) {
                    page.setScaleY(1);

                    float translation = minHeight * (1 - Math.abs(transformPos));
                    page.setTranslationY(translation);

                } else {
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }
        });
    }

    private void StartPlay()
    {
        Uri Mp3 = Uri.parse("android.resource://" + getPackageName() + "/raw/e" + data.get(getIntent().getExtras().getInt("ItemID")).getId());
        Uri MedEn = Uri.parse("android.resource://" + getPackageName() + "/raw/v");

        songPlayer = MediaPlayer.create(getBaseContext(), Mp3);

        enMedia = MediaPlayer.create(getBaseContext(), MedEn);

        if (songPlayer.isPlaying())
        {
            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);
        }
        else
        {
            songPlayer.start();
            Play.setImageResource(R.drawable.ic_pause);
            mHandler.post(mUpdateTimeTask);
        }
    }

    private void PlayAction(String text)
    {
        // Unlike the second engine, ttsFirstLang is never set to null; a failed init or
        // unsupported language is only logged before speak is called here.
        ttsFirstLang.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (songPlayer.isPlaying())
            {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    private void setUpSpeakingListeners() {

        // Codes are read before either engine is built, because onInit may run at any later time
        // and reads these fields.
        SECOND_LANG_CODE = FragmentSettings.GetSaveChoiceSecondLangCode(getApplicationContext());
        FIRST_LANG_CODE = FragmentSettings.GetSaveChoiceFirstLangCode(getApplicationContext());

        ttsFirstLang = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS)
                {
                    // new Locale takes the stored code directly; when data is missing or the
                    // language is unsupported, the first engine is only logged and kept.
                    int result = ttsFirstLang.setLanguage(new Locale(FIRST_LANG_CODE));

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                    {
                        Log.e("error", "Update Google TTS");
                    }

                } else {
                    Log.e("error", "Initilization Failed!");
                }
            }
        });

        ttsSecondLang = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = ttsSecondLang.setLanguage(new Locale(SECOND_LANG_CODE));

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "Update Google TTS");
                        // Shut down and set to null so the second-language button shows the
                        // not-supported toast instead of calling speak.
                        ttsSecondLang.shutdown();
                        ttsSecondLang = null;
                    }

                } else {
                    ttsSecondLang = null;
                    Log.e("error", "Initilization Failed!");
                }
            }
        });
    }

    private String getTextForLang(int currentPageItem, boolean firstLang)
    {
        String value;
        // The first engine's text follows GetSaveChoiceFirstLang and the second engine's follows
        // GetSaveChoice; each name is mapped to the matching item getter.
        if (firstLang)
        {
            value = FragmentSettings.GetSaveChoiceFirstLang(getApplicationContext());
        }
        else
        {
            value = FragmentSettings.GetSaveChoice(getApplicationContext());
        }
        switch (value) {
            case "French":
                return data.get(currentPageItem).getFr();
            case "Spanish":
                return data.get(currentPageItem).getEs();
            case "German":
                return data.get(currentPageItem).getDe();
            case "Italian":
                return data.get(currentPageItem).getIt();
            case "Turkish":
                return data.get(currentPageItem).getTur();
            case "Russian":
                return data.get(currentPageItem).getRus();
            case "Arabic":
                return data.get(currentPageItem).getAr();
            // Any language name not listed above falls back to the French text.
            default:
                return data.get(currentPageItem).getFr();
        }
    }

    public boolean isInternetAvailable()
    {
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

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
    public void onBackPressed()
    {
        // Only stops playback here; releasing the player waits for onDestroy.
        songPlayer.stop();

        // onDestroy shuts the TTS engines down and releases the player.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Teardown order is player, the first engine unconditionally, the second only if onInit
        // left it non-null, then the database.
        songPlayer.release();
        ttsFirstLang.shutdown();
        if (ttsSecondLang != null)
        {
            ttsSecondLang.shutdown();
        }
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-reads the in-memory favorite flag for the current page when the screen returns to the
        // foreground.
        CheckFav();

        CheckAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Home stops playback and finishes; every item, home included, is then passed to the
            // superclass.
            songPlayer.stop();

            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
