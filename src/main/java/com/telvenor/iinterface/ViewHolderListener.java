package com.telvenor.iinterface;

import com.telvenor.ui.Marker;

/**
 * ViewHolder回调
 */
public interface ViewHolderListener extends Marker {
}
