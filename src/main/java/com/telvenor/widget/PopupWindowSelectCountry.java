/*
 * Shows a list of countries that slides in from the bottom, parsed from a JSON string resource,
 * highlights the current choice and reports a tapped country to an outside listener. The popup
 * itself is the adapter's click listener, so a tap first updates the highlight, then is forwarded,
 * then closes the window. setSelectedCountry uses the adapter built in setupRecyclerView, so it
 * must be called after the views are initialised.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.CountryAdapter;
import com.telvenor.entity.Country;
import com.telvenor.util.EventTracker;
import com.telvenor.util.LogUtil;
import com.telvenor.util.JsonUtils;
import com.telvenor.viewholder.CountryItemViewHolder;

import java.util.ArrayList;

public class PopupWindowSelectCountry extends BasePopupWindow implements CountryItemViewHolder.OnCountryClickListener {
    private static final String TAG4 = LogUtil.tagOf(PopupWindowSelectCountry.class);

    @BindView(R.id.recycler_country)
    RecyclerView countryRecyclerView;

    /**
     * Created in setupRecyclerView and null until then.
     */
    CountryAdapter countryAdapter;

    @BindView(R.id.linear_content)
    LinearLayout contentLinearLayout;
    /**
     * Outside listener set by setSelectedCountry; it may be null, in which case a tap only updates
     * the highlight and dismisses.
     */
    CountryItemViewHolder.OnCountryClickListener selectListener;

    public PopupWindowSelectCountry(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        setupRecyclerView();
    }

    @Override
    public View getAnimationTarget() {
        // The inner content layout, not the whole popup, is returned as the target for the slide
        // animations.
        return contentLinearLayout;
    }

    @Override
    public int getEnterAnimationRes() {
        return R.anim.base_slide_bottom_in;
    }

    @Override
    public int getExitAnimationRes() {
        return R.anim.base_slide_bottom_out;
    }

    @Override
    public void onCountryClick(Country country) {
        // The highlight is keyed by the country's getCountry() string, the same kind of value
        // setSelectedCountry receives.
        countryAdapter.selectCountry(country.getCountry());
        if (selectListener != null) {
            selectListener.onCountryClick(country);
        }
        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popupwindow_select_country, null);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent_7F;
    }

    public void setupRecyclerView() {
        // The country list is stored as JSON text in a string resource and parsed into Country
        // objects; the adapter is attached before its data is set.
        String countryString = context.getResources().getString(R.string.country);
        ArrayList<Country> list = JsonUtils.fromJsonList(countryString, Country.class);
        countryAdapter = new CountryAdapter(context, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countryRecyclerView.setLayoutManager(linearLayoutManager);
        countryRecyclerView.setAdapter(countryAdapter);
        countryAdapter.setCountries(list);
    }

    public void setSelectedCountry(String selectedCountry, CountryItemViewHolder.OnCountryClickListener listener) {
        // Logs a page-view event each time a selection is prepared, before the listener and
        // highlight are updated.
        EventTracker.pageSelectCountry(context);
        this.selectListener = listener;
        countryAdapter.selectCountry(selectedCountry);
    }

}
