/*
 * Pages through a list of Item entries in a ViewPager. For each position it inflates one
 * item_details page showing the word in the two languages saved in FragmentSettings, plus two
 * speak buttons. The constructor flag decides which layout text view and which speak listener
 * belong to the first language, and it swaps both together so each button stays paired with its
 * text. instantiateItem builds each page fresh and adds it to the container. The returned view is
 * itself the page key that isViewFromObject and destroyItem work with.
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

public class DetailsAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private View.OnClickListener speakFirstListener;
    private View.OnClickListener speakSecondListener;
    private List<Item> data;
    // select first language in the viewpaper item
    private boolean is_first_lang_primary;

    /**
     * l and r are assigned crosswise when isFirstLangPrimary is false, matching the Text and Body
     * swap in instantiateItem; a null Boolean throws a NullPointerException when unboxed in the
     * if.
     */
    public DetailsAdapter(Context context, List<Item> items, View.OnClickListener l, View.OnClickListener r, Boolean isFirstLangPrimary) {
        this.context = context;
        // The inflater is fetched once from the system service and reused for every page.
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = items;
        // initialize Listeners for speaking
        if (isFirstLangPrimary) {
            speakFirstListener = l;
            speakSecondListener = r;
        } else {
            speakFirstListener = r;
            speakSecondListener = l;
        }
        is_first_lang_primary = isFirstLangPrimary;
    }

    @Override
    public int getCount() {
        // The page count follows the list size directly.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added explicitly with addView after binding.
        View view = layoutInflater.inflate(R.layout.item_details, container, false);

        // The same two listener objects are set on every page, and a click passes only the button
        // view, not the page position.
        ImageView speakFirst = view.findViewById(R.id.speakFirst);
        ImageView speakSecond = view.findViewById(R.id.speakSecond);

        speakFirst.setOnClickListener(speakFirstListener);
        speakSecond.setOnClickListener(speakSecondListener);

        TextView TextFirst;
        TextView TextSecond;

        // With the flag false, the first-language text goes into the layout's Body view and the
        // second into Text, mirroring the listener swap in the constructor.
        if (is_first_lang_primary) {
            TextFirst = view.findViewById(R.id.Text);
            TextSecond = view.findViewById(R.id.Body);
        } else {
            TextSecond = view.findViewById(R.id.Text);
            TextFirst = view.findViewById(R.id.Body);
        }


        // Bindding Body First Language
        switch (FragmentSettings.GetSaveChoiceFirstLang(context)) {
            case "French":
                TextFirst.setText(data.get(position).getFr());
                break;
            case "Spanish":
                TextFirst.setText(data.get(position).getEs());
                break;
            case "German":
                TextFirst.setText(data.get(position).getDe());
                break;
            case "Italian":
                TextFirst.setText(data.get(position).getIt());
                break;
            case "Turkish":
                TextFirst.setText(data.get(position).getTur());
                break;
            case "Russian":
                TextFirst.setText(data.get(position).getRus());
                break;
            case "Arabic":

                TextFirst.setText(data.get(position).getAr());
                Typeface typeface = ResourcesCompat.getFont(context, R.font.notokufi);
                TextFirst.setTypeface(typeface);

                break;
            default:
                TextFirst.setText(data.get(position).getFr());
                break;
        }


        // Bindding Body Second Language
        switch (FragmentSettings.GetSaveChoice(context)) {
            case "French":
                TextSecond.setText(data.get(position).getFr());
                break;
            case "Spanish":
                TextSecond.setText(data.get(position).getEs());
                break;
            case "German":
                TextSecond.setText(data.get(position).getDe());
                break;
            case "Italian":
                TextSecond.setText(data.get(position).getIt());
                break;
            case "Turkish":
                TextSecond.setText(data.get(position).getTur());
                break;
            case "Russian":
                TextSecond.setText(data.get(position).getRus());
                break;
            case "Arabic":
                TextSecond.setText(data.get(position).getAr());
                Typeface typeface_arabic = ResourcesCompat.getFont(context, R.font.notokufi);
                TextSecond.setTypeface(typeface_arabic);
                break;
            default:
                TextSecond.setText(data.get(position).getFr());
                break;
        }

        // PagerAdapter leaves adding the page to the adapter, so without this call the page would
        // never appear in the pager.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it is cast back and detached from the container.
        container.removeView((View) object);
    }
}
