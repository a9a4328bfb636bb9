package com.telvenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;

/**
 * What a done method is worth: the days it takes off the user's energy age.
 */
public class ValuationView extends LinearLayout {

    private final TextView dayText;

    public ValuationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_valuation, this, true);
        dayText = (TextView) findViewById(R.id.text_valuation_day);
    }

    public void setValuationDay(String day) {
        dayText.setText(getContext().getString(R.string.valuation_day, day));
    }
}
