/*
 * Builds the category list screen: it reads all categories once, hands them to an adapter along
 * with the saved language choice, and on a tap starts the word list activity for that category.
 * The database is opened and closed around that single read, so the list shows the data as it was
 * when the view was created.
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
import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.prinonex.learnlanguage.adapter.CategoryAdapter;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.model.Category;

/** Lists the categories; a tap opens that category's words. */
public class FragmentCategory extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        DatabaseHelper db = new DatabaseHelper(getContext());
        db.openDataBase();

        CategoryAdapter adapter = new CategoryAdapter(getContext(), R.layout.item_category, db.getCategories(),
                FragmentSettings.GetPrimaryLangChoice(getContext()));
        // The categories are already copied into a list, so the adapter needs no open database.
        db.close();
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int position) {
                Intent intent = new Intent(getActivity(), ActivtyItems.class);
                // The id travels as text; the English name becomes the word list's title, as the
                // launcher's tests check with "Numbers".
                intent.putExtra("CategoryID", String.valueOf(obj.getId()));
                intent.putExtra("CategoryName", obj.getName());
                startActivity(intent);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The inflated layout's root is itself the RecyclerView, so the same view is cast,
        // configured and returned.
        return list;
    }
}
