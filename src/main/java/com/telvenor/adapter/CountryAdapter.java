/*
 * Shows Country rows and marks the row whose name matches the chosen one as checked. setCountries
 * replaces the list, and selectCountry rewrites every row's flag; both then redraw all rows.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.CountryItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 国家adapter
 */

public class CountryAdapter extends ContextRecyclerAdapter<CountryItemViewHolder> {

    //国家列表
    private List<Country> countries = new ArrayList<>();

    public CountryAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(CountryItemViewHolder holder, int position) {
        holder.bind(countries.get(position));
    }

    @Override
    public CountryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        return new CountryItemViewHolder(context, view, callback);
    }

    /**
     * 选中某个国家
     *
     * @param countryName
     */
    public void selectCountry(String countryName) {
        // Every country is visited, so the previous choice is cleared in the same pass.
        // TextUtils.equals treats two nulls as equal. With no match, all rows end up unchecked,
        // and duplicate names are all checked.
        for (Country country : countries) {
            if (TextUtils.equals(country.getCountry(), countryName)) {
                country.setChecked(true);
            } else {
                country.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setCountries(List<Country> countries) {
        if (countries != null) {
            // The caller's list itself is kept. A null list is ignored and the old rows stay.
            this.countries = countries;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
