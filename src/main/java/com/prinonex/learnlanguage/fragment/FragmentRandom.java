/*
 * Shows a pager of up to 100 random phrase items loaded from the database, where each page can be
 * spoken aloud, copied or marked as a favourite, and user actions are counted toward showing an
 * interstitial ad. onCreateView opens the database, loads the item list, starts two TextToSpeech
 * engines, builds the adapter with per-page speak listeners and wires the buttons. Every handler
 * reads data at viewPager.getCurrentItem(), treating pager page i as item i. The favourite flag
 * lives both in the database and in the in-memory item, and setFav updates both so the icon stays
 * right after swiping. onDestroyView releases the player, the speech engines and the database
 * helper.
 */
package com.prinonex.learnlanguage.fragment;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sdsmdg.tastytoast.TastyToast;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.adapter.RandomAdapter;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.model.Item;
import com.prinonex.learnlanguage.utils.Constant;
import com.prinonex.learnlanguage.utils.sFunction;

import java.util.List;
import java.util.Locale;

public class FragmentRandom extends Fragment {

    private View view;

    private DatabaseHelper db;

    private ImageButton Fav, Copy, Next, Prev;

    private FloatingActionButton Play;

    private List<Item> data;
    private RandomAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * Holds the last valid index into data, not its size: 100 loaded items give 99. It is static,
     * so every instance of the fragment shares it and the latest onCreateView sets it.
     */
    private static int TOTAL_IMAGES;
    /**
     * Written only by the Prev and Next handlers, each time from the pager, so the pager stays the
     * source of the current position.
     */
    private int currentPosition = 0;
    private MediaPlayer songPlayer;
    private MediaPlayer enMedia;
    private Handler mHandler = new Handler();

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    /**
     * Both codes are overwritten from settings in setUpSpeakingListeners before the engines are
     * built, because the engines' onInit callbacks read them later to pick a Locale.
     */
    private String FIRST_LANG_CODE = "en";
    private String SECOND_LANG_CODE = "";

    TextToSpeech ttsFirstLang;
    /**
     * Can become null inside its own init callback when the language is unsupported or init fails;
     * the second-language click handler and onDestroyView check for that. ttsFirstLang is never
     * cleared that way, and PlayAction uses it without a check.
     */
    TextToSpeech ttsSecondLang;

