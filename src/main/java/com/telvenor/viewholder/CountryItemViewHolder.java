/*
 * Shows one country as a checkbox whose checked state comes from the Country object and whose
 * label joins the name and dialing code. A tap hands that Country to the listener when the
 * listener implements OnCountryClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.ui.Marker;

/**
 * 国家列表子项ViewHolder
 */
public class CountryItemViewHolder extends BaseItemViewHolder<Country> {
    @BindView(R.id.checkbox_country)
    CheckBox countryCheckBox;

    public CountryItemViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
    }

    @Override
    public void bind(final Country country) {
        if (country != null) {
            countryCheckBox.setChecked(country.isChecked());
            // For a country named Japan with code 81 the label reads "Japan    +81", with four
            // spaces before the plus sign.
            countryCheckBox.setText(country.getCountry() + "    " + "+" + country.getCode());
            countryCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener, or one of another type, makes the tap do nothing beyond the
                    // checkbox's own toggle.
                    if (listener instanceof OnCountryClickListener) {
                        ((OnCountryClickListener) listener).onCountryClick(country);
                    }
                }
            });
        }
    }

    public interface OnCountryClickListener extends Marker {
        void onCountryClick(Country country);
    }
}
