package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.R;

/**
 * One page of the welcome pager: the page's picture, and on the last page the start button, whose
 * clicks go to the hosting activity.
 */
public class WelcomeViewHolder {
    private static final int[] PAGES = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};

    ImageView imageView;
    View startButton;
    Context context;

    public WelcomeViewHolder(View layout, Context context) {
        this.context = context;
        imageView = (ImageView) layout.findViewById(R.id.img_welcome);
        startButton = layout.findViewById(R.id.btn_start);
    }

    public void bind(int position) {
        imageView.setImageResource(PAGES[position % PAGES.length]);
        if (position == PAGES.length - 1) {
            startButton.setVisibility(View.VISIBLE);
            if (context instanceof View.OnClickListener) {
                startButton.setOnClickListener((View.OnClickListener) context);
            }
        } else {
            startButton.setVisibility(View.GONE);
            startButton.setOnClickListener(null);
        }
    }
}
