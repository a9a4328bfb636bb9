package com.telvenor.viewholder;

import com.telvenor.iinterface.ViewHolderListener;

/**
 * A list screen told that the head image of a row was tapped; the view's tag holds the row's item.
 */
public interface HeaderClickListener extends ViewHolderListener {

    void onClickHeader(android.view.View view);
}
