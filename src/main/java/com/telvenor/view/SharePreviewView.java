package com.telvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.TelvenorApplication;
import com.telvenor.fragement.DayFragment;

/**
 * The rows of the almanac's share picture: whose page it is and its dos and don'ts, as the page
 * (fragment) on screen shows them. No page yet gives the heading alone.
 */
public class SharePreviewView extends LinearLayout {

    public SharePreviewView(Context context, DayFragment fragment, int page, TelvenorApplication app) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView heading = new TextView(context);
        heading.setTextSize(18);
        heading.setTextColor(Color.rgb(51, 51, 51));
        heading.setPadding(20, 20, 20, 10);
        heading.setText(fragment == null ? "" : fragment.personName());
        addView(heading);
        if (fragment != null) {
            for (int i = 0; i < fragment.dayAdapter.getCount(); i++) {
                addView(fragment.dayAdapter.getView(i, null, this));
            }
        }
    }
}
