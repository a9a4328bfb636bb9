package com.telvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The top of the almanac's share picture: the date, the lunar date and the solar-term picture
 * (imageView, filled by the screen once it has loaded).
 */
public class ShareCardView extends LinearLayout {
    public ImageView imageView;

    public ShareCardView(Context context, String date, String lunar) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(243, 238, 220));
        addView(text(context, date, 40));
        addView(text(context, lunar, 22));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(320, 320));
    }

    private static TextView text(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.rgb(51, 51, 51));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
