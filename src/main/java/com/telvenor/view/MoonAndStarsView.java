/*
 * Turns an integer weight into a row of sun, moon and star icons counted in base 4: a sun is worth
 * 16 units, a moon 4 and a star 1. The constructor clears the row and fills it from the weight,
 * and each addStar call appends one 20 dp icon.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;

public class MoonAndStarsView extends LinearLayout {
    Context context;
    /**
     * starParams and starView hold only the icon added most recently; each addStar call replaces
     * them.
     */
    LinearLayout.LayoutParams starParams;
    ImageView starView;

    LinearLayout starLayout;
    public MoonAndStarsView(Context context,int weight) {
        this(context, null,weight);
    }
    public enum WeightType {
        SUN,MOON,STAR;
    }

    public MoonAndStarsView(Context context, AttributeSet attrs,int weight) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.moon_and_stars, this);
        starLayout = (LinearLayout)findViewById(R.id.add_moon_star_layout);
        // Clearing first ensures the row holds only the icons for this weight.
        starLayout.removeAllViews();
        addStars(weight);

    }

    /**
     * Example: 23 gives 23 / 16 = 1 sun, (23 / 4) % 4 = 1 moon and 23 % 4 = 3 stars. The % 4 caps
     * moons at three, because four of them make a sun. A negative num gives counts of zero or
     * less, so nothing is added. This method appends without clearing.
     */
    public void addStars(int num) {
        // 每16个单位一个太阳，每4个单位一个月亮，余数为星星
        int sunNum = num / 16;
        int moonNum = (num / 4) % 4;
        int starNum = num % 4;
        if (sunNum > 0) {
            for (int i = 0; i < sunNum; i++) {
                addStar(WeightType.SUN);
            }
        }
        if (moonNum > 0) {
            for (int i = 0; i < moonNum; i++) {
                addStar(WeightType.MOON);
            }
        }
        if (starNum > 0) {
            for (int i = 0; i < starNum; i++) {
                addStar(WeightType.STAR);
            }
        }

    }

    public void addStar(WeightType weightType) {
        starView = new ImageView(context);
        // Each icon is a 20 dp square with a 5 dp gap on its right.
        starParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context,20));
        starParams.setMargins(0, 0, DensityUtil.dip2px(context, 5),0);
        starView.setLayoutParams(starParams);
        if (weightType == WeightType.SUN) {
            starView.setBackgroundResource(R.drawable.sun);
        } else if (weightType == WeightType.MOON) {
            starView.setBackgroundResource(R.drawable.moon);
        } else if (weightType == WeightType.STAR) {
            starView.setBackgroundResource(R.drawable.star);
        }
        starLayout.addView(starView);
    }

}
