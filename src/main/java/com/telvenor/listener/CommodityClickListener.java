package com.telvenor.listener;

import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.ui.Marker;

/**
 * Told when a commodity of a list is tapped, and when one has been shown to the user.
 */
public interface CommodityClickListener extends Marker {
    void onCommodityClick(CommodityModel item);

    /**
     * Nothing to do by default: only some lists follow which commodities were seen.
     */
    default void onCommodityViewed(CommodityModel item) {
    }
}
