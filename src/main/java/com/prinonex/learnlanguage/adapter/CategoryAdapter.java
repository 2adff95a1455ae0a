/*
 * Shows a list of Category rows in a RecyclerView. Each row has an image loaded from the app's
 * assets and two text labels whose languages come from the two saved choices in FragmentSettings.
 * The constructor flag decides which of the layout's Text and Body views gets the first-language
 * label, so the holder swaps the two view lookups and the binding code stays the same.
 * onBindViewHolder reads both saved choices on every bind, so a changed setting shows on the next
 * rebind. Taps on a row go to the listener set through setOnItemClickListener, if one is set.
 */
package com.prinonex.learnlanguage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.fragment.FragmentSettings;
import com.prinonex.learnlanguage.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends  RecyclerView.Adapter<CategoryAdapter.ReyclerViewHolder> {

    private Context mContext;
    /**
     * Layout resource inflated for every row; it must contain the ids Image, Text, Body and
     * lyt_parent that the holder looks up.
     */
    private int rowLayout;
    /**
     * Kept by reference, so getItemCount and every bind read the caller's list directly; after
     * changing it the caller has to send a RecyclerView notify call to keep rows in step.
     */
    private List<Category> data;
    // select first language in the reyclerview item
    private boolean is_first_lang_primary;

    /**
     * Null until setOnItemClickListener is called; row clicks before then do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    // Constructor
    public CategoryAdapter(Context context, int rowLayout, List<Category> items, Boolean isFirstLangPrimary) {
        mContext = context;
        this.rowLayout = rowLayout;
        data = items;
        is_first_lang_primary = isFirstLangPrimary;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ReyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, final int position) {
        // set Category title
        switch (FragmentSettings.GetSaveChoiceFirstLang(mContext)) {
            case "French":
                holder.Text.setText(data.get(position).getCfr());
                break;
            case "Spanish":
                holder.Text.setText(data.get(position).getCes());
                break;
            case "German":
                holder.Text.setText(data.get(position).getCde());
                break;
            case "Italian":
                holder.Text.setText(data.get(position).getCit());
                break;
            case "Turkish":
                holder.Text.setText(data.get(position).getCtur());
                break;
            case "Russian":
                holder.Text.setText(data.get(position).getCrus());
                break;
            case "Arabic":
                holder.Text.setText(data.get(position).getCar());
                // Only the Arabic branch changes the typeface, loading the notokufi font resource
                // for this label.
                Typeface typeface = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Text.setTypeface(typeface);
                break;
            default:
                holder.Text.setText(data.get(position).getCfr());
                break;
        }

        //Bindding image
        String path_to_asset = "file:///android_asset/" + data.get(position).getImg();
        Picasso.get().load(path_to_asset).into(holder.Image);

        //Bindding body
        switch (FragmentSettings.GetSaveChoice(mContext)) {
            case "French":
                holder.Body.setText(data.get(position).getCfr());
                break;
            case "Spanish":
                holder.Body.setText(data.get(position).getCes());
                break;
            case "German":
                holder.Body.setText(data.get(position).getCde());
                break;
            case "Italian":
                holder.Body.setText(data.get(position).getCit());
                break;
            case "Turkish":
                holder.Body.setText(data.get(position).getCtur());
                break;
            case "Russian":
                holder.Body.setText(data.get(position).getCrus());
                break;
            case "Arabic":
                holder.Body.setText(data.get(position).getCar());
                Typeface typeface_arabic = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Body.setTypeface(typeface_arabic);
                break;
            default:
                holder.Body.setText(data.get(position).getCfr());
                break;
        }

        // A new listener is set on every bind and captures the position of that bind, which is the
        // index passed to the listener along with its item.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, data.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView Image;
        private TextView Text;
        private TextView Body;
        private View lyt_parent;


        /**
         * When the flag is false the ids are swapped: the Text field points at the layout's Body
         * view and Body at Text, so the first-language label lands in the Body slot.
         */
        private ReyclerViewHolder(View itemView) {
            super(itemView);
            Image = itemView.findViewById(R.id.Image);
            if (is_first_lang_primary) {
                Text = itemView.findViewById(R.id.Text);
                Body = itemView.findViewById(R.id.Body);
            } else {
                Body = itemView.findViewById(R.id.Text);
                Text = itemView.findViewById(R.id.Body);
            }
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }
}
