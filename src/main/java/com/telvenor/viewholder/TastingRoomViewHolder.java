package com.telvenor.viewholder;

import android.view.View;

/**
 * The tasting room's item holder; its listener takes the taps of the items that the home feed and the
 * Eat tab show for it (the light bulb of a group header, an item's recommend button).
 */
public class TastingRoomViewHolder {

    public interface TastingRoomListener {
        void onLightBulbClick(View v);

        void onRecommendClick(View v);
    }
}
