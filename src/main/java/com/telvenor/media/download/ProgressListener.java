package com.telvenor.media.download;

/**
 * Callers convert the reported size to a percentage themselves.
 */
public interface ProgressListener {
  /**
   * Called when the progress of a download changed.
   *
   * @param progress The size downloaded so far
   */
  public void onProgress(int progress);
}
