/*
 * Shows a list of Item rows in a RecyclerView, each with one text in the first chosen language and
 * one in the second, both read from FragmentSettings at bind time. The ViewHolder wires the
 * favourite, copy and share buttons once per holder. These buttons look up the current row through
 * getAdapterPosition, and the favourite button writes the new flag both to the Item and through
 * DatabaseHelper. Row taps go to an optional OnItemClickListener set by the caller. The
 * is_first_lang_primary flag, fixed at construction, decides which of the two layout text views
 * receives the first language.
 */
package com.prinonex.learnlanguage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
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

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so favourite flags changed here are seen through the
     * caller's Item objects too.
     */
    private List<Item> data;
    private int rowLayout;
    private Context mContext;
    private DatabaseHelper db;
    private boolean is_first_lang_primary;
    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * is_first_lang_primary is a Boolean unboxed on assignment, so passing null throws here.
     */
    public ItemsAdapter(Context context, int layout, List<Item> data, Boolean is_first_lang_primary) {
        this.mContext = context;
        this.data = data;
        this.rowLayout = layout;
        this.is_first_lang_primary = is_first_lang_primary;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Typeface tf;

        // Text gets the first language. Any name other than the seven listed falls back to French,
        // and only the Arabic case sets a typeface, the bundled notokufi font.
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
                tf = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Text.setTypeface(tf);
                break;
            default:
                holder.Text.setText(data.get(position).getFr());
                break;
        }

        holder.Body.setText(data.get(position).getFr());

        // Body gets the second language by the same mapping, read from GetSaveChoice instead of
        // GetSaveChoiceFirstLang.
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
                tf = ResourcesCompat.getFont(mContext, R.font.notokufi);
                holder.Body.setText(data.get(position).getAr());
                holder.Body.setTypeface(tf);
                break;
            default:
                holder.Body.setText(data.get(position).getFr());
                break;
        }

        // matches tests the whole string, so only exactly "0" greys the heart and only exactly "1"
        // makes it red. Any other value leaves the button colour as it was.
        if(data.get(position).getFav().matches("0")){
            holder.Fav.setBtnColor(mContext.getResources().getColor(R.color.grey_90));
            data.get(position).setFav("0");
        } else if (data.get(position).getFav().matches("1")){
            holder.Fav.setBtnColor(Color.RED);
            data.get(position).setFav("1");
        }

        // The listener captures the position passed to this bind and reports it together with the
        // Item found at that index when the tap happens.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, data.get(position), position);
                }
            }
        });
    }

    /**
     * Ids are just positions, so they change whenever rows are inserted or removed before them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for the same position and creates a new one for every other position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The button listeners read getAdapterPosition at tap time instead of capturing a position, so
     * they follow the row the holder currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Text, Body;
        ShineButton Fav;
        ImageView Copy, Share;
        View lyt_parent;

        public ViewHolder(View itemView) {
            super(itemView);

            // When the second language is primary, the two view references are swapped.
            // onBindViewHolder's first-language text then lands in R.id.Body and its
            // second-language text in R.id.Text.
            if (is_first_lang_primary) {
                Text = itemView.findViewById(R.id.Text);
                Body = itemView.findViewById(R.id.Body);
            } else {
                Body = itemView.findViewById(R.id.Text);
                Text = itemView.findViewById(R.id.Body);
            }


            Fav = itemView.findViewById(R.id.Fav);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending or
                    // after removal; such a tap is ignored, as data.get would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A new helper is created on every tap and closed once the flag is written.
                    db = new DatabaseHelper(mContext);

                    // The flag is kept as the string "0" or "1", and the database gets the
                    // matching int.
                    if (data.get(getAdapterPosition()).getFav().matches("0")) {
                        Fav.setBtnFillColor(Color.RED);
                        db.UpdateFav(1,data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("1");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else if (data.get(getAdapterPosition()).getFav().matches("1")) {
                        Fav.setBtnFillColor(mContext.getResources().getColor(R.color.grey_90));
                        db.UpdateFav(0,data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("0");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                    db.close();
                }
            });

            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Copy and Share both use the item's getEn text, whichever languages are on
                    // screen.
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getEn());
                    TastyToast.makeText(mContext, mContext.getResources().getString(R.string.copy), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getEn());
                }
            });

        }
    }

    /**
     * Receives the tapped row view, its Item and the position the row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Item obj, int pos);
    }
}
