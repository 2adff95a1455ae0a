/*
 * Supplies pager pages, one per Item, each showing a first-language and a second-language text
 * with a speak button for each. Every page view is inflated fresh in instantiateItem, added to the
 * container and returned as its own key object. isViewFromObject compares views with that key by
 * identity, and destroyItem removes the view again. The caller's two speak listeners are attached
 * to every page, and is_first_lang_primary decides which text view and which button get which
 * language.
 */
package com.prinonex.learnlanguage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.fragment.FragmentSettings;
import com.prinonex.learnlanguage.model.Item;

import java.util.List;

public class RandomAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private View.OnClickListener speakFirstListener;
    private View.OnClickListener speakSecondListener;
    private List<Item> data;
    private boolean is_first_lang_primary;
    
    public RandomAdapter(Context context, List<Item> data, View.OnClickListener speakFirstListener, View.OnClickListener speakSecondListener, Boolean is_first_lang_primary) {
        this.context = context;
        // The inflater is fetched once from the Context and reused for every page.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        // This swap matches the one in instantiateItem. When the second language sits in
        // R.id.Text, the speakFirst button gets the listener passed as the second one, and the
        // other way round.
        if (is_first_lang_primary) {
            this.speakFirstListener = speakFirstListener;
            this.speakSecondListener = speakSecondListener;
        } else {
            this.speakFirstListener = speakSecondListener;
            this.speakSecondListener = speakFirstListener;
        }

        // is_first_lang_primary is unboxed, so null throws. It is unboxed twice, in the if above
        // and here.
        this.is_first_lang_primary = is_first_lang_primary;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added below with addView, which PagerAdapter
        // expects instantiateItem to do. Each page gets a newly inflated view, so the Arabic
        // typeface set below never carries over to another page.
        View view = layoutInflater.inflate(R.layout.item_random, container, false);
        Typeface tf;

        TextView first_text, second_text;

        // Same swap as in ItemsAdapter.ViewHolder: with the second language primary, first_text is
        // R.id.Body and second_text is R.id.Text.
        if (is_first_lang_primary) {
            first_text = view.findViewById(R.id.Text);
            second_text = view.findViewById(R.id.Body);
        } else {
            second_text = view.findViewById(R.id.Text);
            first_text = view.findViewById(R.id.Body);
        }

        ImageView speakFirst = view.findViewById(R.id.speakFirst), speakSecond = view.findViewById(R.id.speakSecond);

        speakFirst.setOnClickListener(speakFirstListener);
        speakSecond.setOnClickListener(speakSecondListener);

        // Language names outside the seven listed fall back to French for both texts, and only
        // Arabic gets the notokufi font.
        switch (FragmentSettings.GetSaveChoiceFirstLang(context)) {
            case "French":
                first_text.setText(data.get(position).getFr());
                break;
            case "Spanish":
                first_text.setText(data.get(position).getEs());
                break;
            case "German":
                first_text.setText(data.get(position).getDe());
                break;
            case "Italian":
                first_text.setText(data.get(position).getIt());
                break;
            case "Turkish":
                first_text.setText(data.get(position).getTur());
                break;
            case "Russian":
                first_text.setText(data.get(position).getRus());
                break;
            case "Arabic":
                first_text.setText(data.get(position).getAr());
                tf = ResourcesCompat.getFont(context, R.font.notokufi);
                first_text.setTypeface(tf);
                break;
            default:
                first_text.setText(data.get(position).getFr());
                break;
        }

        switch (FragmentSettings.GetSaveChoice(context)) {
            case "French":
                second_text.setText(data.get(position).getFr());
                break;
            case "Spanish":
                second_text.setText(data.get(position).getEs());
                break;
            case "German":
                second_text.setText(data.get(position).getDe());
                break;
            case "Italian":
                second_text.setText(data.get(position).getIt());
                break;
            case "Turkish":
                second_text.setText(data.get(position).getTur());
                break;
            case "Russian":
                second_text.setText(data.get(position).getRus());
                break;
            case "Arabic":
                second_text.setText(data.get(position).getAr());
                tf = ResourcesCompat.getFont(context, R.font.notokufi);
                second_text.setTypeface(tf);
                break;
            default:
                second_text.setText(data.get(position).getFr());
                break;
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
