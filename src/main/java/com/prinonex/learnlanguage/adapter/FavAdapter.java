/*
 * Lists Item entries in a RecyclerView, showing each word in the two saved languages from
 * FragmentSettings plus its category name, with fav, copy and share controls on every row.
 * Clicking fav on a row whose flag is "1" writes 0 through DatabaseHelper.UpdateFav and then drops
 * the row from the list with removeItem, so the list shrinks while the screen is open. Clicking
 * fav on a flag of "0" writes 1 and keeps the row. The constructor flag swaps which layout view
 * gets the first language, and row taps go to the optional OnItemClickListener.
 */
package com.prinonex.learnlanguage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.sdsmdg.tastytoast.TastyToast;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentSettings;
import com.prinonex.learnlanguage.model.Item;
import com.prinonex.learnlanguage.utils.sFunction;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {

    private Context mContext;
    private List<Item> data;
    private int rowLayout;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Reassigned on each fav click and closed after that click's update, so no connection is held
     * between clicks.
     */
    private DatabaseHelper db;
    // selecting first language in the view
    private boolean is_first_lang_primary;

    public interface OnItemClickListener {
        void onItemClick(View view, Item obj, int pos);
    }

    // Constructor
    public FavAdapter(Context context, int rowLayout, List<Item> data, Boolean isFirstLangPrimary) {
        this.mContext = context;
        this.data = data;
        this.rowLayout = rowLayout;
        is_first_lang_primary= isFirstLangPrimary;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Bindding Text First Language
        switch (FragmentSettings.GetSaveChoiceFirstLang(mContext)) {
            case "French":
                holder.Text.setText(data.get(position).getFr());
                break;
            case "Spanish":
                holder.Text.setText(data.get(position).getEs());
                break;
            case "German":
                holder.Text.setText(data.get(position).getDe());
                break;
            case "Italian":
                holder.Text.setText(data.get(position).getIt());
                break;
            case "Turkish":
                holder.Text.setText(data.get(position).getTur());
                break;
            case "Russian":
                holder.Text.setText(data.get(position).getRus());
                break;
            case "Arabic":
                holder.Text.setText(data.get(position).getAr());
                Typeface typeface = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Text.setTypeface(typeface);
                break;
            default:
                holder.Text.setText(data.get(position).getFr());
                break;
        }

        //Bindding Category
        holder.Category.setText(": " + data.get(position).getCat_name());

        // Bindding Body Second Language
        switch (FragmentSettings.GetSaveChoice(mContext)) {
            case "French":
                holder.Body.setText(data.get(position).getFr());
                break;
            case "Spanish":
                holder.Body.setText(data.get(position).getEs());
                break;
            case "German":
                holder.Body.setText(data.get(position).getDe());
                break;
            case "Italian":
                holder.Body.setText(data.get(position).getIt());
                break;
            case "Turkish":
                holder.Body.setText(data.get(position).getTur());
                break;
            case "Russian":
                holder.Body.setText(data.get(position).getRus());
                break;
            case "Arabic":
                holder.Body.setText(data.get(position).getAr());
                Typeface typeface_arabic = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Body.setTypeface(typeface_arabic);
                break;
            default:
                holder.Body.setText(data.get(position).getFr());
                break;
        }

        // The fav flag is a string: "0" colours the button gray, and any other value, including
        // "1", colours it red.
        if (data.get(position).getFav().equals("0")) {
            holder.Fav.setBtnColor(Color.GRAY);
        } else {
            holder.Fav.setBtnColor(Color.RED);
        }

        // This listener is set again on every bind and captures the position of that bind for the
        // item and index it reports.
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

    // method used to Delete Items for removing from FavList
    public void removeItem(int position) {
        // Removes the entry from the list shared with the caller, then notifies the removal and a
        // change for the rows that moved up. For example, with 5 rows, removing position 1 leaves
        // 4, and 4 - 1 = 3, so rows 1 to 3 are rebound and their row click listeners capture their
        // new positions.
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View lyt_parent;
        TextView Text;
        TextView Body;
        TextView Category;
        ShineButton Fav;
        ImageView Copy;
        ImageView Share;

        /**
         * Each listener is attached once per holder and looks up its row with getAdapterPosition
         * at click time, so it follows the row when rows shift.
         */
        public ViewHolder(View view) {
            super(view);
            lyt_parent = view.findViewById(R.id.lyt_parent);
            if (is_first_lang_primary) {
                Text = view.findViewById(R.id.Text);
                Body = view.findViewById(R.id.Body);
            } else {
                Body = view.findViewById(R.id.Text);
                Text = view.findViewById(R.id.Body);
            }
            Category = view.findViewById(R.id.Category);
            Fav = view.findViewById(R.id.Fav);
            Copy = view.findViewById(R.id.Copy);
            Share = view.findViewById(R.id.Share);

            // set listeners
            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception is caught and logged under the tag "Memory exceptions"; steps
                    // already done before it, such as the colour change or database write, stay as
                    // they are.
                    try {
                        // updating fav of the current word
                        db = new DatabaseHelper(mContext);
                        // Flag "0": fill red, write 1 for this id, and set the in-memory flag to
                        // "1" so the next click takes the other branch.
                        if (data.get(getAdapterPosition()).getFav().equals("0")) {
                            Fav.setBtnFillColor(Color.RED);
                            db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                            data.get(getAdapterPosition()).setFav("1");
                            TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        } else if (data.get(getAdapterPosition()).getFav().equals("1")) {
                            Fav.setBtnFillColor(Color.GRAY);
                            db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                            TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            removeItem(getAdapterPosition());
                        }
                        // A flag other than "0" or "1" matches neither branch, so only the
                        // connection is closed.
                        db.close();
                    } catch (Exception ex) {
                        Log.e("Memory exceptions", "exceptions" + ex);
                    }
                }
            });

            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // copying current word in the clipboard; a row being removed has no position
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getEn is copied whichever two languages the row displays.
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getEn());
                    TastyToast.makeText(mContext, "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // share current word
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Shares getEn, the same field the copy button uses, not the displayed texts.
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getEn());
                }
            });
        }
    }
}
