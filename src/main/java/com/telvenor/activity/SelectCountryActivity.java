/*
 * Lists countries parsed from a JSON string resource, marks the one passed to start, and on a tap
 * reports the choice and closes. The choice goes back through the static countryListener that
 * start stores, not through an activity result. setupViews builds countryAdapter, which loadData
 * then uses to mark the initial selection.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.CountryAdapter;
import com.telvenor.entity.Country;
import com.telvenor.util.JsonUtils;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFTitleBar;

import java.util.ArrayList;

/**
 * 选择国家
 */
public class SelectCountryActivity extends BaseActivity implements CountryItemViewHolder.OnCountryClickListener {

    public static final String EXTRA_COUNTRY = "country";

    /**
     * Static, so it outlives the calling screen and is replaced by each start call; it may be
     * null, which onCountryClick checks.
     */
    public static CountryItemViewHolder.OnCountryClickListener countryListener;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_country)
    RecyclerView countryRecyclerView;

    CountryAdapter countryAdapter;
    String country;

    public static void start(Context context, String selectedCountry, CountryItemViewHolder.OnCountryClickListener countryClickListener) {
        countryListener = countryClickListener;
        Intent intent = new Intent(context, SelectCountryActivity.class);
        intent.putExtra(EXTRA_COUNTRY, selectedCountry);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The preselected country name, or null if the caller passed none.
        country = getIntent().getStringExtra(EXTRA_COUNTRY);
    }

    @Override
    public void loadData() {
        // Relies on countryAdapter having been created in setupViews.
        countryAdapter.selectCountry(country);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();

        titleBar.setOnLeftClickListener(this);
        // JsonUtils decodes the R.string.country resource from JSON into Country objects.
        ArrayList<Country> countries = JsonUtils.fromJsonList(context.getResources().getString(R.string.country), Country.class);
        countryAdapter = new CountryAdapter(context, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countryRecyclerView.setLayoutManager(layoutManager);
        countryRecyclerView.setAdapter(countryAdapter);
        countryAdapter.setCountries(countries);

    }


    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_select_country);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }


    @Override
    public void onCountryClick(Country country) {
        // The tap marks the selection, tells the stored listener and finishes, so a single tap
        // both picks a country and closes the screen.
        countryAdapter.selectCountry(country.getCountry());
        if (countryListener != null) {
            countryListener.onCountryClick(country);
        }
        finish();
    }
}
