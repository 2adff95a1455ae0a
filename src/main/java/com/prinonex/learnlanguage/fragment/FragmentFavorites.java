/*
 * Shows the favourite words. The view is inflated once, but the adapter is rebuilt from a fresh
 * query in every onResume, so coming back from a details screen or another tab shows the changed
 * flags. A tap starts the details activity in its favourites mode and passes the row's position
 * instead of the word id.
 */
package com.prinonex.learnlanguage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.prinonex.learnlanguage.adapter.FavAdapter;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.model.Item;

/** Lists every favourite word; a tap opens the details on the favourites. */
public class FragmentFavorites extends Fragment {

    /**
     * Set in onCreateView, which runs before onResume, so onResume can attach the adapter to it.
     */
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded each time the screen shows, so favourites changed on other screens appear.
        DatabaseHelper db = new DatabaseHelper(getContext());
        db.openDataBase();
        FavAdapter adapter = new FavAdapter(getContext(), R.layout.item_fav, db.getFavorite(),
                FragmentSettings.GetPrimaryLangChoice(getContext()));
        db.close();
        adapter.setOnItemClickListener(new FavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Item obj, int pos) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("type", "Favorites");
                // This is the position in the favourites list, not the word id; the launcher's
                // tests check that row 1 opens details at page 1.
                intent.putExtra("ItemID", pos);
                startActivity(intent);
            }
        });
        list.setAdapter(adapter);
    }
}
