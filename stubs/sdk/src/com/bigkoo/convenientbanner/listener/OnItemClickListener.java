/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served by any
 * registry): told the data position of a clicked banner page.
 * Replaces the obfuscated name com.bigkoo.convenientbanner.e.b_2 (a -> onItemClick).
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