    //keeps re-posting itself while the song is playing
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (songPlayer.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init view
        view = inflater.inflate(R.layout.fragment_random, container, false);
        // This helper is replaced in setFav and closed in onDestroyView.
        db = new DatabaseHelper(getContext());
        db.openDataBase();

        //init button
        Fav = view.findViewById(R.id.Fav);
        Copy = view.findViewById(R.id.Copy);
        Play = view.findViewById(R.id.Play);
        Prev = view.findViewById(R.id.Prev);
        Next = view.findViewById(R.id.Next);
        viewPager = view.findViewById(R.id.viewPager);
        // Must be loaded before the adapter, TOTAL_IMAGES and CheckFav below, all of which read
        // it.
        data = db.getRandomItems(100);
        //speaking listeners
        setUpSpeakingListeners();

        //set up view listener
        View.OnClickListener onFirstLangClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //speaking the first lang
                if (ttsFirstLang != null) {
                    ttsFirstLang.speak(getTextForLang(viewPager.getCurrentItem(), true),
                            TextToSpeech.QUEUE_FLUSH, null);
                    showInter();
                } else {
                    TastyToast.makeText(getContext(), getResources().getString(R.string.lang_not_supported),
                            TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
            }
        };

        // ttsSecondLang is set to null when its language can't be used, so this handler then shows
        // the not-supported toast instead of speaking.
        View.OnClickListener onSecondLangClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //speaking the second lang
                if (ttsSecondLang != null) {
                    ttsSecondLang.speak(getTextForLang(viewPager.getCurrentItem(), false),
                            TextToSpeech.QUEUE_FLUSH, null);
                    showInter();
                } else {
                    TastyToast.makeText(getContext(), getResources().getString(R.string.lang_not_supported),
                            TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
            }
        };


        // The adapter receives both speak listeners and the primary language choice from settings.
        mAdapter = new RandomAdapter(getContext(), data, onFirstLangClick, onSecondLangClick,
                FragmentSettings.GetPrimaryLangChoice(getContext()));
        viewPager.setAdapter(mAdapter);

        songPlayer = new MediaPlayer();

        // Set here, before any Next click can read it.
        TOTAL_IMAGES = data.size() - 1;

        //Check Favorite
        CheckFav();

        //set Page View
        EditPgView();

        //Onclick
        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFav();
            }
        });

        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always copies the getEn text of the current item, whatever languages are chosen.
                sFunction.Copy(getContext(), data.get(viewPager.getCurrentItem()).getEn());
                TastyToast.makeText(getActivity(), getResources().getString(R.string.copy),
                        TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

            }
        });

        // Example: on page 3 the target is 2; on page 0 the target -1 is clamped to 0, so page 0
        // is spoken again and the pager does not move.
        Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if current item is the first, stay at 0 index
                // else get current index and subtract 1
                currentPosition = viewPager.getCurrentItem();
                int nextPos = currentPosition - 1;

                if (nextPos == -1) {
                    nextPos = 0;
                }

                // speak the item's text and show it
                PlayAction(FragmentSettings.getTextFromLang(data.get(nextPos), FragmentSettings.GetSaveChoiceFirstLang(getActivity().getApplicationContext())));
                viewPager.setCurrentItem(nextPos);
            }
        });

        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayAction(FragmentSettings.getTextFromLang(data.get(viewPager.getCurrentItem()),
                        FragmentSettings.GetSaveChoiceFirstLang(getActivity().getApplicationContext())));
            }
        });

        // Wraps around. With 100 items, page 99 (TOTAL_IMAGES) goes to 0 while page 5 goes to 6.
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if current item is last, set forward item to 0 index
                // else get current index and add 1
                currentPosition = viewPager.getCurrentItem();
                int nextPos = currentPosition + 1;

                if (currentPosition == TOTAL_IMAGES) {
                    nextPos = 0;
                }

                // speak the item's text and show it
                PlayAction(FragmentSettings.getTextFromLang(data.get(nextPos),
                        FragmentSettings.GetSaveChoiceFirstLang(getActivity().getApplicationContext())));
                viewPager.setCurrentItem(nextPos);
            }
        });

        //AdMob
        loadInter();
        // The banner is always requested; CheckAds then hides it when there is no active network
        // at this moment, and it is not checked again later.
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView set up; the next onCreateView sets it up again.
        songPlayer.release();
        ttsFirstLang.shutdown();
        // Needs the null check because the second engine's init callback may already have shut it
        // down and cleared it.
        if (ttsSecondLang != null) {
            ttsSecondLang.shutdown();
        }
        db.close();
        super.onDestroyView();
    }

    /**
     * Reads both language codes, then creates one engine per language. Each onInit runs after
     * construction and sets the engine's Locale from the code. A failure on the first engine is
     * only logged, so it stays non-null; a failure on the second shuts it down and nulls it.
     */
    private void setUpSpeakingListeners() {
        SECOND_LANG_CODE = FragmentSettings.GetSaveChoiceSecondLangCode(getActivity().getApplicationContext());
        FIRST_LANG_CODE = FragmentSettings.GetSaveChoiceFirstLangCode(getActivity().getApplicationContext());

        ttsFirstLang = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = ttsFirstLang.setLanguage(new Locale(FIRST_LANG_CODE));

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    }
                } else {
                    Log.e("error", "Initilization Failed!");

                }
            }
        });

        //init second lang listener
        ttsSecondLang = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = ttsSecondLang.setLanguage(new Locale(SECOND_LANG_CODE));

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                        // Shuts the engine down before dropping the reference, so it is released,
                        // not just forgotten.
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

    /**
     * Maps the stored language name to the matching field of the item at position. isFirst picks
     * the first-language choice; otherwise GetSaveChoice is used. Any name not listed, as well as
     * "French", returns the French text.
     */
    private String getTextForLang(int position, boolean isFirst) {
        String curLang;
        if (isFirst) {
            curLang = FragmentSettings.GetSaveChoiceFirstLang(getActivity().getApplicationContext());

        } else {
            curLang = FragmentSettings.GetSaveChoice(getActivity().getApplicationContext());
        }
        switch (curLang) {
            case "French":
                return data.get(position).getFr();
            case "Spanish":
                return data.get(position).getEs();
            case "German":
                return data.get(position).getDe();
            case "Italian":
                return data.get(position).getIt();
            case "Turkish":
                return data.get(position).getTur();
            case "Russian":
                return data.get(position).getRus();
            case "Arabic":
                return data.get(position).getAr();
            default:
                return data.get(position).getFr();
        }
    }

    private void StartPlay() {
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/"
                + "e" + data.get(viewPager.getCurrentItem()).getId());

        Uri enU = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/"
                + "v");
        songPlayer = MediaPlayer.create(getContext(), uri);
        enMedia = MediaPlayer.create(getContext(), enU);
        if (songPlayer.isPlaying()) {
            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);
        } else {
            songPlayer.start();
            Play.setImageResource(R.drawable.ic_pause);
            mHandler.post(mUpdateTimeTask);
        }
    }

    /**
     * Prev, Play and Next all speak through the first-language engine. QUEUE_FLUSH means a new tap
     * cuts off the phrase still being spoken.
     */
    private void PlayAction(String text) {
        ttsFirstLang.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Returns true only when an active network is connected or connecting; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void CheckAds() {
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and loads one interstitial per onCreateView; showInter never requests another.
     */
    private void loadInter() {
        String Inter = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(Inter);

        AdRequest interstitialRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(interstitialRequest);

    }

    private void showInter() {
        Constant.adCount++;
        // The counter grows on every call, but the interstitial only shows on every adShow-th
        // call. With adShow 5 that is calls 5, 10 and 15, and only if the ad has finished loading. A
        // call that lands on a multiple while the ad is not loaded is not retried.
        if (Constant.adCount % Constant.adShow == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * The flag is stored as the string "0" or "1", and matches needs the whole string to equal it;
     * any other value leaves the icon as it was.
     */
    private void CheckFav() {
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    /**
     * Flips the current item's flag in the database and in the in-memory item, so CheckFav shows
     * the new state when the user swipes back. "0" becomes "1" with the solid icon and the add
     * toast, "1" becomes "0" with the outline icon and the remove toast. Any other value changes
     * nothing, but the ad counter still moves.
     */
    private void setFav() {
        // The previous helper is closed; onDestroyView closes the last one.
        db.close();
        db = new DatabaseHelper(getContext());
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");

            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.addFav),
                    TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");

            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.removeFav),
                    TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
        showInter();

    }

    /**
     * Registers a page listener that refreshes the favourite icon and counts one ad interaction on
     * each page change. It also installs a transformer that lifts the centred page and shrinks
     * pages further away.
     */
    private void EditPgView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                CheckFav();
                showInter();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Leaves 100 pixels between adjacent pages.
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = viewPager.getMeasuredWidth() -
                        viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // Page offset in page widths relative to the visible slot: 0 for the centred page,
                // -1 and 1 for its neighbours. Example: with pageWidth 1000 and a page whose left
                // edge is 500 past the scroll position plus padding, the offset is 0.5.
                float transformPos = (float) (page.getLeft() -
                        (viewPager.getScrollX() + paddingLeft)) / pageWidth;

                // Offset 0 gives 0.8 + 1 = 1.8, offset 0.5 gives 1.3, and offsets of 1 or -1 give
                // 0.8, so the centred page is the least transparent.
                page.setAlpha(0.8f + Math.abs(Math.abs(transformPos) - 1));

                // Integer division on a negative value: a 1000-pixel-high pager gives -10.
                // Multiplied below by 1 - |offset|, that lifts the centred page 10 pixels, a page
                // at offset 0.5 5 pixels, and pages at ±1 not at all.
                int pageMargin = -pageHeight / 100;
                if (transformPos < -1) { // [-Infinity, -1)
                    // This page is way off-screen to the left.
                    page.setScaleY(0.7f);
                    page.setTranslationY(0);

                } else if (transformPos <= 1) { // [-1, 1]
                    page.setScaleY(1.0f);

                    page.setTranslationY(pageMargin * (1 - Math.abs(transformPos)));
                } else { // (1, +Infinity]
                    // This page is way off-screen to the right.
                    page.setTranslationY(0);
                    page.setScaleY(0.7f);
                }
            }
        });
    }
}
