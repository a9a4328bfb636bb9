package com.telvenor.iinterface;

/**
 * ViewHolder回调
 */
public interface ViewHolderListener {
}
