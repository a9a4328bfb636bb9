/*
 * Declares one callback that receives a boolean loading state.
 */
package com.telvenor.ui;

public interface LoadingListener {
  void onLoadingChanged(boolean loading);
}
