/*
 * Holds a horizontal RecyclerView of recipes. The constructor builds its layout manager and
 * RecipeItemAdapter once and passes the holder's listener on to the adapter; bind hands each new
 * list to that same adapter.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.RecipeItemAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;

import java.util.List;

public class RecipeViewHolder extends BaseViewHolder<List<DataFeed>> {

    /** Told when the old food page's "all recipes" row is tapped. */
    public interface Listener {
        void onAll(View view);
    }

    @BindView(R.id.recycler_recipe)
    RecyclerView recipeRecyclerView;
    LinearLayoutManager layoutManager;
    RecipeItemAdapter adapter;

    public RecipeViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // recipeRecyclerView must already be bound when super returns, or this line throws
        // NullPointerException.
        recipeRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecipeItemAdapter(context, listener);
        recipeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(List<DataFeed> dataFeeds) {
        // The adapter lives as long as the holder, and each bind changes only its data.
        adapter.setDataFeeds(dataFeeds);
    }
}
