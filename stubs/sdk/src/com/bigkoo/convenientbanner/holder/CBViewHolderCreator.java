/*
 * Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served by any
 * registry): makes the Holder of one banner page from the view inflated from getLayoutId().
 * Replaces the obfuscated name com.bigkoo.convenientbanner.d.a_2 (b -> createHolder, a -> getLayoutId).
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
